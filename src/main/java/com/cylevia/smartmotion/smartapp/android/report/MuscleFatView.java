/*
 * Shows one body-composition report from the shared record that AppController holds. updateData
 * reads that record and writes its values, most of them stored in tenths, into text views. It
 * builds an eight-tick reference scale for weight, SMM and FM, colours out-of-range values and
 * sizes three bars against those scales once the chart has been laid out. Two clickable strips
 * slide a bottom panel up and down, and isBottomViewShow tracks which state was last requested.
 * compareData fills and shows a difference row per metric from a second record, and
 * clearCompareData resets and hides those rows; because compareData reads some current values back
 * from labels that updateData fills, updateData must run first.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.RotateTextView;

/**
 * The inflated layout is attached to this view itself, and every child is looked up from it by id.
 * The tick fields and the three ...Std values are filled by updateData and read later by the
 * bar-sizing code it posts.
 */
public class MuscleFatView extends RelativeLayout{

    /**
     * Holds the value returned by inflate, which is this view itself because the layout is
     * attached to it as root.
     */
    private RelativeLayout lnlMainView;
    /**
     * Bottom panel that showDialog slides up and hideDialog slides down; it starts invisible.
     */
    private RelativeLayout rllBottomView;
    /**
     * Loaded once in the constructor and reused on every show and hide; only slidedown has a
     * listener, which hides the panel when it ends.
     */
    Animation fadein;
    Animation fadeout;
    Animation slideup;
    Animation slidedown;

    /**
     * Value labels, assigned in updateData rather than the constructor, so they stay null until
     * the first updateData call with a non-null record.
     */
    TextView txvHS;
    TextView txvWeightValue;
    TextView txvSMMValue;
    TextView txvMassValue;

    /**
     * Bars whose heights the posted code in updateData sets from the three ...Std values.
     */
    View vWeight;
    View vSMM;
    View vMass;

    /**
     * Chart container whose measured height, split into eight equal bands, is the scale for the
     * three bars.
     */
    LinearLayout lnlChart;

    View v0001;

    /**
     * Eight-tick reference scales for weight, SMM and FM, tick 01 at the top and 08 at the bottom.
     * Ticks 01, 04, 06 and 08 come from the record, 02 and 03 split the 01–04 gap in thirds, 05 is
     * fixed at 100 and 07 lies midway between 06 and 08.
     */
    private int iWeight01 = 0;
    private int iWeight02 = 0;
    private int iWeight03 = 0;
    private int iWeight04 = 0;
    private int iWeight05 = 0;
    private int iWeight06 = 0;
    private int iWeight07 = 0;
    private int iWeight08 = 0;
    private int iSMM01 = 0;
    private int iSMM02 = 0;
    private int iSMM03 = 0;
    private int iSMM04 = 0;
    private int iSMM05 = 0;
    private int iSMM06 = 0;
    private int iSMM07 = 0;
    private int iSMM08 = 0;
    private int iMass01 = 0;
    private int iMass02 = 0;
    private int iMass03 = 0;
    private int iMass04 = 0;
    private int iMass05 = 0;
    private int iMass06 = 0;
    private int iMass07 = 0;
    private int iMass08 = 0;
    /**
     * Each metric's value on the same scale as its ticks; WeightStd is divided by 10 when read,
     * while SMMStd and FMStd are not.
     */
    private int iWeightStd = 0;
    private int iSMMStd = 0;
    private int iMassStd = 0;

    /**
     * HS after dividing the stored value by 10; compared against 60 and 70 to choose its colour.
     */
    private float fHS = 0.0f;

    TextView txvBMR;
    TextView txvTotalCalories;
    TextView txvFFMI;
    TextView txvSMI;
    TextView txvTargetWeight;
    TextView txvWeightControl;
    TextView txvBodyFatControl;
    TextView txvMuscleControl;


    /**
     * lnlSlider is clickable while the panel is shown and closes it; lnlSliderTemp is clickable
     * while it is hidden and opens it. After each show or hide exactly one of the two is visible.
     */
    private LinearLayout lnlSlider;
    private LinearLayout lnlSliderTemp;
    /**
     * Scroll area inside the panel, made visible with it and set GONE together with it when the
     * slide-down ends.
     */
    private ScrollView scvBottom;

    /**
     * True after showDialog and false after hideDialog; it changes when the animation starts, not
     * when it ends.
     */
    boolean isBottomViewShow = false;

    /**
     * Twelve compare rows, each a container plus a value text and a sign text. compareData fills
     * them through Utility.setCompareValue, and resetCompareValue sets them back to "--" with an
     * empty sign.
     */
    private LinearLayout rllWeightPercent01;
    private TextView txvWeightPercent01;
    private TextView txvWeightPercentSign01;

    private LinearLayout rllSMMPercent01;
    private TextView txvSMMPercent01;
    private TextView txvSMMPercentSign01;

    private LinearLayout rllMassPercent01;
    private TextView txvMassPercent01;
    private TextView txvMassPercentSign01;

    private LinearLayout rllHSPercent01;
    private TextView txvHSPercent01;
    private TextView txvHSPercentSign01;

