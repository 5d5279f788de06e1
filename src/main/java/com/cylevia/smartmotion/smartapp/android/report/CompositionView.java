/*
 * Shows a body-composition report built from the JSON record that AppController holds. updateData
 * fills in gender, height, age and fourteen measured values, plus lower and upper bounds for five
 * of them, and then validateStandard turns out-of-range values red. A bottom panel slides up
 * through showDialog and down through hideDialog, and updateDialog closes it only when it was last
 * opened. compareData places a second record beside the shown one by reading back the numbers
 * currently displayed, and clearCompareData hides those comparison rows again. Most report text
 * views are looked up only in updateData, so it must run before validateStandard or compareData.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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
 * Extends RelativeLayout so the inflated layout becomes this view's own children. Every
 * constructor ends in the one-argument constructor, which does all view lookup and listener setup.
 */
public class CompositionView extends RelativeLayout {

	/**
	 * Kept so validateStandard can resolve colors.
	 */
	private Context mContext;
	/**
	 * Root returned by inflate. Because this view is passed as parent, inflate attaches the layout
	 * and returns the parent itself, so each findViewById below searches this view's tree.
	 */
	private RelativeLayout rllMainView;
	/**
	 * Bottom panel. It starts INVISIBLE, showDialog makes it VISIBLE, and the slide-down listener
	 * sets it to GONE when the slide ends.
	 */
	private RelativeLayout rllBottomView;
	private ScrollView scvBottom;
	private LinearLayout lnlSlider;
	/**
	 * lnlSlider and lnlSliderTemp are switched so that only one of them shows at a time. Tapping
	 * lnlSliderTemp opens the panel, and tapping lnlSlider closes it.
	 */
	private LinearLayout lnlSliderTemp;
	private ImageView imgTemp;
	/**
	 * Report value views. They stay null until updateData assigns them.
	 */
	private TextView txvWeight, txvTBM, txvFFM, txvLBM, txvFat, txvMineral,
			txvProtein, txvICF, txvECF;
	/**
	 * The user's values for the five checked components, in display units (the raw record value
	 * divided by 10). validateStandard tests each one against the matching L and U fields below,
	 * and all of them default to 0.
	 */
	private float fICFuser=0, fECFuser=0, fProteinuser=0, fMineraluser=0,
			fFatuser=0;
	/**
	 * Lower bounds, on the same scale as the user values.
	 */
	private float fICFL=0, fECFL=0, fProteinL=0, fMineralL=0, fFatL=0;
	/**
	 * Upper bounds, on the same scale as the user values.
	 */
	private float fICFU=0, fECFU=0, fProteinU=0, fMineralU=0, fFatU=0;
	/**
	 * Labels that show the lower (01) and upper (02) bound of each component.
	 */
	private TextView txvICF01, txvICF02, txvECF01, txvECF02;
	private TextView txvProtein01, txvProtein02, txvMineral01, txvMineral02,
			txvFat01, txvFat02;
	/**
	 * Percentage views. validateStandard colors each one together with its matching absolute
	 * value.
	 */
	private TextView txvICWP, txvECWP, txvPMP, txvBMCP, txvPBF;

