/*
 * Shows the shopping cart. Goods flagged as in the cart are loaded from the DAO and grouped under
 * one header row per company string. Each item row lets the user toggle selection, set the amount
 * between 1 and 99, or delete the item. The loaded list lstGoodsDatas is the shared state that
 * every click handler edits and rescans to redraw the selected count and the subtotal, while
 * hmGoods and hmCompanies map ids to the inflated rows. Placing an order saves a new OrderData,
 * moves the selected goods onto it and opens the checkout screen with the order id; a returned
 * shipping address is written into the matching company header.
 */
package com.cylevia.smartmotion.smartapp.android.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.GoodsData;
import com.zendeno.gyroboardlib.model.GoodsDataDao;
import com.zendeno.gyroboardlib.model.OrderData;
import com.zendeno.gyroboardlib.model.OrderDataDao;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CartInfoActivity extends AppCompatActivity {
    private Toast mToast;
    /**
     * Key of the nested Bundle, used both in the intent sent to CheckoutInfoActivity and in the
     * result intent read by onActivityResult.
     */
    public static final String BUNDLE_GAME_INFO = "BUNDLE_GAME_INFO";
    /**
     * Key inside that Bundle that holds the new order's unique id.
     */
    public static final String TAG_GAME_UNIQUE_ID = "TAG_GAME_UNIQUE_ID";
    /**
     * Only read in onKeyDown; when it is set, the back key first asks it to close its dialog.
     */
    private BuyCartMenuFragment menuBuyCartFilter;
    private TextView imvCancel, txvEdit, txvDone, txvContinue, txvPlaceOrder, txvSbuTotal, txvItemSelected;
    private LinearLayout lnlContent;
    /**
     * Cart goods loaded once in onCreate. Every handler edits and rescans this same list, so rows,
     * subtotal and selected count all read from it.
     */
    List<GoodsData> lstGoodsDatas=null;
    /**
     * One entry per distinct company string among the cart goods, in first-seen order, which sets
     * the order of the header rows.
     */
    List<CompanyData> lstCompanies=new ArrayList<CompanyData>();
    /**
     * Maps company id to its inflated header row; the map is raw, so reads need a cast to View.
     */
    HashMap hmCompanies=new HashMap();
    /**
     * Maps goods unique id to its inflated item row, so Edit/Done, the company check and delete
     * can reach a row without searching the layout.
     */
    HashMap hmGoods=new HashMap();
    GoodsDataDao goodsDataDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_cart_info);

        goodsDataDao = AppController.getInstance().getDaoSession().getGoodsDataDao();
        // Only goods with Is_cart true are loaded. Placing an order clears that flag on the goods
        // it takes, so they drop out of the cart the next time it opens.
        lstGoodsDatas = goodsDataDao.queryBuilder().where(GoodsDataDao.Properties.Is_cart.eq(true))
                .list();

        imvCancel=(TextView)findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txvEdit =(TextView)findViewById(R.id.txvEdit);
        txvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enters edit mode. Done replaces Edit, and txvDone's visibility is also what the
                // amount watcher checks to keep the price text blank.
                txvEdit.setVisibility(View.INVISIBLE);
                txvDone.setVisibility(View.VISIBLE);
                for(int i=0;i<lstGoodsDatas.size();i++)
                {
                    GoodsData goodsData = lstGoodsDatas.get(i);
                    // Every goods in the list has a row here, because onCreate draws all of them
                    // and delete removes the list entry and the map entry together.
                    View viewItem=(View)hmGoods.get(goodsData.getUnique_id());
                    TextView txvPrice=(TextView)viewItem.findViewById(R.id.txvPrice);
                    TextView txvDelete=(TextView)viewItem.findViewById(R.id.txvDelete);
                    txvPrice.setText("");
                    txvDelete.setText(R.string.delete);
                    txvDelete.setVisibility(View.VISIBLE);
                    LinearLayout lnlName=(LinearLayout)viewItem.findViewById(R.id.lnlName);
                    lnlName.setVisibility(View.GONE);
                    RelativeLayout rllEditVariation=(RelativeLayout)viewItem.findViewById(R.id.rllEditVariation);
                    rllEditVariation.setVisibility(View.VISIBLE);
                }
            }
        });
        txvDone =(TextView)findViewById(R.id.txvDone);
        txvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves edit mode and restores each row's price, name block and hidden delete
                // button.
                txvDone.setVisibility(View.GONE);
                txvEdit.setVisibility(View.VISIBLE);
                for(int i=0;i<lstGoodsDatas.size();i++)
                {
                    GoodsData goodsData = lstGoodsDatas.get(i);
                    View viewItem=(View)hmGoods.get(goodsData.getUnique_id());
                    TextView txvPrice=(TextView)viewItem.findViewById(R.id.txvPrice);
                    TextView txvDelete=(TextView)viewItem.findViewById(R.id.txvDelete);
                    // Only the price is cast to int before multiplying, so a price of 199.9 with
                    // amount 2 shows NT$398.
                    txvPrice.setText("NT$"+(int)goodsData.getPrice()*goodsData.getAmount());
                    txvDelete.setText("");
                    txvDelete.setVisibility(View.INVISIBLE);
                    LinearLayout lnlName=(LinearLayout)viewItem.findViewById(R.id.lnlName);
                    lnlName.setVisibility(View.VISIBLE);
                    RelativeLayout rllEditVariation=(RelativeLayout)viewItem.findViewById(R.id.rllEditVariation);
                    rllEditVariation.setVisibility(View.GONE);
                }
            }
        });
        txvContinue=(TextView)findViewById(R.id.txvContinue);
        txvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txvPlaceOrder =(TextView)findViewById(R.id.txvPlaceOrder);
        txvPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ordering needs at least one selected item. An empty list also leaves hasSelected
                // false, so the loop covers the size test too.
                boolean hasSelected=false;
                for (GoodsData goodsDataSel : lstGoodsDatas) {
                    if (goodsDataSel.getIs_selected()) {
                        hasSelected=true;
                        break;
                    }
                }
                if(lstGoodsDatas.size()<=0 || !hasSelected)
                {
                    Toast.makeText(CartInfoActivity.this,CartInfoActivity.this.getString(R.string.no_goods),Toast.LENGTH_SHORT).show();
                }
                else {
                    OrderDataDao orderDataDao = AppController.getInstance().getDaoSession().getOrderDataDao();
                    OrderData orderData = new OrderData();
                    // One random UUID serves as the order's unique id, checkout id and order id.
                    // Goods are linked through the checkout id, and the checkout screen receives
                    // the unique id.
                    orderData.setUnique_id(UUID.randomUUID().toString());
                    orderData.setCheckout_id(orderData.getUnique_id());
                    orderData.setOrder_id(orderData.getUnique_id());
                    // The status is stored as the enum's ordinal, so reordering OrderStat would
                    // change what stored orders mean.
                    orderData.setStat(OrderData.OrderStat.TOBECHECK.ordinal());
                    orderDataDao.insertOrReplace(orderData);
                    // Selected goods leave the cart and point at the new order. Unselected goods
                    // are not written here; in this class, goods reach the DAO only here and in
                    // delete.
                    for (int i = 0; i < lstGoodsDatas.size(); i++) {
                        GoodsData goodsData2 = lstGoodsDatas.get(i);
                        if (goodsData2.getIs_selected() == true) {
                            goodsData2.setIs_cart(false);
                            goodsData2.setCheckout_id(orderData.getCheckout_id());
                            goodsDataDao.insertOrReplace(goodsData2);
                        }
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(CartInfoActivity.this, CheckoutInfoActivity.class);
                    bundle.putString(TAG_GAME_UNIQUE_ID, orderData.getUnique_id());
                    intent.putExtra(BUNDLE_GAME_INFO, bundle);
                    // CLEAR_TOP with SINGLE_TOP reuses a CheckoutInfoActivity already on the stack
                    // instead of starting a second one, and finish() takes the cart off the back
                    // stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        lnlContent=(LinearLayout)findViewById(R.id.lnlContent);
        // The first pass builds the company list and the subtotal of goods already marked
        // selected; the second pass draws the rows.
        double slbTotal=0;
        for(int i=0;i<lstGoodsDatas.size();i++)
        {
            GoodsData goodsData = lstGoodsDatas.get(i);
            boolean isExists=false;
            for (CompanyData companyData : lstCompanies) {
                // Companies are matched by exact string equality, so two company strings that
                // differ only in case or spacing get separate headers.
                if(companyData.companyId.equals(goodsData.getCompany()))
                {
                    isExists=true;
                    break;
                }
            }
            if(isExists==false)
            {
                CompanyData companyData=new CompanyData();
                companyData.companyId=goodsData.getCompany();
                // The company string serves as both id and display name. The header icon comes
                // from the first goods seen for that company.
                companyData.company=goodsData.getCompany();
                companyData.resourceId=goodsData.getMark();
                lstCompanies.add(companyData);
            }
            if (goodsData.getIs_selected()) {
                // The subtotal keeps full precision until the final int cast. For example, 199.9 x
                // 2 + 50 x 1 = 449.8, which is shown as NT$449.
                slbTotal=slbTotal+(goodsData.getPrice()*goodsData.getAmount());
            }
        }
        // Goods are drawn grouped under their company header. Each item gets its position in
        // lstGoodsDatas as index; its handlers look the item up again before writing it back.
        int selectedCount=0;
        // Rows go into the same lnlContent in company order, each header followed by that
        // company's goods in list order.
        for (CompanyData companyData : lstCompanies) {
            addCompany(lnlContent,companyData,companyData.resourceId);
            for (int i = 0; i < lstGoodsDatas.size(); i++) {
                GoodsData goodsData = lstGoodsDatas.get(i);
                if(companyData.companyId.equals(goodsData.getCompany()))
                {
                    addGoods(lnlContent, goodsData,i);
                    if (goodsData.getIs_selected()) {
                        selectedCount++;
                    }
                }
            }
        }
        txvItemSelected =(TextView)findViewById(R.id.txvItemSelected);
        // The count covers every selected item just drawn, so it matches the rows built above.
        txvItemSelected.setText(getString(R.string.item_selected,selectedCount));
        txvSbuTotal =(TextView)findViewById(R.id.txvSbuTotal);
        txvSbuTotal.setText(getString(R.string.subtotal)+"NT$"+(int)slbTotal);
    }

    /**
     * 監控 BackButton 事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. The activity finishes with RESULT_CANCELED unless the menu
        // exists and hideDialog() returns true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //menu 開啟的情況點back鍵, 關閉menuBuyCartFilter
                if (menuBuyCartFilter == null || !menuBuyCartFilter.hideDialog()) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates one company header, wires its check box to select or clear all of that company's
     * goods, and records the row in hmCompanies.
     */
    public void addCompany(LinearLayout lnlContent,final CompanyData companyData,int resourceId)
    {
        //你要在哪個layout裡使用
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加入的内容是哪個layout檔
        View addView = inflater.inflate(R.layout.add_company_cart_item, lnlContent,false);
        ImageView imvCompany = (ImageView)addView.findViewById(R.id.imvCompany);
        final ImageView imvCheck = (ImageView)addView.findViewById(R.id.imvCheck);
        TextView txvCompany = (TextView)addView.findViewById(R.id.txvCompany);
        imvCompany.setImageResource(resourceId);
        txvCompany.setText(companyData.company);
        imvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header state is toggled first and then copied to each of this company's
                // goods and to their row check boxes. Goods of other companies keep their state
                // but still count toward the totals.
                imvCheck.setSelected(!imvCheck.isSelected());
                double slbTotal = 0;
                int selectedCount = 0;
                for (int i = 0; i < lstGoodsDatas.size(); i++) {
                    GoodsData goodsData = lstGoodsDatas.get(i);
                    if (goodsData.getCompany().equals(companyData.companyId)) {
                        goodsData.setIs_selected(imvCheck.isSelected());
                        lstGoodsDatas.set(i, goodsData);
                        View viewItem = (View) hmGoods.get(goodsData.getUnique_id());
                        ImageView imvItemCheck = (ImageView) viewItem.findViewById(R.id.imvCheck);
                        imvItemCheck.setSelected(imvCheck.isSelected());
                    }
                    if (goodsData.getIs_selected()) {
                        slbTotal = slbTotal + (goodsData.getPrice() * goodsData.getAmount());
                        selectedCount++;
                    }
                }
                txvSbuTotal.setText(getString(R.string.subtotal) + "NT$" + (int) slbTotal);
                txvItemSelected.setText(getString(R.string.item_selected, selectedCount));
            }
        });
        // Headers always start cleared, even when all of the company's goods are loaded as
        // selected.
        imvCheck.setSelected(false);
        lnlContent.addView(addView);
        // Keyed by company id, so onActivityResult and delete can find this header.
        hmCompanies.put(companyData.companyId,addView);
    }

    /**
     * Inflates one item row bound to goodsData. The handlers capture that same object, which is
     * also the element held in lstGoodsDatas, so they update it in place.
     */
    public void addGoods(LinearLayout lnlSchedule,final GoodsData goodsData,final int index)
    {
        //你要在哪個layout裡使用
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加入的内容是哪個layout檔
        final View addView = inflater.inflate(R.layout.add_goods_cart_item, lnlSchedule,false);
        ImageView imvGoods = (ImageView)addView.findViewById(R.id.imvGoods);
        final ImageView imvCheck = (ImageView)addView.findViewById(R.id.imvCheck);
        // The row's check box mirrors the stored selection.
        imvCheck.setSelected(goodsData.getIs_selected());
        TextView txvName = (TextView)addView.findViewById(R.id.txvName);
        TextView txvDelete = (TextView)addView.findViewById(R.id.txvDelete);
        TextView txvVariation = (TextView)addView.findViewById(R.id.txvVariation);
        TextView txvEdtVariation = (TextView)addView.findViewById(R.id.txvEdtVariation);
        TextView txvAmountAdd = (TextView)addView.findViewById(R.id.txvAmountAdd);
        TextView txvAmountMinus = (TextView)addView.findViewById(R.id.txvAmountMinus);
        final EditText edtAmount = (EditText)addView.findViewById(R.id.edtAmount);
        final TextView txvPrice=(TextView)addView.findViewById(R.id.txvPrice);
        txvAmountAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the amount at 99. The setText below fires the amount watcher, which parses
                // the same value and refreshes the subtotal, so this handler does not recompute
                // it.
                if(goodsData.getAmount()<99)
                {
                    goodsData.setAmount(goodsData.getAmount()+1);
                    // indexOf finds the object's current slot, which can differ from its drawing
                    // position after earlier deletions.
                    lstGoodsDatas.set(lstGoodsDatas.indexOf(goodsData), goodsData);
                    edtAmount.setText(""+goodsData.getAmount());
                    txvPrice.setText("NT$" + (int) goodsData.getPrice() * goodsData.getAmount());
                }
            }
        });

        imvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles this row, stores the new state on the matching goods, then rescans the
                // whole list for the selected count and subtotal.
                imvCheck.setSelected(!imvCheck.isSelected());
                double slbTotal=0;
                int selectedCount=0;
                for(int i=0;i<lstGoodsDatas.size();i++)
                {
                    GoodsData goodsData2 = lstGoodsDatas.get(i);
                    if(goodsData.getUnique_id().equals(goodsData2.getUnique_id())) {
                        goodsData.setIs_selected(imvCheck.isSelected());
                        lstGoodsDatas.set(i, goodsData);
                    }
                    if (goodsData2.getIs_selected()) {
                        slbTotal=slbTotal+(goodsData2.getPrice()*goodsData2.getAmount());
                        selectedCount++;
                    }
                }
                txvSbuTotal.setText(getString(R.string.subtotal)+"NT$"+(int)slbTotal);
                txvItemSelected.setText(getString(R.string.item_selected,selectedCount));
            }
        });

        txvAmountMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floor is 1. As with the plus button, the text change runs the watcher, which
                // refreshes the subtotal.
                if(goodsData.getAmount()>1) {
                    goodsData.setAmount(goodsData.getAmount()-1);
                    lstGoodsDatas.set(lstGoodsDatas.indexOf(goodsData), goodsData);
                    edtAmount.setText(""+goodsData.getAmount());
                    txvPrice.setText("NT$"+(int)goodsData.getPrice()*goodsData.getAmount());
                }
            }
        });
        imvGoods.setImageResource(goodsData.getImg_resource_id());
        txvName.setText(goodsData.getItem_name());
        txvVariation.setText(goodsData.getVariation());
        txvEdtVariation.setText(goodsData.getVariation());
        edtAmount.setText(""+goodsData.getAmount());
        // Handles typed amounts and the setText calls from the plus and minus buttons alike.
        edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is ignored and the previous amount stays, so the user can clear
                // the field before typing.
                if(!TextUtils.isEmpty(s.toString())){
                    int nAmount=Integer.parseInt(s.toString());
                    // Out-of-range values are clamped and written back, and that setText re-enters
                    // this watcher with the clamped text. For example, typing 150 runs the watcher
                    // again with 99, and then this call also finishes with 99.
                    if(nAmount<=0){
                        nAmount=1;
                        edtAmount.setText(""+nAmount);
                    }else if(nAmount>99){
                        nAmount=99;
                        edtAmount.setText(""+nAmount);
                    }
                    goodsData.setAmount(nAmount);
                    lstGoodsDatas.set(lstGoodsDatas.indexOf(goodsData), goodsData);
                    // In edit mode the price text stays blank, so it is refreshed only while Done
                    // is not visible.
                    if(txvDone.getVisibility()!=View.VISIBLE) {
                        txvPrice.setText("NT$" + (int) goodsData.getPrice() * goodsData.getAmount());
                    }
                    // Only the subtotal is recomputed. An amount change cannot change which items
                    // are selected, so the selected count stays the same.
                    double slbTotal=0;
                    for(int i=0;i<lstGoodsDatas.size();i++)
                    {
                        GoodsData goodsData2 = lstGoodsDatas.get(i);
                        if (goodsData2.getIs_selected()) {
                            slbTotal=slbTotal+(goodsData2.getPrice()*goodsData2.getAmount());
                        }
                    }
                    txvSbuTotal.setText(getString(R.string.subtotal) + "NT$" + (int) slbTotal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The delete button starts hidden with no text; Edit reveals it.
        txvDelete.setText("");
        txvDelete.setVisibility(View.INVISIBLE);
        txvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the goods from the database, the list and the layout, and totals the
                // remaining selected goods. It then drops the company header if none of that
                // company's goods remain.
                int selectedCount=0;
                double slbTotal=0;
                String company="";
                for(int i=0;i<lstGoodsDatas.size();i++)
                {
                    GoodsData goodsData2 = lstGoodsDatas.get(i);
                    if(goodsData.getUnique_id().equals(goodsData2.getUnique_id())) {
                        goodsDataDao.delete(goodsData2);
                        lstGoodsDatas.remove(i);
                        // the next item has moved into slot i
                        i--;
                        View viewItem=(View)hmGoods.get(goodsData.getUnique_id());
                        // lnlSchedule is the container this row was added to, so removeView
                        // detaches the row.
                        lnlSchedule.removeView(viewItem);
                        hmGoods.remove(goodsData.getUnique_id());
                        company=goodsData.getCompany();
                    }else{
                        if (goodsData2.getIs_selected()) {
                            selectedCount++;
                            slbTotal=slbTotal+(goodsData2.getPrice()*goodsData2.getAmount());
                        }
                    }
                }
                txvItemSelected.setText(getString(R.string.item_selected,selectedCount));
                txvSbuTotal.setText(getString(R.string.subtotal)+"NT$"+(int)slbTotal);
                // company holds the deleted goods' company. The header is removed only when no
                // remaining goods share it.
                boolean isExists=false;
                for (GoodsData goodsDatas: lstGoodsDatas) {
                    if(goodsDatas.getCompany().equals(company))
                    {
                        isExists=true;
                        break;
                    }
                }
                if(isExists==false)
                {
                    for (int i = 0; i < lstCompanies.size(); i++) {
                        CompanyData companyData=lstCompanies.get(i);
                        if(companyData.companyId.equals(company))
                        {
                            lstCompanies.remove(i);
                            View viewItem=(View)hmCompanies.get(company);
                            lnlSchedule.removeView(viewItem);
                            hmCompanies.remove(company);
                            break;
                        }
                    }
                }
                txvItemSelected.setText(getString(R.string.item_selected,selectedCount));
            }
        });
        // The initial price uses the same formula as Done and the amount buttons: the int-cast
        // price times the amount.
        txvPrice.setText("NT$"+(int)goodsData.getPrice()*goodsData.getAmount());
        lnlSchedule.addView(addView);
        // Keyed by unique id, which the Edit, Done, company-check and delete handlers use to reach
        // this row.
        hmGoods.put(goodsData.getUnique_id(), addView);
    }


    /**
     * 處理回傳的收件資訊
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled. Its intent carries one company's shipping address inside the
        // nested BUNDLE_GAME_INFO bundle.
        switch (resultCode) {
            case Activity.RESULT_OK:

                //找到明細欄位bundle
                Bundle bundle = intent.getBundleExtra(BUNDLE_GAME_INFO);

                if (bundle != null) {
                    String companyId=bundle.getString("TAG_COMPANY_ID");
                    String name = bundle.getString("TAG_name");
                    String receiverPhone = bundle.getString("TAG_receiverPhone");
                    String city = bundle.getString("TAG_city");
                    String district = bundle.getString("TAG_district");
                    // getInt yields 0 when TAG_postal is absent.
                    int postal = bundle.getInt("TAG_postal");
                    String address = bundle.getString("TAG_address");

                    for (int i = 0; i < lstCompanies.size(); i++) {
                        CompanyData companyData=lstCompanies.get(i);
                        // Only the first company with a matching id is updated, and then the loop
                        // stops.
                        if(companyData.companyId.equals(companyId))
                        {
                            companyData.address=address;
                            companyData.name=name;
                            companyData.receiverPhone=receiverPhone;
                            companyData.city=city;
                            companyData.district=district;
                            companyData.postal=postal;
                            lstCompanies.set(i,companyData);

                            View viewItem=(View)hmCompanies.get(companyId);
                            TextView txvHint=(TextView)viewItem.findViewById(R.id.txvHint);
                            TextView txvShippingCost=(TextView)viewItem.findViewById(R.id.txvShippingCost);
                            TextView txvAddress=(TextView)viewItem.findViewById(R.id.txvAddress);
                            // Hiding the hint and filling in the shipping cost and address switch
                            // the header from its empty prompt to the chosen address.
                            txvHint.setVisibility(View.GONE);
                            txvShippingCost.setText(R.string.shipping_cost);
                            // City, district and address are joined with no separator; only the
                            // postal code is followed by a space. Postal 100, CityA, DistB and
                            // Road 1 give "100 CityADistBRoad 1".
                            txvAddress.setText(postal+" "+city+district+address);
                            break;
                        }
                    }
                }

                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Cancels any toast this method showed before, so rapid calls replace the message instead of
     * queueing.
     */
    private void showToast(String s) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Per-company header data: the company string plus the shipping details filled in by
     * onActivityResult.
     */
    private class CompanyData {
        public String company;
        public String companyId;
        public int resourceId;
        public float deliveryCost;
        public String name;
        public String receiverPhone;
        public String address;
        public String city;
        public String district;
        public int postal;
    }
}
