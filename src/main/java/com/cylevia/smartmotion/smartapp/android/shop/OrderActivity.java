/*
 * Shows the user's orders in three horizontally paged columns: awaiting check, checked, and
 * canceled. onCreate reads the screen width, loads the first two groups from the greenDAO-style
 * session by status, and links a content scroller with a tab scroller so that finishing a scroll
 * in one moves the other to the same page. Each order becomes a screen-wide card through
 * addCheckOrder, which looks up the goods whose checkout id equals the order id, totals them and
 * shows the first one. An empty column gets a screen-wide placeholder instead, and the canceled
 * column always gets only the placeholder.
 */
package com.cylevia.smartmotion.smartapp.android.shop;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GoodsData;
import com.zendeno.gyroboardlib.model.GoodsDataDao;
import com.zendeno.gyroboardlib.model.OrderData;
import com.zendeno.gyroboardlib.model.OrderDataDao;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.CustomHorizontalScrollView;

import java.util.List;

public class OrderActivity extends AppCompatActivity {
    GoodsDataDao goodsDataDao;

    OrderDataDao orderDataDao;
    /**
     * Filled once in onCreate and never reloaded, so order changes made elsewhere show only when
     * the activity is created again.
     */
    List<OrderData> lstTobeOrderDatas = null;
    List<OrderData> lstCheckedOrderDatas = null;
    List<OrderData> lstCanceledOrderDatas = null;
    int screenWidth=0;
    private LinearLayout lnlContentToBeCheck, lnlContentChecked, lnlContentCanceled;
    private CustomHorizontalScrollView customHorizontalScrollView;
    private CustomHorizontalScrollView hsvTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before setContentView so the fade applies to the transition into this screen.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        //init screen size
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width in pixels; each column child is set to this width so that one column fills a page
        // of the content scroller, which pages by the same width.
        screenWidth = size.x;

        //init database
        orderDataDao = AppController.getInstance().getDaoSession().getOrderDataDao();
        goodsDataDao = AppController.getInstance().getDaoSession().getGoodsDataDao();

        // Status is stored as the enum ordinal, so reordering OrderData.OrderStat would change
        // which stored orders match each query.
        lstTobeOrderDatas = orderDataDao.queryBuilder().where(OrderDataDao.Properties.Stat.eq(OrderData.OrderStat.TOBECHECK.ordinal())).list();
        lstCheckedOrderDatas = orderDataDao.queryBuilder().where(OrderDataDao.Properties.Stat.eq(OrderData.OrderStat.CHECKED.ordinal())).list();
        orderDataDao.queryBuilder().list();
        goodsDataDao.queryBuilder().list();

