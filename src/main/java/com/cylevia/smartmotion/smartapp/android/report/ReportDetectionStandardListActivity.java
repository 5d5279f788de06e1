/*
 * Shows nine fixed string resources as an animated list and opens ReportDetectionDetailActivity
 * for the row the user taps. onCreate fills mShowGameList through fakeData before
 * updateGameListByFilter wraps that same list in an adapter. The click listener reads the same
 * list by position, so row order and list order must stay the same.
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

public class ReportDetectionStandardListActivity extends Activity {

    /**
     * Delay in milliseconds that updateGameListByFilter passes to the view animator before the row
     * animations start.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    public static final String GAME_FILTER_ALLGAME = "GAME_FILTER_ALLGAME2";
    public static final String GAME_FILTER_LATESTGAME = "GAME_FILTER_LATESTGAME2";
    public static final String GAME_FILTER_MYGAME = "GAME_FILTER_MYGAME2";

    private ListView mListView;

    /**
     * Set only by fakeData; the adapter and the click listener both use this list object, so a
     * row's position is also its index here.
     */
    List<String> mShowGameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_standard_list);

        TextView imvCancel = (TextView) findViewById(R.id.imvCancel);

        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.lstItems);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record id sent is the row position, not a stored id; tapping the third row
                // sends TAG_RECORD_ID 2 and the text of standard_03 as TAG_RECORD_TITLE.
                Intent intent = new Intent();
                intent.setClass(ReportDetectionStandardListActivity.this, ReportDetectionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("TAG_RECORD_ID", position);
                bundle.putString("TAG_RECORD_TITLE", mShowGameList.get(position));
                // Both values travel inside the "BUNDLE_RECORD" bundle rather than as top-level
                // extras, so the detail screen must read that bundle first.
                intent.putExtra("BUNDLE_RECORD", bundle);
                startActivity(intent);
            }
        });

        // Must run before updateGameListByFilter; the other way round, the adapter would be given
        // a null list.
        fakeData();

        updateGameListByFilter();
    }

    private void updateGameListByFilter() {
        // Each string is written into R.id.txvName inside one listitem_glossary row.
        ArrayAdapter mAdapter = new ArrayAdapter<>(ReportDetectionStandardListActivity.this, R.layout.listitem_glossary, R.id.txvName,
                mShowGameList);
        // The wrapper delegates the rows to mAdapter and adds a swing-in animation from the bottom
        // as they appear.
        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
        // Assume ListView is stored in mListView.
        animationAdapter.setAbsListView(mListView);

        animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

        mListView.setAdapter(animationAdapter);
        animationAdapter.notifyDataSetChanged();

    }

    private void fakeData(){
        mShowGameList = new ArrayList<>();
        mShowGameList.add(getString(R.string.standard_01));
        mShowGameList.add(getString(R.string.standard_02));
        mShowGameList.add(getString(R.string.standard_03));
        mShowGameList.add(getString(R.string.standard_04));
        mShowGameList.add(getString(R.string.standard_05));
        mShowGameList.add(getString(R.string.standard_06));
        mShowGameList.add(getString(R.string.standard_07));
        mShowGameList.add(getString(R.string.standard_08));
        mShowGameList.add(getString(R.string.standard_09));
    }
}
