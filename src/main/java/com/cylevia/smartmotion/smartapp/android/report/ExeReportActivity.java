/*
 * Lets the user pick a report period for one exercise record and opens that record's detail
 * screen. onCreate reads the identifier, type and title from the intent extras using the keys in
 * Bundles, then looks up the three period views. The onWeek, onSeason and onYear callbacks keep
 * one period view selected. onSeeReport turns that selection into a number stored in the
 * AppController singleton, then starts ExeReportDetailActivity with the record fields under that
 * screen's own key names.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylevia.smartmotion.smartapp.android.R;
import com.zendeno.gyroboardlib.AppController;

public class ExeReportActivity extends AppCompatActivity {
    public static final String TAG_RECORD_TYPE = "TAG_RECORD_TYPE";



    /**
     * Intent Prefix Bundle Keys.
     */
    public class Bundles {

        /**
         * Every key below starts with this prefix; for example, Title expands to
         * "ExeReportActivity_Bundles_Prefix_Title".
         */
        private final static String Prefix = "ExeReportActivity_Bundles_Prefix_";

        /**
         * Identifier of the exercise record.
         * <p/>
         * Type: String
         */
        public final static String Identifier = Prefix + "Identifier";

        /**
         * Type of the exercise record.
         * <p/>
         * Type: String
         */
        public final static String Type = Prefix + "Type";

        /**
         * Name of the exercise record.
         * <p/>
         * Type: String
         */
        public final static String Title = Prefix + "Title";

    }

    /**
     * Request codes for started activities.
     */
    public class Actions {

        /**
         * Request code onSeeReport passes to startActivityForResult.
         */
        public final static int Endurance = 501;

    }

    /* Preferences Fields */
    private String mIdentifier = null;

    /**
     * Record fields read from the intent. They stay null when the intent has no extras or a key is
     * absent.
     */
    private String mType = null;

    private String mTitle = null;



    /* User Interface Fields */
    private TextView txvSeeReport;
    private TextView imvCancel;


    private TextView txvWeek;
    private TextView txvSeason;
    private TextView txvYear;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exe_report);
        // initialComponents fills the record fields that onSeeReport later forwards.
        // prepareUserInterfaceObjects must come after setContentView because findViewById searches
        // the inflated layout.
        initialComponents();
        prepareUserInterfaceObjects();
    }


    protected void onResume() {


        super.onResume();

        reloadUserInterfaceObjects();

    }


    private void initialComponents()
    {


        Intent intent = getIntent();

        if(intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mTitle = bundle.getString(Bundles.Title);
                mIdentifier = bundle.getString(Bundles.Identifier);
                mType = bundle.getString(Bundles.Type);
            }
        }
    }





    private void prepareUserInterfaceObjects()
    {
        txvWeek = (TextView) findViewById(R.id.txvWeek);
        txvSeason = (TextView) findViewById(R.id.txvSeason);
        txvYear = (TextView) findViewById(R.id.txvYear);
    }


    private void reloadUserInterfaceObjects()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {


            }
        });
    }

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


    public void onSeeReport(View v){

        Intent intent     = new Intent();

        intent.setClass(ExeReportActivity.this,
                     ExeReportDetailActivity.class);


        // CLEAR_TOP together with SINGLE_TOP reuses an existing ExeReportDetailActivity on the
        // back stack and removes the activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // No period is selected when the screen opens, so without a tap the else branch stores 1.
        // Season gives 2 and Year gives 3.
        if(txvSeason!=null && txvSeason.isSelected()){
            AppController.getInstance().setExeDuration(2);
        }else if(txvYear!=null && txvYear.isSelected()){
            AppController.getInstance().setExeDuration(3);
        }else{
            AppController.getInstance().setExeDuration(1);
        }




        Bundle bundle = new Bundle();



        // The keys are written as literals with the detail screen's prefix, so they must stay
        // equal to the names ExeReportDetailActivity reads.
        bundle.putString("ExeReportDetailActivity_Bundles_Prefix_Identifier", mIdentifier);

        // A missing type is left out, so the detail keeps its own default.
        if (mType != null) {
            bundle.putString("ExeReportDetailActivity_Bundles_Prefix_Type", mType);
        }

        // mTitle may be null here; Bundle.putString accepts null and stores it under the key.
        bundle.putString("ExeReportDetailActivity_Bundles_Prefix_Title", mTitle);


        intent.putExtras(bundle);



        startActivityForResult(intent,Actions.Endurance);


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
