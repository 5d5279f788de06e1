/*
 * Shows a body-composition report panel built from one JSON record that
 * AppController.getInstance().getMA601Conent() returns: BMI, PBF and an optional VFA_Level value
 * appear as text, colored by thresholds, next to bars sized against banded charts. The constructor
 * inflates the layout, caches the band and bar views, and turns some labels by 90 degrees.
 * updateData must then run to fill the text and post three runnables that size the bars once the
 * charts have been laid out. Those runnables read the int fields that updateData stores.
 * compareData and clearCompareData fill or hide the comparison rows, which updateData looks up, so
 * they depend on it having run with data.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.RotateTextView;

/**
 * Inflates its layout into itself, so the child views below are descendants of this
 * RelativeLayout.
 */
public class ObesityView extends RelativeLayout
{
    /**
     * Holds what inflate returns. Because this view is passed as the root, that is this view
     * itself, and every findViewById goes through it.
     */
    private RelativeLayout lnlMainView;
    /**
     * Wraps the whole VFA section. updateData shows it only when the record carries VFA_Level.
     */
    private RelativeLayout rllVFA;
    /**
     * Man band containers. In the chart runnable each gets the same height as its matching
     * vWeightMan band.
     */
    private LinearLayout  lnlWeightMan01;
    private LinearLayout  lnlWeightMan02;
    private LinearLayout  lnlWeightMan03;
    private LinearLayout  lnlWeightMan04;
    private LinearLayout  lnlWeightMan05;
    private View vWeightMan01;
    private View vWeightMan02;
    private View vWeightMan03;
    private View vWeightMan04;
    private View vWeightMan05;

    /**
     * Woman band containers, sized the same way as their vWeightWoman bands.
     */
    private LinearLayout  lnlWeightWoman01;
    private LinearLayout  lnlWeightWoman02;
    private LinearLayout  lnlWeightWoman03;
    private LinearLayout  lnlWeightWoman04;
    private LinearLayout  lnlWeightWoman05;
    private View vWeightWoman01;
    private View vWeightWoman02;
    private View vWeightWoman03;
    private View vWeightWoman04;
    private View vWeightWoman05;

    /**
     * Four BMI band containers. They take band heights of 2, 1, 2 and 3 units of an eight-unit
     * chart.
     */
    private LinearLayout lnlBMI01;
    private LinearLayout lnlBMI02;
    private LinearLayout lnlBMI03;
    private LinearLayout lnlBMI04;

    private View vBMI01;
    private View vBMI02;
    private View vBMI03;
    private View vBMI04;

    /**
     * Three VFA band containers, each one unit of a three-unit chart.
     */
    private LinearLayout lnlVFA01;
    private LinearLayout lnlVFA02;
    private LinearLayout lnlVFA03;
    private View vVFA01;
    private View vVFA02;
    private View vVFA03;

    /**
     * Chart containers. Their measured heights set the scale of the bar and band heights.
     */
    private RelativeLayout rllChart;
    private RelativeLayout rllChartRight;
    private RelativeLayout rllChartVFA;

    /**
     * Comparison row views. They are looked up in updateData, not in the constructor, so they stay
     * null until updateData has run with a record.
     */
    private LinearLayout  rllPBFPercent01;
    private TextView txvPBFPercent01;
    private TextView txvPBFPercentSign01;

    private LinearLayout  rllBMIPercent01;
    private TextView txvBMIPercent01;
    private TextView txvBMIPercentSign01;

    private LinearLayout  rllVFAPercent01;
    private TextView txvVFAPercent01;
    private TextView txvVFAPercentSign01;

    /**
     * Bars whose heights show the current values. Each is looked up in updateData before the
     * runnable that resizes it is posted.
     */
    private View vPBF;
    private View vBMI;
    private View vVFA;

    /**
     * Used only to resolve colors with getColor.
     */
    private Context mContext;
    /**
     * Eight BMI band boundaries, read by the BMI runnable, which assumes they descend from iBMI01
     * to iBMI08. Of these, 01, 03, 04, 06 and 08 come from the record, and 02, 05 and 07 are
     * midpoints computed in updateData. They use the same stored units as BMI, and their labels
     * show the value divided by 10.
     */
    private int iBMI01 = 0;
    private int iBMI02 = 0;
    private int iBMI03 = 0;
    private int iBMI04 = 0;
    private int iBMI05 = 0;
    private int iBMI06 = 0;
    private int iBMI07 = 0;
    private int iBMI08 = 0;

    /**
     * These hold the current record's values. The posted runnables read them when they run, not
     * when they are posted, so a second updateData call before layout makes both sets of runnables
     * draw the newer values. An iGender of 0 selects the woman panel; any other value selects the
     * man panel.
     */
    private int iBMIStd = 0;
    private int iGender;
    private int iPBF;
    private int iVFAStd = 0;

