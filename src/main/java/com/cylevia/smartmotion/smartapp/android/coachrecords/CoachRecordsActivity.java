/*
 * Shows the coach records kept in the local database, newest start time first, and lets the user
 * select rows and delete them. The edit button toggles a multiple-choice selection mode, and the
 * cancel button leaves that mode or closes the activity. Leaving edit mode through the edit button
 * runs deleteRecords. For each checked row, it removes the row's Firebase node, its adapter row
 * and its database row.
 */
package com.cylevia.smartmotion.smartapp.android.coachrecords;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.gyroboardlib.model.GyroCoachRecordDataDao;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.google.firebase.database.FirebaseDatabase;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.List;

public class CoachRecordsActivity extends Activity {
    private final static int INITIAL_DELAY_MILLIS = 300;
    private TextView imvCancel;
    private ListView mListView;
    private ProgressBar prbLoading;
    private int downloadCount = 0;
    private boolean isEditting = false;
    private TextView txvEdit;
    List<GyroCoachRecordData> mShowGameList;
    /**
     * Taken once in onCreate and used both to load the list and to delete rows.
     */
    private GyroCoachRecordDataDao gyroCoachRecordDataDao;

    private CoachRecordsAdapter adapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_records);
        gyroCoachRecordDataDao = AppController.getInstance().getDaoSession().getGyroCoachRecordDataDao();
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //imvCancel
                if (!isEditting) {
                    finish();
                } else {
                    isEditting = false;
                    txvEdit.setText(R.string.edit);
                    imvCancel.setText(R.string.back);
                    adapt.setEditting(isEditting);
                    for (int i = 0; i < mShowGameList.size(); i++) {
                        mListView.setItemChecked(i, false);
                    }
                    adapt.notifyDataSetChanged();
                }
            }
        });
        txvEdit = (TextView) findViewById(R.id.txvEdit);
        // The handlers use adapt without a null check: downloadCount starts at 0 and no shown code
        // changes it, so onCreate always builds the adapter.
        txvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //txvEdit
                isEditting = !isEditting;
                if (isEditting) {
                    txvEdit.setText(R.string.delete);
                    imvCancel.setText(R.string.action_cancel);
                    adapt.setEditting(isEditting);
                    for (int i = 0; i < mShowGameList.size(); i++) {
                        mListView.setItemChecked(i, false);
                    }
                    adapt.notifyDataSetChanged();
                } else {
                    // Reads the checked rows, so it must run before the loop below clears them.
                    deleteRecords();
                    txvEdit.setText(R.string.edit);
                    imvCancel.setText(R.string.back);
                    adapt.setEditting(isEditting);
                }
                for (int i = 0; i < mShowGameList.size(); i++) {
                    mListView.setItemChecked(i, false);
                }
                adapt.notifyDataSetChanged();
            }
        });
        mListView = (ListView) findViewById(R.id.activity_googlecards_listview);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        prbLoading = (ProgressBar) findViewById(R.id.prbLoading);
        // Loaded synchronously on the main thread, sorted by StartTime descending so the newest
        // record is first.
        mShowGameList = gyroCoachRecordDataDao.queryBuilder().orderDesc(GyroCoachRecordDataDao.Properties.StartTime).list();
        if(downloadCount == 0) {
            updateGameListByFilter();
        }
    }

    private void deleteRecords() {
        int indexOfValue = 0;
        // "@" becomes "%40" and "." becomes "_", because Firebase keys may not contain ".";
        // "a.b@c" becomes "a_b%40c".
        String mAccountEmail = new SharedAccount().getAESAccount().replaceAll("@", "%40").replaceAll("\\.", "_");
        int itemCount = mListView.getCount();
        for (int i = 0; i < mShowGameList.size(); i++) {
            GyroCoachRecordData item = mShowGameList.get(i);
            if (mListView.isItemChecked(indexOfValue)) {
                // The Firebase node is keyed by the record's start time under the escaped account;
                // removeValue completes asynchronously and its result is not checked.
                FirebaseDatabase.getInstance().getReference().child("gyrocoach_record/" + mAccountEmail + "/" + item.getStartTime()).removeValue();
                adapt.remove(item);
                // Deleting the database row too keeps the record from reappearing the next time
                // the activity loads its list.
                gyroCoachRecordDataDao.delete(item);
                i--;
                adapt.notifyDataSetChanged();
            }
            indexOfValue += 1;
        }
    }

    /**
     * Wraps mShowGameList in a new adapter; setAbsListView runs before getViewAnimator, which
     * returns the animator it sets up.
     */
    private void updateGameListByFilter() {
        adapt = new CoachRecordsAdapter(this, R.layout.listitem_game_center, mShowGameList);
        SwingBottomInAnimationAdapter animAdapt = new SwingBottomInAnimationAdapter(adapt);
        animAdapt.setAbsListView(mListView);

        animAdapt.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

        mListView.setAdapter(animAdapt);

        animAdapt.notifyDataSetChanged();
    }

}
