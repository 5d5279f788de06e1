/*
 * Shows hand grip results in a compound view. The record held by AppController is written as force
 * ranges in N and kgf plus a score, and a second record can be compared against it as percentage
 * changes. updateData fills the range texts and caches the midpoint of each range. compareData
 * compares those cached midpoints and the current score with the given record and reveals the five
 * change rows, while clearCompareData blanks and hides those rows. updateData has to run before
 * compareData, because the cached midpoints start at 0 and a 0 shows "--".
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.R;

public class GripView extends RelativeLayout{
	private RelativeLayout lnlMainView = null;
	private Context mContext = null;

	private LinearLayout rllLeftKgfPercent01;
	private TextView txvLeftKgfPercent01;
	private TextView txvLeftKgfPercentSign01;
	private LinearLayout rllRightKgfPercent01;
	private TextView txvRightKgfPercent01;
	private TextView txvRightKgfPercentSign01;
	private LinearLayout rllLeftGripPercent01;
	private TextView txvLeftGripPercent01;
	private TextView txvLeftGripPercentSign01;
	private LinearLayout rllRightGripPercent01;
	private TextView txvRightGripPercent01;
	private TextView txvRightGripPercentSign01;
	private LinearLayout rllScorePercent01;
	private TextView txvScorePercent01;
	private TextView txvScorePercentSign01;

	/**
	 * inflate with this as the root attaches the layout to this view and returns this view.
	 * lnlMainView is therefore the GripView itself, and each lookup searches its inflated
	 * children.
	 */
	public GripView(Context context) {
		super(context);
		mContext = context;
		lnlMainView = (RelativeLayout)inflate(context,
				R.layout.relative_layout_grip, this);

		rllLeftKgfPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllLeftKgfPercent01);
		txvLeftKgfPercent01 = (TextView) lnlMainView.findViewById(R.id.txvLeftKgfPercent01);
		txvLeftKgfPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvLeftKgfPercentSign01);

		rllRightKgfPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllRightKgfPercent01);
		txvRightKgfPercent01 = (TextView) lnlMainView.findViewById(R.id.txvRightKgfPercent01);
		txvRightKgfPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvRightKgfPercentSign01);

		rllLeftGripPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllLeftGripPercent01);
		txvLeftGripPercent01 = (TextView) lnlMainView.findViewById(R.id.txvLeftGripPercent01);
		txvLeftGripPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvLeftGripPercentSign01);

		rllRightGripPercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllRightGripPercent01);
		txvRightGripPercent01 = (TextView) lnlMainView.findViewById(R.id.txvRightGripPercent01);
		txvRightGripPercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvRightGripPercentSign01);

		rllScorePercent01 = (LinearLayout) lnlMainView.findViewById(R.id.rllScorePercent01);
		txvScorePercent01 = (TextView) lnlMainView.findViewById(R.id.txvScorePercent01);
		txvScorePercentSign01 = (TextView) lnlMainView.findViewById(R.id.txvScorePercentSign01);
	}

	/**
	 * attrs and defStyleAttr are not passed on, so the view is built exactly as with the
	 * context-only constructor.
	 */
	public GripView(Context context, AttributeSet attrs) {
		this(context);
	}

	public GripView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context);
	}

	/**
	 * The text views are looked up on every call rather than cached. The method returns early when
	 * no content is held, leaving the previous texts and averages in place. Every key must exist,
	 * because Gson's get returns null for a missing key and getAsInt then throws.
	 */
	public void updateData() {
		TextView txvScore = (TextView) lnlMainView.findViewById(R.id.txvScore);
		TextView txvLeftGrip = (TextView) lnlMainView.findViewById(R.id.txvLeftGrip);
		TextView txvRightGrip = (TextView) lnlMainView.findViewById(R.id.txvRightGrip);
		TextView txvLeftKgf = (TextView) lnlMainView.findViewById(R.id.txvLeftKgf);
		TextView txvRightKgf = (TextView) lnlMainView.findViewById(R.id.txvRightKgf);

		JsonObject MA601Conent = AppController.getInstance().getMA601Conent();
		if (MA601Conent == null) {
			return;
		}

		txvScore.setText("" + MA601Conent.get("MQ").getAsInt());
		txvLeftGrip.setText(MA601Conent.get("LHGFL").getAsInt() + " ~ " +
				MA601Conent.get("LHGFU").getAsInt() + " N");
		txvRightGrip.setText(MA601Conent.get("RHGFL").getAsInt() + " ~ " +
				MA601Conent.get("RHGFU").getAsInt() + " N");

		txvLeftKgf.setText(MA601Conent.get("LHGFLK").getAsInt() + " ~ " +
				MA601Conent.get("LHGFUK").getAsInt() + " kgf");
		txvRightKgf.setText(MA601Conent.get("RHGFLK").getAsInt() + " ~ " +
				MA601Conent.get("RHGFUK").getAsInt() + " kgf");
		// With LHGFL 200 and LHGFU 251, the text reads "200 ~ 251 N" and the cached average is
		// 225.5. The float cast before dividing keeps the half that int division would drop.
		fAvgLeftGrip = (float)(MA601Conent.get("LHGFL").getAsInt() + MA601Conent.get("LHGFU").getAsInt()) / 2;
		fAvgRightGrip = (float)(MA601Conent.get("RHGFL").getAsInt() + MA601Conent.get("RHGFU").getAsInt()) / 2;
		fAvgLeftKgf = (float)(MA601Conent.get("LHGFLK").getAsInt() + MA601Conent.get("LHGFUK").getAsInt()) / 2;
		fAvgRightKgf = (float)(MA601Conent.get("RHGFLK").getAsInt() + MA601Conent.get("RHGFUK").getAsInt()) / 2;
	}

	/**
	 * The texts are blanked first, so stale values are not seen when compareData shows the rows
	 * again.
	 */
	public void clearCompareData() {
		resetCompareValue();
		rllLeftKgfPercent01.setVisibility(View.INVISIBLE);
		rllRightKgfPercent01.setVisibility(View.INVISIBLE);
		rllLeftGripPercent01.setVisibility(View.INVISIBLE);
		rllRightGripPercent01.setVisibility(View.INVISIBLE);
		rllScorePercent01.setVisibility(View.INVISIBLE);
	}

	/**
	 * Midpoints of the current ranges, written by updateData and read by compareData. They stay 0
	 * until updateData succeeds.
	 */
	private float fAvgLeftGrip = 0;
	private float fAvgRightGrip = 0;
	private float fAvgLeftKgf = 0;
	private float fAvgRightKgf = 0;

	/**
	 * For the force rows, the cached current midpoint is the new value and the given record's
	 * midpoint is the old one. Each percentage is therefore relative to the given record, and the
	 * sign text shows that record's range. The score row likewise compares the current MQ with the
	 * record's MQ. Unlike updateData, this method needs AppController to hold content, since its
	 * MQ is read without a null check.
	 */
	public void compareData(JsonObject data) {
		resetCompareValue();

		float fLeftKgf = (float)(data.get("LHGFLK").getAsInt() + data.get("LHGFUK").getAsInt()) / 2;
		setCompareValue(txvLeftKgfPercent01, txvLeftKgfPercentSign01, fAvgLeftKgf, fLeftKgf,
				data.get("LHGFLK").getAsInt(), data.get("LHGFUK").getAsInt());

		float fRightKgf = (float)(data.get("RHGFLK").getAsInt() + data.get("RHGFUK").getAsInt()) / 2;
		setCompareValue(txvRightKgfPercent01, txvRightKgfPercentSign01, fAvgRightKgf, fRightKgf,
				data.get("RHGFLK").getAsInt(), data.get("RHGFUK").getAsInt());

		float fLeftGrip = (float)(data.get("LHGFL").getAsInt() + data.get("LHGFU").getAsInt()) / 2;
		setCompareValue(txvLeftGripPercent01, txvLeftGripPercentSign01, fAvgLeftGrip, fLeftGrip,
				data.get("LHGFL").getAsInt(), data.get("LHGFU").getAsInt());

		float fRightGrip = (float)(data.get("RHGFL").getAsInt() + data.get("RHGFU").getAsInt()) / 2;
		setCompareValue(txvRightGripPercent01, txvRightGripPercentSign01, fAvgRightGrip, fRightGrip,
				data.get("RHGFL").getAsInt(), data.get("RHGFU").getAsInt());

		int oldScore= data.get("MQ").getAsInt();
		int newScore = AppController.getInstance().getMA601Conent().get("MQ").getAsInt();

		setCompareValue(txvScorePercent01, txvScorePercentSign01, newScore, oldScore);

		rllLeftKgfPercent01.setVisibility(View.VISIBLE);
		rllRightKgfPercent01.setVisibility(View.VISIBLE);
		rllLeftGripPercent01.setVisibility(View.VISIBLE);
		rllRightGripPercent01.setVisibility(View.VISIBLE);
		rllScorePercent01.setVisibility(View.VISIBLE);
	}

	/**
	 * The percentage is relative to oldValue and truncated toward zero. For example, new 330
	 * against old 300 gives 30 × 100 / 300 = 10, shown as "+10%", while 305 against 300 gives
	 * 1.67, shown as "+1%". A new or old value of 0 shows "--".
	 */
	private void setCompareValue(TextView txvPercent, TextView txvPercentSign, float newValue, float oldValue, int minValue, int maxvalue) {
		if (newValue == 0 || oldValue == 0) {
			txvPercent.setText("--");
		} else if (newValue > oldValue) {
			int nPercent = (int)((newValue - oldValue) * 100 / oldValue);
			txvPercent.setText("+" + nPercent + "%");
		} else if (newValue < oldValue) {
			int nPercent = (int)((oldValue - newValue) * 100 / oldValue);
			txvPercent.setText("-" + nPercent + "%");
		} else {
			txvPercent.setText("0%");
		}

		txvPercentSign.setText("(" + minValue + "~" + maxvalue + ")");
	}

	/**
	 * Integer variant, so the division truncates: new 85 against old 80 gives 5 × 100 / 80 = 6,
	 * shown as "+6%". The sign text always shows oldValue in parentheses. Being static, it needs
	 * no GripView instance.
	 */
	public static void setCompareValue(TextView txvPercent, TextView txvPercentSign, int newValue, int oldValue) {
		if (newValue == 0 || oldValue == 0) {
			txvPercent.setText("--");
			txvPercentSign.setText("(" + oldValue + ")");
		} else if (newValue > oldValue) {
			int nPercent = Math.abs((int)((newValue - oldValue) * 100 / oldValue));
			txvPercent.setText("+" + nPercent + "%");
			txvPercentSign.setText("(" + oldValue + ")");
		} else if (newValue < oldValue) {
			int nPercent = Math.abs((int)((oldValue - newValue) * 100 / oldValue));
			txvPercent.setText("-" + nPercent + "%");
			txvPercentSign.setText("(" + oldValue + ")");
		} else {
			txvPercent.setText("0%");
			txvPercentSign.setText("(" + oldValue + ")");
		}
	}

	/**
	 * Puts every change row back to the "--" placeholder with an empty sign text.
	 */
	private void resetCompareValue() {
		txvLeftKgfPercent01.setText("--");
		txvLeftKgfPercentSign01.setText("");
		txvRightKgfPercent01.setText("--");
		txvRightKgfPercentSign01.setText("");
		txvLeftGripPercent01.setText("--");
		txvLeftGripPercentSign01.setText("");
		txvRightGripPercent01.setText("--");
		txvRightGripPercentSign01.setText("");
		txvScorePercent01.setText("--");
		txvScorePercentSign01.setText("");
	}
}