    public ObesityView(Context context)
    {
        super(context);
        mContext = context;

        // When View.inflate gets a non-null root it attaches the layout to that root and returns
        // the root, so this cast succeeds.
        lnlMainView = (RelativeLayout)inflate(context, R.layout.relative_layout_obesity, this);
        rllVFA = (RelativeLayout)lnlMainView.findViewById(R.id.rllVFA);

        lnlWeightMan01 = (LinearLayout)lnlMainView.findViewById(R.id.lnlWeightMan01);
        lnlWeightMan02 = (LinearLayout)lnlMainView.findViewById(R.id.lnlWeightMan02);
        lnlWeightMan03 = (LinearLayout)lnlMainView.findViewById(R.id.lnlWeightMan03);
        lnlWeightMan04 = (LinearLayout)lnlMainView.findViewById(R.id.lnlWeightMan04);
        lnlWeightMan05 = (LinearLayout)lnlMainView.findViewById(R.id.lnlWeightMan05);
        vWeightMan01 = lnlMainView.findViewById(R.id.vWeightMan01);
        vWeightMan02 = lnlMainView.findViewById(R.id.vWeightMan02);
        vWeightMan03 = lnlMainView.findViewById(R.id.vWeightMan03);
        vWeightMan04 = lnlMainView.findViewById(R.id.vWeightMan04);
        vWeightMan05 = lnlMainView.findViewById(R.id.vWeightMan05);

        lnlWeightWoman01 = (LinearLayout)lnlMainView.findViewById(R.id.lnlWeightWoman01);
        lnlWeightWoman02 = (LinearLayout)lnlMainView.findViewById(R.id.lnlWeightWoman02);
        lnlWeightWoman03 = (LinearLayout)lnlMainView.findViewById(R.id.lnlWeightWoman03);
        lnlWeightWoman04 = (LinearLayout)lnlMainView.findViewById(R.id.lnlWeightWoman04);
        lnlWeightWoman05 = (LinearLayout)lnlMainView.findViewById(R.id.lnlWeightWoman05);
        vWeightWoman01 = lnlMainView.findViewById(R.id.vWeightWoman01);
        vWeightWoman02 = lnlMainView.findViewById(R.id.vWeightWoman02);
        vWeightWoman03 = lnlMainView.findViewById(R.id.vWeightWoman03);
        vWeightWoman04 = lnlMainView.findViewById(R.id.vWeightWoman04);
        vWeightWoman05 = lnlMainView.findViewById(R.id.vWeightWoman05);

        lnlBMI01 = (LinearLayout) lnlMainView.findViewById(R.id.lnlBMI01);
        lnlBMI02 = (LinearLayout) lnlMainView.findViewById(R.id.lnlBMI02);
        lnlBMI03 = (LinearLayout) lnlMainView.findViewById(R.id.lnlBMI03);
        lnlBMI04 = (LinearLayout) lnlMainView.findViewById(R.id.lnlBMI04);
        vBMI01 = lnlMainView.findViewById(R.id.vBMI01);
        vBMI02 = lnlMainView.findViewById(R.id.vBMI02);
        vBMI03 = lnlMainView.findViewById(R.id.vBMI03);
        vBMI04 = lnlMainView.findViewById(R.id.vBMI04);

        lnlVFA01 = (LinearLayout) lnlMainView.findViewById(R.id.lnlVFA01);
        lnlVFA02 = (LinearLayout) lnlMainView.findViewById(R.id.lnlVFA02);
        lnlVFA03 = (LinearLayout) lnlMainView.findViewById(R.id.lnlVFA03);
        vVFA01 = lnlMainView.findViewById(R.id.vVFA01);
        vVFA02 = lnlMainView.findViewById(R.id.vVFA02);
        vVFA03 = lnlMainView.findViewById(R.id.vVFA03);

        // For every language except "zh", the vertical labels are turned 90 degrees; for "zh" they
        // keep their layout orientation. This assumes Utility.getCurrentLanguage returns a
        // non-null string.
        String lan = Utility.getCurrentLanguage();
        if(!lan.equals("zh"))
        {
            RotateTextView txv01 = (RotateTextView) lnlMainView.findViewById(R.id.txv01);
            txv01.setDegrees(90);
            RotateTextView txv02 = (RotateTextView) lnlMainView.findViewById(R.id.txv02);
            txv02.setDegrees(90);
            RotateTextView txv03 = (RotateTextView) lnlMainView.findViewById(R.id.txv03);
            txv03.setDegrees(90);
            RotateTextView txv04 = (RotateTextView) lnlMainView.findViewById(R.id.txv04);
            txv04.setDegrees(90);
            RotateTextView txv05 = (RotateTextView) lnlMainView.findViewById(R.id.txv05);
            txv05.setDegrees(90);

            RotateTextView txv01a = (RotateTextView) lnlMainView.findViewById(R.id.txv01a);
            txv01a.setDegrees(90);
            RotateTextView txv02a = (RotateTextView) lnlMainView.findViewById(R.id.txv02a);
            txv02a.setDegrees(90);
            RotateTextView txv03a = (RotateTextView) lnlMainView.findViewById(R.id.txv03a);
            txv03a.setDegrees(90);
            RotateTextView txv04a = (RotateTextView) lnlMainView.findViewById(R.id.txv04a);
            txv04a.setDegrees(90);
            RotateTextView txv05a = (RotateTextView) lnlMainView.findViewById(R.id.txv05a);
            txv05a.setDegrees(90);

            // The resource ids, not the local names, decide which labels turn. This group is
            // txv001 to txv004.
            RotateTextView txvMan01 = (RotateTextView) lnlMainView.findViewById(R.id.txv001);
            txvMan01.setDegrees(90);
            RotateTextView txvMan02 = (RotateTextView) lnlMainView.findViewById(R.id.txv002);
            txvMan02.setDegrees(90);
            RotateTextView txvMan03 = (RotateTextView) lnlMainView.findViewById(R.id.txv003);
            txvMan03.setDegrees(90);
            RotateTextView txvMan04 = (RotateTextView) lnlMainView.findViewById(R.id.txv004);
            txvMan04.setDegrees(90);

            // These locals are bound to the txvVFA001 to txvVFA003 labels.
            RotateTextView txvBMI01 = (RotateTextView) lnlMainView.findViewById(R.id.txvVFA001);
            txvBMI01.setDegrees(90);
            RotateTextView txvBMI02 = (RotateTextView) lnlMainView.findViewById(R.id.txvVFA002);
            txvBMI02.setDegrees(90);
            RotateTextView txvBMI03 = (RotateTextView) lnlMainView.findViewById(R.id.txvVFA003);
            txvBMI03.setDegrees(90);

        }
    }

