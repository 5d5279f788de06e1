/*
 * Shows a report chooser for one detection item and forwards to that item's detail screen.
 * onCreate reads the item's title and id from the BUNDLE_RECORD bundle of the starting intent,
 * shows the title, and marks Week as the selected period. The onWeek, onSeason and onYear
 * callbacks each leave exactly one of the three period views selected, and that selection is the
 * only state onSeeReport reads later besides the id. onSeeReport picks the target activity from
 * the id, stores the chosen period as a number in the shared AppController singleton, and starts
 * the target with a fresh bundle carrying the title and id.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.cylevia.smartmotion.smartapp.android.R;

public class DetectionReportActivity extends AppCompatActivity {



    /**
     * Title and id of the report item, copied from the incoming bundle. They start as empty
     * strings, so a missing bundle leaves them non-null, but a bundle without the "title" or "id"
     * key sets them to null because Bundle.getString returns null for an absent key.
     */
    private String mName = "";
    private String mId = "";


    public static final String TAG_RECORD_TYPE = "TAG_RECORD_TYPE";
    /**
     * Extra key for the bundle in both directions: onCreate reads the incoming bundle under it and
     * onSeeReport writes the outgoing one under it.
     */
    public static final String BUNDLE_RECORD = "BUNDLE_RECORD";
    /**
     * Request code onSeeReport passes to startActivityForResult when it opens the target screen.
     */
    public static final int Action_Endurance = 501;


    //用户的界面对象 可以存在优化空间
    private TextView imvCancel;
    /**
     * Period selector views. Their selected state is the only record of which period is chosen,
     * and onSeeReport reads it back with isSelected.
     */
    private TextView txvWeek;
    private TextView txvSeason;
    private TextView txvYear;



    protected void onCreate(Bundle savedInstanceState)
    {
        // Requests fade-in and fade-out animations for the transition into this screen.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_new_report_detection);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;


        Intent intent = getIntent();
        // The bundle is optional; without it mName and mId keep their empty-string defaults and
        // the title view shows nothing.
        Bundle intentBundle = intent.getBundleExtra(BUNDLE_RECORD);
        if(intentBundle!=null){
            mName = intentBundle.getString("title");
            mId = intentBundle.getString("id");

        }

        TextView txvTitle = (TextView) findViewById(R.id.txtLabel);
        txvTitle.setText(mName);


        //以下是设置界面对象的代码 可以进行优化

        imvCancel = (TextView) findViewById(R.id.imvCancel);
        // Cancel closes this screen without starting any report or touching AppController.
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txvWeek = (TextView) findViewById(R.id.txvWeek);
        txvSeason = (TextView) findViewById(R.id.txvSeason);
        txvYear = (TextView) findViewById(R.id.txvYear);


        // Week is the default selection, so if the user never taps a period, onSeeReport takes the
        // fallback branch and stores 1.
        txvWeek.setSelected(true);
        txvSeason.setSelected(false);
        txvYear.setSelected(false);



    }

    /**
     * Each period callback selects its own view and clears the other two, so the three stay
     * mutually exclusive. Each has the public void (View) shape of a click callback.
     */
    public void onWeek(View v){
        txvWeek.setSelected(true);
        txvSeason.setSelected(false);
        txvYear.setSelected(false);

    }


    public void onSeason(View v){

        txvWeek.setSelected(false);
        txvSeason.setSelected(true);
        txvYear.setSelected(false);

    }


    public void onYear(View v){

        txvWeek.setSelected(false);
        txvSeason.setSelected(false);
        txvYear.setSelected(true);


    }


    /**
     * Builds a new intent and bundle, chooses the target class from mId, and records the period in
     * AppController before starting it. Every id uses the same mapping: Season gives 2, Year gives
     * 3, anything else gives 1. For example, id "test010" with Year selected calls
     * setBloodPressureDuration(3) and opens DetectionForaBloodPressureActivity.
     */
    public void onSeeReport(View v){


        Intent intent = new Intent();
        Bundle intentBundle = new Bundle();

        Log.e("R","mId = "+ mId );
        Log.e("R","mName = "+ mName );
        // equals is called on mId itself, so mId must be non-null here; the branches compare it
        // against fixed id strings in order and the first match wins.
        if(mId.equals("test003")){
            intent.setClass(DetectionReportActivity.this,
                    DetectionOximeterActivity.class);
            // Season is tested before Year and Week is the fallback; the order only matters if
            // several views were selected, which the period callbacks prevent.
            if(txvSeason.isSelected()){
                AppController.getInstance().setOximeterDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setOximeterDuration(3);
            }else{
                AppController.getInstance().setOximeterDuration(1);
            }

        }else if(mId.equals("test004")){
            intent.setClass(DetectionReportActivity.this,
                    DetectionHeartActivity.class);
            if(txvSeason.isSelected()){
                AppController.getInstance().setHeartDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setHeartDuration(3);
            }else{
                AppController.getInstance().setHeartDuration(1);
            }


        }else if(mId.equals("test005")){
            intent.setClass(DetectionReportActivity.this,
                    DetectionVitalActivity.class);
            if(txvSeason.isSelected()){
                AppController.getInstance().setVitalDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setVitalDuration(3);
            }else{
                AppController.getInstance().setVitalDuration(1);
            }

        }else if(mId.equals("test006")){
            intent.setClass(DetectionReportActivity.this,
                    DetectionSoftActivity.class);
            if(txvSeason.isSelected()){
                AppController.getInstance().setSoftDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setSoftDuration(3);
            }else{
                AppController.getInstance().setSoftDuration(1);
            }

        }else if(mId.equals("test007")){
            // no target screen is set for this item
        }else if(mId.equals("test008")){
            intent.setClass(DetectionReportActivity.this,
                    DetectionWeightHeightActivity.class);
            if(txvSeason.isSelected()){
                AppController.getInstance().setWeightHeightDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setWeightHeightDuration(3);
            }else{
                AppController.getInstance().setWeightHeightDuration(1);
            }

        }else if(mId.equals("test009")){

            intent.setClass(DetectionReportActivity.this,
                    DetectionHeartLungActivity.class);
            if(txvSeason.isSelected()){
                AppController.getInstance().setHeartLungDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setHeartLungDuration(3);
            }else{
                AppController.getInstance().setHeartLungDuration(1);
            }

        }else if(mId.equals("test010")){
            intent.setClass(DetectionReportActivity.this,
                    DetectionForaBloodPressureActivity.class);
            if(txvSeason.isSelected()){
                AppController.getInstance().setBloodPressureDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setBloodPressureDuration(3);
            }else{
                AppController.getInstance().setBloodPressureDuration(1);
            }

        }else if(mId.equals("test011")){
            intent.setClass(DetectionReportActivity.this,
                    DetectionBodyTemperatureActivity.class);
            if(txvSeason.isSelected()){
                AppController.getInstance().setBodyTemperatureDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setBodyTemperatureDuration(3);
            }else{
                AppController.getInstance().setBodyTemperatureDuration(1);
            }
        }else if(mId.equals("test012")){
            intent.setClass(DetectionReportActivity.this,
                    DetectionBodyCircumferenceActivity.class);
            if(txvSeason.isSelected()){
                AppController.getInstance().setBodyCircumferennceDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setBodyCircumferennceDuration(3);
            }else{
                AppController.getInstance().setBodyCircumferennceDuration(1);
            }
        }else if(mId.equals("test013")){
            intent.setClass(DetectionReportActivity.this,
                    DetectionBloodGlucoseActivity.class);
            if(txvSeason.isSelected()){
                AppController.getInstance().setBloodGlucoseDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setBloodGlucoseDuration(3);
            }else{
                AppController.getInstance().setBloodGlucoseDuration(1);
            }
        }else if(mId.equals("test013")){
            intent.setClass(DetectionReportActivity.this,
                    DetectionBloodGlucoseActivity.class);
            if(txvSeason.isSelected()){
                AppController.getInstance().setBloodGlucoseDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setBloodGlucoseDuration(3);
            }else{
                AppController.getInstance().setBloodGlucoseDuration(1);
            }
        }else if(mId.equals("test014")){
            intent.setClass(DetectionReportActivity.this,
                    DetectionEyePictureActivity.class);
            if(txvSeason.isSelected()){
                AppController.getInstance().setEyePictureDuration(2);
            }else if(txvYear.isSelected()){
                AppController.getInstance().setEyePictureDuration(3);
            }else{
                AppController.getInstance().setEyePictureDuration(1);
            }
        }


        // The outgoing bundle is newly created, so only the title and id are passed on, not any
        // other entries the incoming bundle held.
        intentBundle.putString("title", mName);
        intentBundle.putString("id", mId);


        // Stored under BUNDLE_RECORD, the same key onCreate reads, so the receiving screen can
        // fetch the bundle the same way this one does.
        intent.putExtra(BUNDLE_RECORD, intentBundle);

        Log.e("R","class = "+ intentBundle.toString());

        // The chosen screen is started with request code Action_Endurance, and this screen is not
        // finished, so it stays on the back stack underneath.
        startActivityForResult(intent,Action_Endurance);


    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }




}