    private LinearLayout rllBMRPercent01;
    private TextView txvBMRPercent01;
    private TextView txvBMRPercentSign01;

    private LinearLayout rllTotalCaloriesPercent01;
    private TextView txvTotalCaloriesPercent01;
    private TextView txvTotalCaloriesPercentSign01;

    private LinearLayout rllFFMIPercent01;
    private TextView txvFFMIPercent01;
    private TextView txvFFMIPercentSign01;

    private LinearLayout rllSMIPercent01;
    private TextView txvSMIPercent01;
    private TextView txvSMIPercentSign01;

    private LinearLayout rllTargetWeightPercent01;
    private TextView txvTargetWeightPercent01;
    private TextView txvTargetWeightPercentSign01;

    private LinearLayout rllWeightControlPercent01;
    private TextView txvWeightControlPercent01;
    private TextView txvWeightControlPercentSign01;

    private LinearLayout rllBodyFatControlPercent01;
    private TextView txvBodyFatControlPercent01;
    private TextView txvBodyFatControlPercentSign01;

    private LinearLayout rllMuscleControlPercent01;
    private TextView txvMuscleControlPercent01;
    private TextView txvMuscleControlPercentSign01;


    /**
     * Used to resolve the red and yellow colours in updateData.
     */
    private Context mContext;

    /**
     * Inflates the layout, wires the slide animations and the two toggling strips, rotates six
     * labels for languages other than "zh", and caches the compare rows, bars and chart. The value
     * labels are left for updateData to look up.
     */
    public MuscleFatView(Context context) {
        super(context);

        mContext = context;

        lnlMainView = (RelativeLayout)inflate(context, R.layout.relative_layout_muscle_fat, this);
        rllBottomView = lnlMainView.findViewById(R.id.rllBottomView);
        // Hidden at start; showDialog makes it visible before animating it in.
        rllBottomView.setVisibility(View.INVISIBLE);

        fadein = AnimationUtils.loadAnimation(context, R.anim.fadein);
        fadeout = AnimationUtils.loadAnimation(context, R.anim.fadeout);
        slideup = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slidedown = AnimationUtils.loadAnimation(context, R.anim.slide_down);

        // Hiding waits for the end of the slide-down so the panel stays drawn while it moves out;
        // GONE also takes it out of layout.
        slidedown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rllBottomView.setVisibility(View.GONE);
                scvBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Fill-after keeps each animation's end position once it finishes, so the panel stays
        // where the slide left it instead of snapping back to its layout position.
        fadein.setFillAfter(true);
        fadeout.setFillAfter(true);
        slideup.setFillAfter(true);
        slidedown.setFillAfter(true);
        fadein.setFillBefore(false);
        fadeout.setFillBefore(false);
        slideup.setFillBefore(true);
        slidedown.setFillBefore(false);

        lnlSlider = lnlMainView.findViewById(R.id.lnlSlider);
        // Clicking the visible strip while the panel is open closes it; the other strip reopens
        // it.
        lnlSlider.setOnClickListener((View v) -> {
            hideDialog();
        });

        lnlSliderTemp = lnlMainView.findViewById(R.id.lnlSliderTemp);
        lnlSliderTemp.setOnClickListener((View v) -> {
            showDialog();
        });

        scvBottom = lnlMainView.findViewById(R.id.scvBottom);

        // For every language other than "zh", the six RotateTextView labels are turned 90 degrees;
        // under "zh" they keep the rotation set by the layout.
        if (!Utility.getCurrentLanguage().equals("zh")) {
            RotateTextView txv = lnlMainView.findViewById(R.id.txv01);
            txv.setDegrees(90);
            txv = lnlMainView.findViewById(R.id.txv02);
            txv.setDegrees(90);
            txv = lnlMainView.findViewById(R.id.txv03);
            txv.setDegrees(90);
            txv = lnlMainView.findViewById(R.id.txv001);
            txv.setDegrees(90);
            txv = lnlMainView.findViewById(R.id.txv002);
            txv.setDegrees(90);
            txv = lnlMainView.findViewById(R.id.txv003);
            txv.setDegrees(90);
        }

        // Compare rows are cached here because compareData, clearCompareData and resetCompareValue
        // all use them and may run before updateData.
        rllWeightPercent01 = lnlMainView.findViewById(R.id.rllWeightPercent01);
        txvWeightPercent01 = lnlMainView.findViewById(R.id.txvWeightPercent01);
        txvWeightPercentSign01 = lnlMainView.findViewById(R.id.txvWeightPercentSign01);

        rllSMMPercent01 = lnlMainView.findViewById(R.id.rllSMMPercent01);
        txvSMMPercent01 = lnlMainView.findViewById(R.id.txvSMMPercent01);
        txvSMMPercentSign01 = lnlMainView.findViewById(R.id.txvSMMPercentSign01);

        rllMassPercent01 = lnlMainView.findViewById(R.id.rllMassPercent01);
        txvMassPercent01 = lnlMainView.findViewById(R.id.txvMassPercent01);
        txvMassPercentSign01 = lnlMainView.findViewById(R.id.txvMassPercentSign01);

        rllHSPercent01 = lnlMainView.findViewById(R.id.rllHSPercent01);
        txvHSPercent01 = lnlMainView.findViewById(R.id.txvHSPercent01);
        txvHSPercentSign01 = lnlMainView.findViewById(R.id.txvHSPercentSign01);

        rllBMRPercent01 = lnlMainView.findViewById(R.id.rllBMRPercent01);
        txvBMRPercent01 = lnlMainView.findViewById(R.id.txvBMRPercent01);
        txvBMRPercentSign01 = lnlMainView.findViewById(R.id.txvBMRPercentSign01);

        rllTotalCaloriesPercent01 = lnlMainView.findViewById(R.id.rllTotalCaloriesPercent01);
        txvTotalCaloriesPercent01 = lnlMainView.findViewById(R.id.txvTotalCaloriesPercent01);
        txvTotalCaloriesPercentSign01 = lnlMainView.findViewById(R.id.txvTotalCaloriesPercentSign01);

        rllFFMIPercent01 = lnlMainView.findViewById(R.id.rllFFMIPercent01);
        txvFFMIPercent01 = lnlMainView.findViewById(R.id.txvFFMIPercent01);
        txvFFMIPercentSign01 = lnlMainView.findViewById(R.id.txvFFMIPercentSign01);

        rllSMIPercent01 = lnlMainView.findViewById(R.id.rllSMIPercent01);
        txvSMIPercent01 = lnlMainView.findViewById(R.id.txvSMIPercent01);
        txvSMIPercentSign01 = lnlMainView.findViewById(R.id.txvSMIPercentSign01);

        rllTargetWeightPercent01 = lnlMainView.findViewById(R.id.rllTargetWeightPercent01);
        txvTargetWeightPercent01 = lnlMainView.findViewById(R.id.txvTargetWeightPercent01);
        txvTargetWeightPercentSign01 = lnlMainView.findViewById(R.id.txvTargetWeightPercentSign01);

        rllWeightControlPercent01 = lnlMainView.findViewById(R.id.rllWeightControlPercent01);
        txvWeightControlPercent01 = lnlMainView.findViewById(R.id.txvWeightControlPercent01);
        txvWeightControlPercentSign01 = lnlMainView.findViewById(R.id.txvWeightControlPercentSign01);

        rllBodyFatControlPercent01 = lnlMainView.findViewById(R.id.rllBodyFatControlPercent01);
        txvBodyFatControlPercent01 = lnlMainView.findViewById(R.id.txvBodyFatControlPercent01);
        txvBodyFatControlPercentSign01 = lnlMainView.findViewById(R.id.txvBodyFatControlPercentSign01);

        rllMuscleControlPercent01 = lnlMainView.findViewById(R.id.rllMuscleControlPercent01);
        txvMuscleControlPercent01 = lnlMainView.findViewById(R.id.txvMuscleControlPercent01);
        txvMuscleControlPercentSign01 = lnlMainView.findViewById(R.id.txvMuscleControlPercentSign01);

        vWeight = lnlMainView.findViewById(R.id.vWeight);
        vSMM = lnlMainView.findViewById(R.id.vSMM);
        vMass = lnlMainView.findViewById(R.id.vMass);

        lnlChart = lnlMainView.findViewById(R.id.lnlChart);

        v0001 = lnlMainView.findViewById(R.id.v0001);
    }

