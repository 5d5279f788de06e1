/*
 * Lists shop goods in an animated ListView. onCreate wires a close button and a cart button, shows
 * a progress bar, and then calls fakeData, which parses a JSON array of goods embedded in the
 * code. That array is wrapped in a GyroResponse with result code 0 and, when the code equals
 * Results.OK, deserialized with Gson into mAllGameList. updateGameListByFilter then points
 * mShowGameList at that list and binds a GoodsAdapter wrapped in a bottom swing-in animation
 * adapter. Parsing and binding all run synchronously on the main thread inside onCreate, so the
 * progress bar is hidden again before the first frame unless the result check fails.
 */
package com.cylevia.smartmotion.smartapp.android.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.model.GoodsData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Implements the list animation library's dismiss callback so it can be told which rows were
 * swiped away.
 */
public class GoodsActivity extends Activity implements
		OnDismissCallback
{
	/**
	 * Delay in milliseconds before the first list row starts its swing-in animation.
	 */
	private static final int INITIAL_DELAY_MILLIS	= 300;

	private ListView						mListView;

	private ProgressBar prbLoading;

	/**
	 * mAllGameList holds every parsed item; mShowGameList is the list bound to the adapter and is
	 * assigned the same object in updateGameListByFilter.
	 */
	List<GoodsData> mAllGameList;
	List<GoodsData> mShowGameList;

	public static final String				GAME_FILTER_LATESTGAME			= "GAME_FILTER_LATESTGAME2";
	public static final String				GAME_FILTER_MYGAME				= "GAME_FILTER_MYGAME2";
	public static final String				GAME_FILTER_ALLGAME				= "GAME_FILTER_ALLGAME2";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods);

		TextView mImvCancel = (TextView) findViewById(R.id.imvCancel);
		mImvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		ImageView mImvFilter = (ImageView)findViewById(R.id.imvFilter);
		mImvFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent();
				// CLEAR_TOP with SINGLE_TOP reuses a CartInfoActivity already in the task rather
				// than stacking a new one on top of it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(GoodsActivity.this, CartInfoActivity.class);
				startActivity(intent);
			}
		});

		mListView = (ListView) findViewById(R.id.activity_googlecards_listview);
		prbLoading = (ProgressBar) findViewById(R.id.prbLoading);
		// Shown here and hidden in fakeData only after a non-null array has been parsed, so it
		// stays visible when the result code is not OK.
		prbLoading.setVisibility(View.VISIBLE);

		fakeData();
	}
	
	private void updateGameListByFilter()
	{
		// Assigns the same list object, not a copy, so every item parsed appears and changes
		// through either field are seen by both.
		mShowGameList = mAllGameList;
		
		// listitem_game_center is the row layout the adapter inflates for each item.
		GoodsAdapter gameCenterAdapter = new GoodsAdapter(this, R.layout.listitem_game_center, mShowGameList);

		// The wrapper animates each row in from the bottom as it first appears; it needs the list
		// view through setAbsListView before its animator can run, so that call comes before the
		// adapter is set on the list.
		final SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				gameCenterAdapter);
		swingBottomInAnimationAdapter.setAbsListView(mListView);
		swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

		mListView.setAdapter(swingBottomInAnimationAdapter);
		// Tells the list to rebuild its rows from the new adapter so the animation starts from the
		// first visible row.
		swingBottomInAnimationAdapter.notifyDataSetChanged();
	}

	private void fakeData()
	{
		// Each object carries name, description, good_id, company, rating, price, old_price, a
		// main image and image arrays; Gson maps these keys onto GoodsData when the array is
		// deserialized further down.
		String strGoodJson = "[{\"item_name\":\"3D Motion Headset\",\"item_description\":\"Use 3D audio technology to create a complete 3D environment in the headset, based on game players’ head movement and direction, provide realistic stereo sound. Assume that a user have three wide-screen displays, CMVR868 will sense the display which the user is looking at to adjusting the output to the headset. For example, there has a car approach on the right hand side, when the user looking to the right hand side of the screen, headset will bring more intense car sound.\n" +
				"\n" +
				"Spec.\n" +
				"Speaker: 50mm\n" +
				"Impedance: 32Ω\n" +
				"Sensitivity: 98±3dB\n" +
				"Frequency: 20-20kHz\n" +
				"Max input power: 50mW\n" +
				"Cable length: 2.0m+/-10%\n" +
				"Plug: USB\n" +
				"With 3D motion detection function\n" +
				"Waves Audio 7.1 3D surround\r\n" +
				"\",\"good_id\":a100,\"company\":\"NORTHWIND GADGETS INC. \",\"item_rating\":3,\"price\":1200,\"old_price\":2000,\"main_image\":{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/main.png\"},\"preview_images\":[{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-01.png\",\"item_file_size\":85423},{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-02.png\",\"item_file_size\":372220},{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-03.png\",\"item_file_size\":348143},{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-04.png\",\"item_file_size\":394984}],\"image_resources\":[{\"image_url\":\"2131165653\"},{\"image_url\":\"2131165653\"},{\"image_url\":\"2131165653\"}]}," +
				"{\"item_name\":\"3D Motion Headset II\",\"item_description\":\"Use 3D audio technology to create a complete 3D environment in the headset, based on game players’ head movement and direction, provide realistic stereo sound. Assume that a user have three wide-screen displays, CMVR868 will sense the display which the user is looking at to adjusting the output to the headset. For example, there has a car approach on the right hand side, when the user looking to the right hand side of the screen, headset will bring more intense car sound.\n" +
				"\n" +
				"Spec.\n" +
				"Speaker: 50mm\n" +
				"Impedance: 32Ω\n" +
				"Sensitivity: 98±3dB\n" +
				"Frequency: 20-20kHz\n" +
				"Max input power: 50mW\n" +
				"Cable length: 2.0m+/-10%\n" +
				"Plug: USB\n" +
				"With 3D motion detection function\n" +
				"Waves Audio 7.1 3D surround\n" +
				"\",\"price\":900,\"good_id\":a101,\"company\":\"NORTHWIND GADGETS INC. \",\"old_price\":1400,\"item_rating\":3,\"main_image\":{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/main.png\"},\"image_resources\":[{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-01.png\",\"item_file_size\":85423},{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-02.png\",\"item_file_size\":372220},{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-03.png\",\"item_file_size\":348143},{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-04.png\",\"item_file_size\":394984}],\"image_resources\":[{\"image_url\":\"2131165653\"},{\"image_url\":2131165653\"},{\"image_url\":2131165653\"}]}," +
				"{\"item_name\":\"ACTIONX DUMBBELL\",\"item_description\":\"Use 3D audio technology to create a complete 3D environment in the headset, based on game players’ head movement and direction, provide realistic stereo sound. Assume that a user have three wide-screen displays, CMVR868 will sense the display which the user is looking at to adjusting the output to the headset. For example, there has a car approach on the right hand side, when the user looking to the right hand side of the screen, headset will bring more intense car sound.\n" +
				"\n" +
				"Spec.\n" +
				"Speaker: 50mm\n" +
				"Impedance: 32Ω\n" +
				"Sensitivity: 98±3dB\n" +
				"Frequency: 20-20kHz\n" +
				"Max input power: 50mW\n" +
				"Cable length: 2.0m+/-10%\n" +
				"Plug: USB\n" +
				"With 3D motion detection function\n" +
				"Waves Audio 7.1 3D surround\n" +
				"\",\"price\":800,\"good_id\":a102,\"company\":\"MAPLELEAF WELLNESS INC \",\"old_price\":1200,\"item_rating\":3,\"main_image\":{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/main.png\"},\"image_resources\":[{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-01.png\",\"item_file_size\":85423},{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-02.png\",\"item_file_size\":372220},{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-03.png\",\"item_file_size\":348143},{\"image_url\":\"http://service.shop-demo.example/v1/app/demo.shop/data/production/app/demo.game/preview/moto3D-04.png\",\"item_file_size\":394984}],\"image_resources\":[{\"image_url\":\"2131165654\"},{\"image_url\":2131165654\"},{\"image_url\":2131165654\"}]}]";

		// Hardcoded sample goods wrapped in a response
		GyroResponse gyroResponse = null;
		// The response is built here with result 0 and the parsed array, so the branch below runs
		// only when Results.OK equals that code.
		gyroResponse = new GyroResponse();
		gyroResponse.setResult(0);
		// JsonParser throws a JsonSyntaxException on text it cannot parse, and getAsJsonArray
		// throws an IllegalStateException if the top level is not an array; neither is caught, so
		// either would abort onCreate.
		gyroResponse.setData_content(new JsonParser().parse(strGoodJson).getAsJsonArray());

		if (gyroResponse.getResult() == Results.OK)
		{
			JsonArray jsonDataContent = gyroResponse.getData_content().getAsJsonArray();
			if (jsonDataContent != null)
			{
				// The anonymous TypeToken subclass keeps the generic List<GoodsData> type at
				// runtime, telling Gson which element class to build for each array entry.
				java.lang.reflect.Type type = new TypeToken<List<GoodsData>>(){}.getType();
				mAllGameList = new Gson().fromJson(jsonDataContent, type);

				// Hidden before binding so the list, not the spinner, is visible once rows appear.
				prbLoading.setVisibility(View.GONE);
				updateGameListByFilter();
			}
		}
	}
	
	/**
	 * Called after rows are swiped away; positions arrive in descending order so they can be
	 * removed by index without shifting the ones still to process, but the loop body here removes
	 * nothing.
	 */
	@Override
	public void onDismiss(final ViewGroup listView, final int[] reverseSortedPositions) {
		for (int position : reverseSortedPositions) {
		}
	}
}
