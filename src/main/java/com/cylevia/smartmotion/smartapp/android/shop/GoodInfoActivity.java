/*
 * Shows the detail page for one shop item. onCreate reads the item's name, company, rating,
 * prices, intro text and a picture resource id from a Bundle in the launching Intent, then fills
 * the layout with them. The buy and cart buttons pass the same item fields to one
 * BuyCartMenuFragment, differing only in the leading boolean, and register this activity as its
 * listener before showing it. A horizontal scroll view of pictures drives three page-indicator
 * dots. The back key first asks the fragment to close its dialog and finishes the activity only if
 * there was none to close.
 */
package com.cylevia.smartmotion.smartapp.android.shop;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.Utility;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.CustomHorizontalScrollView;

import java.util.Locale;

public class GoodInfoActivity extends AppCompatActivity implements
		BuyCartMenuFragment.GameTypeFilterListener
{
	/**
	 * Intent extra key under which callers put the Bundle holding every TAG_GAME_* value; without
	 * it all fields keep their initial values below.
	 */
	public static final String			BUNDLE_GAME_INFO				= "BUNDLE_GAME_INFO";

	public static final String			TAG_GAME_UNIQUE_ID				= "TAG_GAME_UNIQUE_ID";

	public static final String			TAG_GAME_GOOD_ID				= "TAG_GAME_GOOD_ID";

	public static final String 			TAG_GAME_COMPANY				= "TAG_GAME_COMPANY";

	public static final String			TAG_GAME_INFO_NAME				= "TAG_GAME_INFO_NAME";

	public static final String			TAG_GAME_INFO_RATE				= "TAG_GAME_INFO_RATE";

	public static final String			TAG_GAME_INFO_PICTUREURL		= "TAG_GAME_INFO_PICTUREURL";

	public static final String			TAG_GAME_INFO_OLD_PRICE				= "TAG_GAME_INFO_OLD_PRICE";

	public static final String			TAG_GAME_INFO_PRICE				= "TAG_GAME_INFO_PRICE";

	public static final String			TAG_GAME_INFO_INTRO				= "TAG_GAME_INFO_INTRO";

	private String strUniqueId = "";
	private String  strGoodId = "";
	private String strCompany = "";
	/**
	 * Logo drawable handed to the buy/cart menu; onCreate replaces it only when the company string
	 * contains one specific name.
	 */
	private int   iCompany = R.drawable.schedule_logo_1;
	private String strGameName = "";
	private float fRate = 0.0f;
	/**
	 * With no Bundle this stays 0.0, which is not the -1 sentinel, so the old price is then shown
	 * as NT$0.0.
	 */
	private double dOldPrice = 0.0;
	private double   dPrice = 0.0;
	private String strGameIntro = "";
	/**
	 * Holds a drawable resource id, read with getInt and given to setImageResource; it is 0 when
	 * the key is absent.
	 */
	private int strGamePhotoUrl = 0;

	private static int PICSIZE = 120;

	private TextView txtLabel;
	private RatingBar rtbRatingBar;
	private TextView txvOldPrice;
	private TextView txvPrice;
	private TextView txvGameIntro;
	private ImageView imvGamePicture1;
	private ImageView imvGamePicture2;
	private ImageView imvGamePicture3;

	private ImageView imvGoCart;
	private TextView imvCancel;

	private TextView imvBuy;
	private TextView imvCart;

	private ImageView imvPagecontrolDot1;
	private ImageView imvPagecontrolDot2;
	private ImageView imvPagecontrolDot3;
	private CustomHorizontalScrollView customHorizontalScrollView;

	/**
	 * Created and added only at the end of onCreate; the click handlers and onKeyDown read this
	 * field when they run, so they rely on onCreate having completed.
	 */
	private BuyCartMenuFragment menuBuyCartFilter;
	
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_good_info);

		Bundle bundleGameInfo = this.getIntent().getBundleExtra(BUNDLE_GAME_INFO);
		if (bundleGameInfo != null)
		{
			strUniqueId = bundleGameInfo.getString(TAG_GAME_UNIQUE_ID);
			strGoodId = bundleGameInfo.getString(TAG_GAME_GOOD_ID);
			strCompany = bundleGameInfo.getString(TAG_GAME_COMPANY);
			// getString gives null for a missing key and contains would then throw, so callers
			// must supply the company. A substring test still matches when the data carries
			// trailing spaces, such as "NAME " containing "NAME".
			if(strCompany.contains("MAPLELEAF WELLNESS INC"))
			{
				iCompany = R.drawable.schedule_logo_sunshine;
			}
			strGameName = bundleGameInfo.getString(TAG_GAME_INFO_NAME);
			fRate = bundleGameInfo.getFloat(TAG_GAME_INFO_RATE, 0f);
			strGameIntro = bundleGameInfo.getString(TAG_GAME_INFO_INTRO);
			strGamePhotoUrl = bundleGameInfo.getInt(TAG_GAME_INFO_PICTUREURL);
			// A missing old price yields -1.0, which the check further down uses to leave the
			// struck-through field unset; a missing price yields 0.0.
			dOldPrice = bundleGameInfo.getDouble(TAG_GAME_INFO_OLD_PRICE, -1.0);
			dPrice = bundleGameInfo.getDouble(TAG_GAME_INFO_PRICE, 0.0);
		}

		txtLabel = findViewById(R.id.txtLabel);
		txtLabel.setText(strGameName);

		imvGoCart = findViewById(R.id.imvGoCart);
		imvGoCart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(GoodInfoActivity.this, CartInfoActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses a CartInfoActivity already in the task and
				// drops activities above it, instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});

		imvCancel = findViewById(R.id.imvCancel);
		imvCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		rtbRatingBar = findViewById(R.id.rtbRatingBar);
		rtbRatingBar.setRating(fRate);

		String strLanguage = Locale.getDefault().toString();
		int iLanguage = strLanguage.hashCode();

		txvOldPrice = findViewById(R.id.txvOldPrice);
		// ORs in strike-through while keeping the view's other paint flags.
		txvOldPrice.setPaintFlags(txvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		if(dOldPrice != -1)
		{
			// Concatenating a double uses Java's default formatting, so an old price of 2000 shows
			// as NT$2000.0.
			txvOldPrice.setText("NT$" + dOldPrice);
		}

		txvPrice = findViewById(R.id.txvPrice);
		txvPrice.setText("NT$" + dPrice);

		txvGameIntro = findViewById(R.id.txvGameIntro);
		txvGameIntro.setText(strGameIntro);

		imvGamePicture1 = (ImageView)findViewById(R.id.imvGamePicture1);
		imvGamePicture2 = (ImageView)findViewById(R.id.imvGamePicture2);
		imvGamePicture3 = (ImageView)findViewById(R.id.imvGamePicture3);

		Utility.convertDpToPixel(PICSIZE, this);

		imvGamePicture1.setImageResource(strGamePhotoUrl);
		imvGamePicture2.setImageResource(strGamePhotoUrl);

		imvBuy = findViewById(R.id.imvBuy);
		imvBuy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// false selects the buy variant of the menu; the cart button below passes true
				// with otherwise identical item data.
				menuBuyCartFilter.setVariants(false, strGoodId, strCompany, iCompany, strGameName, strGamePhotoUrl, dPrice);
				menuBuyCartFilter.setGameTypeFilterListener(GoodInfoActivity.this);
				menuBuyCartFilter.showDialog();
			}
		});

		imvCart = findViewById(R.id.imvCart);
		imvCart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				menuBuyCartFilter.setVariants(true, strGoodId, strCompany, iCompany, strGameName, strGamePhotoUrl, dPrice);
				menuBuyCartFilter.setGameTypeFilterListener(GoodInfoActivity.this);
				menuBuyCartFilter.showDialog();
			}
		});

		imvPagecontrolDot1 = (ImageView)findViewById(R.id.imvPagecontrolDot1);
		imvPagecontrolDot2 = (ImageView)findViewById(R.id.imvPagecontrolDot2);
		imvPagecontrolDot3 = (ImageView)findViewById(R.id.imvPagecontrolDot3);

		// The display width in pixels becomes every picture's minimum width, so each picture fills
		// one screen-wide page of the scroll view.
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		imvGamePicture1.setMinimumWidth(width);
		imvGamePicture2.setMinimumWidth(width);
		imvGamePicture3.setMinimumWidth(width);

		customHorizontalScrollView = (CustomHorizontalScrollView)findViewById(R.id.customHorizontalScrollView);
		customHorizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener()
		{
			@Override
			public void onScrollingFinished(int currentIndex)
			{
				// Index 0 and 1 light the first and second dots; any other index, including values
				// above 2, lights the third.
				if (currentIndex == 0)
				{
					imvPagecontrolDot1.setImageResource(R.drawable.pagecontrol_active);
					imvPagecontrolDot2.setImageResource(R.drawable.pagecontrol);
					imvPagecontrolDot3.setImageResource(R.drawable.pagecontrol);
				}
				else if (currentIndex == 1)
				{
					imvPagecontrolDot1.setImageResource(R.drawable.pagecontrol);
					imvPagecontrolDot2.setImageResource(R.drawable.pagecontrol_active);
					imvPagecontrolDot3.setImageResource(R.drawable.pagecontrol);
				}
				else
				{
					imvPagecontrolDot1.setImageResource(R.drawable.pagecontrol);
					imvPagecontrolDot2.setImageResource(R.drawable.pagecontrol);
					imvPagecontrolDot3.setImageResource(R.drawable.pagecontrol_active);
				}
			}
		}, width, 1);

		//Buy / cart menu dialog
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		menuBuyCartFilter = new BuyCartMenuFragment();
		// Places the fragment in the ShowCalendarFragment container; commit is asynchronous, so
		// the fragment attaches after onCreate returns.
		ft.add(R.id.ShowCalendarFragment, menuBuyCartFilter);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A false return is treated as no dialog being open, so back then reports
			// RESULT_CANCELED and finishes; returning true consumes the key in both cases.
			if (!menuBuyCartFilter.hideDialog())
			{
				setResult(RESULT_CANCELED);
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Required by GameTypeFilterListener; the filter string is ignored here.
	 */
	@Override
	public void onFilterChanged(String filter)
	{
	}

	private void showToast(String tips)
	{
		// Cancels any toast still showing so a new message replaces it at once instead of waiting
		// in the queue.
		if (mToast != null)
		{
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(this, tips, Toast.LENGTH_SHORT);
		mToast.show();
	}

}
