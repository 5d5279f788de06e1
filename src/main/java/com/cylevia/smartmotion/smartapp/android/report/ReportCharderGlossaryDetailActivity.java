/*
 * Shows the full text of one glossary entry. It builds an in-memory list of 21 detail strings from
 * resources, then reads an index and a heading from the bundle stored under BUNDLE_RECORD in the
 * launching intent. It displays that heading and the string at that index. Tapping the cancel view
 * closes the screen.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class ReportCharderGlossaryDetailActivity extends Activity
{

	/**
	 * Key of the nested bundle in the intent extras; the id and title keys below are read from
	 * inside that bundle, not from the intent itself.
	 */
	public static final String BUNDLE_RECORD = "BUNDLE_RECORD";
	public static final String TAG_RECORD_ID = "TAG_RECORD_ID";
	public static final String TAG_RECORD_TITLE = "TAG_RECORD_TITLE";

	private static final int INITIAL_DELAY_MILLIS = 300;


	/**
	 * Index into mShowGameList; stays 0 when no bundle arrives, so the first detail string is
	 * shown by default.
	 */
	private int id = 0;
	private String title = "";

	private TextView txvDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charder_glossary_detail);


		// Must run before the get(id) call below, which would otherwise read a null list.
		fakeData();
		Bundle bundle = getIntent().getBundleExtra(BUNDLE_RECORD);
		if(bundle != null)
		{
			id = bundle.getInt(TAG_RECORD_ID);
			title = bundle.getString(TAG_RECORD_TITLE);
		}

		TextView txtTitle = (TextView) findViewById(R.id.txtLabel);
		txtTitle.setText(title);
		TextView imvCancel = (TextView) findViewById(R.id.imvCancel);
		imvCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}

		});

		txvDetail = (TextView) findViewById(R.id.txvDetail);
		// Position maps straight to index, so id 3 shows glossary_detail_04; an id outside 0 to 20
		// makes get throw IndexOutOfBoundsException.
		txvDetail.setText(mShowGameList.get(id));

	}

	/**
	 * Adds glossary_detail_01 through _21 in order, so index n holds entry n+1.
	 */
	private void fakeData()
	{


		// fake data
		mShowGameList = new ArrayList<String>();
		mShowGameList.add(getString(R.string.glossary_detail_01));
		mShowGameList.add(getString(R.string.glossary_detail_02));
		mShowGameList.add(getString(R.string.glossary_detail_03));
		mShowGameList.add(getString(R.string.glossary_detail_04));
		mShowGameList.add(getString(R.string.glossary_detail_05));
		mShowGameList.add(getString(R.string.glossary_detail_06));
		mShowGameList.add(getString(R.string.glossary_detail_07));
		mShowGameList.add(getString(R.string.glossary_detail_08));
		mShowGameList.add(getString(R.string.glossary_detail_09));
		mShowGameList.add(getString(R.string.glossary_detail_10));
		mShowGameList.add(getString(R.string.glossary_detail_11));
		mShowGameList.add(getString(R.string.glossary_detail_12));
		mShowGameList.add(getString(R.string.glossary_detail_13));
		mShowGameList.add(getString(R.string.glossary_detail_14));
		mShowGameList.add(getString(R.string.glossary_detail_15));
		mShowGameList.add(getString(R.string.glossary_detail_16));
		mShowGameList.add(getString(R.string.glossary_detail_17));
		mShowGameList.add(getString(R.string.glossary_detail_18));
		mShowGameList.add(getString(R.string.glossary_detail_19));
		mShowGameList.add(getString(R.string.glossary_detail_20));
		mShowGameList.add(getString(R.string.glossary_detail_21));
	}

	List<String> mShowGameList;
}
