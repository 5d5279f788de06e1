/*
 * Shows a year, month and day wheel picker inside the host container, slides the panel up over a
 * fading background, and reports the chosen date through WheelCalendarListener. Each wheel change
 * ends in updateDate. Plain changes call it directly; during a drag it runs once when scrolling
 * finishes. updateDate resizes the day wheel to the month's length, clamps the date between
 * minDate and maxDate, moves the wheels back if it clamped, then calls the listener. Set the
 * bounds before the view is created, because initVars builds the year wheel from iCurrentMinYear
 * and iCurrentMaxYear once, and every year index is an offset from iCurrentMinYear.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import spinnerwheel.AbstractWheel;
import spinnerwheel.OnWheelChangedListener;
import spinnerwheel.OnWheelScrollListener;
import spinnerwheel.WheelVerticalView;
import spinnerwheel.adapters.NumericWheelAdapter;

public class WheelCalendarDialogFragment extends Fragment {

    private WheelCalendarListener mWheelCalendarListener = null;
    String mId = "";
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");

    private static int YEAR_MIN = 1900;
    private static int YEAR_MAX = 2050;
    private WheelVerticalView wvYear;
    private WheelVerticalView wvMonth;
    private WheelVerticalView wvDay;

    private int iCurrentMaxYear = YEAR_MAX;
    private int iCurrentMinYear = YEAR_MIN;
    private int iCurrentMaxMonth = 12;
    private int iCurrentMinMonth = 1;
    private int iCurrentMinDay = 1;

    /**
     * These are the full bounds of the selected instant. onCreate gives a default to either one
     * left null. updateDate compares milliseconds against them, so their time of day counts too.
     */
    private Calendar maxDate = null;
    private Calendar minDate = null;
    /**
     * String resource ids for the toasts shown when updateDate clamps down to maxDate or up to
     * minDate.
     */
    private int iOutOfDateToast = R.string.tos_date_out_range_week;
    private int iBeforeDateToast = R.string.tos_date_out_range_week;

    private Calendar mCalendar;
    /**
     * True while a wheel is being dragged, and mDateWheelListener skips updateDate while it is
     * set. updateDate also sets it briefly so it can move the wheels without re-entering itself.
     */
    private boolean mIsDateScrolled;

    /**
     * Change events run updateDate only outside a drag. During a drag, the single update comes
     * from onScrollingFinished.
     */
    private OnWheelChangedListener mDateWheelListener = new OnWheelChangedListener() {

        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            if (!mIsDateScrolled) {
                updateDate();
            }
        }
    };

    private OnWheelScrollListener mDateScrollListener = new OnWheelScrollListener() {

        public void onScrollingStarted(AbstractWheel wheel) {
            mIsDateScrolled = true;
        }

        // The flag is cleared before updating, so later plain change events update directly again.
        public void onScrollingFinished(AbstractWheel wheel) {
            mIsDateScrolled = false;
            updateDate();
        }
    };

    public WheelCalendarListener getWheelCalendarListener() {
        return mWheelCalendarListener;
    }

    public void setWheelCalendarListener(WheelCalendarListener mWheelCalendarListener) {
        this.setWheelCalendarListener(mWheelCalendarListener, true);
    }

    /**
     * With isUpdateDate true, the listener gets the current wheel date at once. updateDate reads
     * the wheels, mCalendar and the bounds, so pass false until onCreate and onCreateView have
     * run.
     */
    public void setWheelCalendarListener(WheelCalendarListener mWheelCalendarListener, boolean isUpdateDate) {
        this.mWheelCalendarListener = mWheelCalendarListener;
        if (isUpdateDate) {
            this.updateDate();
        }
    }

    /**
     * Returns the live Calendar that updateDate mutates. It is null until initVars or
     * setPreSelectDate has supplied one.
     */
    public Calendar getSelectDate() {
        return mCalendar;
    }

    public interface WheelCalendarListener {
        public void onDateChanged(Date date);
    }

    /**
     * Listeners of this subtype also hear onAfterHideDialog once the slide-down finishes, unless
     * the back key closed the picker.
     */
    public interface ExWheelCalendarListener extends WheelCalendarListener{
        public void onAfterHideDialog();
    }

    protected LinearLayout m_lnlMain; //메인 컨테이너
    TextView txvCancel; //취소

    Animation fadein, fadeout, slideup, slidedown;


    protected View m_lnlAll; //전체 컨테이너

    /**
     * 프래그먼트 생성 함수
     * 사용법 : WheelCalendarDialogFragment.newInstance("dialog title");
     */
    static WheelCalendarDialogFragment newInstance(String title) {
        WheelCalendarDialogFragment fragment = new WheelCalendarDialogFragment();
        Bundle args = new Bundle();
        // The title is stored in the fragment arguments under the key "txvTitle".
        args.putString("txvTitle", title);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults apply only when no bound was set beforehand, so a setMaxDate or setMinDate
        // called before onCreate is kept. The defaults are 31 December of iCurrentMaxYear and 1
        // January of iCurrentMinYear, and both keep the current time of day from
        // Calendar.getInstance.
        if (maxDate == null) {
            maxDate = Calendar.getInstance();
            maxDate.set(Calendar.YEAR, iCurrentMaxYear);
            maxDate.set(Calendar.MONTH, 11);
            maxDate.set(Calendar.DAY_OF_MONTH, 31);
        }

        if (minDate == null) {
            minDate = Calendar.getInstance();
            minDate.set(Calendar.YEAR, iCurrentMinYear);
            minDate.set(Calendar.MONTH, 0);
            minDate.set(Calendar.DAY_OF_MONTH, 1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_wheel_calendar, container, false);


        //애니메이션 설정
        fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        fadeout = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        slideup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        slidedown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slidedown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Runs when the hide animation ends, and only then is the container made GONE. So
            // hideDialog returns before the picker actually disappears.
            @Override
            public void onAnimationEnd(Animation animation) {
                // Take any action after completing the animation
                m_lnlAll.setVisibility(View.GONE);
                if(!mIsBackClicked) {  //Back버튼을 클릭한 경우가 아닐때
                    if(mWheelCalendarListener!= null && mWheelCalendarListener instanceof ExWheelCalendarListener) {
                        ((ExWheelCalendarListener)mWheelCalendarListener).onAfterHideDialog();
                    }
                }
            }
        });

        // Fill-after keeps each animation's end state, so the faded background and the slid-out
        // panel stay as the animation left them instead of snapping back.
        fadein.setFillAfter(true);
        fadeout.setFillAfter(true);
        slideup.setFillAfter(true);
        slidedown.setFillAfter(true);

        fadein.setFillBefore(false);
        fadeout.setFillBefore(false);
        slideup.setFillBefore(false);
        slidedown.setFillBefore(false);

        m_lnlMain = (LinearLayout) view.findViewById(R.id.lnlMain);
        // The panel slides up as soon as the view is created, so the first appearance is animated
        // without a showDialog call.
        m_lnlMain.startAnimation(slideup);
        m_lnlMain.setOnClickListener(new View.OnClickListener() { //클릭시 다이얼로그를 숨긴다
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        lnlBackground = (LinearLayout) view.findViewById(R.id.lnlBackground);
        lnlBackground.startAnimation(fadein);


        // This subclass hook runs before the wheels are looked up, so any state it sets is in
        // place when initVars builds the adapters.
        initElement(savedInstanceState);

        wvYear = (WheelVerticalView) view.findViewById(R.id.wvYear);
        wvMonth = (WheelVerticalView) view.findViewById(R.id.wvMonth);
        wvDay = (WheelVerticalView)view.findViewById(R.id.wvDay);



        // All three wheels share one pair of listeners, so a change on any of them recomputes the
        // whole date.
        wvYear.addChangingListener(mDateWheelListener);
        wvYear.addScrollingListener(mDateScrollListener);

        wvMonth.addChangingListener(mDateWheelListener);
        wvMonth.addScrollingListener(mDateScrollListener);

        wvDay.addChangingListener(mDateWheelListener);
        wvDay.addScrollingListener(mDateScrollListener);

        initVars();

        // hideDialog tests the parent container, not the inflated view, and that container is what
        // gets hidden and shown. It is assigned last, so hideDialog and showDialog need
        // onCreateView to have finished.
        m_lnlAll = container;

        return view;
    }

    /**
     * 달력 숨기는 함수
     */
    public boolean hideDialog() {
        // Starts the fade-out and slide-down only if the container is visible. A false return
        // tells the caller that nothing was closed.
        boolean shown = m_lnlAll.isShown();
        if (shown) {
            lnlBackground.startAnimation(fadeout);
            m_lnlMain.startAnimation(slidedown);
        }
        return shown;
    }


    /**
     * Set by the back-key listener and cleared by showDialog. While it is true, the end of the
     * slide-down skips onAfterHideDialog.
     */
    private boolean mIsBackClicked; //백버튼이 눌렸는지 체크
    /**
     * 달력 보여주는 함수
     */
    public void showDialog() {
        // Cleared here so that a tap-to-close after this show reports onAfterHideDialog again.
        mIsBackClicked = false;
        lnlBackground.startAnimation(fadein);
        m_lnlMain.startAnimation(slideup);
        m_lnlAll.setVisibility(View.VISIBLE);

        //아래와 같이 하지않으면, 백버튼 이벤트가 안먹힌다.....
        lnlBackground.setFocusable(true);
        lnlBackground.setFocusableInTouchMode(true);
        lnlBackground.requestFocus();
        // setOnKeyListener replaces any earlier listener, so repeated showDialog calls don't stack
        // handlers.
        lnlBackground.setOnKeyListener(mBackKeyListener);
    }

    LinearLayout lnlBackground;

    /**
     * Back 키가 눌렸는지 확인하는 리스너
     */
    private View.OnKeyListener mBackKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Both the down and up events of the back key are consumed, but the picker hides only
            // on the up event, so one press hides it once. Other keys return false and pass
            // through.
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    mIsBackClicked = true;
                    hideDialog();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * onCreateView에서 휠 설정 전에 호출되는 하위 클래스용 초기화 함수
     */
    protected  void initElement(Bundle savedInstanceState) {

    }


    //////////////////////////////////////////////////////////////
    //Life cycle 아래부터 Helper 함수
    //////////////////////////////////////////////////////////////

    /**
     * 최대 최소 날짜를 기본값으로 돌리기 위함
     */
    public void resetMaxMinDate() {
        //1. 최대 날짜
        iCurrentMaxYear = YEAR_MAX;
        // A fresh Calendar keeps the current time of day, so the bound is 31 December of YEAR_MAX
        // at that clock time. The wheels are not rebuilt here, so the new year range shows only
        // after the next onCreateView.
        maxDate = Calendar.getInstance();
        maxDate.set(Calendar.YEAR, iCurrentMaxYear);
        maxDate.set(Calendar.MONTH, 11);
        maxDate.set(Calendar.DAY_OF_MONTH, 31);

        //2. 최소 날짜 초기화
        iCurrentMinYear = YEAR_MIN;
        minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, iCurrentMinYear);
        minDate.set(Calendar.MONTH, 0);
        minDate.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * 달력 최대 날짜 설정을 위함
     */
    public void setMaxDate(Calendar maxDate) {
        if(maxDate == null) return;
        // The caller's Calendar object is kept as the bound itself, and a null argument is
        // ignored. Only its year reaches the year wheel's range; month and day limits are enforced
        // by the clamp in updateDate.
        this.maxDate = maxDate;
        iCurrentMaxYear = this.maxDate.get(Calendar.YEAR);
    }

    /**
     * 달력 최소 날짜 설정 함수
     */
    public void setMinDate(Calendar minDate) {
        if(minDate == null) return;
        this.minDate = minDate;
        iCurrentMinYear = this.minDate.get(Calendar.YEAR);
    }

    /**
     * 달력 선택함수
     */
    public void setPreSelectDate(Calendar calendar) {
        if(calendar == null) return;
        // The caller's object becomes mCalendar, so later wheel moves mutate it. Before the view
        // exists, only the date is stored, and initVars later positions the wheels from it.
        mCalendar = calendar;

        //1. 초기화
        int iYear =  mCalendar.get(Calendar.YEAR);
        int iMonth = mCalendar.get(Calendar.MONTH);
        int iDay =  mCalendar.get(Calendar.DAY_OF_MONTH);

        if(wvYear != null) {
            //2. 뷰 재 설정
            wvYear.setCurrentItem(iYear - iCurrentMinYear, false, false);
            wvMonth.setCurrentItem(iMonth, false, false);
            int numDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // The day adapter is rebuilt only when the month length differs. For example, moving
            // from a 31-day month to February 2024 replaces 31 items with 29.
            if(numDays != wvDay.getViewAdapter().getItemsCount()) { //일이 다른 경우에만 재 설정
                wvDay.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinDay, numDays, "%02d"));
            }
            // The day index is the day minus one, because the adapter starts at iCurrentMinDay,
            // which is 1.
            wvDay.setCurrentItem(iDay - 1);
        }
    }
    //////////////////////////////////////////////////////////////
    //Helper 함수 위쪽 부터Life cycle
    //////////////////////////////////////////////////////////////






    //////////////////////////////////////////////////////////////
    //기능 함수 아래쪽 부터 functional
    //////////////////////////////////////////////////////////////
    private void initVars() {
        // Without a preselected date, the picker starts on the current date.
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }

        wvYear.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinYear, iCurrentMaxYear));
        wvYear.setVisibleItems(6);
        wvYear.setShowAllItems(true);

        // The month wheel shows 01 to 12 while its index stays zero-based like Calendar.MONTH, so
        // index 0 displays as 01.
        wvMonth.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinMonth, iCurrentMaxMonth, "%02d"));
        wvMonth.setVisibleItems(6);
        wvMonth.setShowAllItems(true);

        wvDay.setVisibleItems(6);
        wvDay.setShowAllItems(true);

        int yearNumber = mCalendar.get(Calendar.YEAR);
        int monthNumber = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);

        wvYear.setCurrentItem(yearNumber - iCurrentMinYear);
        wvMonth.setCurrentItem(monthNumber);

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(Calendar.YEAR, yearNumber);
        // Day 1 is set so that today's day number cannot overflow the target month. If today were
        // the 31st and the month February, lenient resolution would land in early March and report
        // 31 days instead of 28 or 29.
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        tempCalendar.set(Calendar.MONTH, monthNumber);

        int numDays = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinDay, numDays, "%02d"));
        wvDay.setCurrentItem(day - 1);
    }

    private void updateDate() {
        //1. 현재 설정된 값들을 불러온다.
        int iYear = iCurrentMinYear + wvYear.getCurrentItem();
        int iMonth = wvMonth.getCurrentItem();
        int iDay = wvDay.getCurrentItem() + 1;

        //2. 선택된 연월의 일 수를 계산
        int numDays = 0;
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(Calendar.YEAR, iYear);
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        tempCalendar.set(Calendar.MONTH, iMonth);

        numDays = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //3. 일 수가 이전 값과 다르다면, 값을 다시 설정해준다.
        if (wvDay.getViewAdapter() != null && numDays != wvDay.getViewAdapter().getItemsCount()) {
            wvDay.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinDay, numDays, "%02d"));
            // Example: the date is 31 March and the month wheel moves to February 2023. numDays is
            // 28, so the day wheel goes to index 27 and iDay becomes 28.
            if (iDay > numDays) { //선택된 일이 최대 일 수를 넘으면 최대값으로 고정한다.
                wvDay.setCurrentItem(numDays - 1);
                iDay = numDays;
            }
        }

        //4. 현재 설정된 값을 다시 첨부한다.
        mCalendar.set(Calendar.YEAR, iYear);
        mCalendar.set(Calendar.MONTH, iMonth);
        mCalendar.set(Calendar.DAY_OF_MONTH, iDay);

        //5. 대입시키려는 날자가 현재 날짜의 최대 값을 넘어가는 경우 최대값으로 고정해준다
        boolean isClamped = false;
        // The comparison uses full milliseconds, so the time of day matters. On a clamp, mCalendar
        // takes the bound's exact instant and a toast is shown. The max check runs first, so if
        // minDate is after maxDate the min clamp wins.
        if (mCalendar.getTimeInMillis() > maxDate.getTimeInMillis()) {
            mCalendar.setTimeInMillis(maxDate.getTimeInMillis());
            Toast.makeText(getActivity(), iOutOfDateToast, Toast.LENGTH_SHORT).show();
            isClamped = true;
        }

        //6. 대입시키려는 날자가 현재 날짜의 최소 값을 넘어가는 경우 최소값으로 고정해준다.
        if (mCalendar.getTimeInMillis() < minDate.getTimeInMillis()) {
            mCalendar.setTimeInMillis(minDate.getTimeInMillis());
            Toast.makeText(getActivity(), iBeforeDateToast, Toast.LENGTH_SHORT).show();
            isClamped = true;
        }

        // Move the wheels to the clamped date without running updateDate again.
        if (isClamped) {
            // The previous flag value is restored rather than cleared, so a drag still in progress
            // stays marked as one.
            boolean wasScrolled = mIsDateScrolled;
            mIsDateScrolled = true;
            setPreSelectDate(mCalendar);
            mIsDateScrolled = wasScrolled;
        }

        //7. 모든 로직이 끝났으므로 외부에 선언된 리스너 콜백을 호출한다
        if (mWheelCalendarListener != null) {
            // The listener is called on every update, including after a clamp, with a new Date
            // built from mCalendar.
            mWheelCalendarListener.onDateChanged(mCalendar.getTime());
        }
    }

}