    /**
     * Both XML constructors ignore attrs and defStyleAttr and delegate to the one-argument
     * constructor, so the superclass never receives them.
     */
    public MuscleFatView(Context context, AttributeSet attrs) {
        this(context);
    }

    public MuscleFatView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context);
    }

    /**
     * Swaps the strips, clears the flag and starts the slide-down. The panel and scroll view
     * become GONE only in the slidedown listener, once the slide ends. Always returns true.
     */
    public boolean hideDialog() {
        lnlSliderTemp.setVisibility(View.VISIBLE);
        lnlSlider.setVisibility(View.GONE);

        isBottomViewShow = false;

        rllBottomView.startAnimation(slidedown);
        return true;
    }

    /**
     * Makes the panel and scroll view VISIBLE before starting slideup, because an animation on a
     * view that is not visible is not drawn. This also undoes the GONE left by an earlier hide.
     */
    public void showDialog() {
        lnlSliderTemp.setVisibility(View.GONE);
        lnlSlider.setVisibility(View.VISIBLE);

        isBottomViewShow = true;

        rllBottomView.setVisibility(View.VISIBLE);
        scvBottom.setVisibility(View.VISIBLE);
        rllBottomView.startAnimation(slideup);
    }

    /**
     * Closes the panel only if it was last shown and reports whether it did, so a caller can tell
     * whether the event was used. Otherwise it changes nothing and returns false.
     */
    public boolean updateDialog() {
        if(isBottomViewShow) {
            hideDialog();
            return true;
        }

        return false;
    }



    /**
     * Refreshes every value label, the three tick scales, the colours and the label positions from
     * the shared record, then posts the bar sizing. It returns with no change when the record is
     * null. Every key it reads except FMM_Index and SMM_Index must be present, because Gson's get
     * returns null for an absent key and the chained getAs call then throws.
     */
    public void updateData() {
        JsonObject content = AppController.getInstance().getMA601Conent();
        if(content == null) {
            return;
        }

        txvHS = lnlMainView.findViewById(R.id.txvHS);
        // Values stored in tenths are divided as floats, so 655 shows as 65.5. The result is kept
        // in fHS for the colour checks below.
        fHS = content.get("HS").getAsFloat()/10;
        txvHS.setText(fHS + "");

        txvWeightValue = lnlMainView.findViewById(R.id.txvWeightValue);
        txvWeightValue.setText(content.get("Weight").getAsFloat()/10 + "");

        txvSMMValue = lnlMainView.findViewById(R.id.txvSMMValue);
        txvSMMValue.setText(content.get("SMM").getAsFloat()/10 + "");

        txvMassValue = lnlMainView.findViewById(R.id.txvMassValue);
        txvMassValue.setText(content.get("FM").getAsFloat()/10 + "");

        txvBMR = lnlMainView.findViewById(R.id.txvBMR);
        // BMR and TEE are shown as whole numbers with no scaling.
        txvBMR.setText(content.get("BMR").getAsInt() + " kcal");

        txvTotalCalories = lnlMainView.findViewById(R.id.txvTotalCalories);
        txvTotalCalories.setText(content.get("TEE").getAsInt() + " kcal/d");

        txvFFMI = lnlMainView.findViewById(R.id.txvFFMI);
        // FFMI and SMI are optional; when the key is missing, the label keeps whatever text it had
        // before.
        if(content.has("FMM_Index")) {
            txvFFMI.setText(content.get("FMM_Index").getAsFloat()/10 + " kg/m\u00B2");
        }

        txvSMI = lnlMainView.findViewById(R.id.txvSMI);
        if(content.has("SMM_Index")) {
            txvSMI.setText(content.get("SMM_Index").getAsFloat()/10 + " kg/m\u00B2");
        }

        txvTargetWeight = lnlMainView.findViewById(R.id.txvTargetWeight);
        txvTargetWeight.setText(content.get("IWeight").getAsFloat()/10 + " kg");

        txvWeightControl = lnlMainView.findViewById(R.id.txvWeightControl);
        // A "+" is added only for positive values, since negatives already carry "-" from float
        // formatting and zero shows as 0.0 kg with no sign. For example 25 becomes "+2.5 kg" and
        // -30 becomes "-3.0 kg".
        if(content.get("WeightCtrl").getAsFloat() > 0) {
            txvWeightControl.setText("+" + content.get("WeightCtrl").getAsFloat()/10 + " kg");
        }else {
            txvWeightControl.setText(content.get("WeightCtrl").getAsFloat()/10 + " kg");
        }

        txvBodyFatControl = lnlMainView.findViewById(R.id.txvBodyFatControl);
        if(content.get("FatCtrl").getAsFloat() > 0) {
            txvBodyFatControl.setText("+" + content.get("FatCtrl").getAsFloat()/10 + " kg");
        }else {
            txvBodyFatControl.setText(content.get("FatCtrl").getAsFloat()/10 + " kg");
        }

        txvMuscleControl = lnlMainView.findViewById(R.id.txvMuscleControl);
        if(content.get("LeanCtrl").getAsFloat() > 0) {
            txvMuscleControl.setText("+" + content.get("LeanCtrl").getAsFloat()/10 + " kg");
        }else {
            txvMuscleControl.setText(content.get("LeanCtrl").getAsFloat()/10 + " kg");
        }

        // Ticks 01, 04, 06 and 08 come from the record; the others are derived below.
        iWeight01 = content.get("WTRU").getAsInt();
        iWeight04 = content.get("WNRU").getAsInt();
        iWeight06 = content.get("WNRL").getAsInt();
        iWeight08 = content.get("WTRL").getAsInt();

        iSMM01 = content.get("SMMTRU").getAsInt();
        iSMM04 = content.get("SMMNRU").getAsInt();
        iSMM06 = content.get("SMMNRL").getAsInt();
        iSMM08 = content.get("SMMTRL").getAsInt();

        iMass01 = content.get("FMTRU").getAsInt();
        iMass04 = content.get("FMNRU").getAsInt();
        iMass06 = content.get("FMNRL").getAsInt();
        iMass08 = content.get("FMTRL").getAsInt();


        // Only WeightStd is divided by 10, with integer division, so 1234 becomes 123; SMMStd and
        // FMStd are used as read.
        iWeightStd = content.get("WeightStd").getAsInt()/10;
        iSMMStd = content.get("SMMStd").getAsInt();
        iMassStd = content.get("FMStd").getAsInt();

        // Ticks 02 and 03 split the 01–04 gap in equal integer steps, 05 is fixed at 100, and 07
        // is the midpoint of 06 and 08, rounded toward 06. For example, 01 = 340 and 04 = 160 give
        // a step of 60, so 02 = 280 and 03 = 220; 06 = 80 and 08 = 55 give 07 = 80 - 12 = 68.
        int iStep = 0;
        iStep = (iWeight01 - iWeight04)/3;
        iWeight02 = iWeight01 - iStep;
        iWeight03 = iWeight02 - iStep;
        iStep = (iWeight04 - iWeight06)/2;
        iWeight05 = 100;
        iWeight07 = iWeight06 - (iWeight06 - iWeight08)/2;

        iStep = (iSMM01 - iSMM04)/3;
        iSMM02 = iSMM01 - iStep;
        iSMM03 = iSMM02 - iStep;
        iStep = (iSMM04 - iSMM06)/2;
        iSMM05 = 100;
        iSMM07 = iSMM06 - (iSMM06 - iSMM08)/2;

        iStep = (iMass01 - iMass04)/3;
        iMass02 = iMass01 - iStep;
        iMass03 = iMass02 - iStep;
        iStep = (iMass04 - iMass06)/2;
        iMass05 = 100;
        iMass07 = iMass06 - (iMass06 - iMass08)/2;

        // Each tick is written as a plain integer to its own label on the three scales.
        TextView txv = lnlMainView.findViewById(R.id.txvWeight01);
        txv.setText(iWeight01 + "");
        txv = lnlMainView.findViewById(R.id.txvWeight02);
        txv.setText(iWeight02 + "");
        txv = lnlMainView.findViewById(R.id.txvWeight03);
        txv.setText(iWeight03 + "");
        txv = lnlMainView.findViewById(R.id.txvWeight04);
        txv.setText(iWeight04 + "");
        txv = lnlMainView.findViewById(R.id.txvWeight05);
        txv.setText(iWeight05 + "");
        txv = lnlMainView.findViewById(R.id.txvWeight06);
        txv.setText(iWeight06 + "");
        txv = lnlMainView.findViewById(R.id.txvWeight07);
        txv.setText(iWeight07 + "");
        txv = lnlMainView.findViewById(R.id.txvWeight08);
        txv.setText(iWeight08 + "");

        txv = lnlMainView.findViewById(R.id.txvSMM01);
        txv.setText(iSMM01 + "");
        txv = lnlMainView.findViewById(R.id.txvSMM02);
        txv.setText(iSMM02 + "");
        txv = lnlMainView.findViewById(R.id.txvSMM03);
        txv.setText(iSMM03 + "");
        txv = lnlMainView.findViewById(R.id.txvSMM04);
        txv.setText(iSMM04 + "");
        txv = lnlMainView.findViewById(R.id.txvSMM05);
        txv.setText(iSMM05 + "");
        txv = lnlMainView.findViewById(R.id.txvSMM06);
        txv.setText(iSMM06 + "");
        txv = lnlMainView.findViewById(R.id.txvSMM07);
        txv.setText(iSMM07 + "");
        txv = lnlMainView.findViewById(R.id.txvSMM08);
        txv.setText(iSMM08 + "");

        txv = lnlMainView.findViewById(R.id.txvMass01);
        txv.setText(iMass01 + "");
        txv = lnlMainView.findViewById(R.id.txvMass02);
        txv.setText(iMass02 + "");
        txv = lnlMainView.findViewById(R.id.txvMass03);
        txv.setText(iMass03 + "");
        txv = lnlMainView.findViewById(R.id.txvMass04);
        txv.setText(iMass04 + "");
        txv = lnlMainView.findViewById(R.id.txvMass05);
        txv.setText(iMass05 + "");
        txv = lnlMainView.findViewById(R.id.txvMass06);
        txv.setText(iMass06 + "");
        txv = lnlMainView.findViewById(R.id.txvMass07);
        txv.setText(iMass07 + "");
        txv = lnlMainView.findViewById(R.id.txvMass08);
        txv.setText(iMass08 + "");

        // A value below tick 06 or above tick 04 turns red; inside that band the colour is left as
        // it was. SMM and FM below follow the same rule with their own ticks.
        if(iWeightStd < iWeight06 || iWeightStd > iWeight04) {
            txvWeightValue.setTextColor(mContext.getColor(R.color.detection_text_light_red));
        }

        if(iSMMStd < iSMM06 || iSMMStd > iSMM04) {
            txvSMMValue.setTextColor(mContext.getColor(R.color.detection_text_light_red));
        }

        if(iMassStd < iMass06 || iMassStd > iMass04) {
            txvMassValue.setTextColor(mContext.getColor(R.color.detection_text_light_red));
        }

        // HS below 60 turns red, 60 up to but not including 70 turns yellow, and 70 or more keeps
        // its current colour.
        if(fHS < 60) {
            txvHS.setTextColor(mContext.getColor(R.color.detection_text_light_red));
        }else if(fHS < 70) {
            txvHS.setTextColor(mContext.getColor(R.color.detection_text_light_yellow));
        }


        // Above the fixed threshold the label is aligned with the top of its bar; otherwise it
        // sits above the bar. Setting a rule's anchor to 0 removes that rule, so each branch
        // clears the rule the other branch may have set on an earlier call.
        if(iWeightStd > 183) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)txvWeightValue.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.vWeight);
            txvWeightValue.setLayoutParams(layoutParams);
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)txvWeightValue.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.vWeight);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            txvWeightValue.setLayoutParams(layoutParams);
        }

        // Same placement choice for the SMM label, with its own threshold.
        if(iSMMStd > 166) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)txvSMMValue.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.vSMM);
            txvSMMValue.setLayoutParams(layoutParams);
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)txvSMMValue.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.vSMM);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            txvSMMValue.setLayoutParams(layoutParams);
        }

        // Same placement choice for the FM label, with its own threshold.
        if(iMassStd > 351) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)txvMassValue.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.vMass);
            txvMassValue.setLayoutParams(layoutParams);
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)txvMassValue.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.vMass);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            txvMassValue.setLayoutParams(layoutParams);
        }

        // Posting defers the sizing until after layout, when lnlChart has a measured height. Run
        // directly, getHeight could still be 0 and every bar would collapse. The posted code reads
        // the ...Std and tick fields when it runs, not when it is posted.
        lnlChart.post(new Runnable() {
            @Override
            public void run() {
                // The chart is split into eight bands, one per tick gap. A value between two ticks
                // gets the full bands below it plus a share of its own band in proportion to its
                // position, multiplying before dividing to keep integer precision. For example,
                // with iHeight = 50, ticks 04 = 160 and 05 = 100, and a value of 130: 4 × 50 + 50
                // × 30 / 60 = 225.
                int iHeight = lnlChart.getHeight()/8;
                ViewGroup.LayoutParams layoutParams = vWeight.getLayoutParams();
                // A value above tick 01 fills the whole chart.
                if(iWeightStd > iWeight01) {
                    layoutParams.height = iHeight*8;
                }else if(iWeightStd > iWeight02) {
                    layoutParams.height = iHeight*7;
                    layoutParams.height += iHeight*(iWeightStd - iWeight02)/(iWeight01 - iWeight02);
                }else if(iWeightStd > iWeight03) {
                    layoutParams.height = iHeight*6;
                    layoutParams.height += iHeight*(iWeightStd - iWeight03)/(iWeight02 - iWeight03);
                }else if(iWeightStd > iWeight04) {
                    layoutParams.height = iHeight*5;
                    layoutParams.height += iHeight*(iWeightStd - iWeight04)/(iWeight03 - iWeight04);
                }else if(iWeightStd > iWeight05) {
                    layoutParams.height = iHeight*4;
                    layoutParams.height += iHeight*(iWeightStd - iWeight05)/(iWeight04 - iWeight05);
                }else if(iWeightStd > iWeight06) {
                    layoutParams.height = iHeight*3;
                    layoutParams.height += iHeight*(iWeightStd - iWeight06)/(iWeight05 - iWeight06);
                }else if(iWeightStd > iWeight07) {
                    layoutParams.height = iHeight*2;
                    layoutParams.height += iHeight*(iWeightStd - iWeight07)/(iWeight06 - iWeight07);
                }else if(iWeightStd > iWeight08) {
                    layoutParams.height = iHeight*1;
                    layoutParams.height += iHeight*(iWeightStd - iWeight08)/(iWeight07 - iWeight08);
                }else if(iWeight08 == 0) {
                    layoutParams.height = 0;
                }else {
                    // The integer division runs first, so for positive values this gives iHeight
                    // when the value equals tick 08 and 0 when it is lower.
                    layoutParams.height = iWeightStd/iWeight08*iHeight;
                }
                vWeight.setLayoutParams(layoutParams);

                // SMM bar, sized with the same banding as weight.
                layoutParams = vSMM.getLayoutParams();
                if(iSMMStd > iSMM01) {
                    layoutParams.height = iHeight*8;
                }else if(iSMMStd > iSMM02) {
                    layoutParams.height = iHeight*7;
                    layoutParams.height += iHeight*(iSMMStd - iSMM02)/(iSMM01 - iSMM02);
                }else if(iSMMStd > iSMM03) {
                    layoutParams.height = iHeight*6;
                    layoutParams.height += iHeight*(iSMMStd - iSMM03)/(iSMM02 - iSMM03);
                }else if(iSMMStd > iSMM04) {
                    layoutParams.height = iHeight*5;
                    layoutParams.height += iHeight*(iSMMStd - iSMM04)/(iSMM03 - iSMM04);
                }else if(iSMMStd > iSMM05) {
                    layoutParams.height = iHeight*4;
                    layoutParams.height += iHeight*(iSMMStd - iSMM05)/(iSMM04 - iSMM05);
                }else if(iSMMStd > iSMM06) {
                    layoutParams.height = iHeight*3;
                    layoutParams.height += iHeight*(iSMMStd - iSMM06)/(iSMM05 - iSMM06);
                }else if(iSMMStd > iSMM07) {
                    layoutParams.height = iHeight*2;
                    layoutParams.height += iHeight*(iSMMStd - iSMM07)/(iSMM06 - iSMM07);
                }else if(iSMMStd > iSMM08) {
                    layoutParams.height = iHeight*1;
                    layoutParams.height += iHeight*(iSMMStd - iSMM08)/(iSMM07 - iSMM08);
                }else if(iSMM08 == 0) {
                    layoutParams.height = 0;
                }else {
                    layoutParams.height = iSMMStd/iSMM08*iHeight;
                }
                vSMM.setLayoutParams(layoutParams);

                // FM bar, with the same banding; the last branch puts the division in parentheses
                // but gives the same integer result.
                layoutParams = vMass.getLayoutParams();
                if(iMassStd > iMass01) {
                    layoutParams.height = iHeight*8;
                }else if(iMassStd > iMass02) {
                    layoutParams.height = iHeight*7;
                    layoutParams.height += iHeight*(iMassStd - iMass02)/(iMass01 - iMass02);
                }else if(iMassStd > iMass03) {
                    layoutParams.height = iHeight*6;
                    layoutParams.height += iHeight*(iMassStd - iMass03)/(iMass02 - iMass03);
                }else if(iMassStd > iMass04) {
                    layoutParams.height = iHeight*5;
                    layoutParams.height += iHeight*(iMassStd - iMass04)/(iMass03 - iMass04);
                }else if(iMassStd > iMass05) {
                    layoutParams.height = iHeight*4;
                    layoutParams.height += iHeight*(iMassStd - iMass05)/(iMass04 - iMass05);
                }else if(iMassStd > iMass06) {
                    layoutParams.height = iHeight*3;
                    layoutParams.height += iHeight*(iMassStd - iMass06)/(iMass05 - iMass06);
                }else if(iMassStd > iMass07) {
                    layoutParams.height = iHeight*2;
                    layoutParams.height += iHeight*(iMassStd - iMass07)/(iMass06 - iMass07);
                }else if(iMassStd > iMass08) {
                    layoutParams.height = iHeight*1;
                    layoutParams.height += iHeight*(iMassStd - iMass08)/(iMass07 - iMass08);
                }else if(iMass08 == 0) {
                    layoutParams.height = 0;
                }else {
                    layoutParams.height = iHeight*(iMassStd/iMass08);
                }
                vMass.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Resets every compare text to "--" and hides all twelve rows, undoing what compareData
     * showed.
     */
    public  void clearCompareData() {
        resetCompareValue();
        rllWeightPercent01.setVisibility(View.GONE);
        rllSMMPercent01.setVisibility(View.GONE);
        rllMassPercent01.setVisibility(View.GONE);
        rllHSPercent01.setVisibility(View.GONE);
        rllBMRPercent01.setVisibility(View.GONE);
        rllTotalCaloriesPercent01.setVisibility(View.GONE);
        rllFFMIPercent01.setVisibility(View.GONE);
        rllSMIPercent01.setVisibility(View.GONE);
        rllTargetWeightPercent01.setVisibility(View.GONE);
        rllWeightControlPercent01.setVisibility(View.GONE);
        rllBodyFatControlPercent01.setVisibility(View.GONE);
        rllMuscleControlPercent01.setVisibility(View.GONE);
    }

    /**
     * Passes each metric's current and compared values to Utility.setCompareValue, which fills
     * that row's value and sign texts, then shows all twelve rows. Weight, SMM, FM and HS are
     * parsed back from the labels updateData wrote, so updateData must already have run with a
     * non-null record. The other current values are read again from the shared record, which must
     * still be non-null.
     */
    public void compareData(JsonObject dataToCompare) {
        // Clearing first leaves "--" in any row that the code below does not fill.
        resetCompareValue();


        // The compared record uses the same units as the shared one, so it gets the same divisions
        // by 10.
        float fCompareWeight = dataToCompare.get("Weight").getAsFloat()/10;
        // Parses the displayed text, such as "65.5", which matches the float updateData computed.
        float fCurrentWeight = Float.parseFloat(txvWeightValue.getText().toString());

        Utility.setCompareValue(txvWeightPercent01, txvWeightPercentSign01, fCurrentWeight, fCompareWeight);

        float fCompareSMM = dataToCompare.get("SMM").getAsFloat()/10;
        float fCurrentSMM = Float.parseFloat(txvSMMValue.getText().toString());

        Utility.setCompareValue(txvSMMPercent01, txvSMMPercentSign01, fCurrentSMM, fCompareSMM);

        float fCompareMass = dataToCompare.get("FM").getAsFloat()/10;
        float fCurrentMass = Float.parseFloat(txvMassValue.getText().toString());

        Utility.setCompareValue(txvMassPercent01, txvMassPercentSign01, fCurrentMass, fCompareMass);

        float fCompareHS = dataToCompare.get("HS").getAsFloat()/10;
        float fCurrentHS = Float.parseFloat(txvHS.getText().toString());

        Utility.setCompareValue(txvHSPercent01, txvHSPercentSign01, fCurrentHS, fCompareHS);

        // BMR and TEE are compared unscaled, the same way updateData shows them.
        float fCompareBMR = dataToCompare.get("BMR").getAsFloat();
        float fCurrentBMR = AppController.getInstance().getMA601Conent().get("BMR").getAsFloat();

        Utility.setCompareValue(txvBMRPercent01, txvBMRPercentSign01, fCurrentBMR, fCompareBMR);

        float fCompareTEE = dataToCompare.get("TEE").getAsFloat();
        float fCurrentTEE = AppController.getInstance().getMA601Conent().get("TEE").getAsFloat();

        Utility.setCompareValue(txvTotalCaloriesPercent01, txvTotalCaloriesPercentSign01, fCurrentTEE, fCompareTEE);

        // FFMI and SMI are compared only when both records carry the key; otherwise the row keeps
        // "--" but is still made visible below.
        if(AppController.getInstance().getMA601Conent().has("FMM_Index") && dataToCompare.has("FMM_Index")) {
            float fCompareFFMI = dataToCompare.get("FMM_Index").getAsFloat() / 10;
            float fCurrentFFMI = AppController.getInstance().getMA601Conent().get("FMM_Index").getAsFloat() / 10;

            Utility.setCompareValue(txvFFMIPercent01, txvFFMIPercentSign01, fCurrentFFMI, fCompareFFMI);
        }

        if(AppController.getInstance().getMA601Conent().has("SMM_Index") && dataToCompare.has("SMM_Index")) {
            float fCompareSMI = dataToCompare.get("SMM_Index").getAsFloat() / 10;
            float fCurrentSMI = AppController.getInstance().getMA601Conent().get("SMM_Index").getAsFloat() / 10;

            Utility.setCompareValue(txvSMIPercent01, txvSMIPercentSign01, fCurrentSMI, fCompareSMI);
        }

        float fCompareTargetWeight = dataToCompare.get("IWeight").getAsFloat()/10;
        float fCurrentTargetWeight = AppController.getInstance().getMA601Conent().get("IWeight").getAsFloat()/10;

        Utility.setCompareValue(txvTargetWeightPercent01, txvTargetWeightPercentSign01, fCurrentTargetWeight, fCompareTargetWeight);

        float fCompareWeightControl = dataToCompare.get("WeightCtrl").getAsFloat()/10;
        float fCurrentWeightControl = AppController.getInstance().getMA601Conent().get("WeightCtrl").getAsFloat()/10;

        Utility.setCompareValue(txvWeightControlPercent01, txvWeightControlPercentSign01, fCurrentWeightControl, fCompareWeightControl);

        float fCompareFatControl = dataToCompare.get("FatCtrl").getAsFloat()/10;
        float fCurrentFatControl = AppController.getInstance().getMA601Conent().get("FatCtrl").getAsFloat()/10;

        Utility.setCompareValue(txvBodyFatControlPercent01, txvBodyFatControlPercentSign01, fCurrentFatControl, fCompareFatControl);

        float fCompareLeanControl = dataToCompare.get("LeanCtrl").getAsFloat()/10;
        float fCurrentLeanControl = AppController.getInstance().getMA601Conent().get("LeanCtrl").getAsFloat()/10;

        Utility.setCompareValue(txvMuscleControlPercent01, txvMuscleControlPercentSign01, fCurrentLeanControl, fCompareLeanControl);


        // Every row becomes visible, including any still showing "--".
        rllWeightPercent01.setVisibility(View.VISIBLE);
        rllSMMPercent01.setVisibility(View.VISIBLE);
        rllMassPercent01.setVisibility(View.VISIBLE);
        rllHSPercent01.setVisibility(View.VISIBLE);
        rllBMRPercent01.setVisibility(View.VISIBLE);
        rllTotalCaloriesPercent01.setVisibility(View.VISIBLE);
        rllFFMIPercent01.setVisibility(View.VISIBLE);
        rllSMIPercent01.setVisibility(View.VISIBLE);
        rllTargetWeightPercent01.setVisibility(View.VISIBLE);
        rllWeightControlPercent01.setVisibility(View.VISIBLE);
        rllBodyFatControlPercent01.setVisibility(View.VISIBLE);
        rllMuscleControlPercent01.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the "--" placeholder in every value text and empties every sign text; visibility is
     * left to the callers.
     */
    private void resetCompareValue() {
        txvWeightPercent01.setText("--");
        txvWeightPercentSign01.setText("");
        txvSMMPercent01.setText("--");
        txvSMMPercentSign01.setText("");
        txvMassPercent01.setText("--");
        txvMassPercentSign01.setText("");
        txvHSPercent01.setText("--");
        txvHSPercentSign01.setText("");
        txvBMRPercent01.setText("--");
        txvBMRPercentSign01.setText("");
        txvTotalCaloriesPercent01.setText("--");
        txvTotalCaloriesPercentSign01.setText("");
        txvFFMIPercent01.setText("--");
        txvFFMIPercentSign01.setText("");
        txvSMIPercent01.setText("--");
        txvSMIPercentSign01.setText("");
        txvTargetWeightPercent01.setText("--");
        txvTargetWeightPercentSign01.setText("");
        txvWeightControlPercent01.setText("--");
        txvWeightControlPercentSign01.setText("");
        txvBodyFatControlPercent01.setText("--");
        txvBodyFatControlPercentSign01.setText("");
        txvMuscleControlPercent01.setText("--");
        txvMuscleControlPercentSign01.setText("");

    }
}