    /**
     * The attribute set is not applied; only the context reaches the inflating constructor.
     */
    public ObesityView(Context context, AttributeSet attrs) {
        this(context);
    }

    /**
     * The attributes and default style are ignored in the same way.
     */
    public ObesityView(Context context, AttributeSet attrs, int defStyle) {
        this(context);
    }

    /**
     * Reads the current record, sets every label, color and label position, then posts the
     * bar-sizing runnables. It can be called again to redraw with a newer record.
     */
    public void updateData()
    {
        // With no record the method returns before touching any view or posting anything. On a
        // first call, that leaves the comparison row fields null.
        JsonObject jObjBody = AppController.getInstance().getMA601Conent();
        if(jObjBody == null)
            return;
        // All seven keys must be present. Gson's get returns null for a missing member, and
        // getAsInt on that would throw.
        iBMIStd = jObjBody.get("BMI").getAsInt();
        iBMI01 = jObjBody.get("BMITRU").getAsInt();
        iBMI03 = jObjBody.get("BMIOU").getAsInt();
        iBMI04 = jObjBody.get("BMINRU").getAsInt();
        iBMI06 = jObjBody.get("BMINRL").getAsInt();
        iBMI08 = jObjBody.get("BMITRL").getAsInt();
        iGender = jObjBody.get("Gender").getAsInt();
        iPBF = jObjBody.get("PBF").getAsInt();

        // Each derived boundary is the integer midpoint of its two neighbours. For example, iBMI01
        // = 301 and iBMI03 = 250 give 301 - 51/2 = 301 - 25 = 276.
        iBMI02 = iBMI01 - (iBMI01 - iBMI03)/2;
        iBMI05 = iBMI04 - (iBMI04 - iBMI06)/2;
        iBMI07 = iBMI06 - (iBMI06 - iBMI08)/2;

        // Each boundary label shows the stored value divided by 10. A stored 235 prints as "23.5",
        // and 240 prints as "24.0".
        TextView txvBMI01 = (TextView)lnlMainView.findViewById(R.id.txvBMI01);
        txvBMI01.setText("" + (float)iBMI01/10f);
        TextView txvBMI02= (TextView)lnlMainView.findViewById(R.id.txvBMI02);
        txvBMI02.setText("" + (float)iBMI02/10f);
        TextView txvBMI03= (TextView)lnlMainView.findViewById(R.id.txvBMI03);
        txvBMI03.setText("" + (float)iBMI03/10f);
        TextView txvBMI04= (TextView)lnlMainView.findViewById(R.id.txvBMI04);
        txvBMI04.setText("" + (float)iBMI04/10f);
        TextView txvBMI05= (TextView)lnlMainView.findViewById(R.id.txvBMI05);
        txvBMI05.setText("" + (float)iBMI05/10f);
        TextView txvBMI06= (TextView)lnlMainView.findViewById(R.id.txvBMI06);
        txvBMI06.setText("" + (float)iBMI06/10f);
        TextView txvBMI07= (TextView)lnlMainView.findViewById(R.id.txvBMI07);
        txvBMI07.setText("" + (float)iBMI07/10f);
        TextView txvBMI08= (TextView)lnlMainView.findViewById(R.id.txvBMI08);
        txvBMI08.setText("" + (float)iBMI08/10f);

        TextView txvBMIValue = (TextView)lnlMainView.findViewById(R.id.txvBMIValue);
        txvBMIValue.setText("" + (float)iBMIStd/10f);
        vBMI = lnlMainView.findViewById(R.id.vBMI);

        // The same has check guards the VFA runnable further down, so vVFA is only looked up when
        // that runnable will use it.
        if (jObjBody.has("VFA_Level")) {
            iVFAStd = jObjBody.get("VFA_Level").getAsInt();
            TextView txvVFAValue = (TextView) lnlMainView.findViewById(R.id.txvVFAValue);
            txvVFAValue.setText("" + iVFAStd);
            vVFA = lnlMainView.findViewById(R.id.vVFA);
            // A level above 15 turns the value red, and anything else sets it white. Only in the
            // red case is the label position set again.
            if (iVFAStd > 15) {
                txvVFAValue.setTextColor(mContext.getColor(R.color.detection_text_light_red));
                // Above 28 the label is pinned to the top edge of the bar instead of sitting above
                // it.
                if (iVFAStd > 28) {
                    RelativeLayout.LayoutParams rlL = (RelativeLayout.LayoutParams) txvVFAValue.getLayoutParams();
                    // Passing 0 as the anchor removes that rule. The layout params are reused from
                    // call to call, so the opposite rule must be cleared or both ABOVE and
                    // ALIGN_TOP would stay in force.
                    rlL.addRule(RelativeLayout.ABOVE, 0);
                    rlL.addRule(RelativeLayout.ALIGN_TOP, R.id.vVFA);
                    txvVFAValue.setLayoutParams(rlL);
                } else {
                    RelativeLayout.LayoutParams rlL = (RelativeLayout.LayoutParams) txvVFAValue.getLayoutParams();
                    rlL.addRule(RelativeLayout.ABOVE, R.id.vVFA);
                    rlL.addRule(RelativeLayout.ALIGN_TOP, 0);
                    txvVFAValue.setLayoutParams(rlL);
                }
            } else {
                txvVFAValue.setTextColor(mContext.getColor(R.color.default_color_white));
            }
            // The VFA section is set visible or gone on every call, so a record without VFA_Level
            // hides a section that an earlier record showed.
            rllVFA.setVisibility(VISIBLE);
        }
        else
        {
            rllVFA.setVisibility(GONE);
        }


        // These lookups are what make the comparison rows usable by compareData and
        // clearCompareData.
        rllPBFPercent01 = (LinearLayout)lnlMainView.findViewById(R.id.rllPBFPercent01);
        txvPBFPercent01 = (TextView)lnlMainView.findViewById(R.id.txvPBFPercent01);
        txvPBFPercentSign01 = (TextView)lnlMainView.findViewById(R.id.txvPBFPercentSign01);

        rllBMIPercent01 = (LinearLayout)lnlMainView.findViewById(R.id.rllBMIPercent01);
        txvBMIPercent01 = (TextView) lnlMainView.findViewById(R.id.txvBMIPercent01);
        txvBMIPercentSign01 = (TextView)lnlMainView.findViewById(R.id.txvBMIPercentSign01);

        rllVFAPercent01 = (LinearLayout)lnlMainView.findViewById(R.id.rllVFAPercent01);
        txvVFAPercent01 = (TextView) lnlMainView.findViewById(R.id.txvVFAPercent01);
        txvVFAPercentSign01 = (TextView)lnlMainView.findViewById(R.id.txvVFAPercentSign01);

        TextView txvGender = (TextView)lnlMainView.findViewById(R.id.txvGender);
        RelativeLayout rllWoman = (RelativeLayout)lnlMainView.findViewById(R.id.rllWoman);
        RelativeLayout rllMan = (RelativeLayout)lnlMainView.findViewById(R.id.rllMan);
        TextView txvPBFValue = (TextView)lnlMainView.findViewById(R.id.txvPBFValue);

        // Woman PBF thresholds: above 400 is red, 341 to 400 is yellow, below 100 is yellow, and
        // 100 to 340 leaves the color unchanged here.
        if(iGender == 0)
        {
            txvGender.setText("♀");
            rllWoman.setVisibility(VISIBLE);
            rllMan.setVisibility(GONE);

            if(iPBF>400)
                txvPBFValue.setTextColor(mContext.getColor(R.color.detection_text_light_red));
            else if(iPBF>340)
                txvPBFValue.setTextColor(mContext.getColor(R.color.detection_text_light_yellow));
            else if(iPBF<100)
                txvPBFValue.setTextColor(mContext.getColor(R.color.detection_text_light_yellow));
        }
        else
        {
            txvGender.setText("♂");
            rllWoman.setVisibility(GONE);
            rllMan.setVisibility(VISIBLE);
            // Man PBF thresholds: above 250 is red, 201 to 250 is yellow, below 50 is yellow, and
            // 50 to 200 leaves the color unchanged here.
            if(iPBF>250)
                txvPBFValue.setTextColor(mContext.getColor(R.color.detection_text_light_red));
            else if(iPBF>200)
                txvPBFValue.setTextColor(mContext.getColor(R.color.detection_text_light_yellow));
            else if(iPBF<50)
                txvPBFValue.setTextColor(mContext.getColor(R.color.detection_text_light_yellow));
        }
        // The PBF label position is set for both genders. Above 432 it is aligned to the bar's
        // top; otherwise it sits above the bar. The opposite rule is cleared each time.
        if(iPBF>432)
        {
            RelativeLayout.LayoutParams rlL = (RelativeLayout.LayoutParams)txvPBFValue.getLayoutParams();
            rlL.addRule(RelativeLayout.ABOVE, 0);
            rlL.addRule(RelativeLayout.ALIGN_TOP, R.id.vPBF);
            txvPBFValue.setLayoutParams(rlL);
        }
        else
        {
            RelativeLayout.LayoutParams rlL = (RelativeLayout.LayoutParams)txvPBFValue.getLayoutParams();
            rlL.addRule(RelativeLayout.ABOVE, R.id.vPBF);
            rlL.addRule(RelativeLayout.ALIGN_TOP, 0);
            txvPBFValue.setLayoutParams(rlL);
        }

        // Above iBMI03 the BMI value is red. Above iBMI04 up to iBMI03 it is yellow, and below
        // iBMI06 it is yellow. Between iBMI06 and iBMI04 inclusive the color is not changed here.
        // Only the red case sets the label position, pinning it inside the bar top above 510.
        if(iBMIStd > iBMI03)
        {
            txvBMIValue.setTextColor(mContext.getColor(R.color.detection_text_light_red));
            if(iBMIStd>510)
            {
                RelativeLayout.LayoutParams rlL = (RelativeLayout.LayoutParams)txvBMIValue.getLayoutParams();
                rlL.addRule(RelativeLayout.ABOVE, 0);
                rlL.addRule(RelativeLayout.ALIGN_TOP, R.id.vBMI);
                txvBMIValue.setLayoutParams(rlL);
            }
            else
            {
                RelativeLayout.LayoutParams rlL = (RelativeLayout.LayoutParams)txvBMIValue.getLayoutParams();
                rlL.addRule(RelativeLayout.ABOVE, R.id.vBMI);
                rlL.addRule(RelativeLayout.ALIGN_TOP, 0);
                txvBMIValue.setLayoutParams(rlL);
            }
        }
        else if(iBMIStd > iBMI04)
            txvBMIValue.setTextColor(mContext.getColor(R.color.detection_text_light_yellow));
        else if(iBMIStd < iBMI06)
            txvBMIValue.setTextColor(mContext.getColor(R.color.detection_text_light_yellow));

        // PBF shows the stored value divided by 10, so a stored 275 prints as "27.5".
        txvPBFValue.setText("" + (float)iPBF/10f);
        // vPBF has to be assigned before the runnable below is posted, because that runnable reads
        // it.
        vPBF = lnlMainView.findViewById(R.id.vPBF);

        rllChart = (RelativeLayout)lnlMainView.findViewById(R.id.rllChart);
        // post defers the sizing until after layout. Before layout getHeight returns 0, and every
        // bar and band would collapse.
        rllChart.post(new Runnable() {
            @Override
            public void run() {
                int iHeight = rllChart.getHeight();
                // The PBF chart is split into nine equal units. Each 50 stored PBF points fills
                // one unit, with linear interpolation inside the unit.
                float fUnitHeight = (float)iHeight / 9f;

                ViewGroup.LayoutParams layoutParams = vPBF.getLayoutParams();
                // Worked example: a height of 900 gives a unit of 100. An iPBF of 275 takes the
                // branch for values above 250, giving 500 + 100 * 25 / 50 = 550 pixels.
                if(iPBF > 450)
                {
                    // Above 450 the bar is fixed at 8.5 units.
                    layoutParams.height = (int)(fUnitHeight * 8.5);
                }
                else if(iPBF > 400)
                {
                    layoutParams.height = (int)(fUnitHeight * 8);
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iPBF - 400)/50);
                }
                else if(iPBF > 350)
                {
                    layoutParams.height = (int)(fUnitHeight * 7);
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iPBF - 350)/50);
                }
                else if(iPBF > 300)
                {
                    layoutParams.height = (int)(fUnitHeight * 6);
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iPBF - 300)/50);
                }
                else if(iPBF > 250)
                {
                    layoutParams.height = (int)(fUnitHeight * 5);
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iPBF - 250)/50);
                }
                else if(iPBF > 200)
                {
                    layoutParams.height = (int)(fUnitHeight * 4);
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iPBF - 200)/50);
                }
                else if(iPBF > 150)
                {
                    layoutParams.height = (int)(fUnitHeight * 3);
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iPBF - 150)/50);
                }
                else if(iPBF > 100)
                {
                    layoutParams.height = (int)(fUnitHeight * 2);
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iPBF - 100)/50);
                }
                else if(iPBF > 50)
                {
                    layoutParams.height = (int)(fUnitHeight);
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iPBF - 50)/50);
                }
                else
                {
                    // Up to 50 the bar is a straight fraction of the first unit; 25 gives half a
                    // unit. Zero or negative input gives zero or a negative height.
                    layoutParams.height = (int)(fUnitHeight * ((float)iPBF /50f));
                }

                vPBF.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParamsWM01 = vWeightMan01.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWM02 = vWeightMan02.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWM03 = vWeightMan03.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWM04 = vWeightMan04.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWM05 = vWeightMan05.getLayoutParams();

                ViewGroup.LayoutParams layoutParamsWMM01 = lnlWeightMan01.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWMM02 = lnlWeightMan02.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWMM03 = lnlWeightMan03.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWMM04 = lnlWeightMan04.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWMM05 = lnlWeightMan05.getLayoutParams();

                // The man bands take 200, 50, 75, 75 and 50 parts of 450, which together fill the
                // chart. Integer division truncates each band. A height of 900 gives 400, 100,
                // 150, 150 and 100.
                layoutParamsWM01.height = iHeight * 200 / 450;
                layoutParamsWM02.height = iHeight * 50 / 450;
                layoutParamsWM03.height = iHeight * 75 / 450;
                layoutParamsWM04.height = iHeight * 75 / 450;
                layoutParamsWM05.height = iHeight * 50 / 450;

                // Each container gets exactly the pixel height of its band.
                layoutParamsWMM01.height = layoutParamsWM01.height;
                layoutParamsWMM02.height = layoutParamsWM02.height;
                layoutParamsWMM03.height = layoutParamsWM03.height;
                layoutParamsWMM04.height = layoutParamsWM04.height;
                layoutParamsWMM05.height = layoutParamsWM05.height;

                vWeightMan01.setLayoutParams(layoutParamsWM01);
                vWeightMan02.setLayoutParams(layoutParamsWM02);
                vWeightMan03.setLayoutParams(layoutParamsWM03);
                vWeightMan04.setLayoutParams(layoutParamsWM04);
                vWeightMan05.setLayoutParams(layoutParamsWM05);

                lnlWeightMan01.setLayoutParams(layoutParamsWMM01);
                lnlWeightMan02.setLayoutParams(layoutParamsWMM02);
                lnlWeightMan03.setLayoutParams(layoutParamsWMM03);
                lnlWeightMan04.setLayoutParams(layoutParamsWMM04);
                lnlWeightMan05.setLayoutParams(layoutParamsWMM05);

                ViewGroup.LayoutParams layoutParamsWW01 = vWeightWoman01.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWW02 = vWeightWoman02.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWW03 = vWeightWoman03.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWW04 = vWeightWoman04.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWW05 = vWeightWoman05.getLayoutParams();

                ViewGroup.LayoutParams layoutParamsWWW01 = lnlWeightWoman01.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWWW02 = lnlWeightWoman02.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWWW03 = lnlWeightWoman03.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWWW04 = lnlWeightWoman04.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsWWW05 = lnlWeightWoman05.getLayoutParams();

                // The woman bands take 50, 60, 115, 125 and 100 parts of 450, which also sum to
                // the full height. A height of 900 gives 100, 120, 230, 250 and 200.
                layoutParamsWW01.height = iHeight * 50 / 450;
                layoutParamsWW02.height = iHeight * 60 / 450;
                layoutParamsWW03.height = iHeight * 115 / 450;
                layoutParamsWW04.height = iHeight * 125 / 450;
                layoutParamsWW05.height = iHeight * 100 / 450;

                layoutParamsWWW01.height = layoutParamsWW01.height;
                layoutParamsWWW02.height = layoutParamsWW02.height;
                layoutParamsWWW03.height = layoutParamsWW03.height;
                layoutParamsWWW04.height = layoutParamsWW04.height;
                layoutParamsWWW05.height = layoutParamsWW05.height;

                vWeightWoman01.setLayoutParams(layoutParamsWW01);
                vWeightWoman02.setLayoutParams(layoutParamsWW02);
                vWeightWoman03.setLayoutParams(layoutParamsWW03);
                vWeightWoman04.setLayoutParams(layoutParamsWW04);
                vWeightWoman05.setLayoutParams(layoutParamsWW05);

                lnlWeightWoman01.setLayoutParams(layoutParamsWWW01);
                lnlWeightWoman02.setLayoutParams(layoutParamsWWW02);
                lnlWeightWoman03.setLayoutParams(layoutParamsWWW03);
                lnlWeightWoman04.setLayoutParams(layoutParamsWWW04);
                lnlWeightWoman05.setLayoutParams(layoutParamsWWW05);
            }
        });

        //BMI Std
        rllChartRight = (RelativeLayout)lnlMainView.findViewById(R.id.rllChartRight);
        // Sizes the BMI bar and bands after the right-hand chart has been laid out. It uses
        // iBMIStd and the eight boundaries as they stand when it runs.
        rllChartRight.post(new Runnable() {
            @Override
            public void run() {
                // The BMI chart has eight units. Each gap between consecutive boundaries maps to
                // one unit.
                float fUnitHeight = (float)rllChartRight.getHeight() / 8f;
                ViewGroup.LayoutParams layoutParams = vBMI.getLayoutParams();
                // The branches assume the boundaries descend. Each branch adds k whole units plus
                // the fraction of its gap. For example, with a unit of 100, iBMI04 = 240, iBMI03 =
                // 250 and iBMIStd = 245, the result is 500 + 100 * 5 / 10 = 550.
                if(iBMIStd > iBMI01)
                {
                    // Values above the top boundary fill the whole chart.
                    layoutParams.height = (int)(fUnitHeight * 8);
                }
                else if(iBMIStd > iBMI02)
                {
                    layoutParams.height = (int)(fUnitHeight * 7);
                    int iOffset = iBMI01 - iBMI02;
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iBMIStd - iBMI02)/iOffset);
                }
                else if(iBMIStd > iBMI03)
                {
                    layoutParams.height = (int)(fUnitHeight * 6);
                    int iOffset = iBMI02 - iBMI03;
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iBMIStd - iBMI03)/iOffset);
                }
                else if(iBMIStd > iBMI04)
                {
                    layoutParams.height = (int)(fUnitHeight * 5);
                    int iOffset = iBMI03 - iBMI04;
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iBMIStd - iBMI04)/iOffset);
                }
                else if(iBMIStd > iBMI05)
                {
                    layoutParams.height = (int)(fUnitHeight * 4);
                    int iOffset = iBMI04 - iBMI05;
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iBMIStd - iBMI05)/iOffset);
                }
                else if(iBMIStd > iBMI06)
                {
                    layoutParams.height = (int)(fUnitHeight * 3);
                    int iOffset = iBMI05 - iBMI06;
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iBMIStd - iBMI06)/iOffset);
                }
                else if(iBMIStd > iBMI07)
                {
                    layoutParams.height = (int)(fUnitHeight * 2);
                    int iOffset = iBMI06 - iBMI07;
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iBMIStd - iBMI07)/iOffset);
                }
                else if(iBMIStd > iBMI08)
                {
                    layoutParams.height = (int)(fUnitHeight);
                    int iOffset = iBMI07 - iBMI08;
                    layoutParams.height = (int)(layoutParams.height + fUnitHeight * (iBMIStd - iBMI08)/iOffset);
                }
                else
                {
                    // Values at or below iBMI08 are a plain fraction of the first unit, in
                    // proportion to iBMIStd / iBMI08.
                    layoutParams.height = (int)((float)iBMIStd / iBMI08 * fUnitHeight);
                }

                vBMI.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParamsBMI01 = vBMI01.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsBMI02 = vBMI02.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsBMI03 = vBMI03.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsBMI04 = vBMI04.getLayoutParams();

                ViewGroup.LayoutParams layoutParamsBMI001 = lnlBMI01.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsBMI002 = lnlBMI02.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsBMI003 = lnlBMI03.getLayoutParams();
                ViewGroup.LayoutParams layoutParamsBMI004 = lnlBMI04.getLayoutParams();

                // The bands span 2, 1, 2 and 3 units. Each band subtracts the integer heights
                // already used, so the four bands add up to exactly (int)(8 units). With a unit of
                // 87.5, the bands are 175, 87, 175 and 263, totalling 700.
                layoutParamsBMI01.height = (int)(fUnitHeight*2);
                layoutParamsBMI02.height = (int)(fUnitHeight*3 - layoutParamsBMI01.height);
                layoutParamsBMI03.height = (int)(fUnitHeight*5 - layoutParamsBMI02.height- layoutParamsBMI01.height);
                layoutParamsBMI04.height = (int)(fUnitHeight*8 - layoutParamsBMI03.height - layoutParamsBMI02.height - layoutParamsBMI01.height);

                layoutParamsBMI001.height = layoutParamsBMI01.height;
                layoutParamsBMI002.height = layoutParamsBMI02.height;
                layoutParamsBMI003.height = layoutParamsBMI03.height;
                layoutParamsBMI004.height = layoutParamsBMI04.height;

                vBMI01.setLayoutParams(layoutParamsBMI01);
                vBMI02.setLayoutParams(layoutParamsBMI02);
                vBMI03.setLayoutParams(layoutParamsBMI03);
                vBMI04.setLayoutParams(layoutParamsBMI04);

                lnlBMI01.setLayoutParams(layoutParamsBMI001);
                lnlBMI02.setLayoutParams(layoutParamsBMI002);
                lnlBMI03.setLayoutParams(layoutParamsBMI003);
                lnlBMI04.setLayoutParams(layoutParamsBMI004);
            }
        });

        // The VFA runnable is posted only when VFA_Level exists, matching the branch that assigned
        // vVFA and iVFAStd.
        if (jObjBody.has("VFA_Level")) {
            //VFA
            rllChartVFA = (RelativeLayout) lnlMainView.findViewById(R.id.rllChartVFA);
            rllChartVFA.post(new Runnable() {
                @Override
                public void run() {
                    // The VFA chart has three units. Levels 0 to 10 fill the first unit, 10 to 15
                    // the second, and 15 to 30 the third. Anything above 30 fills the chart.
                    float fUnitHeight = (float) rllChartVFA.getHeight() / 3.0f;
                    ViewGroup.LayoutParams layoutParams = vVFA.getLayoutParams();
                    if (iVFAStd > 30) {
                        layoutParams.height = (int) (fUnitHeight * 3);
                    } else if (iVFAStd > 15) {
                        layoutParams.height = (int) (fUnitHeight * 2);
                        // With a unit of 100, a level of 20 gives 200 + 100 * 5 / 15, which
                        // truncates to 233.
                        layoutParams.height = (int) (layoutParams.height + fUnitHeight * (iVFAStd - 15) / 15);
                    } else if (iVFAStd > 10) {
                        layoutParams.height = (int) (fUnitHeight);
                        layoutParams.height = (int) (layoutParams.height + fUnitHeight * (iVFAStd - 10) / 5);
                    } else {
                        // Levels up to 10 scale linearly inside the first unit; a level of 5 gives
                        // half a unit.
                        layoutParams.height = (int) ((float) iVFAStd / 10.f * fUnitHeight);
                    }

                    vVFA.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutParamsVF01 = vVFA01.getLayoutParams();
                    ViewGroup.LayoutParams layoutParamsVF02 = vVFA02.getLayoutParams();
                    ViewGroup.LayoutParams layoutParamsVF03 = vVFA03.getLayoutParams();

                    ViewGroup.LayoutParams layoutParamsVF001 = lnlVFA01.getLayoutParams();
                    ViewGroup.LayoutParams layoutParamsVF002 = lnlVFA02.getLayoutParams();
                    ViewGroup.LayoutParams layoutParamsVF003 = lnlVFA03.getLayoutParams();

                    // All three VFA bands are one unit tall, and each container matches its band.
                    layoutParamsVF01.height = (int) (fUnitHeight);
                    layoutParamsVF02.height = (int) (fUnitHeight);
                    layoutParamsVF03.height = (int) (fUnitHeight);

                    layoutParamsVF001.height = layoutParamsVF01.height;
                    layoutParamsVF002.height = layoutParamsVF02.height;
                    layoutParamsVF003.height = layoutParamsVF03.height;

                    vVFA01.setLayoutParams(layoutParamsVF01);
                    vVFA02.setLayoutParams(layoutParamsVF02);
                    vVFA03.setLayoutParams(layoutParamsVF03);

                    lnlVFA01.setLayoutParams(layoutParamsVF001);
                    lnlVFA02.setLayoutParams(layoutParamsVF002);
                    lnlVFA03.setLayoutParams(layoutParamsVF003);
                }
            });
        }
    }

    /**
     * Hides all three comparison rows after putting back their placeholder text. It needs
     * updateData to have looked up these views first.
     */
    public void clearCompareData()
    {
        resetCompareValue();
        rllPBFPercent01.setVisibility(GONE);
        rllBMIPercent01.setVisibility(GONE);
        rllVFAPercent01.setVisibility(GONE);
    }

    /**
     * Fills the comparison rows from jObjItem against the current record, then shows them. It
     * needs updateData to have run, and it needs getMA601Conent to return a non-null record with
     * PBF and BMI.
     */
    public void compareData(JsonObject jObjItem)
    {
        // Resetting first keeps no text from an earlier comparison in rows that setCompareValue
        // may not overwrite.
        resetCompareValue();
        // Both values are divided by 10 to match the displayed units. They are passed to
        // Utility.setCompareValue with the current value first and the compared value second.
        float compPBF = jObjItem.get("PBF").getAsFloat()/10f;
        float thisPBF = AppController.getInstance().getMA601Conent().get("PBF").getAsFloat()/10f;
        Utility.setCompareValue(txvPBFPercent01, txvPBFPercentSign01, thisPBF, compPBF);

        float compBMI = jObjItem.get("BMI").getAsFloat()/10f;
        float thisBMI = AppController.getInstance().getMA601Conent().get("BMI").getAsFloat()/10f;
        Utility.setCompareValue(txvBMIPercent01, txvBMIPercentSign01, thisBMI, compBMI);

        // A VFA comparison is made only when both records carry VFA_Level. Otherwise 0 and 0 are
        // passed, so the VFA row is still filled from fixed values.
        if (jObjItem.has("VFA_Level") && AppController.getInstance().getMA601Conent().has("VFA_Level")) {
            float compVFA = jObjItem.get("VFA_Level").getAsFloat() / 10f;
            float thisVFA = AppController.getInstance().getMA601Conent().get("VFA_Level").getAsFloat() / 10f;
            Utility.setCompareValue(txvVFAPercent01, txvVFAPercentSign01, thisVFA, compVFA);
        }
        else
        {
            Utility.setCompareValue(txvVFAPercent01, txvVFAPercentSign01, 0f, 0f);
        }

        // All three rows are shown, including the VFA row when VFA_Level is missing.
        rllPBFPercent01.setVisibility(VISIBLE);
        rllBMIPercent01.setVisibility(VISIBLE);
        rllVFAPercent01.setVisibility(VISIBLE);
    }

    /**
     * Puts "--" in each comparison value and clears each sign, so rows start from a known state
     * before being filled or hidden.
     */
    private void resetCompareValue()
    {
        //重置文字
        txvPBFPercent01.setText("--");
        txvPBFPercentSign01.setText("");
        txvBMIPercent01.setText("--");
        txvBMIPercentSign01.setText("");
        txvVFAPercent01.setText("--");
        txvVFAPercentSign01.setText("");
    }
}