	public CompositionView(Context context) {
		super(context);
		mContext = context;

		// Inflates the layout into this view; see the field comment for why the result is this
		// view itself.
		rllMainView = (RelativeLayout) inflate(context, R.layout.relative_layout_composition, this);

		rllBottomView = (RelativeLayout) rllMainView
				.findViewById(R.id.rllBottomView);
		// INVISIBLE hides the panel until the first showDialog while still keeping its space in
		// the layout.
		rllBottomView.setVisibility(INVISIBLE);

		// Assigns the animation fields declared further down. It has to happen here, before any
		// click listener below can start one.
		fadein = AnimationUtils.loadAnimation(context, R.anim.fadein);
		fadeout = AnimationUtils.loadAnimation(context, R.anim.fadeout);
		slideup = AnimationUtils.loadAnimation(context, R.anim.slide_up);
		slidedown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
		// The panel is set to GONE only when the slide-down finishes, so the animation stays
		// visible while it runs. scvBottom is assigned a few lines later, which is in time because
		// this callback only fires after an animation has run.
		slidedown.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				rllBottomView.setVisibility(GONE);
				scvBottom.setVisibility(GONE);

			}
		});
		// fillAfter keeps each animation's final frame, so a panel that has slid down stays at its
		// end position. fillBefore is set only on slideup, so its starting frame is applied before
		// it begins.
		fadein.setFillAfter(true);
		fadeout.setFillAfter(true);
		slideup.setFillAfter(true);
		slidedown.setFillAfter(true);
		fadein.setFillBefore(false);
		fadeout.setFillBefore(false);
		slideup.setFillBefore(true);
		slidedown.setFillBefore(false);

		scvBottom = (ScrollView) rllMainView.findViewById(R.id.scvBottom);

		lnlSlider = (LinearLayout) rllMainView.findViewById(R.id.lnlSlider);
		// Shown while the panel is open; a tap closes it.
		lnlSlider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				hideDialog();
			}
		});
		lnlSliderTemp = (LinearLayout) rllMainView
				.findViewById(R.id.lnlSliderTemp);
		// Shown while the panel is closed; a tap opens it.
		lnlSliderTemp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		imgTemp = (ImageView) rllMainView.findViewById(R.id.imgTemp);
		// Setting a listener makes the image clickable, so taps land here. The listener only
		// prints an empty line.
		imgTemp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("");
			}
		});

		// The six RotateTextView labels are turned 90 degrees for every language except "zh",
		// where they keep the layout's orientation.
		String strLanguage = Utility.getCurrentLanguage();
		if (!strLanguage.equals("zh")) {
			RotateTextView txv01 = (RotateTextView) rllMainView.findViewById(R.id.txv01);
			txv01.setDegrees(90);
			RotateTextView txv02 = (RotateTextView) rllMainView.findViewById(R.id.txv02);
			txv02.setDegrees(90);
			RotateTextView txv03 = (RotateTextView) rllMainView.findViewById(R.id.txv03);
			txv03.setDegrees(90);
			RotateTextView txv04 = (RotateTextView) rllMainView.findViewById(R.id.txv04);
			txv04.setDegrees(90);
			RotateTextView txv05 = (RotateTextView) rllMainView.findViewById(R.id.txv05);
			txv05.setDegrees(90);
			RotateTextView txv06 = (RotateTextView) rllMainView.findViewById(R.id.txv06);
			txv06.setDegrees(90);
		}
		
		// Each comparison row is a container, a value view and a sign view. clearCompareData and
		// compareData toggle the containers, and resetCompareValue resets the texts.
		rllECWPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllECWPercent01);
		txvECWPercent01 = (TextView) rllMainView.findViewById(R.id.txvECWPercent01);
		txvECWPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvECWPercentSign01);
		
		rllBMCPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllBMCPercent01);
		txvBMCPercent01 = (TextView) rllMainView.findViewById(R.id.txvBMCPercent01);
		txvBMCPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvBMCPercentSign01);
		
		rllICWPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllICWPercent01);
		txvICWPercent01 = (TextView) rllMainView.findViewById(R.id.txvICWPercent01);
		txvICWPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvICWPercentSign01);
		
		rllPMPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllPMPercent01);
		txvPMPercent01 = (TextView) rllMainView.findViewById(R.id.txvPMPercent01);
		txvPMPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvPMPercentSign01);
		
		rllPBFPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllPBFPercent01);
		txvPBFPercent01 = (TextView) rllMainView.findViewById(R.id.txvPBFPercent01);
		txvPBFPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvPBFPercentSign01);
		
		rllICFPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllICFPercent01);
		txvICFPercent01 = (TextView) rllMainView.findViewById(R.id.txvICFPercent01);
		txvICFPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvICFPercentSign01);
		
		rllECFPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllECFPercent01);
		txvECFPercent01 = (TextView) rllMainView.findViewById(R.id.txvECFPercent01);
		txvECFPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvECFPercentSign01);
		
		rllProteinPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllProteinPercent01);
		txvProteinPercent01 = (TextView) rllMainView.findViewById(R.id.txvProteinPercent01);
		txvProteinPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvProteinPercentSign01);
		
		rllMineralPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllMineralPercent01);
		txvMineralPercent01 = (TextView) rllMainView.findViewById(R.id.txvMineralPercent01);
		txvMineralPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvMineralPercentSign01);
		
		rllFatPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllFatPercent01);
		txvFatPercent01 = (TextView) rllMainView.findViewById(R.id.txvFatPercent01);
		txvFatPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvFatPercentSign01);
		
		rllLBMPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllLBMPercent01);
		txvLBMPercent01 = (TextView) rllMainView.findViewById(R.id.txvLBMPercent01);
		txvLBMPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvLBMPercentSign01);
		
		rllTBMPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllTBMPercent01);
		txvTBMPercent01 = (TextView) rllMainView.findViewById(R.id.txvTBMPercent01);
		txvTBMPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvTBMPercentSign01);
		
		rllFFMPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllFFMPercent01);
		txvFFMPercent01 = (TextView) rllMainView.findViewById(R.id.txvFFMPercent01);
		txvFFMPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvFFMPercentSign01);
		
		rllWeightPercent01 = (LinearLayout) rllMainView.findViewById(R.id.rllWeightPercent01);
		txvWeightPercent01 = (TextView) rllMainView.findViewById(R.id.txvWeightPercent01);
		txvWeightPercentSign01 = (TextView) rllMainView.findViewById(R.id.txvWeightPercentSign01);		
	}

	/**
	 * Fills every report field from the current record, or returns with nothing changed when there
	 * is no record. Each numeric field is stored in tenths, so dividing by 10 gives the shown
	 * value; for example, ICW 253 becomes 25.3. JsonObject.get returns null for a missing key, so
	 * the getAs call then throws.
	 */
	public void updateData() {
		
		JsonObject objMA601 = AppController.getInstance().getMA601Conent();

		if (objMA601 == null)
			return;
		TextView txv = (TextView) rllMainView.findViewById(R.id.txvGender);
		// A value of 1 shows the man label, and any other value shows the woman label.
		int nGender = objMA601.get("Gender").getAsInt();
		if (nGender == 1) {
			txv.setText(R.string.cmn_man);
		} else {
			txv.setText(R.string.cmn_woman);
		}

		txv = (TextView) rllMainView.findViewById(R.id.txvHeight);
		// The int value is joined with a localized suffix, for example 170 plus the height string.
		txv.setText(objMA601.get("Height").getAsInt()
				+ getResources().getString(R.string.cmn_height));

		txv = (TextView) rllMainView.findViewById(R.id.txvAge);
		txv.setText(objMA601.get("Age").getAsInt()
				+ getResources().getString(R.string.cmn_years_old));


		txvICF = (TextView) rllMainView.findViewById(R.id.txvICF);
		// The value is float division by 10. "" + float uses Float.toString, giving text such as
		// "25.3", which compareData later parses back to a float.
		fICFuser = objMA601.get("ICW").getAsFloat() / 10;
		txvICF.setText("" + fICFuser);

		txvECF = (TextView) rllMainView.findViewById(R.id.txvECF);
		fECFuser = objMA601.get("ECW").getAsFloat() / 10;
		txvECF.setText("" + fECFuser);

		txvProtein = (TextView) rllMainView.findViewById(R.id.txvProtein);
		fProteinuser = objMA601.get("PM").getAsFloat() / 10;
		txvProtein.setText("" + fProteinuser);

		txvMineral = (TextView) rllMainView.findViewById(R.id.txvMineral);
		fMineraluser = objMA601.get("BMC").getAsFloat() / 10;
		txvMineral.setText("" + fMineraluser);

		txvFat = (TextView) rllMainView.findViewById(R.id.txvFat);
		fFatuser = objMA601.get("FM").getAsFloat() / 10; 
		txvFat.setText("" + fFatuser);

		// txvLBM is filled from TBW and txvTBM from LM. compareData pairs the same views with the
		// same keys, so any change here must be matched there.
		txvLBM = (TextView) rllMainView.findViewById(R.id.txvLBM);
		txvLBM.setText("" + objMA601.get("TBW").getAsFloat() / 10);
		txvTBM = (TextView) rllMainView.findViewById(R.id.txvTBM);
		txvTBM.setText("" + objMA601.get("LM").getAsFloat() / 10);
		txvFFM = (TextView) rllMainView.findViewById(R.id.txvFFM);
		txvFFM.setText("" + objMA601.get("FFM").getAsFloat() / 10);
		txvWeight = (TextView) rllMainView.findViewById(R.id.txvWeight);
		txvWeight.setText("" + objMA601.get("Weight").getAsFloat() / 10);

		// Only these five components get bounds. They are stored in fields for validateStandard
		// and also shown as range labels; the other values are never colored.
		txvICF01 = (TextView) rllMainView.findViewById(R.id.txvICF01);
		fICFL = objMA601.get("ICWL").getAsFloat() / 10;
		txvICF01.setText("" + fICFL);
		txvICF02 = (TextView) rllMainView.findViewById(R.id.txvICF02);
		fICFU = objMA601.get("ICWU").getAsFloat() / 10;
		txvICF02.setText("" + fICFU);

		txvECF01 = (TextView) rllMainView.findViewById(R.id.txvECF01);
		fECFL = objMA601.get("ECWL").getAsFloat() / 10;
		txvECF01.setText("" + fECFL);
		txvECF02 = (TextView) rllMainView.findViewById(R.id.txvECF02);
		fECFU = objMA601.get("ECWU").getAsFloat() / 10;
		txvECF02.setText("" + fECFU);

		txvProtein01 = (TextView) rllMainView.findViewById(R.id.txvProtein01);
		fProteinL = objMA601.get("ProteinL").getAsFloat() / 10;
		txvProtein01.setText("" + fProteinL);
		txvProtein02 = (TextView) rllMainView.findViewById(R.id.txvProtein02);
		fProteinU = objMA601.get("ProteinU").getAsFloat() / 10;
		txvProtein02.setText("" + fProteinU);

		txvMineral01 = (TextView) rllMainView.findViewById(R.id.txvMineral01);
		fMineralL = objMA601.get("MineralL").getAsFloat() / 10;
		txvMineral01.setText("" + fMineralL);
		txvMineral02 = (TextView) rllMainView.findViewById(R.id.txvMineral02);
		fMineralU = objMA601.get("MineralU").getAsFloat() / 10;
		txvMineral02.setText("" + fMineralU);

		txvFat01 = (TextView) rllMainView.findViewById(R.id.txvFat01);
		fFatL = objMA601.get("FMNL").getAsFloat() / 10;
		txvFat01.setText("" + fFatL);
		txvFat02 = (TextView) rllMainView.findViewById(R.id.txvFat02);
		fFatU = objMA601.get("FMNU").getAsFloat() / 10;
		txvFat02.setText("" + fFatU);
		// The five percentages are shown but not stored in fields. compareData reads them back
		// from these text views, and validateStandard colors them with their components.
		txvICWP = (TextView) rllMainView.findViewById(R.id.txvICWP);
		txvICWP.setText("" + objMA601.get("ICWP").getAsFloat() / 10);
		txvECWP = (TextView) rllMainView.findViewById(R.id.txvECWP);
		txvECWP.setText("" + objMA601.get("ECWP").getAsFloat() / 10);
		txvPMP = (TextView) rllMainView.findViewById(R.id.txvPMP);
		txvPMP.setText("" + objMA601.get("PMP").getAsFloat() / 10);
		txvBMCP = (TextView) rllMainView.findViewById(R.id.txvBMCP);
		txvBMCP.setText("" + objMA601.get("BMCP").getAsFloat() / 10);
		txvPBF = (TextView) rllMainView.findViewById(R.id.txvPBF);
		txvPBF.setText("" + objMA601.get("PBF").getAsFloat() / 10);
		
		// This runs last because it needs both the fields and the text views assigned above.
		validateStandard();
	}

	// 在构造方法里传递Context
	public CompositionView(Context context, AttributeSet attrs) {
		// attrs and defStyleAttr are not passed on, so a view built from XML gets exactly the same
		// setup as the one-argument constructor.
		this(context);
	}

	// 在构造方法里传递Context
	public CompositionView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context);
	}

	/**
	 * Loaded in the constructor and reused for every show and hide.
	 */
	Animation fadein;
	Animation fadeout;
	Animation slideup;
	Animation slidedown;
	/**
	 * Set by showDialog and hideDialog and read only by updateDialog. It records the last request,
	 * not whether an animation has finished.
	 */
	boolean isBottomViewShow = false;

	/**
	 * Swaps the two handles at once and starts the slide-down. The panel only becomes GONE in the
	 * slidedown listener. Calling this while the panel is already closed replays the slide-down,
	 * and the method returns true in every case.
	 */
	public boolean hideDialog() {
		lnlSliderTemp.setVisibility(View.VISIBLE);
		lnlSlider.setVisibility(View.GONE);

		isBottomViewShow = false;
		rllBottomView.startAnimation(slidedown);
		return true;
	}

	/**
	 * Closes the panel and returns true when it was open, and returns false without doing anything
	 * when it was closed. This lets the caller tell whether the call was used.
	 */
	public boolean updateDialog() {
		if (isBottomViewShow) {
			hideDialog();
			return true;
		}
		return false;
	}

	/**
	 * Both the panel and the scroll view must be made VISIBLE before slideup starts, because the
	 * previous slide-down left both GONE and an animation on a GONE view cannot be seen.
	 */
	public void showDialog() {
		lnlSliderTemp.setVisibility(View.GONE);
		lnlSlider.setVisibility(View.VISIBLE);

		isBottomViewShow = true;
		rllBottomView.setVisibility(VISIBLE);
		scvBottom.setVisibility(VISIBLE);

		rllBottomView.startAnimation(slideup);
	}

	// Values outside their [lower, upper] range are shown in red
	public void validateStandard() {
		if (fICFuser < fICFL || fICFuser > fICFU) {
			txvICF.setTextColor(mContext.getColor(R.color.detection_text_light_red));
			txvICWP.setTextColor(mContext.getColor(R.color.detection_text_light_red));
		} else {
			txvICF.setTextColor(mContext.getColor(R.color.default_color_white));
			txvICWP.setTextColor(mContext.getColor(R.color.default_color_white));
		}

		if (fECFuser < fECFL || fECFuser > fECFU) {
			txvECF.setTextColor(mContext.getColor(R.color.detection_text_light_red));
			txvECWP.setTextColor(mContext.getColor(R.color.detection_text_light_red));
		} else {
			txvECF.setTextColor(mContext.getColor(R.color.default_color_white));
			txvECWP.setTextColor(mContext.getColor(R.color.default_color_white));
		}

		if (fProteinuser < fProteinL || fProteinuser > fProteinU) {
			txvProtein.setTextColor(mContext.getColor(R.color.detection_text_light_red));
			txvPMP.setTextColor(mContext.getColor(R.color.detection_text_light_red));
		} else {
			txvProtein.setTextColor(mContext.getColor(R.color.default_color_white));
			txvPMP.setTextColor(mContext.getColor(R.color.default_color_white));
		}
		
		if (fMineraluser < fMineralL || fMineraluser > fMineralU) {
			txvMineral.setTextColor(mContext.getColor(R.color.detection_text_light_red));
			txvBMCP.setTextColor(mContext.getColor(R.color.detection_text_light_red));
		} else {
			txvMineral.setTextColor(mContext.getColor(R.color.default_color_white));
			txvBMCP.setTextColor(mContext.getColor(R.color.default_color_white));
		}
		
		if (fFatuser < fFatL || fFatuser > fFatU) {
			txvFat.setTextColor(mContext.getColor(R.color.detection_text_light_red));
			txvPBF.setTextColor(mContext.getColor(R.color.detection_text_light_red));
		} else {
			txvFat.setTextColor(mContext.getColor(R.color.default_color_white));
			txvPBF.setTextColor(mContext.getColor(R.color.default_color_white));
		}

	}
	
	/**
	 * Comparison row views, one container, value view and sign view per compared value. All are
	 * found in the constructor.
	 */
	private LinearLayout rllECWPercent01;
	private TextView txvECWPercent01;
	private TextView txvECWPercentSign01;
	
	private LinearLayout rllBMCPercent01;
	private TextView txvBMCPercent01;
	private TextView txvBMCPercentSign01;
	
	private LinearLayout rllICWPercent01;
	private TextView txvICWPercent01;
	private TextView txvICWPercentSign01;
	
	private LinearLayout rllPMPercent01;
	private TextView txvPMPercent01;
	private TextView txvPMPercentSign01;
	
	private LinearLayout rllPBFPercent01;
	private TextView txvPBFPercent01;
	private TextView txvPBFPercentSign01;
	
	private LinearLayout rllICFPercent01;
	private TextView txvICFPercent01;
	private TextView txvICFPercentSign01;
	
	private LinearLayout rllECFPercent01;
	private TextView txvECFPercent01;
	private TextView txvECFPercentSign01;
	
	private LinearLayout rllProteinPercent01;
	private TextView txvProteinPercent01;
	private TextView txvProteinPercentSign01;
	
	private LinearLayout rllMineralPercent01;
	private TextView txvMineralPercent01;
	private TextView txvMineralPercentSign01;
	
	private LinearLayout rllFatPercent01;
	private TextView txvFatPercent01;
	private TextView txvFatPercentSign01;
	
	private LinearLayout rllLBMPercent01;
	private TextView txvLBMPercent01;
	private TextView txvLBMPercentSign01;
	
	private LinearLayout rllTBMPercent01;
	private TextView txvTBMPercent01;
	private TextView txvTBMPercentSign01;
	
	private LinearLayout rllFFMPercent01;
	private TextView txvFFMPercent01;
	private TextView txvFFMPercentSign01;
	
	private LinearLayout rllWeightPercent01;
	private TextView txvWeightPercent01;
	private TextView txvWeightPercentSign01;

	/**
	 * Resets the fourteen value and sign texts to placeholders, then hides every row. The next
	 * compareData therefore never shows values left over from an earlier comparison.
	 */
	public void clearCompareData() {

		resetCompareValue();

		rllECWPercent01.setVisibility(View.GONE);
		rllBMCPercent01.setVisibility(View.GONE);
		rllICWPercent01.setVisibility(View.GONE);
		rllPMPercent01.setVisibility(View.GONE);
		rllPBFPercent01.setVisibility(View.GONE);
		rllICFPercent01.setVisibility(View.GONE);
		rllECFPercent01.setVisibility(View.GONE);
		rllProteinPercent01.setVisibility(View.GONE);
		rllMineralPercent01.setVisibility(View.GONE);
		rllFatPercent01.setVisibility(View.GONE);
		rllLBMPercent01.setVisibility(View.GONE);
		rllTBMPercent01.setVisibility(View.GONE);
		rllFFMPercent01.setVisibility(View.GONE);
		rllWeightPercent01.setVisibility(View.GONE);

	}

	/**
	 * Puts the given record beside the shown one. val1 is the argument's value in tenths divided
	 * by 10, and val2 is parsed from the text that updateData displayed. Utility.setCompareValue
	 * gets the displayed value first and the argument's value second. For example, if txvPBF shows
	 * "22.5" and the argument has PBF 240, the call receives 22.5 and 24.0. This requires
	 * updateData to have run with a record.
	 */
	public void compareData(JsonObject objMA601) {
		resetCompareValue();

		float val1;
		float val2;

		val1 = objMA601.get("ECWP").getAsFloat() / 10;
		// Float.parseFloat throws NumberFormatException if the view does not hold a number. Rows
		// already filled keep their values, the rest keep "--", and because the rows are shown
		// only at the end, they stay hidden.
		val2 = Float.parseFloat(txvECWP.getText().toString());
		Utility.setCompareValue(txvECWPercent01, txvECWPercentSign01, val2,
				val1);

		val1 = objMA601.get("BMCP").getAsFloat() / 10;
		val2 = Float.parseFloat(txvBMCP.getText().toString());
		Utility.setCompareValue(txvBMCPercent01, txvBMCPercentSign01, val2,
				val1);

		val1 = objMA601.get("ICWP").getAsFloat() / 10;
		val2 = Float.parseFloat(txvICWP.getText().toString());
		Utility.setCompareValue(txvICWPercent01, txvICWPercentSign01, val2,
				val1);

		val1 = objMA601.get("PMP").getAsFloat() / 10;
		val2 = Float.parseFloat(txvPMP.getText().toString());
		Utility.setCompareValue(txvPMPercent01, txvPMPercentSign01, val2,
				val1);

		val1 = objMA601.get("PBF").getAsFloat() / 10;
		val2 = Float.parseFloat(txvPBF.getText().toString());
		Utility.setCompareValue(txvPBFPercent01, txvPBFPercentSign01, val2,
				val1);

		val1 = objMA601.get("ICW").getAsFloat() / 10;
		val2 = Float.parseFloat(txvICF.getText().toString());
		Utility.setCompareValue(txvICFPercent01, txvICFPercentSign01, val2,
				val1);

		val1 = objMA601.get("ECW").getAsFloat() / 10;
		val2 = Float.parseFloat(txvECF.getText().toString());
		Utility.setCompareValue(txvECFPercent01, txvECFPercentSign01, val2,
				val1);

		val1 = objMA601.get("PM").getAsFloat() / 10;
		val2 = Float.parseFloat(txvProtein.getText().toString());
		Utility.setCompareValue(txvProteinPercent01, txvProteinPercentSign01,
				val2, val1);

		val1 = objMA601.get("BMC").getAsFloat() / 10;
		val2 = Float.parseFloat(txvMineral.getText().toString());
		Utility.setCompareValue(txvMineralPercent01, txvMineralPercentSign01,
				val2, val1);

		val1 = objMA601.get("FM").getAsFloat() / 10;
		val2 = Float.parseFloat(txvFat.getText().toString());
		Utility.setCompareValue(txvFatPercent01, txvFatPercentSign01, val2,
				val1);

		val1 = objMA601.get("TBW").getAsFloat() / 10;
		val2 = Float.parseFloat(txvLBM.getText().toString());
		Utility.setCompareValue(txvLBMPercent01, txvLBMPercentSign01, val2,
				val1);

		val1 = objMA601.get("LM").getAsFloat() / 10;
		val2 = Float.parseFloat(txvTBM.getText().toString());
		Utility.setCompareValue(txvTBMPercent01, txvTBMPercentSign01, val2,
				val1);

		val1 = objMA601.get("FFM").getAsFloat() / 10;
		val2 = Float.parseFloat(txvFFM.getText().toString());
		Utility.setCompareValue(txvFFMPercent01, txvFFMPercentSign01, val2,
				val1);

		val1 = objMA601.get("Weight").getAsFloat() / 10;
		val2 = Float.parseFloat(txvWeight.getText().toString());
		Utility.setCompareValue(txvWeightPercent01, txvWeightPercentSign01,
				val2, val1);

		// The rows are made visible only after all fourteen values have been set.
		rllECWPercent01.setVisibility(View.VISIBLE);
		rllBMCPercent01.setVisibility(View.VISIBLE);
		rllICWPercent01.setVisibility(View.VISIBLE);
		rllPMPercent01.setVisibility(View.VISIBLE);
		rllPBFPercent01.setVisibility(View.VISIBLE);
		rllICFPercent01.setVisibility(View.VISIBLE);
		rllECFPercent01.setVisibility(View.VISIBLE);
		rllProteinPercent01.setVisibility(View.VISIBLE);
		rllMineralPercent01.setVisibility(View.VISIBLE);
		rllFatPercent01.setVisibility(View.VISIBLE);
		rllLBMPercent01.setVisibility(View.VISIBLE);
		rllTBMPercent01.setVisibility(View.VISIBLE);
		rllFFMPercent01.setVisibility(View.VISIBLE);
		rllWeightPercent01.setVisibility(View.VISIBLE);

	}

	/**
	 * Sets every value view to the "--" placeholder and every sign view to empty. It changes no
	 * visibility; clearCompareData and compareData handle that after calling it.
	 */
	private void resetCompareValue() {
		txvECWPercent01.setText("--");
		txvECWPercentSign01.setText("");
		txvBMCPercent01.setText("--");
		txvBMCPercentSign01.setText("");
		txvICWPercent01.setText("--");
		txvICWPercentSign01.setText("");
		txvPMPercent01.setText("--");
		txvPMPercentSign01.setText("");
		txvPBFPercent01.setText("--");
		txvPBFPercentSign01.setText("");
		txvICFPercent01.setText("--");
		txvICFPercentSign01.setText("");
		txvECFPercent01.setText("--");
		txvECFPercentSign01.setText("");
		txvProteinPercent01.setText("--");
		txvProteinPercentSign01.setText("");
		txvMineralPercent01.setText("--");
		txvMineralPercentSign01.setText("");
		txvFatPercent01.setText("--");
		txvFatPercentSign01.setText("");
		txvLBMPercent01.setText("--");
		txvLBMPercentSign01.setText("");
		txvTBMPercent01.setText("--");
		txvTBMPercentSign01.setText("");
		txvFFMPercent01.setText("--");
		txvFFMPercentSign01.setText("");
		txvWeightPercent01.setText("--");
		txvWeightPercentSign01.setText("");

	}
}
