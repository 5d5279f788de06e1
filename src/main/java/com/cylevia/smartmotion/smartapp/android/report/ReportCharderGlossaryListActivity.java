/*
 * Displays a scrollable list of 21 glossary headings loaded from string resources, with rows
 * animating in from the bottom. Tapping a row opens the detail screen for it. onCreate wires the
 * cancel view and the row listener, then fills mShowGameList and binds it through an animated
 * adapter. The list must be filled before the adapter is built, because the adapter is given the
 * list object itself. A tap passes the row position and heading in a nested bundle, which the
 * detail screen uses as its index and title.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportCharderGlossaryListActivity extends Activity
{

	

	
	private static final int INITIAL_DELAY_MILLIS = 300;

	// UI Components
	private ListView mListView;

	public static final String GAME_FILTER_MYGAME = "GAME_FILTER_MYGAME2";
	public static final String GAME_FILTER_LATESTGAME = "GAME_FILTER_LATESTGAME2";
	public static final String GAME_FILTER_ALLGAME = "GAME_FILTER_ALLGAME2";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charder_glossary_list);

		TextView imvCancel = (TextView) findViewById(R.id.imvCancel);
		imvCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}

		});
		mListView = (ListView) findViewById(R.id.lstItems);
		// The listener reads mShowGameList only when a row is tapped, so registering it before
		// fakeData fills the list works.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				intent.setClass(ReportCharderGlossaryListActivity.this, ReportCharderGlossaryDetailActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen indexes its own list by this position, so tapping the fourth
				// row (position 3) shows glossary_detail_04 under the glossary_04 heading.
				bundle.putInt(ReportCharderGlossaryDetailActivity.TAG_RECORD_ID,position);
				bundle.putString(ReportCharderGlossaryDetailActivity.TAG_RECORD_TITLE,mShowGameList.get(position));

				intent.putExtra(ReportCharderGlossaryDetailActivity.BUNDLE_RECORD, bundle);
				// With both flags, an existing detail instance in the task is reused and any
				// activities above it are cleared, rather than stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}

		});

		fakeData();
		updateGameListByFilter();
	}

	private void updateGameListByFilter()
	{
		// Each row inflates listitem_glossary and writes its string into the txvName view.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listitem_glossary, R.id.txvName,
				mShowGameList);

		SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
		// Gives the animator the list view whose rows it animates; this is done before setAdapter,
		// so the wrapper is ready when rows are first drawn.
		animationAdapter.setAbsListView(mListView);

		// Waits INITIAL_DELAY_MILLIS (300 ms) before the first row animation starts.
		animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

		mListView.setAdapter(animationAdapter);
		animationAdapter.notifyDataSetChanged();
	}


	private void fakeData()
	{

		// A fresh list on each call; glossary_01 through _21 land at indices 0 to 20, the same
		// positions the detail screen looks up.
		mShowGameList = new ArrayList<String>();

		mShowGameList.add(getString(R.string.glossary_01));
		mShowGameList.add(getString(R.string.glossary_02));
		mShowGameList.add(getString(R.string.glossary_03));
		mShowGameList.add(getString(R.string.glossary_04));
		mShowGameList.add(getString(R.string.glossary_05));
		mShowGameList.add(getString(R.string.glossary_06));
		mShowGameList.add(getString(R.string.glossary_07));
		mShowGameList.add(getString(R.string.glossary_08));
		mShowGameList.add(getString(R.string.glossary_09));
		mShowGameList.add(getString(R.string.glossary_10));
		mShowGameList.add(getString(R.string.glossary_11));
		mShowGameList.add(getString(R.string.glossary_12));
		mShowGameList.add(getString(R.string.glossary_13));
		mShowGameList.add(getString(R.string.glossary_14));
		mShowGameList.add(getString(R.string.glossary_15));
		mShowGameList.add(getString(R.string.glossary_16));
		mShowGameList.add(getString(R.string.glossary_17));
		mShowGameList.add(getString(R.string.glossary_18));
		mShowGameList.add(getString(R.string.glossary_19));
		mShowGameList.add(getString(R.string.glossary_20));
		mShowGameList.add(getString(R.string.glossary_21));

	}

	// 用來顯示於界面list的資料
	List<String> mShowGameList;
}
