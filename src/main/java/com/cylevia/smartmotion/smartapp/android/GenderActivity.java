/*
 * Lets the user choose male or female and hands the choice back to the caller. The starting value
 * comes in as an int under TAG_SEX inside the BUNDLE_SEX bundle extra, where 1 means male and any
 * other value female. Each row tap updates mCurrentSex and redraws both rows through checkSex.
 * Tapping the cancel view, or pressing any key, writes the current value back in the same bundle
 * shape with RESULT_OK.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class GenderActivity extends Activity {
    private LinearLayout lnlMale, lnlFemale;
    private TextView imvCancel;
    private ImageView imvMale, imvFemale;
    private TextView txvMale, txvFemale;
    /**
     * Keeps 1 only when no BUNDLE_SEX extra arrives. If the bundle exists but has no TAG_SEX key,
     * getInt returns 0 and the screen starts on female.
     */
    private int mCurrentSex = 1;//Default Male
    public static final String  BUNDLE_SEX    = "BUNDLE_SEX" ;
    public static final String TAG_SEX = "TAG_SEX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sexactivity);
        Bundle extras = getIntent().getBundleExtra(BUNDLE_SEX);
        if (extras != null) {
            mCurrentSex = extras.getInt(TAG_SEX);
        }

        lnlMale = (LinearLayout) findViewById(R.id.lnlMale);
        lnlFemale = (LinearLayout) findViewById(R.id.lnlFemale);
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvMale = (ImageView) findViewById(R.id.imvMale);
        imvFemale = (ImageView) findViewById(R.id.imvFemale);
        txvMale = (TextView) findViewById(R.id.txvMale);
        txvFemale = (TextView) findViewById(R.id.txvFemale);

        // Draws the starting selection before any tap can change it.
        checkSex();
        lnlMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentSex = 1;
                checkSex();
            }
        });

        lnlFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentSex = 0;
                checkSex();
            }
        });

        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the launching intent as the result data, so the caller gets back its own
                // extras with BUNDLE_SEX replaced by the current choice.
                Intent intentSex = getIntent();
                Bundle args = new Bundle();
                args.putInt(TAG_SEX, mCurrentSex);
                intentSex.putExtra(BUNDLE_SEX, args);
                GenderActivity.this.setResult(Activity.RESULT_OK, intentSex);
                finish();
            }
        });

    }

    /**
     * Highlights the selected icon in white and greys out the other one; only the value 1 selects
     * male.
     */
    private void checkSex() {        //1 is Male, otherwise Female
        if (mCurrentSex == 1) {
            imvMale.setImageResource(R.drawable.setting_gender_male_select);
            imvFemale.setImageResource(R.drawable.setting_gender_female);
            txvMale.setTextColor(ContextCompat.getColor(this, R.color.default_color_white));
            txvFemale.setTextColor(ContextCompat.getColor(this, R.color.default_color_gray));
        } else {
            imvMale.setImageResource(R.drawable.setting_gender_male);
            imvFemale.setImageResource(R.drawable.setting_gender_female_select);
            txvMale.setTextColor(ContextCompat.getColor(this, R.color.default_color_gray));
            txvFemale.setTextColor(ContextCompat.getColor(this, R.color.default_color_white));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only back, sets the result first. That way the result is already in
        // place when the default handling of a back press finishes the activity.
        Intent intentSex = getIntent();
        Bundle args = new Bundle();
        args.putInt(TAG_SEX, mCurrentSex);
        intentSex.putExtra(BUNDLE_SEX, args);
        GenderActivity.this.setResult(Activity.RESULT_OK, intentSex);
        return super.onKeyDown(keyCode, event);
    }
}
