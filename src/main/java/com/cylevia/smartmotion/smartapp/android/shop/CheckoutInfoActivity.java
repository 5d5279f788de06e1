/*
 * Shows the checkout summary for one stored order and lets the user confirm it. onCreate loads the
 * order whose id arrives in the launch intent and the goods whose checkout id matches it. It
 * groups those goods by company in the order first seen. For each company it appends a header, the
 * goods rows, a shipping row, a message row and a subtotal row to the content layout. Tapping a
 * shipping row opens the shipping info screen for that company, and onActivityResult copies the
 * returned address into the matching CompanyData and updates the shipping row kept in
 * hmCompanyShipping. Placing the order marks it checked, stamps the current time, saves it and
 * closes the screen.
 */
package com.cylevia.smartmotion.smartapp.android.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GoodsData;
import com.zendeno.gyroboardlib.model.GoodsDataDao;
import com.zendeno.gyroboardlib.model.OrderData;
import com.zendeno.gyroboardlib.model.OrderDataDao;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CheckoutInfoActivity extends AppCompatActivity {

    /**
     * Key of the intent bundle extra. It is used for the incoming order id and for the bundles
     * sent to and returned from the shipping screen.
     */
    public static final String BUNDLE_GAME_INFO = "BUNDLE_GAME_INFO";
    /**
     * Key inside that bundle holding the order id used to look up the OrderData.
     */
    public static final String TAG_GAME_UNIQUE_ID = "TAG_GAME_UNIQUE_ID";

    private TextView imvCancel, imvPlaceOrder, txvMerchandise, txvShipping, txvPayment;
    private Toast mToast;
    private ImageView imvGamePicture1;
    /**
     * Order id read from the launch bundle; it stays null when the intent carries no bundle.
     */
    private String strUniqueId;
    private BuyCartMenuFragment menuBuyCartFilter;

    List<GoodsData> lstGoodsDatas = null;
    /**
     * One entry per distinct company id among the order's goods, in the order first seen;
     * onActivityResult later fills in an entry's receiver and address fields.
     */
    List<CompanyData> lstCompanies = new ArrayList<CompanyData>();

    OrderData orderData;

    /**
     * Maps company id to the inflated shipping row, so onActivityResult can find that row and
     * rewrite its text once an address comes back.
     */
    HashMap hmCompanyShipping = new HashMap();
    HashMap hmCompanyMessage = new HashMap();

    /**
     * Per-company grouping record. The id, display name and image resource come from the first
     * goods item seen for that company, and the receiver and address fields stay unset until the
     * shipping screen returns a result.
     */
    private class CompanyData {
        public String companyId;
        public String company;
        public int resourceId;
        public String address;
        public String city;
        public String district;
        public String name;
        public String receiverPhone;
        public int postal;
        public float deliveryCost;
    }

    private LinearLayout lnlContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_checkout_info);

        Bundle bundle = getIntent().getBundleExtra(BUNDLE_GAME_INFO);
        if(null != bundle)
            strUniqueId = bundle.getString(TAG_GAME_UNIQUE_ID);

        // Only the first matching order is used. An empty result makes get(0) throw, so a stored
        // order with this id must exist before this screen opens.
        List<OrderData> l= AppController.getInstance().getDaoSession().getOrderDataDao().queryBuilder()
                .where(OrderDataDao.Properties.Order_id.eq(strUniqueId)).list();

        orderData = l.get(0);
        // Goods belong to the order when their checkout id equals the order id.
        lstGoodsDatas = AppController.getInstance().getDaoSession().getGoodsDataDao().queryBuilder().where(GoodsDataDao.Properties.Checkout_id.eq(orderData.getOrder_id())).list();

        imvCancel = (TextView) findViewById(R.id.imvCancel);

        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckoutInfoActivity.this.finish();
            }
        });

        imvPlaceOrder = (TextView) findViewById(R.id.imvPlaceOrder);
        imvPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update the order status to checked
                OrderDataDao orderDataDao = AppController.getInstance().getDaoSession().getOrderDataDao();


                // The status is stored as the enum's ordinal, so reordering the OrderStat
                // constants would change what saved rows mean.
                orderData.setStat( OrderData.OrderStat.CHECKED.ordinal() );
                Calendar c = Calendar.getInstance();
                // The last date is stored as a string formatted from the current time in
                // milliseconds.
                orderData.setLast_date(Utility.TimeToString(CheckoutInfoActivity.this, 7, c.getTimeInMillis()));
                // insertOrReplace overwrites the row with the same key, so the existing order is
                // updated rather than added again.
                orderDataDao.insertOrReplace(orderData);
                CheckoutInfoActivity.this.finish();
            }
        });


        lnlContent = (LinearLayout) findViewById(R.id.lnlContent);

        double totalMerchandise = 0;


        // First pass builds the distinct company list and the grand total. Companies are matched
        // by id with equals, so goods with the same company string share one entry. For example,
        // goods priced 100 with amount 2 and goods priced 50 with amount 1 from one company give
        // one entry and a total of 250.
        for(GoodsData goodsData : lstGoodsDatas) {
            boolean bExist = false;
            for (CompanyData existCompanyData: lstCompanies) {
                if(existCompanyData.companyId.equals(goodsData.getCompany()))
                {
                    bExist = true;
                    break;
                }
            }
            if(!bExist) {
                CompanyData newCompanyData = new CompanyData();
                newCompanyData.companyId = goodsData.getCompany();
                newCompanyData.company = goodsData.getCompany();
                newCompanyData.resourceId = goodsData.getMark();
                lstCompanies.add(newCompanyData);
            }
            totalMerchandise += goodsData.getPrice() * goodsData.getAmount();
        }

        // Second pass renders each company's block. The inner loop rescans all goods, so items
        // keep their query order within a company, and nCount and the subtotal cover only that
        // company's goods.
        for (CompanyData companyData : lstCompanies) {

            addCompany(lnlContent, companyData.company, companyData.resourceId);
            double totalPriceCompany = 0;
            int nCount=0;
            for(GoodsData goodsData : lstGoodsDatas) {
                if(companyData.companyId.equals(goodsData.getCompany() )) {
                    addGoods(lnlContent, goodsData);
                    nCount++;
                    totalPriceCompany += goodsData.getPrice() * goodsData.getAmount();
                }
            }
            // Rows are appended in call order, so the shipping, message and subtotal rows follow
            // that company's goods.
            addShipping(lnlContent, companyData);
            addMessage(lnlContent, companyData);
            addOrderTotal(lnlContent, companyData, nCount, totalPriceCompany);
        }

        txvMerchandise = (TextView) findViewById(R.id.txvMerchandise);
        // Each total is shown as the resource label, then NT$, then the double's default text, so
        // 250 shows as NT$250.0.
        txvMerchandise.setText(getResources().getString(R.string.merchandise_total) + "NT$" + totalMerchandise);

        txvShipping = (TextView) findViewById(R.id.txvShipping);
        // The shipping total is fixed at 0 and the payment total equals the merchandise total; a
        // returned address does not change either figure.
        txvShipping.setText(getResources().getString(R.string.shipping_total) + "NT$" + 0);

        txvPayment = (TextView) findViewById(R.id.txvPayment);
        txvPayment.setText(getResources().getString(R.string.total_payment) + "NT$" + totalMerchandise);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. The activity closes unless menuBuyCartFilter exists
        // and hideDialog returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if( null == menuBuyCartFilter || !menuBuyCartFilter.hideDialog() ){
                setResult(RESULT_CANCELED);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Appends a company header row. nCompanyID is an image resource id taken from the goods mark
     * and shown beside the name.
     */
    public void addCompany(LinearLayout lnl, String strCompanyName, int nCompanyID){
        LayoutInflater inflater = (LayoutInflater) CheckoutInfoActivity.this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        // Inflating without attaching and then calling addView appends each row at the end of the
        // layout, in call order.
        View myView = inflater.inflate(R.layout.add_company_item, lnl, false);
        ImageView imvCompany = (ImageView)myView.findViewById(R.id.imvCompany);
        TextView txvCompanyName = (TextView)myView.findViewById(R.id.txvCompany);

        imvCompany.setImageResource(nCompanyID);
        txvCompanyName.setText(strCompanyName);

        lnl.addView(myView);
    }

    /**
     * Appends one goods row. The price shown is the line total, price times amount, so price 100
     * with amount 2 shows "X 2" and the product of the two.
     */
    public void addGoods(LinearLayout lnl, GoodsData goodsData){

        LayoutInflater inflater = (LayoutInflater) CheckoutInfoActivity.this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.add_goods_item, lnl, false);
        ImageView imvGoods = (ImageView)myView.findViewById(R.id.imvGoods);
        TextView txvName = (TextView)myView.findViewById(R.id.txvName);
        TextView txvVariation = (TextView)myView.findViewById(R.id.txvVariation);
        TextView txvAmount = (TextView)myView.findViewById(R.id.txvAmount);
        TextView txvPrice = (TextView)myView.findViewById(R.id.txvPrice);

        imvGoods.setImageResource(goodsData.getImg_resource_id());
        txvName.setText(goodsData.getItem_name());
        txvVariation.setText(goodsData.getVariation());
        txvAmount.setText("X " + goodsData.getAmount());
        txvPrice.setText("NT$" + goodsData.getPrice() * goodsData.getAmount());
        lnl.addView(myView);
    }

    /**
     * Appends the company's shipping row and registers it in hmCompanyShipping under the company
     * id. The company record is stored as the clickable area's tag, so the shared click handler
     * knows which company was tapped.
     */
    public void addShipping(LinearLayout lnl, CompanyData companyData){

        LayoutInflater inflater = (LayoutInflater) CheckoutInfoActivity.this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.add_shipping_item, lnl, false);
        TextView txvHint = (TextView)myView.findViewById(R.id.txvHint);
        TextView txvShippingCost = (TextView)myView.findViewById(R.id.txvShippingCost);
        TextView txvAddress = (TextView)myView.findViewById(R.id.txvAddress);
        LinearLayout lnlShipping = (LinearLayout)myView.findViewById(R.id.lnlShipping);
        lnlShipping.setTag(companyData);
        lnlShipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CompanyData companyData = (CompanyData)v.getTag();

                Bundle bundle = new Bundle();
                Intent it = new Intent();
                it.setClass(CheckoutInfoActivity.this,ShippingInfoActivity.class);
                bundle.putString("TAG_COMPANY_ID", companyData.companyId);
                it.putExtra(BUNDLE_GAME_INFO, bundle);
                // onActivityResult ignores request code 0. It identifies the company from the
                // TAG_COMPANY_ID value in the returned bundle instead.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(it,0);
            }
        });
        lnl.addView(myView);

        hmCompanyShipping.put(companyData.companyId, myView);
    }

    /**
     * Appends a message row with no data bound to it.
     */
    public void addMessage(LinearLayout lnl, CompanyData companyData){

        LayoutInflater inflater = (LayoutInflater) CheckoutInfoActivity.this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.add_message_item, lnl, false);
        lnl.addView(myView);
    }

    /**
     * Appends the company subtotal row. The title is the order_total string formatted with the
     * item count, and the cost is that company's summed price times amount.
     */
    public void addOrderTotal(LinearLayout lnl, CompanyData companyData, int nCount, double dCost){

        LayoutInflater inflater = (LayoutInflater) CheckoutInfoActivity.this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.add_order_total_item, lnl, false);
        TextView txvCost = (TextView)myView.findViewById(R.id.txvCost);
        txvCost.setText("NT$" + dCost);

        TextView txvTitle = (TextView)myView.findViewById(R.id.txvTitle);
        txvTitle.setText(getResources().getString(R.string.order_total, nCount));

        lnl.addView(myView);

    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result whose intent carries the bundle updates anything, so a cancelled
        // shipping screen leaves the row as it was.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getBundleExtra(BUNDLE_GAME_INFO);
            if(null != bundle) {
                String companyId = bundle.getString("TAG_COMPANY_ID");
                String name = bundle.getString("TAG_name");
                String receiverPhone = bundle.getString("TAG_receiverPhone");
                String city = bundle.getString("TAG_city");
                String district = bundle.getString("TAG_district");
                int postal = bundle.getInt("TAG_postal");
                String address = bundle.getString("TAG_address");

                // Finds the company by the returned id; when no company matches, nothing changes.
                for(int i=0; i < lstCompanies.size(); ++i) {

                    CompanyData companyData = lstCompanies.get(i);
                    if (companyData.companyId.equals(companyId)) {

                        companyData.address = address;
                        companyData.name = name;
                        companyData.receiverPhone = receiverPhone;
                        companyData.city = city;
                        companyData.district = district;
                        companyData.postal = postal;
                        // set stores the same object back, since its fields were already changed
                        // in place.
                        lstCompanies.set(i, companyData);

                        View myView = (View) hmCompanyShipping.get(companyId);

                        TextView txvHint = (TextView) myView.findViewById(R.id.txvHint);
                        TextView txvShippingCost = (TextView) myView.findViewById(R.id.txvShippingCost);
                        TextView txvAddress = (TextView) myView.findViewById(R.id.txvAddress);

                        // Hides the hint and shows the address as the postal code, one space, then
                        // city, district and address joined with no separator. For example, postal
                        // 100 gives "100 " followed by the three joined strings.
                        txvHint.setVisibility(View.GONE);
                        txvShippingCost.setText(R.string.shipping_cost);
                        txvAddress.setText(postal + " " +city + district + address);

                        break;
                    }

                }
            }

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels any toast still showing before creating the new one, so the latest message replaces
     * the earlier one instead of waiting behind it.
     */
    private void showToast(String msg) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

}
