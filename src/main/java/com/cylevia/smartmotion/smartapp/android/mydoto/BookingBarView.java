/*
 * Vertical booking bar on which one minute maps to one dp: hours from beginMinute to endMinute are
 * drawn as 60 dp blocks, available slots are laid over them as coloured blocks, and the height of
 * vClass031 marks where the chosen slot starts. Callers set beginMinute, then endMinute, the slot
 * list and the duration. After that, a drag (only while the bar is selected) or a call to
 * updateBar moves the selection. validateSelectedTime then snaps the selection into available time
 * and reports its absolute start minute to OnTimeChangeListener.
 */
package com.cylevia.smartmotion.smartapp.android.mydoto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class BookingBarView extends LinearLayout {
    private Context mContext;
    private LinearLayout lnlMainView;
    private TextView txvDate01;
    private View vMask;
    private View vClass031;
    private View vClass032;
    private LinearLayout lnlTimeBlock;
    private int mBlockNumber = 0;
    private RelativeLayout rllAvailableTimeBlock;
    private List<BookingClassActivity.BookingTime> lstAvailaleBookingTimes;
    private List<BookingClassActivity.BookingTime> lstUnavailaleBookingTimes;
    /**
     * Current selection offset in pixels; it is mirrored into the height of vClass031, and
     * updateBar adds to it.
     */
    private float mCurrentY = 0;
    private int endMinute;
    private int beginMinute;
    /**
     * Booking length in minutes; validateSelectedTime adds it to the start to get the end, so it
     * should be set before any drag.
     */
    private int mSelectedTimeMinute;
    /**
     * Selection start in minutes relative to beginMinute; getSelectedStartTime and the listener
     * add beginMinute back.
     */
    private int mSelectedStartTime;
    private boolean bSelected = false;

    private LinearLayout rllBar3;

    OnTimeChangeListener onTimeChangeListener;

    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener){
        this.onTimeChangeListener = onTimeChangeListener;
    }

    public interface OnTimeChangeListener {
        /**
         * Receives the absolute selected start minute each time validateSelectedTime runs.
         */
        void onOnTimeChangeListener(int i);
    }

    public BookingBarView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BookingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        lnlMainView = (LinearLayout) LinearLayout.inflate(mContext, R.layout.linear_layout_booking, this);

        vMask = lnlMainView.findViewById(R.id.vMask);
        vClass031 = lnlMainView.findViewById(R.id.vClass031);
        vClass032 = lnlMainView.findViewById(R.id.vClass032);
        lnlTimeBlock = (LinearLayout)lnlMainView.findViewById(R.id.lnlTimeBlock);
        rllAvailableTimeBlock = (RelativeLayout)lnlMainView.findViewById(R.id.rllAvailableTimeBlock);
        rllBar3 = (LinearLayout)lnlMainView.findViewById(R.id.rllBar3);

        // Only handle the event for the selected row
        rllBar3.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false for ACTION_DOWN stops the rest of that gesture from reaching
                // this listener, so a bar that is not selected lets the touch pass on.
                if(bSelected == false)
                {
                    return false;
                }

                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // The flag is set while the finger is down or moving and is cleared on
                        // release or cancel.
                        AppController.getInstance().setIsChildClick(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        AppController.getInstance().setIsChildClick(false);
                        break;
                    case  MotionEvent.ACTION_UP:
                        AppController.getInstance().setIsChildClick(false);

                        // On release, the raw finger position is snapped by validateSelectedTime,
                        // which also notifies the listener, and the snapped pixel offset becomes
                        // mCurrentY.
                        LayoutParams layoutParamsClass031 = (LayoutParams) vClass031.getLayoutParams();

                        int vClass031Height = validateSelectedTime(event.getY());

                        layoutParamsClass031.height = vClass031Height;
                        mCurrentY = vClass031Height;
                        vClass031.setLayoutParams(layoutParamsClass031);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        AppController.getInstance().setIsChildClick(true);

                        LayoutParams layoutParamsClass032 = (LayoutParams) vClass031.getLayoutParams();

                        // While the finger moves, the offset follows it unchecked; the slot rules
                        // are applied only on ACTION_UP.
                        layoutParamsClass032.height = (int)event.getY();

                        vClass031.setLayoutParams(layoutParamsClass032);
                        break;
                }

                // Consuming the event keeps the MOVE and UP events of the gesture coming to this
                // listener.
                return true;
            }
        });
    }

    public int getBeginMinute() {
        return beginMinute;
    }

    public void setBeginMinute(int beginMinute) {
        this.beginMinute = beginMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
        // beginMinute must be set first; integer division drops a partial hour, so 480 to 1050
        // gives 570 / 60 = 9 blocks.
        mBlockNumber = (endMinute - beginMinute) / 60;

        int iHourBargHeight = (int)Utility.convertDpToPixel(60, mContext);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                iHourBargHeight);

        // Each call appends blocks without removing the ones already added.
        for(int i=0;i<mBlockNumber;i++) {

            ImageView imvBlock = new ImageView(mContext);
            imvBlock.setImageResource(R.drawable.booking_down_right);
            imvBlock.setLayoutParams(layoutParams);

            lnlTimeBlock.addView(imvBlock);
        }

        RelativeLayout.LayoutParams layoutParamsMask = (RelativeLayout.LayoutParams) vMask.getLayoutParams();
        // The mask spans exactly the hour blocks that were drawn.
        layoutParamsMask.height = iHourBargHeight * mBlockNumber;
        vMask.setLayoutParams(layoutParamsMask);
    }

    public int getSelectedTimeMinute() {
        return mSelectedTimeMinute;
    }

    public void setSelectedTimeMinute(int selectedTimeMinute) {
        this.mSelectedTimeMinute = selectedTimeMinute;
    }

    public int getSelectedStartTime() {
        return mSelectedStartTime + beginMinute;
    }

    public List<BookingClassActivity.BookingTime> getAvailaleBookingTimes() {
        return lstAvailaleBookingTimes;
    }

    /**
     * beginMinute must already be set, and slots are expected in ascending order because each gap
     * runs from the previous slot's end to the current slot's start.
     */
    public void setAvailaleBookingTimes(List<BookingClassActivity.BookingTime> lstAvailaleBookingTimes) {
        this.lstAvailaleBookingTimes = lstAvailaleBookingTimes;

        lstUnavailaleBookingTimes = new ArrayList<>();

        for(int i=0;i<lstAvailaleBookingTimes.size();i++)
        {
            BookingClassActivity.BookingTime bookingTime = lstAvailaleBookingTimes.get(i);
            // Minutes become dp one to one, matching the 60 dp hour blocks; with beginMinute 480,
            // a 540–600 slot sits 60 dp down and is 60 dp tall.
            int topMargin = (int)Utility.convertDpToPixel((bookingTime.startAvailaleTime - beginMinute), mContext);
            int availableHeight = (int)Utility.convertDpToPixel((bookingTime.endAvailaleTime - bookingTime.startAvailaleTime), mContext);

            // create relative layout parameter
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    availableHeight);

            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = (int)Utility.convertDpToPixel(2, mContext);
            layoutParams.rightMargin = (int)Utility.convertDpToPixel(2, mContext);

            ImageView imvBlock = new ImageView(mContext);
            imvBlock.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_booking_bg));

            imvBlock.setLayoutParams(layoutParams);

            rllAvailableTimeBlock.addView(imvBlock);

            // The first slot sets the initial selection to start at its beginning.
            if(i == 0)
            {
                LayoutParams layoutParamsClass031 = (LayoutParams) vClass031.getLayoutParams();
                layoutParamsClass031.height = topMargin;
                mCurrentY = topMargin;
                vClass031.setLayoutParams(layoutParamsClass031);

                mSelectedStartTime = bookingTime.startAvailaleTime - beginMinute;
            }
            else
            {
                // gap between the previous and the current available time
                BookingClassActivity.BookingTime bookingTimeOut = new BookingClassActivity.BookingTime();
                bookingTimeOut.startAvailaleTime = lstAvailaleBookingTimes.get(i-1).endAvailaleTime;
                bookingTimeOut.endAvailaleTime = bookingTime.startAvailaleTime;
                lstUnavailaleBookingTimes.add(bookingTimeOut);
            }
        }
    }

    public int validateSelectedTime(float curY)
    {
        // The raw position is kept when no rule below moves the selection.
        int result = (int)curY;
        // Converts pixels back to minutes relative to beginMinute; setAvailaleBookingTimes must
        // have run so that both lists exist.
        mSelectedStartTime = (int)Utility.convertPixelToDp(curY, mContext);
        int mSelectedEndTime = mSelectedStartTime + mSelectedTimeMinute;

        // At most one rule fires, and the first matching slot wins. A selection ending before the
        // first slot moves to that slot's start, and one starting after the last slot is pulled
        // back to end at that slot's end. A selection straddling a slot's start moves to that
        // start, and one straddling a slot's end is moved to end there. Example: with beginMinute
        // 480, slots 540–600 and 660–720, a 30-minute booking and a drop at 100, slot one spans
        // 60–120; the end 130 crosses 120, so the start becomes 90.
        for(int i=0;i<lstAvailaleBookingTimes.size();i++) {
            BookingClassActivity.BookingTime bookingTime = lstAvailaleBookingTimes.get(i);

            if(i == 0 && mSelectedEndTime <= bookingTime.startAvailaleTime - beginMinute)
            {
                mSelectedStartTime = bookingTime.startAvailaleTime - beginMinute;
                result = (int)(Utility.convertDpToPixel(mSelectedStartTime, mContext));
                break;
            }
            else if(i == (lstAvailaleBookingTimes.size() - 1) && mSelectedStartTime >= bookingTime.endAvailaleTime - beginMinute)
            {
                mSelectedStartTime = bookingTime.endAvailaleTime - beginMinute - mSelectedTimeMinute;
                result = (int)(Utility.convertDpToPixel(mSelectedStartTime, mContext));
                break;
            }
            else if(mSelectedStartTime < bookingTime.startAvailaleTime - beginMinute &&
                    mSelectedEndTime > bookingTime.startAvailaleTime - beginMinute &&
                    mSelectedEndTime < bookingTime.endAvailaleTime - beginMinute) {

                mSelectedStartTime = bookingTime.startAvailaleTime - beginMinute;

                result = (int)(Utility.convertDpToPixel(mSelectedStartTime, mContext));
                break;
            }
            else if(mSelectedStartTime > bookingTime.startAvailaleTime - beginMinute &&
                    mSelectedStartTime < bookingTime.endAvailaleTime - beginMinute &&
                    mSelectedEndTime > bookingTime.endAvailaleTime - beginMinute) {

                mSelectedStartTime = bookingTime.endAvailaleTime - beginMinute - mSelectedTimeMinute;

                result = (int)(Utility.convertDpToPixel(mSelectedStartTime, mContext));
                break;
            }
        }

        // check the selected time is overlay the unavailable time duration
        for(int i=0;i<lstUnavailaleBookingTimes.size();i++){
            BookingClassActivity.BookingTime bookingTime = lstUnavailaleBookingTimes.get(i);

            if(mSelectedEndTime < bookingTime.endAvailaleTime - beginMinute &&
                    mSelectedStartTime > bookingTime.startAvailaleTime - beginMinute)
            {
                mSelectedStartTime = lstAvailaleBookingTimes.get(i).endAvailaleTime
                        - beginMinute
                        - mSelectedTimeMinute;

                result = (int)(Utility.convertDpToPixel(mSelectedStartTime, mContext));

                break;
            }
        }

        // The listener must be set before any touch release or updateBar call.
        onTimeChangeListener.onOnTimeChangeListener(mSelectedStartTime + beginMinute);

        return result;
    }

    public int updateBar(int speed)
    {
        // Update child bar
        LayoutParams layoutParamsClass031 = (LayoutParams) vClass031.getLayoutParams();

        // speed is in minutes, so each unit moves the selection one dp, and negative values move
        // it up.
        mCurrentY += Utility.convertDpToPixel(speed, mContext);

        mCurrentY = validateSelectedTime(mCurrentY);
        layoutParamsClass031.height = (int)mCurrentY;

        vClass031.setLayoutParams(layoutParamsClass031);
        vClass031.invalidate();

        return (mSelectedStartTime + beginMinute);
    }

    public boolean isViewSelected()
    {
        return bSelected;
    }

    public void setViewSelected(boolean bSelected)
    {
        this.bSelected = bSelected;

        // Only while selected is vClass032 shown and the mask hidden; the touch listener also
        // ignores input otherwise.
        if(bSelected)
        {
            vClass032.setVisibility(View.VISIBLE);
            vMask.setVisibility(View.INVISIBLE);
        }
        else
        {
            vClass032.setVisibility(View.GONE);
            vMask.setVisibility(View.VISIBLE);
        }
    }
}