        //set header
        TextView imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //for customHorizontalScrollView
        customHorizontalScrollView = (CustomHorizontalScrollView)findViewById(R.id.customHorizontalScrollView);
        // The listener refers to hsvTab, which is assigned a few lines later; this works because
        // the callback runs only after a scroll finishes, once onCreate has returned.
        customHorizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int currentPage) {
                hsvTab.scollToPage(currentPage);
            }
        }, screenWidth,1);

        //for hsvTab
        int distance = (int)Utility.convertDpToPixel(140,this);
        hsvTab = (CustomHorizontalScrollView)findViewById(R.id.hsvTab);
        hsvTab.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int currentPage) {
                customHorizontalScrollView.scollToPage(currentPage);
            }
        }, distance,4);

        lnlContentToBeCheck = findViewById(R.id.lnlContentToBeCheck);

        // Cards are added in query order, one per order, each in its own screen-wide slot.
        for(OrderData orderData : lstTobeOrderDatas){
            addCheckOrder(lnlContentToBeCheck, orderData, true);
        }

        if(lstTobeOrderDatas.size() == 0) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.add_no_data, lnlContentToBeCheck, false);
            // Inflating with the column as root but not attaching it gives the view
            // LinearLayout.LayoutParams, which makes this cast valid and lets the width be set
            // before addView.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowView.getLayoutParams();
            lp.width = screenWidth;
            rowView.setLayoutParams(lp);
            lnlContentToBeCheck.addView(rowView);
        }

        lnlContentChecked= findViewById(R.id.lnlContentChecked);
        for(OrderData orderData : lstCheckedOrderDatas){
            addCheckOrder(lnlContentChecked,orderData,false);

        }

        if(lstCheckedOrderDatas.size() == 0) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.add_no_data, lnlContentChecked, false);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowView.getLayoutParams();
            lp.width = screenWidth;
            rowView.setLayoutParams(lp);
            lnlContentChecked.addView(rowView);
        }

        // canceled orders always show the empty view
        lnlContentCanceled= findViewById(R.id.lnlContentCanceled);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.add_no_data, lnlContentCanceled, false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowView.getLayoutParams();
        lp.width = screenWidth;
        rowView.setLayoutParams(lp);
        lnlContentCanceled.addView(rowView);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Inflates one screen-wide order card into lnlOrder and fills it from the goods stored under
     * this order's id; bIsToBeCheck adds the row of cancel and checkout buttons.
     */
    public void addCheckOrder(LinearLayout lnlOrder, OrderData orderData, boolean bIsToBeCheck){

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.add_order_container, lnlOrder, false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowView.getLayoutParams();
        lp.width = screenWidth;
        rowView.setLayoutParams(lp);
        lnlOrder.addView(rowView);


        // Goods are linked to an order by matching their Checkout_id to the order id.
        List<GoodsData> lstGoods = goodsDataDao.queryBuilder().where(GoodsDataDao.Properties.Checkout_id.eq(orderData.getOrder_id())).list();

        double totalPayment = 0;

        // At least one goods must be stored for the order, or get(0) throws
        // IndexOutOfBoundsException.
        GoodsData showGoods = lstGoods.get(0);
        for (GoodsData goods : lstGoods){
            // The total sums price times amount over all goods, for example 100×2 plus 50×1 gives
            // 250.0, shown as "NT$250.0" because a double is concatenated.
            totalPayment += goods.getPrice()*goods.getAmount();
        }

        ImageView imvGoods = rowView.findViewById(R.id.imvGoods);
        TextView txvName = rowView.findViewById(R.id.txvName);
        TextView txvVariation = rowView.findViewById(R.id.txvVariation);
        TextView txvAmount = rowView.findViewById(R.id.txvAmount);
        TextView txvPrice = rowView.findViewById(R.id.txvPrice);


        imvGoods.setImageResource(showGoods.getImg_resource_id());
        txvName.setText(showGoods.getItem_name());
        txvVariation.setText(showGoods.getVariation());
        // These lines describe only the first goods, so its price line shows that item's subtotal,
        // not the order total.
        txvAmount.setText("X "+showGoods.getAmount());
        txvPrice.setText("NT$"+(showGoods.getPrice()*showGoods.getAmount()));

        TextView vxtShowMore = rowView.findViewById(R.id.txvShowMore);
        vxtShowMore.setTag(orderData.getOrder_id());
        vxtShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        RelativeLayout rllShowMore = rowView.findViewById(R.id.rllShowMore);

        // The show-more row is hidden when the order has at most one goods, since the first goods
        // is already shown.
        if(lstGoods.size()<=1){
            rllShowMore.setVisibility(View.GONE);
        }

        TextView txvTotalPayment = rowView.findViewById(R.id.txvTotalPayment);
        txvTotalPayment.setText("NT$"+totalPayment);


        TextView txvOrderNumber = rowView.findViewById(R.id.txvOrderNumber);
        // The order id must have at least 16 characters, or substring throws
        // StringIndexOutOfBoundsException.
        txvOrderNumber.setText(""+orderData.getOrder_id().substring(0,16));

        TextView txvCheckoutDay = rowView.findViewById(R.id.txvCheckoutDay);


        // Orders awaiting check have no date to show, so the fixed to-be-checked string stands in
        // for it.
        if(orderData.getStat() == OrderData.OrderStat.TOBECHECK.ordinal()){
            txvCheckoutDay.setText(R.string.to_be_check);
        }else {
            txvCheckoutDay.setText(orderData.getLast_date());
        }

        // Only cards in the awaiting-check column get the button row, added at the end of the
        // card's inner container.
        if(bIsToBeCheck){
            LinearLayout lnlContainer = rowView.findViewById(R.id.lnlContainer);
            View ButtonRow = inflater.inflate(R.layout.add_check_cancel, lnlContainer, false);
            TextView txvCancel = ButtonRow.findViewById(R.id.txvCancel);
            txvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            TextView txvCheckout = ButtonRow.findViewById(R.id.txvCheckout);

            txvCheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            lnlContainer.addView(ButtonRow);
        }

    }

}
