/*
 * onCreate fills every field once from preferences and SharedAccount and reads nothing from the
 * intent; the values are not read again while the screen is open, so a profile change shows only
 * the next time the screen starts.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.Calendar;

/**
 * The "new report" entry of the report lists (ExeReportListActivity and
 * ComprehensiveReportListActivity). Both start it with no extras, so it needs no record: it shows
 * the user's latest profile data, read the same way as the overview table of ReportActivity: the
 * account's nickname, today's date, and the stored profile sex, birthday, height and weight (with
 * the same defaults when unset).
 */
public class NewReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report);

        // The close control is a TextView; it only finishes this screen.
        TextView imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A new SharedAccount is made only to read the nickname shown below.
        SharedAccount account = new SharedAccount();
        // Preferences hold these values as longs, and they are narrowed to int; an unset sex reads
        // as 0 and so shows as a woman.
        int sex = (int) Prefs.getPreferenceLong(AppController.getInstance(), "profile_sex", 0);
        int height = (int) Prefs.getPreferenceLong(AppController.getInstance(), "profile_height", 160);
        int weight = (int) Prefs.getPreferenceLong(AppController.getInstance(), "profile_weight", 50);
        // The birthday is in milliseconds, and the unset value 0 makes getAge return 0, so the age
        // shows "0". The height and weight below are followed by fixed "CM" and "KG" text, so 170
        // shows as "170 CM" in every language.
        long birthday = Prefs.getPreferenceLong(AppController.getInstance(), "profile_birthday", 0);

        ((TextView) findViewById(R.id.txvNewReportName)).setText(account.getNickName());
        ((TextView) findViewById(R.id.txvNewReportDate)).setText(
                Utility.TimeToString(this, 7, Calendar.getInstance().getTimeInMillis()));
        // Sex 0 is a woman and 1 a man, as in ReportActivity; any other value shows nothing.
        TextView gender = findViewById(R.id.txvNewReportGender);
        if (sex == 0) {
            gender.setText(R.string.cmn_woman);
        } else if (sex == 1) {
            gender.setText(R.string.cmn_man);
        }
        ((TextView) findViewById(R.id.txvNewReportAge)).setText(String.valueOf(Utility.getAge(birthday)));
        ((TextView) findViewById(R.id.txvNewReportHeight)).setText(height + " CM");
        ((TextView) findViewById(R.id.txvNewReportWeight)).setText(weight + " KG");
    }
}
