/*
 * Renders a segmental body-composition report: a three by three grid in which a cell image and a
 * small marker show a clamped BODY_X/BODY_Y position, two five-spoke radar charts, and a bottom
 * panel that slides in and out. The constructor inflates the layout, loads the animations and
 * caches the grid views. updateData then reads the current record from AppController, places the
 * current marker, caches the comparison rows and fills both charts. compareData and
 * clearCompareData use those rows, so they rely on updateData having run first. compareData also
 * hands a past record to updatePastData, which places a second marker.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.RotateTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Both markers are a third of one grid cell wide and high and are offset in thirds, so the grid
 * works as nine cells of nine positions each. All marker placement runs in runnables posted to
 * rllTopContent so that the container's measured size can be read.
 */
public class SegmentalView extends RelativeLayout {
    private RelativeLayout lnlMainView;
    private RelativeLayout rllBottomView;
    /**
     * Loaded once in the constructor and reused on every show or hide. slidedown carries the end
     * listener that removes the panel and the date row.
     */
    Animation fadein;
    Animation fadeout;
    Animation slideup;
    Animation slidedown;
    private LinearLayout lnlSlider;
    private LinearLayout lnlSliderTemp;
    /**
     * True from showDialog until hideDialog. updateDialog reads it to decide whether a hide is
     * due.
     */
    boolean isBottomViewShow = false;
    private LinearLayout lnlDate;
    /**
     * Nine cell images for the current reading, numbered row by row: 01 to 03 on the row where Y
     * is below 10, 04 to 06 where Y is below 20, and 07 to 09 otherwise. X picks the column with
     * the same thresholds.
     */
    private ImageView imvTarget01;
    private ImageView imvTarget02;
    private ImageView imvTarget03;
    private ImageView imvTarget04;
    private ImageView imvTarget05;
    private ImageView imvTarget06;
    private ImageView imvTarget07;
    private ImageView imvTarget08;
    private ImageView imvTarget09;
    /**
     * Same nine-cell numbering as the current images, but for the past reading. updatePastData
     * shows one of them and resetCompareValue hides all nine.
     */
    private ImageView imvPastTarget01;
    private ImageView imvPastTarget02;
    private ImageView imvPastTarget03;
    private ImageView imvPastTarget04;
    private ImageView imvPastTarget05;
    private ImageView imvPastTarget06;
    private ImageView imvPastTarget07;
    private ImageView imvPastTarget08;
    private ImageView imvPastTarget09;
    private TextView txvTarget01;
    private TextView txvTarget02;
    private TextView txvTarget03;
    private TextView txvTarget04;
    private TextView txvTarget05;
    private TextView txvTarget06;
    private TextView txvTarget07;
    private TextView txvTarget08;
    private TextView txvTarget09;
    /**
     * Extra labels exist only for cells 02, 05, 07, 08 and 09. updateData colours each one
     * together with the main label of the same cell.
     */
    private TextView txvTarget002;
    private TextView txvTarget005;
    private TextView txvTarget007;
    private TextView txvTarget008;
    private TextView txvTarget009;
    /**
     * Current coordinates after clamping to 1..30. They are fields because the runnables posted by
     * updateData and compareData read them when they run, not when they are posted.
     */
    private float fPointX;
    private float fPointY;
    private RelativeLayout rllTopContent;
    private RelativeLayout rllPoint;
    private Context mContext;
    /**
     * Each comparison row has a container, a value view and a sign view, for ten keys. These are
     * assigned only in updateData, so clearCompareData, compareData and resetCompareValue need
     * updateData to have run first.
     */
    private LinearLayout rllTLMPercent01;
    private TextView txvTLMPercent01;
    private TextView txvTLMPercentSign01;
    private LinearLayout rllRALMPercent01;
    private TextView txvRALMPercent01;
    private TextView txvRALMPercentSign01;
    private LinearLayout rllRLLMPercent01;
    private TextView txvRLLMPercent01;
    private TextView txvRLLMPercentSign01;
    private LinearLayout rllLLLMPercent01;
    private TextView txvLLLMPercent01;
    private TextView txvLLLMPercentSign01;
    private LinearLayout rllLALMPercent01;
    private TextView txvLALMPercent01;
    private TextView txvLALMPercentSign01;
    private LinearLayout rllTFMPercent01;
    private TextView txvTFMPercent01;
    private TextView txvTFMPercentSign01;
    private LinearLayout rllRAFMPercent01;
    private TextView txvRAFMPercent01;
    private TextView txvRAFMPercentSign01;
    private LinearLayout rllRLFMPercent01;
    private TextView txvRLFMPercent01;
    private TextView txvRLFMPercentSign01;
    private LinearLayout rllLLFMPercent01;
    private TextView txvLLFMPercent01;
    private TextView txvLLFMPercentSign01;
    private LinearLayout rllLAFMPercent01;
    private TextView txvLAFMPercent01;
    private TextView txvLAFMPercentSign01;
    private RelativeLayout rllPastPoint;
    /**
     * Past coordinates after the same 1..30 clamp. They are read by the runnable that
     * updatePastData posts.
     */
    float fPointPastX;
    float fPointPastY;
    /**
     * Spoke labels and plotted values for chart1, in the order trunk, right upper, right lower,
     * left lower, left upper. setData reads exactly the first five values.
     */
    private List<String> lstRader01;
    private List<Integer> lstRaderValue01;
    private RadarChart chart1;
    private RadarChart chart2;
    /**
     * Same roles as the chart1 lists, but for chart2, filled from the FM keys in the same segment
     * order.
     */
    private List<String> lstRader02;
    private List<Integer> lstRaderValue02;
    /**
     * Both attribute-taking constructors pass only the context on to the single-argument
     * constructor, so attrs and defStyleAttr go unused.
     */
    public SegmentalView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context);
    }

    public SegmentalView(Context context, AttributeSet attrs) {
        this(context);
    }


    public SegmentalView(Context context) {
        super(context);
        mContext = context;
        // With this view as the root, inflate attaches the layout to this view and returns the
        // root. lnlMainView is therefore this view itself, and the cast holds because
        // SegmentalView extends RelativeLayout.
        lnlMainView = (RelativeLayout) inflate(context, R.layout.relative_layout_segmental, this);
        rllBottomView = (RelativeLayout) lnlMainView.findViewById(R.id.rllBottomView);
        fadein = AnimationUtils.loadAnimation(context, R.anim.fadein);
        fadeout = AnimationUtils.loadAnimation(context, R.anim.fadeout);
        slideup = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slidedown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        // hideDialog only starts the slide. The panel and the date row become GONE here when the
        // animation ends, so they stay drawn while sliding out.
        slidedown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rllBottomView.setVisibility(View.GONE);
                lnlDate.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // fillAfter keeps each animation's final transformation after it ends, so the panel stays
        // where the slide left it. Only slideup also has fillBefore, which applies its starting
        // transformation before the first frame.
        fadein.setFillAfter(true);
        fadeout.setFillAfter(true);
        slideup.setFillAfter(true);
        slidedown.setFillAfter(true);

        fadein.setFillBefore(false);
        fadeout.setFillBefore(false);
        slideup.setFillBefore(true);
        slidedown.setFillBefore(false);

        lnlSlider = (LinearLayout) lnlMainView.findViewById(R.id.lnlSlider);
        // Tapping the visible slider hides the panel, and tapping lnlSliderTemp shows it. After
        // either call, exactly one of the two handles is visible.
        lnlSlider.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
            }
        });
        lnlSliderTemp = (LinearLayout) lnlMainView.findViewById(R.id.lnlSliderTemp);
        lnlSliderTemp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        lnlDate = (LinearLayout) lnlMainView.findViewById(R.id.lnlDate);

        // Both side labels are set to 90 degrees once here. No other method uses them, so they
        // stay locals.
        RotateTextView txv01 = (RotateTextView) lnlMainView.findViewById(R.id.txv01);
        RotateTextView txv02 = (RotateTextView) lnlMainView.findViewById(R.id.txv02);
        txv01.setDegrees(90);
        txv02.setDegrees(90);


        imvTarget01 = (ImageView) lnlMainView.findViewById(R.id.imvTarget01);
        imvTarget02 = (ImageView) lnlMainView.findViewById(R.id.imvTarget02);
        imvTarget03 = (ImageView) lnlMainView.findViewById(R.id.imvTarget03);
        imvTarget04 = (ImageView) lnlMainView.findViewById(R.id.imvTarget04);
        imvTarget05 = (ImageView) lnlMainView.findViewById(R.id.imvTarget05);
        imvTarget06 = (ImageView) lnlMainView.findViewById(R.id.imvTarget06);
        imvTarget07 = (ImageView) lnlMainView.findViewById(R.id.imvTarget07);
        imvTarget08 = (ImageView) lnlMainView.findViewById(R.id.imvTarget08);
        imvTarget09 = (ImageView) lnlMainView.findViewById(R.id.imvTarget09);

        imvPastTarget01 = (ImageView) lnlMainView.findViewById(R.id.imvPastTarget01);
        imvPastTarget02 = (ImageView) lnlMainView.findViewById(R.id.imvPastTarget02);
        imvPastTarget03 = (ImageView) lnlMainView.findViewById(R.id.imvPastTarget03);
        imvPastTarget04 = (ImageView) lnlMainView.findViewById(R.id.imvPastTarget04);
        imvPastTarget05 = (ImageView) lnlMainView.findViewById(R.id.imvPastTarget05);
        imvPastTarget06 = (ImageView) lnlMainView.findViewById(R.id.imvPastTarget06);
        imvPastTarget07 = (ImageView) lnlMainView.findViewById(R.id.imvPastTarget07);
        imvPastTarget08 = (ImageView) lnlMainView.findViewById(R.id.imvPastTarget08);
        imvPastTarget09 = (ImageView) lnlMainView.findViewById(R.id.imvPastTarget09);

        txvTarget01 = (TextView) lnlMainView.findViewById(R.id.txvTarget01);
        txvTarget02 = (TextView) lnlMainView.findViewById(R.id.txvTarget02);
        txvTarget03 = (TextView) lnlMainView.findViewById(R.id.txvTarget03);
        txvTarget04 = (TextView) lnlMainView.findViewById(R.id.txvTarget04);
        txvTarget05 = (TextView) lnlMainView.findViewById(R.id.txvTarget05);
        txvTarget06 = (TextView) lnlMainView.findViewById(R.id.txvTarget06);
        txvTarget07 = (TextView) lnlMainView.findViewById(R.id.txvTarget07);
        txvTarget08 = (TextView) lnlMainView.findViewById(R.id.txvTarget08);
        txvTarget09 = (TextView) lnlMainView.findViewById(R.id.txvTarget09);
        txvTarget002 = (TextView) lnlMainView.findViewById(R.id.txvTarget002);
        txvTarget005 = (TextView) lnlMainView.findViewById(R.id.txvTarget005);
        txvTarget007 = (TextView) lnlMainView.findViewById(R.id.txvTarget007);
        txvTarget008 = (TextView) lnlMainView.findViewById(R.id.txvTarget008);
        txvTarget009 = (TextView) lnlMainView.findViewById(R.id.txvTarget009);


        rllTopContent = (RelativeLayout) lnlMainView.findViewById(R.id.rllTopContent);
        rllPastPoint = (RelativeLayout) lnlMainView.findViewById(R.id.rllPastPoint);
        rllPoint = (RelativeLayout) lnlMainView.findViewById(R.id.rllPoint);

    }


    /**
     * Places the past-reading marker. It returns on null; otherwise it clamps BODY_X and BODY_Y to
     * 1..30, shows the matching past cell image, and positions and reveals rllPastPoint after
     * layout. It does not hide past images from an earlier call, which is why compareData runs
     * resetCompareValue before calling it.
     */
    public void updatePastData(JsonObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Gson's get returns null for an absent key, so calling getAsFloat then throws. The record
        // must contain BODY_X and BODY_Y.
        fPointPastX = jsonObject.get("BODY_X").getAsFloat();
        fPointPastY = jsonObject.get("BODY_Y").getAsFloat();

        // Clamps to 1..30: 0 or -4 become 1 and 42 becomes 30. This keeps both the cell choice and
        // the offset arithmetic inside the three by three grid.
        if (fPointPastX <= 0) {
            fPointPastX = 1;
        }
        if (fPointPastY <= 0) {
            fPointPastY = 1;
        }

        if (fPointPastX > 30) {
            fPointPastX = 30;
        }

        if (fPointPastY > 30) {
            fPointPastY = 30;
        }

        // Column comes from X (below 10, below 20, else) and row from Y in the same way. For
        // example, X 15 and Y 25 show cell 08, and X 30 and Y 1 show cell 03.
        if (fPointPastX < 10) {
            if (fPointPastY < 10) {
                imvPastTarget01.setVisibility(View.VISIBLE);
            } else if (fPointPastY < 20) {
                imvPastTarget04.setVisibility(View.VISIBLE);
            } else {
                imvPastTarget07.setVisibility(View.VISIBLE);
            }
        } else if (fPointPastX < 20) {
            if (fPointPastY < 10) {
                imvPastTarget02.setVisibility(View.VISIBLE);
            } else if (fPointPastY < 20) {
                imvPastTarget05.setVisibility(View.VISIBLE);
            } else {
                imvPastTarget08.setVisibility(View.VISIBLE);
            }
        } else {
            if (fPointPastY < 10) {
                imvPastTarget03.setVisibility(View.VISIBLE);
            } else if (fPointPastY < 20) {
                imvPastTarget06.setVisibility(View.VISIBLE);
            } else {
                imvPastTarget09.setVisibility(View.VISIBLE);
            }
        }
        // Posted so that width and height are read after rllTopContent has been laid out. Read too
        // early, they could be zero and the marker would collapse.
        rllTopContent.post(new Runnable() {
            @Override
            public void run() {
                int topWidth = rllTopContent.getWidth();
                int topHeight = rllTopContent.getHeight();
                int boxWidth = topWidth / 3;
                int boxHeight = topHeight / 3;

                int leftBox = 0;
                int topBox = 0;
                // Picks the box index from the clamped value. For example, X 10 gives box 0, 15
                // and 20.5 give box 1, and 21 and 30 give box 2.
                if (10 < fPointPastX && fPointPastX < 21) {
                    leftBox = 1;
                } else if (20 < fPointPastX) {
                    leftBox = 2;
                }
                if (10 < fPointPastY && fPointPastY < 21) {
                    topBox = 1;
                } else if (20 < fPointPastY) {
                    topBox = 2;
                }
                // Gives the offset inside the box in ninths, snapped down to 0, 3 or 6. The cast
                // truncates, the box's base is subtracted, and dividing then multiplying by 3
                // drops the remainder. Java division truncates toward zero, so X 10.5 gives
                // (10-10-1)/3*3 = 0. X 15 gives (15-10-1)/3*3 = 3, and X 10 gives (10-0-1)/3*3 =
                // 9.
                int leftPoint = ((int) fPointPastX - leftBox*10 - 1)/3*3;
                int topPoint = ((int) fPointPastY - topBox*10 - 1)/3*3;
                // A result of 9 comes from values at the top of their box, such as 10, 20.5 or 30.
                // Clamping it to 6 keeps the marker inside its box.
                if(topPoint>=9){
                    topPoint = 6;
                }
                if(leftPoint>=9){
                    leftPoint = 6;
                }
                // Converts ninths to pixels. In a 900-pixel-wide container, boxWidth is 300, so
                // offset 3 becomes 100, and X 15 gives a leftMargin of 300 + 100 = 400.
                leftPoint = leftPoint*boxWidth/9;
                topPoint = topPoint*boxHeight/9;


                RelativeLayout.LayoutParams paramsPoint = (RelativeLayout.LayoutParams) rllPastPoint.getLayoutParams();
                // The marker is a third of a box, so offsets of 0, 3 and 6 ninths place it on one
                // of three non-overlapping spots per axis.
                paramsPoint.width = boxWidth/3;
                paramsPoint.height = boxHeight/3;
                paramsPoint.leftMargin = leftBox * boxWidth + leftPoint;
                paramsPoint.topMargin = topBox * boxHeight + topPoint;
                rllPastPoint.setLayoutParams(paramsPoint);
                // Made visible here because resetCompareValue hides it before every comparison.
                rllPastPoint.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads the current record from AppController and returns if it is null. Otherwise it places
     * the current marker the same way updatePastData does, colours the chosen cell's labels with
     * chader_color_blue, caches the comparison rows and rebuilds both charts. Every key read below
     * must be present, because get returns null for a missing one.
     */
    public void updateData() {
        JsonObject jsonObject = AppController.getInstance().getMA601Conent();
        if (jsonObject == null) {
            return;
        }
        fPointX = jsonObject.get("BODY_X").getAsFloat();
        fPointY = jsonObject.get("BODY_Y").getAsFloat();
        if (fPointX <= 0) {
            fPointX = 1;
        }
        if (fPointY <= 0) {
            fPointY = 1;
        }
        if (fPointX > 30) {
            fPointX = 30;
        }
        if (fPointY > 30) {
            fPointY = 30;
        }


        // Same cell choice as updatePastData. Here the cell's label, and its extra label where one
        // exists, is also coloured.
        if (fPointX < 10) {
            if (fPointY < 10) {
                imvTarget01.setVisibility(View.VISIBLE);
                txvTarget01.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
            } else if (fPointY < 20) {
                imvTarget04.setVisibility(View.VISIBLE);
                txvTarget04.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
            } else {
                imvTarget07.setVisibility(View.VISIBLE);
                txvTarget07.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
                txvTarget007.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
            }
        } else if (fPointX < 20) {
            if (fPointY < 10) {
                imvTarget02.setVisibility(View.VISIBLE);
                txvTarget02.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
                txvTarget002.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
            } else if (fPointY < 20) {
                imvTarget05.setVisibility(View.VISIBLE);
                txvTarget05.setTextColor(getResources().getColor(R.color.chader_color_blue));
                txvTarget005.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
            } else {
                imvTarget08.setVisibility(View.VISIBLE);
                txvTarget08.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
                txvTarget008.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
            }
        } else {
            if (fPointY < 10) {
                imvTarget03.setVisibility(View.VISIBLE);
                txvTarget03.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
            } else if (fPointY < 20) {
                imvTarget06.setVisibility(View.VISIBLE);
                txvTarget06.setTextColor(getResources().getColor(R.color.chader_color_blue));
            } else {
                imvTarget09.setVisibility(View.VISIBLE);
                txvTarget09.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
                txvTarget009.setTextColor(ContextCompat.getColor(getContext(), R.color.chader_color_blue));
            }
        }
        // Same placement arithmetic as updatePastData, applied to rllPoint. This runnable does not
        // change rllPoint's visibility.
        rllTopContent.post(new Runnable() {
            @Override
            public void run() {
                int topWidth = rllTopContent.getWidth();
                int topHeight = rllTopContent.getHeight();
                int boxWidth = topWidth / 3;
                int boxHeight = topHeight / 3;

                int leftBox = 0;
                int topBox = 0;
                if (10 < fPointX && fPointX < 21) {
                    leftBox = 1;
                } else if (20 < fPointX) {
                    leftBox = 2;
                }
                if (10 < fPointY && fPointY < 21) {
                    topBox = 1;
                } else if (20 < fPointY) {
                    topBox = 2;
                }
                int leftPoint = ((int) fPointX - leftBox*10 - 1)/3*3;
                int topPoint = ((int) fPointY - topBox*10 - 1)/3*3;
                if(topPoint>=9){
                    topPoint = 6;
                }
                if(leftPoint>=9){
                    leftPoint = 6;
                }
                leftPoint = leftPoint*boxWidth/9;
                topPoint = topPoint*boxHeight/9;


                RelativeLayout.LayoutParams paramsPoint = (RelativeLayout.LayoutParams) rllPoint.getLayoutParams();
                paramsPoint.width = boxWidth/3;
                paramsPoint.height = boxHeight/3;
                paramsPoint.leftMargin = leftBox * boxWidth + leftPoint;
                paramsPoint.topMargin = topBox * boxHeight + topPoint;
                rllPoint.setLayoutParams(paramsPoint);
            }
        });


        // These rows are looked up here rather than in the constructor, so compareData and
        // clearCompareData depend on this method having run.
        rllTLMPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllTLMPercent01);
        txvTLMPercent01 = (TextView) lnlMainView.findViewById(R.id.txvTLMPercent01);
        txvTLMPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvTLMPercentSign01);

        rllRALMPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllRALMPercent01);
        txvRALMPercent01 = (TextView) lnlMainView.findViewById(R.id.txvRALMPercent01);
        txvRALMPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvRALMPercentSign01);


        rllRLLMPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllRLLMPercent01);
        txvRLLMPercent01 = (TextView) lnlMainView.findViewById(R.id.txvRLLMPercent01);
        txvRLLMPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvRLLMPercentSign01);

        rllLLLMPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllLLLMPercent01);
        txvLLLMPercent01 = (TextView) lnlMainView.findViewById(R.id.txvLLLMPercent01);
        txvLLLMPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvLLLMPercentSign01);

        rllLALMPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllLALMPercent01);
        txvLALMPercent01 = (TextView) lnlMainView.findViewById(R.id.txvLALMPercent01);
        txvLALMPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvLALMPercentSign01);


        rllTFMPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllTFMPercent01);
        txvTFMPercent01 = (TextView) lnlMainView.findViewById(R.id.txvTFMPercent01);
        txvTFMPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvTFMPercentSign01);

        rllRAFMPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllRAFMPercent01);
        txvRAFMPercent01 = (TextView) lnlMainView.findViewById(R.id.txvRAFMPercent01);
        txvRAFMPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvRAFMPercentSign01);


        rllRLFMPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllRLFMPercent01);
        txvRLFMPercent01 = (TextView) lnlMainView.findViewById(R.id.txvRLFMPercent01);
        txvRLFMPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvRLFMPercentSign01);

        rllLLFMPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllLLFMPercent01);
        txvLLFMPercent01 = (TextView) lnlMainView.findViewById(R.id.txvLLFMPercent01);
        txvLLFMPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvLLFMPercentSign01);

        rllLAFMPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllLAFMPercent01);
        txvLAFMPercent01 = (TextView) lnlMainView.findViewById(R.id.txvLAFMPercent01);
        txvLAFMPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvLAFMPercentSign01);

        // Each label joins a localized segment name, the mass divided by 10 and the suffix KG; a
        // TLM of 245 yields the name followed by 24.5KG. The order must match lstRaderValue01,
        // because index i labels spoke i.
        lstRader01 = new ArrayList<String>();
        lstRader01.add(mContext.getString(R.string.charder_segmental_trunk) + (jsonObject.get("TLM").getAsFloat() / 10) + "KG");
        lstRader01.add(mContext.getString(R.string.charder_segmental_right_upper_limb) + (jsonObject.get("RALM").getAsFloat() / 10) + "KG");
        lstRader01.add(mContext.getString(R.string.charder_segmental_right_lower_limb) + (jsonObject.get("RLLM").getAsFloat() / 10) + "KG");
        lstRader01.add(mContext.getString(R.string.charder_segmental_left_lower_limb) + (jsonObject.get("LLLM").getAsFloat() / 10) + "KG");
        lstRader01.add(mContext.getString(R.string.charder_segmental_left_upper_limb) + (jsonObject.get("LALM").getAsFloat() / 10) + "KG");
        lstRader02 = new ArrayList<String>();
        lstRader02.add(mContext.getString(R.string.charder_segmental_trunk) + (jsonObject.get("TFM").getAsFloat() / 10) + "KG");
        lstRader02.add(mContext.getString(R.string.charder_segmental_right_upper_limb) + (jsonObject.get("RAFM").getAsFloat() / 10) + "KG");
        lstRader02.add(mContext.getString(R.string.charder_segmental_right_lower_limb) + (jsonObject.get("RLFM").getAsFloat() / 10) + "KG");
        lstRader02.add(mContext.getString(R.string.charder_segmental_left_lower_limb) + (jsonObject.get("LLFM").getAsFloat() / 10) + "KG");
        lstRader02.add(mContext.getString(R.string.charder_segmental_left_upper_limb) + (jsonObject.get("LAFM").getAsFloat() / 10) + "KG");

        // Each ratio is shifted by 30 to fit the Y axis, which setupRadar fixes at 0..60. A ratio
        // of 0 plots at the middle ring (30), 12 plots at 42, and -30 or +30 reach the centre or
        // the rim.
        lstRaderValue01 = new ArrayList<Integer>();
        lstRaderValue01.add((jsonObject.get("TLMR").getAsInt() + 30));
        lstRaderValue01.add((jsonObject.get("RALMR").getAsInt() + 30));
        lstRaderValue01.add((jsonObject.get("RLLMR").getAsInt() + 30));
        lstRaderValue01.add((jsonObject.get("LLLMR").getAsInt() + 30));
        lstRaderValue01.add((jsonObject.get("LALMR").getAsInt() + 30));

        lstRaderValue02 = new ArrayList<Integer>();
        lstRaderValue02.add((jsonObject.get("TFMR").getAsInt() + 30));
        lstRaderValue02.add((jsonObject.get("RAFMR").getAsInt() + 30));
        lstRaderValue02.add((jsonObject.get("RLFMR").getAsInt() + 30));
        lstRaderValue02.add((jsonObject.get("LLFMR").getAsInt() + 30));
        lstRaderValue02.add((jsonObject.get("LAFMR").getAsInt() + 30));


        // findViewById on this view finds the charts because the layout was inflated into it.
        // Rotation is turned off after setup so touch gestures cannot turn the chart.
        chart1 = (RadarChart) findViewById(R.id.chart1);
        chart2 = (RadarChart) findViewById(R.id.chart2);
        setupRadar(chart1, lstRader01, lstRaderValue01, 0);
        setupRadar(chart2, lstRader02, lstRaderValue02, 1);
        chart1.setRotationEnabled(false);
        chart2.setRotationEnabled(false);
    }

    /**
     * Swaps the handles, clears the flag and starts the slide down. The panel only becomes GONE in
     * slidedown's end listener. It always returns true so that updateDialog can report that a hide
     * took place.
     */
    public boolean hideDialog() {
        lnlSliderTemp.setVisibility(View.VISIBLE);
        lnlSlider.setVisibility(View.GONE);

        isBottomViewShow = false;
        rllBottomView.startAnimation(slidedown);
        return true;
    }

    /**
     * The panel and the date row are made VISIBLE before slideup starts because slidedown's
     * listener left them GONE, and an animation on a GONE view is not drawn.
     */
    public void showDialog() {
        lnlSliderTemp.setVisibility(View.GONE);
        lnlSlider.setVisibility(View.VISIBLE);

        isBottomViewShow = true;
        rllBottomView.setVisibility(View.VISIBLE);
        lnlDate.setVisibility(View.VISIBLE);
        rllBottomView.startAnimation(slideup);
    }

    /**
     * Hides the panel only if it is showing, returning true in that case and false otherwise, so a
     * caller can tell whether anything changed.
     */
    public boolean updateDialog() {
        if (isBottomViewShow) {
            return hideDialog();
        }
        return false;
    }


    /**
     * Styles a chart, loads its values through setData, starts a 1.4-second ease-in-out animation
     * on both axes and configures the axes. lstRader supplies the spoke labels, and styleId only
     * selects the fill colour inside setData.
     */
    private void setupRadar(RadarChart chart, final List<String> lstRader, List<Integer> lstRaderValue1, int styleId) {
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setWebLineWidth(1f);
        chart.setWebColor(Color.LTGRAY);
        chart.setWebLineWidthInner(1f);
        chart.setWebColorInner(Color.LTGRAY);
        chart.setWebAlpha(100);
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        RadarMarkerView mv = new RadarMarkerView(getContext(), R.layout.radar_markerview);
        mv.setChartView(chart); // For bounds control
        setData(chart, lstRaderValue1, styleId);
        chart.animateXY(1400, 1400, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        // The X axis hands spoke indices to this formatter, and the modulo wraps any index at or
        // beyond the label count back onto a label; with five labels, 5 maps to label 0. lstRader
        // is final so this anonymous class can capture it.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return lstRader.get((int) value % lstRader.size());
            }
        });
        xAxis.setTextColor(Color.WHITE);

        YAxis yAxis = chart.getYAxis();
        // The fixed 0..60 range matches the +30 shift applied in updateData. Four forced labels
        // give evenly spaced rings at 0, 20, 40 and 60, and the labels themselves are hidden.
        yAxis.setLabelCount(4, true);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(60f);
        yAxis.setDrawLabels(false);
    }

    /**
     * Builds one filled data set from exactly the first five values, so a shorter list makes get
     * throw IndexOutOfBoundsException. styleId 0 fills with radar_web_inner and any other value
     * with radar_web_inner_2; the line colour is the same for both.
     */
    private void setData(RadarChart chart, List<Integer> lstRaderValue1, int styleId) {

        ArrayList<RadarEntry> entries1 = new ArrayList<RadarEntry>();

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        for (int i = 0; i < 5; i++) {
            float row = lstRaderValue1.get(i);
            entries1.add(new RadarEntry(row));
        }
        // The set's label never appears, because setupRadar disables the legend.
        RadarDataSet set1 = new RadarDataSet(entries1, "Last Week");
        if (styleId == 0) {
            set1.setColor(ContextCompat.getColor(getContext(), R.color.radar_web_line));
            set1.setFillColor(ContextCompat.getColor(getContext(), R.color.radar_web_inner));
        } else {
            set1.setColor(ContextCompat.getColor(getContext(), R.color.radar_web_line));
            set1.setFillColor(ContextCompat.getColor(getContext(), R.color.radar_web_inner_2));
        }
        set1.setDrawFilled(true);
        // Fill alpha is 180 out of 255, so the web lines stay partly visible through the fill.
        set1.setFillAlpha(180);
        set1.setLineWidth(1f);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);

        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);

        RadarData data = new RadarData(sets);
        data.setValueTextSize(8f);
        // Values are not drawn, so the text size and colour set here have no visible effect while
        // this stays false.
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);

        chart.setData(data);
        chart.invalidate();

    }

    /**
     * Resets the texts and the past marker through resetCompareValue, then hides all ten
     * comparison rows. It needs updateData to have cached the rows first.
     */
    public void clearCompareData(){
        resetCompareValue();
        rllTLMPercent01.setVisibility(View.GONE);
        rllRALMPercent01.setVisibility(View.GONE);
        rllRLLMPercent01.setVisibility(View.GONE);
        rllLLLMPercent01.setVisibility(View.GONE);
        rllLALMPercent01.setVisibility(View.GONE);
        rllTFMPercent01.setVisibility(View.GONE);
        rllRAFMPercent01.setVisibility(View.GONE);
        rllRLFMPercent01.setVisibility(View.GONE);
        rllLLFMPercent01.setVisibility(View.GONE);
        rllLAFMPercent01.setVisibility(View.GONE);
    }

    /**
     * For each of the ten mass keys, divides the past and current values by 10 and passes both to
     * Utility.setCompareValue along with that key's value and sign views. It then reveals every
     * row, places the current marker again and places the past one. The current record is fetched
     * again for every key, and jsonObject must hold all ten keys plus BODY_X and BODY_Y.
     */
    public void compareData(JsonObject jsonObject) {
        // Clearing first removes stale text and past cell images left by a previous comparison
        // before new ones are shown.
        resetCompareValue();
        float fPast;
        float fCurrent;
        fPast = jsonObject.get("TLM").getAsFloat()/10;
        fCurrent = AppController.getInstance().getMA601Conent().get("TLM").getAsFloat()/10;
        Utility.setCompareValue(txvTLMPercent01,txvTLMPercentSign01,fCurrent,fPast);

        fPast = jsonObject.get("RALM").getAsFloat()/10;
        fCurrent = AppController.getInstance().getMA601Conent().get("RALM").getAsFloat()/10;
        Utility.setCompareValue(txvRALMPercent01,txvRALMPercentSign01,fCurrent,fPast);

        fPast = jsonObject.get("RLLM").getAsFloat()/10;
        fCurrent = AppController.getInstance().getMA601Conent().get("RLLM").getAsFloat()/10;
        Utility.setCompareValue(txvRLLMPercent01,txvRLLMPercentSign01,fCurrent,fPast);

        fPast = jsonObject.get("LLLM").getAsFloat()/10;
        fCurrent = AppController.getInstance().getMA601Conent().get("LLLM").getAsFloat()/10;
        Utility.setCompareValue(txvLLLMPercent01,txvLLLMPercentSign01,fCurrent,fPast);

        fPast = jsonObject.get("LALM").getAsFloat()/10;
        fCurrent = AppController.getInstance().getMA601Conent().get("LALM").getAsFloat()/10;
        Utility.setCompareValue(txvLALMPercent01,txvLALMPercentSign01,fCurrent,fPast);

        fPast = jsonObject.get("TFM").getAsFloat()/10;
        fCurrent = AppController.getInstance().getMA601Conent().get("TFM").getAsFloat()/10;
        Utility.setCompareValue(txvTFMPercent01,txvTFMPercentSign01,fCurrent,fPast);

        fPast = jsonObject.get("RAFM").getAsFloat()/10;
        fCurrent = AppController.getInstance().getMA601Conent().get("RAFM").getAsFloat()/10;
        Utility.setCompareValue(txvRAFMPercent01,txvRAFMPercentSign01,fCurrent,fPast);

        fPast = jsonObject.get("RLFM").getAsFloat()/10;
        fCurrent = AppController.getInstance().getMA601Conent().get("RLFM").getAsFloat()/10;
        Utility.setCompareValue(txvRLFMPercent01,txvRLFMPercentSign01,fCurrent,fPast);

        fPast = jsonObject.get("LLFM").getAsFloat()/10;
        fCurrent = AppController.getInstance().getMA601Conent().get("LLFM").getAsFloat()/10;
        Utility.setCompareValue(txvLLFMPercent01,txvLLFMPercentSign01,fCurrent,fPast);

        fPast = jsonObject.get("LAFM").getAsFloat()/10;
        fCurrent = AppController.getInstance().getMA601Conent().get("LAFM").getAsFloat()/10;
        Utility.setCompareValue(txvLAFMPercent01,txvLAFMPercentSign01,fCurrent,fPast);

        rllTLMPercent01.setVisibility(View.VISIBLE);
        rllRALMPercent01.setVisibility(View.VISIBLE);
        rllRLLMPercent01.setVisibility(View.VISIBLE);
        rllLLLMPercent01.setVisibility(View.VISIBLE);
        rllLALMPercent01.setVisibility(View.VISIBLE);
        rllTFMPercent01.setVisibility(View.VISIBLE);
        rllRAFMPercent01.setVisibility(View.VISIBLE);
        rllRLFMPercent01.setVisibility(View.VISIBLE);
        rllLLFMPercent01.setVisibility(View.VISIBLE);
        rllLAFMPercent01.setVisibility(View.VISIBLE);

        // Repeats updateData's placement of rllPoint from the stored fPointX and fPointY. The
        // current marker is positioned again after the rows become visible, since that may change
        // the layout.
        rllTopContent.post(new Runnable() {
            @Override
            public void run() {
                int topWidth = rllTopContent.getWidth();
                int topHeight = rllTopContent.getHeight();
                int boxWidth = topWidth / 3;
                int boxHeight = topHeight / 3;

                int leftBox = 0;
                int topBox = 0;
                if (10 < fPointX && fPointX < 21) {
                    leftBox = 1;
                } else if (20 < fPointX) {
                    leftBox = 2;
                }
                if (10 < fPointY && fPointY < 21) {
                    topBox = 1;
                } else if (20 < fPointY) {
                    topBox = 2;
                }
                int leftPoint = ((int) fPointX - leftBox*10 - 1)/3*3;
                int topPoint = ((int) fPointY - topBox*10 - 1)/3*3;
                if(topPoint>=9){
                    topPoint = 6;
                }
                if(leftPoint>=9){
                    leftPoint = 6;
                }
                leftPoint = leftPoint*boxWidth/9;
                topPoint = topPoint*boxHeight/9;


                RelativeLayout.LayoutParams paramsPoint = (RelativeLayout.LayoutParams) rllPoint.getLayoutParams();
                paramsPoint.width = boxWidth/3;
                paramsPoint.height = boxHeight/3;
                paramsPoint.leftMargin = leftBox * boxWidth + leftPoint;
                paramsPoint.topMargin = topBox * boxHeight + topPoint;
                rllPoint.setLayoutParams(paramsPoint);
            }
        });

        // Called last so the past marker is placed after resetCompareValue has hidden the previous
        // one.
        updatePastData(jsonObject);
    }

    /**
     * Puts -- in every value view, empties every sign view, and hides the past marker and all nine
     * past cell images. The current marker and the current cell images are left untouched.
     */
    private void resetCompareValue() {
        txvTLMPercent01.setText("--");
        txvTLMPercentSign01.setText("");
        txvRALMPercent01.setText("--");
        txvRALMPercentSign01.setText("");
        txvRLLMPercent01.setText("--");
        txvRLLMPercentSign01.setText("");
        txvLLLMPercent01.setText("--");
        txvLLLMPercentSign01.setText("");
        txvLALMPercent01.setText("--");
        txvLALMPercentSign01.setText("");
        txvTFMPercent01.setText("--");
        txvTFMPercentSign01.setText("");
        txvRAFMPercent01.setText("--");
        txvRAFMPercentSign01.setText("");
        txvRLFMPercent01.setText("--");
        txvRLFMPercentSign01.setText("");
        txvLLFMPercent01.setText("--");
        txvLLFMPercentSign01.setText("");
        txvLAFMPercent01.setText("--");
        txvLAFMPercentSign01.setText("");

        rllPastPoint.setVisibility(View.GONE);

        imvPastTarget01.setVisibility(View.GONE);
        imvPastTarget02.setVisibility(View.GONE);
        imvPastTarget03.setVisibility(View.GONE);
        imvPastTarget04.setVisibility(View.GONE);
        imvPastTarget05.setVisibility(View.GONE);
        imvPastTarget06.setVisibility(View.GONE);
        imvPastTarget07.setVisibility(View.GONE);
        imvPastTarget08.setVisibility(View.GONE);
        imvPastTarget09.setVisibility(View.GONE);
    }


}
