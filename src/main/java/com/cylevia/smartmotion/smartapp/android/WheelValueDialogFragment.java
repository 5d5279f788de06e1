/*
 * Shows a single-wheel picker inside the host container, sliding it up and down with a fading
 * background and closing it on a panel tap or the back key. setValueType chooses what it picks.
 * initVars fills the wheel with label lists for TYPE_SEX and TYPE_BLOODTYPE, or with a numeric
 * range from setMinValue to setMaxValue for TYPE_HEIGHT and TYPE_WEIGHT, and sets the unit label
 * to match. Each settled wheel change runs updateValue, which stores the wheel's current index and
 * passes it, with the value type, to WheelValueListener. The type and range are read only in
 * initVars, so set them before the view is created.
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

import java.text.SimpleDateFormat;

import spinnerwheel.AbstractWheel;
import spinnerwheel.OnWheelChangedListener;
import spinnerwheel.OnWheelScrollListener;
import spinnerwheel.WheelVerticalView;
import spinnerwheel.adapters.ArrayWheelAdapter;
import spinnerwheel.adapters.NumericWheelAdapter;

public class WheelValueDialogFragment extends Fragment {

    private WheelValueListener mWheelValueListener = null;
    String mId = "";
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");

    private WheelVerticalView wvValue;

    /**
     * This is the numeric range for the height and weight wheels. The defaults give a range of 0
     * to 1.
     */
    private int iCurrentMaxValue = 1;
    private int iCurrentMinValue = 0;
    private int iOutOfDateToast = R.string.tos_date_out_range_week;
    private int iBeforeDateToast = R.string.tos_date_out_range_week;

    /**
     * True while the wheel is being dragged. Change events are ignored during a drag, and
     * onScrollingFinished makes the single update.
     */
    private boolean mIsDateScrolled;
    private TextView txvUnit;

    private OnWheelChangedListener mDateWheelListener = new OnWheelChangedListener() {

        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            if (!mIsDateScrolled) {
                updateValue();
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
            updateValue();
        }
    };

    public WheelValueListener getWheelValueListener() {
        return mWheelValueListener;
    }

    public void setWheelValueListener(WheelValueListener mWheelValueListener) {
        this.setWheelValueListener(mWheelValueListener, true);
    }

    /**
     * Passing true reports the current wheel position at once. updateValue reads wvValue, so this
     * needs onCreateView to have run.
     */
    public void setWheelValueListener(WheelValueListener mWheelValueListener, boolean isUpdateDate) {
        this.mWheelValueListener = mWheelValueListener;
        if (isUpdateDate) {
            this.updateValue();
        }
    }

    /**
     * Returns the wheel index last stored, not the displayed number. For a numeric range starting
     * at 100, a displayed 150 is returned as 50.
     */
    public int getSelectValue() {
        return mValue;
    }

    public interface WheelValueListener {
        public void onValueChanged(int valueType, int value);
    }

    /**
     * onAfterHideDialog fires when the slide-down ends, unless the back key closed the picker.
     */
    public interface ExWheelValueListener extends WheelValueListener{
        public void onAfterHideDialog();
    }

    protected LinearLayout m_lnlMain; //메인 컨테이너
    TextView txvCancel; //취소

    Animation fadein, fadeout, slideup, slidedown;


    protected View m_lnlAll; //전체 컨테이너

    public static final int TYPE_SEX = 0;
    public static final int TYPE_HEIGHT = 1;
    public static final int TYPE_WEIGHT = 2;
    public static final int TYPE_BLOODTYPE = 3;
    public static final int TYPE_PEDO = 4;
    public static final int TYPE_DURATION = 5;

    /**
     * mValueType stays 0, which is TYPE_SEX, if setValueType is never called. mValue always holds
     * a wheel index.
     */
    int mValueType, mValue, maxValue, minValue;
    /**
     * 프래그먼트 생성 함수
     * 사용법 : WheelValueDialogFragment.newInstance("dialog title");
     */
    static WheelValueDialogFragment newInstance(String title) {
        WheelValueDialogFragment fragment = new WheelValueDialogFragment();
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

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_wheel_value, container, false);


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

            // Runs at the end of the hide animation. Only then does the container go GONE, and the
            // extended listener is told unless the back key caused the hide.
            @Override
            public void onAnimationEnd(Animation animation) {
                // Take any action after completing the animation
                m_lnlAll.setVisibility(View.GONE);
                if(!mIsBackClicked) {  //Back버튼을 클릭한 경우가 아닐때
                    if(mWheelValueListener!= null && mWheelValueListener instanceof ExWheelValueListener) {
                        ((ExWheelValueListener)mWheelValueListener).onAfterHideDialog();
                    }
                }
            }
        });

        // Fill-after keeps each animation's end state, so the hidden background and panel don't
        // snap back when the animation stops.
        fadein.setFillAfter(true);
        fadeout.setFillAfter(true);
        slideup.setFillAfter(true);
        slidedown.setFillAfter(true);

        fadein.setFillBefore(false);
        fadeout.setFillBefore(false);
        slideup.setFillBefore(false);
        slidedown.setFillBefore(false);

        m_lnlMain = (LinearLayout) view.findViewById(R.id.lnlMain);
        m_lnlMain.startAnimation(slideup);
        // Tapping the panel closes the picker. Unlike the back key, this path ends in
        // onAfterHideDialog.
        m_lnlMain.setOnClickListener(new View.OnClickListener() { //클릭시 다이얼로그를 숨긴다
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        lnlBackground = (LinearLayout) view.findViewById(R.id.lnlBackground);
        lnlBackground.startAnimation(fadein);


        txvUnit = (TextView) view.findViewById(R.id.txvUnit);
        // The hook runs after txvUnit is found but while wvValue is still null, so a subclass
        // cannot reach the wheel here.
        initElement(savedInstanceState);

        wvValue = (WheelVerticalView) view.findViewById(R.id.wvValue);
        wvValue.addChangingListener(mDateWheelListener);
        wvValue.addScrollingListener(mDateScrollListener);

        initVars();

        // hideDialog and showDialog act on this parent container. It is assigned last, so both
        // need onCreateView to have finished.
        m_lnlAll = container;

        return view;
    }

    /**
     * 다이얼로그 숨기는 함수
     */
    public boolean hideDialog() {
        // The animations start only if the container is visible. A false return tells the caller
        // that nothing was closed.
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
     * 다이얼로그 보여주는 함수
     */
    public void showDialog() {
        mIsBackClicked = false;
        m_lnlAll.setVisibility(View.VISIBLE);
        lnlBackground.startAnimation(fadein);
        m_lnlMain.startAnimation(slideup);

        //아래와 같이 하지않으면, 백버튼 이벤트가 안먹힌다.....
        lnlBackground.setFocusable(true);
        lnlBackground.setFocusableInTouchMode(true);
        lnlBackground.requestFocus();
        // Focus lets lnlBackground receive key events. setOnKeyListener replaces any earlier
        // listener, so repeated shows don't stack handlers.
        lnlBackground.setOnKeyListener(mBackKeyListener);
    }

    LinearLayout lnlBackground;

    /**
     * Back 키가 눌렸는지 확인하는 리스너
     */
    private View.OnKeyListener mBackKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Both the down and up events of the back key are consumed, but hiding happens only on
            // the up event. Other keys return false and pass through.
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

    public void setValueType(int valueType) {
        this.mValueType = valueType;
    }

    /**
     * Stored in both fields, but only iCurrentMaxValue feeds the adapter, and only when initVars
     * runs during onCreateView.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        iCurrentMaxValue = this.maxValue;
    }

    /**
     * Like setMaxValue, this takes effect only if called before onCreateView builds the numeric
     * adapter.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        iCurrentMinValue = this.minValue;
    }

    /**
     * 값 선택 함수
     */
    public void setPreSelectValue(int value) {
        // The value is a wheel index. Once the view exists the wheel moves to it; before that only
        // mValue is stored, because initVars starts every type at index 0.
        mValue = value;

        if(wvValue != null) {
            //뷰 재 설정
            wvValue.setCurrentItem(mValue, false, false);
        }
    }
    //////////////////////////////////////////////////////////////
    //Helper 함수 위쪽 부터Life cycle
    //////////////////////////////////////////////////////////////






    //////////////////////////////////////////////////////////////
    //기능 함수 아래쪽 부터 functional
    //////////////////////////////////////////////////////////////
    private void initVars() {
        // Each case sets the adapter and the number of visible rows, starts at index 0, and shows
        // or hides the unit label. The chosen type decides what an index means to the listener.
        switch (mValueType) {
            case TYPE_SEX:
                // Index 0 is cmn_woman and index 1 is cmn_man; these are the values the listener
                // receives.
                String sex[] = new String[] {getResources().getString(R.string.cmn_woman), getResources().getString(R.string.cmn_man) };
                ArrayWheelAdapter<String> arrayAdapter = new ArrayWheelAdapter<String>(getActivity(), sex);
                arrayAdapter.setItemTextResource(R.id.text);
                arrayAdapter.setItemResource(R.layout.wheel_sex_item);
                wvValue.setViewAdapter(arrayAdapter);
                wvValue.setVisibleItems(2);
                wvValue.setShowAllItems(true);
                wvValue.setCurrentItem(0);
                txvUnit.setVisibility(View.GONE);
                break;
            case TYPE_HEIGHT:
                // Index 0 is iCurrentMinValue, so a wheel from 100 shows 100 at index 0 and 101 at
                // index 1.
                wvValue.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinValue, iCurrentMaxValue));
                wvValue.setVisibleItems(6);
                wvValue.setShowAllItems(true);
                wvValue.setCurrentItem(0);
                txvUnit.setText(R.string.cmn_height);
                txvUnit.setVisibility(View.VISIBLE);
                break;
            case TYPE_WEIGHT:
                wvValue.setViewAdapter(new NumericWheelAdapter(getActivity(), iCurrentMinValue, iCurrentMaxValue));
                wvValue.setVisibleItems(6);
                wvValue.setShowAllItems(true);
                wvValue.setCurrentItem(0);
                txvUnit.setText(R.string.cmn_weight);
                txvUnit.setVisibility(View.VISIBLE);
                break;
            case TYPE_BLOODTYPE:
                // The resource order gives indexes 0 to 4, from cmn_o_type through
                // cmn_others_type. Five visible rows show the whole list.
                String bloodTypes[] = new String[] {getResources().getString(R.string.cmn_o_type),
                        getResources().getString(R.string.cmn_a_type),
                        getResources().getString(R.string.cmn_b_type),
                        getResources().getString(R.string.cmn_ab_type),
                        getResources().getString(R.string.cmn_others_type)};
                arrayAdapter = new ArrayWheelAdapter<String>(getActivity(), bloodTypes);
                arrayAdapter.setItemTextResource(R.id.text);
                arrayAdapter.setItemResource(R.layout.wheel_bloodtype_item);
                wvValue.setViewAdapter(arrayAdapter);
                wvValue.setVisibleItems(5);
                wvValue.setShowAllItems(true);
                wvValue.setCurrentItem(0);
                txvUnit.setVisibility(View.GONE);
                break;
        }
    }

    private void updateValue() {
        // The index is stored without adding iCurrentMinValue, so numeric types report the wheel
        // position rather than the number shown.
        mValue = wvValue.getCurrentItem();

        if (mWheelValueListener != null) {
            mWheelValueListener.onValueChanged(mValueType, mValue);
        }
    }

}
