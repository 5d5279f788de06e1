/*
 * Builds a report screen of eight tables. Each table is a FourColumnView given four header titles
 * and an adapter over FourColumnData rows. Text rows fill item1 to item3 and go through
 * FourColumnAdapter; numeric rows fill value1 to value3 and go through ReportBarAdapter. Only the
 * overview table reads stored profile values; the other tables use literals written here. A
 * content scroller and a tab strip report each finished scroll to each other, so both stay on the
 * same page.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.CustomHorizontalScrollView;
import com.cylevia.smartmotion.smartapp.android.util.FourColumnAdapter;
import com.cylevia.smartmotion.smartapp.android.util.FourColumnData;
import com.cylevia.smartmotion.smartapp.android.util.FourColumnView;
import com.cylevia.smartmotion.smartapp.android.util.ReportBarAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportActivity extends AppCompatActivity {
    /**
     * Tapping it closes the report by finishing the activity.
     */
    private TextView imvCancel;


    /**
     * Public, and replaced with a new SharedAccount in every onCreate; only its nickname is read
     * here.
     */
    public SharedAccount mAccount=null;

    //Column to show text
    private FourColumnView fcvBody, fcvMucles, fcvObesity, fcvRofM, fcvOverview, fcvCalories;
    private FourColumnView fcvCardiopulmonary, fcvStrength;

    private CustomHorizontalScrollView customHorizontalScrollView;
    private CustomHorizontalScrollView hsvTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the fade-in and fade-out pair applies to the transition
        // that opens this screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Pixel width of the default display, handed to the content scroller below together with
        // 1.
        int windowWidth = size.x;

        mAccount = new SharedAccount();
        // Each profile value is stored as a long and narrowed with an int cast. The last argument
        // of getPreferenceLong is the fallback, so a missing profile reads as sex 0, height 160,
        // weight 50 and birthday 0.
        int profile_sex =(int) Prefs.getPreferenceLong(AppController.getInstance(),"profile_sex",0);
        int profile_height =(int) Prefs.getPreferenceLong(AppController.getInstance(),"profile_height",160);
        int profile_weight =(int) Prefs.getPreferenceLong(AppController.getInstance(),"profile_weight",50);
        long profile_birthday =(long) Prefs.getPreferenceLong(AppController.getInstance(),"profile_birthday",0);
        Prefs.getPreferenceLong(AppController.getInstance(),"profile_bloodtype",0);

        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The content scroller and the tab strip each move the other to the page a finished scroll
        // ends on, keeping the tab strip aligned with the visible page. This listener reads
        // hsvTab, which is assigned further down, so it depends on no scroll finishing before that
        // assignment.
        customHorizontalScrollView = findViewById(R.id.customHorizontalScrollView);
        customHorizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int currentPage) {
                hsvTab.scollToPage(currentPage);
            }
        },windowWidth, 1);

        // 140 dp converted to pixels for this device; it is passed to the tab strip with 4, where
        // the content scroller received the screen width and 1.
        int offset = (int) Utility.convertDpToPixel(140, this);
        hsvTab = findViewById(R.id.hsvTab);
        hsvTab.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int currentPage) {
                customHorizontalScrollView.scollToPage(currentPage);
            }
        },offset, 4);



        fcvBody = findViewById(R.id.fcvBody);

        fcvBody.setTitles("BODY", "TOTAL MOISTURE", "PROTEIN","BODY FAT");

        List<FourColumnData> list1 = new ArrayList<>();

        FourColumnData dataMeasurements = new FourColumnData();
        dataMeasurements.title = "MEASUREMENTS";
        // Each measurement string packs a value and a pair of bounds into one text;
        // "14.7(6.6~13.2)" carries the same three numbers as the LSOMATIC FAT bar row below.
        dataMeasurements.item1 = "41.7(0~0)";
        dataMeasurements.item2 = "11.4(11.1~12.3)";
        dataMeasurements.item3 = "14.7(6.6~13.2)";
        list1.add(dataMeasurements);

        FourColumnData dataMuscle = new FourColumnData();
        dataMuscle.title = "MUSCLE";
        dataMuscle.item1 = "53";
        dataMuscle.item2 = "53";
        dataMuscle.item3 = "14.7";
        list1.add(dataMuscle);

        FourColumnData dataMass = new FourColumnData();
        dataMass.title = "LEAN BODY MASS";
        dataMass.item1 = "56.9";
        dataMass.item2 = "56.9";
        dataMass.item3 = "14.7";
        list1.add(dataMass);

        FourColumnData dataBodyMass = new FourColumnData();
        dataBodyMass.title = "BODY MASS";
        dataBodyMass.item1 = "76";
        dataBodyMass.item2 = "76";
        dataBodyMass.item3 = "76";
        list1.add(dataBodyMass);

        // Text rows, so FourColumnAdapter is used with the shared four_column_item layout.
        FourColumnAdapter adapter1 = new FourColumnAdapter(this, R.layout.four_column_item, list1);
        // Every table on this screen passes 38 as the second argument; the last argument here is
        // 4, matching the four rows of list1.
        fcvBody.setAdapter(adapter1, 38, 4);


        fcvMucles = findViewById(R.id.fcvMucles);
        fcvMucles.setTitles("MUSCLES", "LOW", "NORMAL", "EXCEEDS");

        // Bar rows set the float fields value1 to value3 and leave the item fields unset, which is
        // why they go to ReportBarAdapter.
        List<FourColumnData> list2 = new ArrayList<>();

        FourColumnData dataBodyWeight= new FourColumnData();
        dataBodyWeight.title = "BODY WEIGHT";
        // In every bar row value2 is lower than value3, while value1 may lie between them or
        // outside them: 71.7 falls between 55.9 and 75.7 here, but the somatic fat value 14.7
        // exceeds its 13.2.
        dataBodyWeight.value1 = 71.7f;
        dataBodyWeight.value2 = 55.9f;
        dataBodyWeight.value3 = 75.7f;
        list2.add(dataBodyWeight);

        FourColumnData dataSkeletalMuscle = new FourColumnData();
        dataSkeletalMuscle.title = "SKELETAL MUSCLES";
        dataSkeletalMuscle.value1 = 32.3f;
        dataSkeletalMuscle.value2 = 28.1f;
        dataSkeletalMuscle.value3 = 34.3f;
        list2.add(dataSkeletalMuscle);

        FourColumnData dataSomaticFat = new FourColumnData();
        dataSomaticFat.title = "LSOMATIC FAT";
        dataSomaticFat.value1 = 14.7f;
        dataSomaticFat.value2 = 6.6f;
        dataSomaticFat.value3 = 13.2f;
        list2.add(dataSomaticFat);

        ReportBarAdapter adapter2 = new ReportBarAdapter(this, R.layout.report_bar_item, list2);
        // list2 holds three rows, and 3 is passed.
        fcvMucles.setAdapter(adapter2,38,3);


        fcvObesity = findViewById(R.id.fcvObesity);
        fcvObesity.setTitles("OBESITY", "LOW", "NORMAL", "EXCEEDS");

        List<FourColumnData> list3 = new ArrayList<>();

        FourColumnData dataBMI= new FourColumnData();
        dataBMI.title = "BMI";
        dataBMI.value1 = 23.9f;
        dataBMI.value2 = 18.5f;
        dataBMI.value3 = 24.0f;
        list3.add(dataBMI);

        FourColumnData dataFATR = new FourColumnData();
        dataFATR.title = "FATR";
        dataFATR.value1 = 20.6f;
        dataFATR.value2 = 10.0f;
        dataFATR.value3 = 20.0f;
        list3.add(dataFATR);

        FourColumnData dataWHR = new FourColumnData();
        dataWHR.title = "WHR";
        dataWHR.value1 = 0.85f;
        dataWHR.value2 = 0.75f;
        dataWHR.value3 = 0.85f;
        list3.add(dataWHR);

        FourColumnData dataVFA = new FourColumnData();
        dataVFA.title = "VFA";
        dataVFA.value1 = 68.3f;
        dataVFA.value2 = 0.0f;
        dataVFA.value3 = 100.0f;
        list3.add(dataVFA);

        ReportBarAdapter adapter3 = new ReportBarAdapter(this, R.layout.report_bar_item, list3);
        fcvObesity.setAdapter(adapter3, 38,4);


        fcvRofM = findViewById(R.id.fcvRofM);
        fcvRofM.setTitles("REGIONS OF MUSCLE", "LOW", "NORMAL", "EXCEEDS");

        List<FourColumnData> list4 = new ArrayList<>();

        FourColumnData dataLeftArm = new FourColumnData();
        dataLeftArm.title = "LEFT ARM";
        dataLeftArm.value1 = 2.98f;
        dataLeftArm.value2 = 2.67f;
        dataLeftArm.value3 = 3.27f;
        list4.add(dataLeftArm);

        FourColumnData dataRightArm = new FourColumnData();
        dataRightArm.title = "RIGHT ARM";
        dataRightArm.value1 = 2.97f;
        dataRightArm.value2 = 2.67f;
        dataRightArm.value3 = 3.27f;
        list4.add(dataRightArm);

        FourColumnData dataTorso = new FourColumnData();
        dataTorso.title = "TORSO";
        dataTorso.value1 = 24.15f;
        dataTorso.value2 = 22.42f;
        dataTorso.value3 = 27.4f;
        list4.add(dataTorso);

        FourColumnData dataLeftLeg = new FourColumnData();
        dataLeftLeg.title = "LEFT LEG";
        dataLeftLeg.value1 = 9.32f;
        dataLeftLeg.value2 = 8.2f;
        dataLeftLeg.value3 = 10.02f;
        list4.add(dataLeftLeg);

        FourColumnData dataRightLeg = new FourColumnData();
        dataRightLeg.title = "RIGHT LEG";
        dataRightLeg.value1 = 9.43f;
        dataRightLeg.value2 = 8.2f;
        dataRightLeg.value3 = 10.02f;
        list4.add(dataRightLeg);

        ReportBarAdapter adapter4 = new ReportBarAdapter(this, R.layout.report_bar_item, list4);
        fcvRofM.setAdapter(adapter4, 38,5);


        fcvOverview = findViewById(R.id.fcvOverview);
        fcvOverview.setTitles("", "", "", "1");

        List<FourColumnData> list5 = new ArrayList<>();

        FourColumnData dataUserName= new FourColumnData();
        dataUserName.title = getString(R.string.user_name);
        // mAccount was created a few lines above in this onCreate, so the name is whatever a new
        // SharedAccount returns from getNickName.
        dataUserName.item1 = mAccount.getNickName();
        list5.add(dataUserName);

        FourColumnData dataLatestData= new FourColumnData();
        dataLatestData.title = getString(R.string.latest_data);
        // Formats the current time at the moment the screen opens, with 7 as the format argument,
        // rather than any stored measurement time.
        dataLatestData.item1 = Utility.TimeToString(this,7,Calendar.getInstance().getTimeInMillis());
        list5.add(dataLatestData);

        FourColumnData dataGender = new FourColumnData();
        dataGender.title = getString(R.string.gender);
        // Only 0 and 1 are mapped; any other stored value leaves item1 unassigned. With nothing
        // stored, the fallback 0 selects the woman label.
        switch (profile_sex){
            case 0:
                dataGender.item1 = getText(R.string.cmn_woman).toString();
                break;
            case 1:
                dataGender.item1 = getText(R.string.cmn_man).toString();
                break;
        }
        list5.add(dataGender);

        FourColumnData dataAge = new FourColumnData();
        dataAge.title = getString(R.string.age);
        // The age is derived from the stored birthday, and the empty-string concatenation turns
        // the result into text; a missing birthday passes the fallback 0.
        dataAge.item1 = "" + Utility.getAge(profile_birthday);
        list5.add(dataAge);

        FourColumnData dataHeight = new FourColumnData();
        dataHeight.title = getString(R.string.height);
        // With nothing stored, height shows "160 CM" and weight "50 KG", the same text as the
        // fixed HEIGHT and WEIGHT rows of the cardiopulmonary table.
        dataHeight.item1 = String.valueOf(profile_height) + " CM";
        list5.add(dataHeight);

        FourColumnData dataWeight = new FourColumnData();
        dataWeight.title = getString(R.string.weight);
        dataWeight.item1 = String.valueOf(profile_weight) + " KG";
        list5.add(dataWeight);

        FourColumnAdapter adapter5 = new FourColumnAdapter(this, R.layout.four_column_item, list5, 2);
        fcvOverview.setAdapter(adapter5, 38,5);


        fcvCardiopulmonary = findViewById(R.id.fcvCardiopulmonary);
        fcvCardiopulmonary.setTitles("", "", "", "");

        List<FourColumnData> list6 = new ArrayList<>();

        // Literal text, not read from the profile, so it does not follow profile changes.
        FourColumnData dataHeight6 = new FourColumnData();
        dataHeight6.title = "HEIGHT";
        dataHeight6.item1 = "160 CM";
        list6.add(dataHeight6);

        FourColumnData dataWeight6 = new FourColumnData();
        dataWeight6.title = "WEIGHT";
        dataWeight6.item1 = "50 KG";
        list6.add(dataWeight6);

        FourColumnData dataExerciseHabit = new FourColumnData();
        dataExerciseHabit.title = "EXERCISE HABIT";
        dataExerciseHabit.item1 = "Yes";
        list6.add(dataExerciseHabit);

        FourColumnData dataMethod = new FourColumnData();
        dataMethod.title = "METHOD";
        dataMethod.item1 = "Two-step test";
        list6.add(dataMethod);

        FourColumnData dataPower = new FourColumnData();
        dataPower.title = "POWER";
        dataPower.item1 = "Stage";
        list6.add(dataPower);

        FourColumnAdapter adapter6 = new FourColumnAdapter(this, R.layout.four_column_item, list6, 2);
        fcvCardiopulmonary.setAdapter(adapter6, 38,5);


        fcvStrength = findViewById(R.id.fcvStrength);
        fcvStrength.setTitles("REGIONS OF MUSCLE", "EQUIPMENT", "STRENGTH", "COMPLETION");

        List<FourColumnData> list7 = new ArrayList<>();

        FourColumnData dataStrength71 = new FourColumnData();
        dataStrength71.title = "BICEPES, TRICEPS";
        // item1 holds a line break, and this table uses its own four_column_item_strength layout
        // with the extra int 4.
        dataStrength71.item1 = "BICEPES/ TRICEPS\n TRAINER";
        dataStrength71.item2 = "33";
        dataStrength71.item3 = "4";
        list7.add(dataStrength71);

        FourColumnData dataStrength72 = new FourColumnData();
        dataStrength72.title = "BICEPES, TRICEPS";
        dataStrength72.item1 = "BICEPES/ TRICEPS\n TRAINER";
        dataStrength72.item2 = "33";
        dataStrength72.item3 = "4";
        list7.add(dataStrength72);

        FourColumnData dataStrength73 = new FourColumnData();
        dataStrength73.title = "BICEPES, TRICEPS";
        dataStrength73.item1 = "BICEPES/ TRICEPS\n TRAINER";
        dataStrength73.item2 = "33";
        dataStrength73.item3 = "4";
        list7.add(dataStrength73);

        FourColumnData dataStrength74 = new FourColumnData();
        dataStrength74.title = "BICEPES, TRICEPS";
        dataStrength74.item1 = "BICEPES/ TRICEPS\n TRAINER";
        dataStrength74.item2 = "33";
        dataStrength74.item3 = "4";
        list7.add(dataStrength74);

        FourColumnData dataStrength75 = new FourColumnData();
        dataStrength75.title = "BICEPES, TRICEPS";
        dataStrength75.item1 = "BICEPES/ TRICEPS\n TRAINER";
        dataStrength75.item2 = "33";
        dataStrength75.item3 = "4";
        list7.add(dataStrength75);

        // All five rows carry the same literal values.
        FourColumnAdapter adapter7 = new FourColumnAdapter(this, R.layout.four_column_item_strength, list7, 4);
        fcvStrength.setAdapter(adapter7, 38,5);



        fcvCalories = findViewById(R.id.fcvCalories);
        // Only the first header title is set, to a literal period label; the other three are
        // empty.
        fcvCalories.setTitles("28,OCT. ~ 03,NOV.", "", "","");

        List<FourColumnData> list8 = new ArrayList<>();

        FourColumnData dataCalories81= new FourColumnData();
        dataCalories81.title = "SNAKE 2019";
        dataCalories81.value1 = 350f;
        dataCalories81.value2 = 133f;
        // Every calorie row shares value2 133 and value3 266, exactly twice 133; only the title
        // and value1 differ between rows.
        dataCalories81.value3 = 266f;
        list8.add(dataCalories81);

        FourColumnData dataCalories82= new FourColumnData();
        dataCalories82.title = "RIPTIDE GP";
        dataCalories82.value1 = 180f;
        dataCalories82.value2 = 133f;
        dataCalories82.value3 = 266f;
        list8.add(dataCalories82);

        FourColumnData dataCalories83= new FourColumnData();
        dataCalories83.title = "TRAFFIC RIDER";
        dataCalories83.value1 = 250f;
        dataCalories83.value2 = 133f;
        dataCalories83.value3 = 266f;
        list8.add(dataCalories83);

        FourColumnData dataCalories84= new FourColumnData();
        dataCalories84.title = "TRAINING:BALANCE";
        dataCalories84.value1 = 350f;
        dataCalories84.value2 = 133f;
        dataCalories84.value3 = 266f;
        list8.add(dataCalories84);

        FourColumnData dataCalories85= new FourColumnData();
        dataCalories85.title = "VIOLENT MOTOR";
        dataCalories85.value1 = 200f;
        dataCalories85.value2 = 133f;
        dataCalories85.value3 = 266f;
        list8.add(dataCalories85);

        // Uses the bar adapter overload with an extra int, 2, unlike the other bar tables.
        ReportBarAdapter adapter8 = new ReportBarAdapter(this, R.layout.report_bar_item, list8, 2);
        fcvCalories.setAdapter(adapter8, 38,5);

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
