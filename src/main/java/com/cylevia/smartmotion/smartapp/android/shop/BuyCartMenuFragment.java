/*
 * Drives an animated purchase panel: the user picks a quantity from 1 to 9 and one of five colour
 * labels, then confirms. Confirming writes a GoodsData row, or adds the quantity to a matching
 * cart row in cart mode. For a direct buy it also writes an OrderData row linked by checkout id.
 * It then opens CartInfoActivity or CheckoutInfoActivity and finishes the host activity. The item
 * fields come from setVariants, which writes to views and so must be called after onCreateView.
 * showDialog and hideDialog fade the background and slide the main panel, and the end of the
 * slide-down hides the container.
 */
package com.cylevia.smartmotion.smartapp.android.shop;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.GoodsData;
import com.zendeno.gyroboardlib.model.GoodsDataDao;
import com.zendeno.gyroboardlib.model.OrderData;
import com.zendeno.gyroboardlib.model.OrderDataDao;
import com.cylevia.smartmotion.smartapp.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BuyCartMenuFragment extends Fragment {

    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");

    private GameTypeFilterListener mGameTypeFilterListener = null;

    private boolean mIsDateScrolled;
    private boolean mIsBackClicked;
    protected RelativeLayout m_lnlMain;
    /**
     * Holds the container passed to onCreateView, not this fragment's own view; hideDialog checks
     * whether it is shown, and the end of slidedown sets it GONE.
     */
    protected View m_lnlAll;

    ListView lsvGameType;

    Animation fadein, fadeout, slideup, slidedown;

    ImageView imvPlus, imvMinus, imvGoodPic;
    EditText edtAmount;
    TextView txvBuyCart, txvPrice;
    LinearLayout lnlBackground, rllContent, lnlVariation;

    // goods_list variable
    int amount = 1, max = 9, min =1;
    /**
     * Stays null until a confirm click finds a selected label; while it is null, the purchase is
     * refused with a toast.
     */
    String variation = null;
    /**
     * Chooses between the add-to-cart and buy-now modes: it sets the button label, whether the
     * cart merge runs, and which screen opens.
     */
    boolean isCart = false;

    // initialization goods_list variable
    String goodId;
    String company;
    int mark;
    String gameName;
    int strGamePUrl;
    double price;

    public GameTypeFilterListener getGameTypeFilterListener() {
        return mGameTypeFilterListener;
    }

    public void setGameTypeFilterListener(GameTypeFilterListener mGameTypeFilterListener) {
        this.mGameTypeFilterListener = mGameTypeFilterListener;
    }

    /**
     * Holds one label per addActivities call, in the order added; the label click handler keeps at
     * most one of them selected.
     */
    private List<TextView> lstVariation = new ArrayList<>();

    static BuyCartMenuFragment newInstance(String title) {
        BuyCartMenuFragment mFrag = new BuyCartMenuFragment();
        Bundle args = new Bundle();
        args.putString("txvTitle", title);
        mFrag.setArguments(args);
        return mFrag;
    }

    /**
     * Writes to imvGoodPic, txvPrice and txvBuyCart, so these views must already be set by
     * onCreateView. A price of 1290.0 is shown as "NT$1290.0", because a double joined to a string
     * keeps its decimal part.
     */
    public void setVariants(boolean isCart, String goodId, String company, int mark, String gameName, int strGamePUrl, double price){
        this.isCart = isCart;
        this.goodId = goodId;
        this.company = company;
        this.mark = mark;
        this.gameName = gameName;
        this.strGamePUrl = strGamePUrl;
        this.price = price;

        imvGoodPic.setImageResource(strGamePUrl);
        txvPrice.setText("NT$"+price);
        if(isCart) txvBuyCart.setText(R.string.add_to_cart);
        else txvBuyCart.setText(R.string.buy_now);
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
        // inflate the formatLayout and get views
        View mView = inflater.inflate(R.layout.fragment_dialog_buy_cart, container, false);
        fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        fadeout = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        slideup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        slidedown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

        // Hiding the container only when the slide-down ends lets the panel finish moving before
        // it disappears.
        slidedown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                m_lnlAll.setVisibility(View.GONE);
            }
        });

        // With fillAfter set, each view keeps its final frame, so after fadeout and slidedown the
        // background stays faded and the panel stays out of place instead of snapping back.
        fadein.setFillAfter(true);
        fadeout.setFillAfter(true);
        slideup.setFillAfter(true);
        slidedown.setFillAfter(true);
        fadein.setFillBefore(false);
        fadeout.setFillBefore(false);
        slideup.setFillBefore(false);
        slidedown.setFillBefore(false);

        lsvGameType = (ListView)mView.findViewById(R.id.lsvGameType);

        m_lnlMain = (RelativeLayout) mView.findViewById(R.id.lnlMain);
        // The entry animations play once here; showDialog plays them again each time the panel is
        // reopened.
        m_lnlMain.startAnimation(slideup);
        m_lnlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });

        rllContent = (LinearLayout)mView.findViewById(R.id.rllContent);
        // The empty listener makes the content view clickable, so touches on it stop there. If it
        // sits inside m_lnlMain, those touches do not reach the close handler.
        rllContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        edtAmount = (EditText)mView.findViewById(R.id.edtAmount);
        // Disabled so that only the plus and minus buttons change the count.
        edtAmount.setEnabled(false);
        // The layout's initial text must be a whole number, because parsing any other text throws.
        amount = Integer.parseInt(edtAmount.getText().toString());

        imvPlus = (ImageView)mView.findViewById(R.id.imvPlus);
        imvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 9, a further plus tap leaves the amount unchanged and shows the maximum
                // toast; minus does the same at 1.
                if(amount < max){
                    ++ amount;
                    edtAmount.setText(""+amount);
                }else{
                    Toast.makeText(getActivity(), getString(R.string.toast_amount_max), Toast.LENGTH_SHORT).show();
                }
            }
        });
        imvMinus = (ImageView)mView.findViewById(R.id.imvMinus);
        imvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(amount > min){
                    -- amount;
                    edtAmount.setText(""+amount);
                }else{
                    Toast.makeText(getActivity(), getString(R.string.toast_amount_min), Toast.LENGTH_SHORT).show();
                }
            }
        });

        txvBuyCart = (TextView)mView.findViewById(R.id.txvBuyCart);
        txvBuyCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first selected label wins; the click handler in addActivities lets only one
                // label be selected at a time.
                for(TextView mTextView: lstVariation){
                    if(mTextView.isSelected()){
                        variation = mTextView.getText().toString();
                        break;
                    }
                }
                if(variation!=null) {
                    hideDialog();
                    // Starts the hide animation, writes the data and opens the next screen, then
                    // finishes the host activity.
                    openCheckoutInfoActivity(goodId, company, mark, gameName, strGamePUrl, price, amount, variation);
                    getActivity().finish();
                }else{
                    Toast.makeText(getActivity(), getString(R.string.toast_choose_variation), Toast.LENGTH_SHORT).show();
                }
            }
        });

        imvGoodPic = (ImageView)mView.findViewById(R.id.imvGoodPic);
        txvPrice = (TextView)mView.findViewById(R.id.txvPrice);

        lnlBackground = (LinearLayout)mView.findViewById(R.id.lnlBackground);
        lnlBackground.startAnimation(fadein);

        lnlVariation = (LinearLayout)mView.findViewById(R.id.lnlVariation);
        // Adds five fixed labels in this order; none starts selected, so the user must tap one
        // before confirming.
        addActivities(lnlVariation, "RED");
        addActivities(lnlVariation, "BLUE");
        addActivities(lnlVariation, "BLACK");
        addActivities(lnlVariation, "DARK BLUE");
        addActivities(lnlVariation, "YELLOW");

        initElement(savedInstanceState);
        initVars();


        // Set last, after the views are built; hideDialog and the slidedown listener use it.
        m_lnlAll = container;

        return mView;
    }

    /**
     * Builds a new GoodsData with a fresh UUID and is_selected set to true. In cart mode it scans
     * every cart row, and the first row with the same good id and variation gets the amounts added
     * together. For example, 2 RED already in the cart plus 3 more gives one row of 5, and the new
     * row is not written.
     */
    public void openCheckoutInfoActivity(String goodId, String company, int mark, String gameName, int strGamePUrl, double price, int amount, String variation){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        GoodsDataDao mGoodsDataDao = AppController.getInstance().getDaoSession().getGoodsDataDao();


        GoodsData mGoodsData = new GoodsData();
        mGoodsData.setUnique_id(UUID.randomUUID().toString());
        mGoodsData.setGood_id(goodId);
        mGoodsData.setCompany(company);
        mGoodsData.setMark(mark);
        mGoodsData.setItem_name(gameName);
        mGoodsData.setImg_resource_id(strGamePUrl);
        mGoodsData.setPrice(price);
        mGoodsData.setAmount(amount);
        mGoodsData.setVariation(variation);
        mGoodsData.setIs_selected(true);
        mGoodsData.setIs_cart(isCart);
        boolean isNew = true;
        if(isCart){
            List<GoodsData> lstGoodsData = mGoodsDataDao.queryBuilder()
                    .where(GoodsDataDao.Properties.Is_cart.eq(true))
                    .list();
            for(int i=0; i<lstGoodsData.size(); ++i){
                GoodsData gd = lstGoodsData.get(i);
                if(gd.getGood_id().equals(mGoodsData.getGood_id()) && gd.getVariation().equals(mGoodsData.getVariation())){
                    int gdAmount = gd.getAmount();
                    gd.setAmount(gdAmount + mGoodsData.getAmount());
                    mGoodsDataDao.insertOrReplace(gd);
                    isNew = false;
                    break;
                }
            }
        }
        if(isNew) {
            mGoodsDataDao.insertOrReplace(mGoodsData);
        }

        if(isCart)
            intent.setClass(getActivity(), CartInfoActivity.class);
        else {

            // For a direct buy, one UUID serves as the order's unique, checkout and order id, with
            // status TOBECHECK. The goods row is then written again, now carrying that checkout
            // id.
            OrderDataDao mOrderDataDao = AppController.getInstance().getDaoSession().getOrderDataDao();
            OrderData mOrderData = new OrderData();
            mOrderData.setUnique_id(UUID.randomUUID().toString());
            mOrderData.setCheckout_id(mOrderData.getUnique_id());
            mOrderData.setOrder_id(mOrderData.getUnique_id());
            mOrderData.setStat(OrderData.OrderStat.TOBECHECK.ordinal());
            mOrderDataDao.insertOrReplace(mOrderData);
            mGoodsData.setCheckout_id(mOrderData.getCheckout_id());
            mGoodsDataDao.insertOrReplace(mGoodsData);

            intent.setClass(getActivity(), CheckoutInfoActivity.class);
            bundle.putString("TAG_GAME_UNIQUE_ID", mOrderData.getUnique_id());
            intent.putExtra("BUNDLE_GAME_INFO", bundle);
        }
        // CLEAR_TOP with SINGLE_TOP removes any activities above an existing instance of the
        // target and reuses that instance, instead of adding a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivity(intent);
    }

    /**
     * Inflates with the parent only for layout parameters, not attaching it, then adds the row by
     * hand. Each click clears every label before selecting the tapped one, so the selection is
     * exclusive.
     */
    public void addActivities(LinearLayout lnlActivity, String strActivity) {
        LayoutInflater activityInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityLayout = activityInflater.inflate(R.layout.add_variation_item, lnlActivity, false);

        TextView txvVariation = (TextView) activityLayout.findViewById(R.id.txvVariation);
        txvVariation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(TextView mTextView: lstVariation){
                    mTextView.setSelected(false);
                }
                v.setSelected(true);
            }
        });
        txvVariation.setText(strActivity);


        lnlActivity.addView(activityLayout);
        lstVariation.add(txvVariation);
    }

    /**
     * Only starts the hide animations; the container becomes GONE when slidedown ends. The result
     * tells the caller whether anything was visible to hide.
     */
    public boolean hideDialog() {
        boolean isShown = m_lnlAll.isShown();
        if (isShown) {
            lnlBackground.startAnimation(fadeout);
            m_lnlMain.startAnimation(slidedown);
        }
        return isShown;
    }

    /**
     * Makes the container visible, replays the entry animations, and moves focus to the background
     * so that mBackKeyListener receives the back key.
     */
    public void showDialog() {
        mIsBackClicked = false;
        m_lnlAll.setVisibility(View.VISIBLE);

        lnlBackground.startAnimation(fadein);

        m_lnlMain.startAnimation(slideup);
        lnlBackground.setFocusable(true);
        lnlBackground.setFocusableInTouchMode(true);
        lnlBackground.requestFocus();
        lnlBackground.setOnKeyListener(mBackKeyListener);
    }

    private void initVars() {
    }

    protected void initElement(Bundle savedInstanceState) {
    }

    /**
     * Consumes both the press and the release of the back key, so no other key listener sees them,
     * but closes only on the release, so one press hides the panel once.
     */
    private View.OnKeyListener mBackKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mIsBackClicked = true;
                    hideDialog();
                }
                return true;
            }
            return false;
        }
    };

    public interface GameTypeFilterListener {
        void onFilterChanged(String newFilter);
    }
}
