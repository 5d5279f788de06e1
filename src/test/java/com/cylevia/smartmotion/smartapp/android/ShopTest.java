/*
 * Drives the shop screens under Robolectric and checks both the views and the goods and order rows
 * that the screens write to the app's database. A good is opened from the goods list, and its
 * buy/cart panel picks a variation and an amount. The good then lands in the cart or goes straight
 * to a checkout. The cart edits amounts, selection and deletions before placing an order, the
 * checkout collects a shipping address through the city and district lists, and the orders page
 * shows the result. Tests seed cart rows with inCart and read them back through goods(), and the
 * assertions expect each test to begin with no goods or orders stored.
 */
package com.cylevia.smartmotion.smartapp.android;

import static com.cylevia.smartmotion.smartapp.android.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.shop.CartInfoActivity;
import com.cylevia.smartmotion.smartapp.android.shop.CheckoutInfoActivity;
import com.cylevia.smartmotion.smartapp.android.shop.CityListActivity;
import com.cylevia.smartmotion.smartapp.android.shop.DistrictListActivity;
import com.cylevia.smartmotion.smartapp.android.shop.GoodInfoActivity;
import com.cylevia.smartmotion.smartapp.android.shop.GoodsActivity;
import com.cylevia.smartmotion.smartapp.android.shop.OrderActivity;
import com.cylevia.smartmotion.smartapp.android.shop.ShippingInfoActivity;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.GoodsData;
import com.zendeno.gyroboardlib.model.GoodsDataDao;
import com.zendeno.gyroboardlib.model.OrderData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The shop: goods list, good page and its buy/cart panel, cart, checkout, shipping address, orders. */
public class ShopTest extends AppTest {

    @Test
    public void aGoodFromTheListOpensWithItsPricesAndGoesToTheCartInTheChosenVariationAndAmount() {
        // The goods list shows two goods a row, so its three goods fill two rows and leave the
        // right slot of the second row invisible.
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class).setup().get();
        ListView list = goods.findViewById(R.id.activity_googlecards_listview);
        View firstRow = list.getChildAt(0);
        View secondRow = list.getChildAt(1);
        assertEquals(2, list.getChildCount());
        assertEquals("3D Motion Headset II", text(firstRow, R.id.txvGameName2));
        assertEquals(R.drawable.goods_headset, shadowOf(firstRow.findViewById(R.id.imvGameImage1).getBackground()).getCreatedFromResId());
        assertEquals("ACTIONX DUMBBELL", text(secondRow, R.id.txvGameName1));
        assertEquals(R.drawable.goods_dumbbell, shadowOf(secondRow.findViewById(R.id.imvGameImage1).getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, secondRow.findViewById(R.id.lnlGameImage2).getVisibility());

        // Opening the left good of the first row leads to the a100 good page, whose price and old
        // price print as doubles after an NT$ prefix.
        firstRow.findViewById(R.id.lnlGameImage1).performClick();
        GoodInfoActivity info = next(goods, GoodInfoActivity.class);
        assertEquals("3D Motion Headset", text(info, R.id.txtLabel));
        assertEquals("NT$1200.0", text(info, R.id.txvPrice));
        assertEquals("NT$2000.0", text(info, R.id.txvOldPrice));
        // The cart icon opens the buy/cart panel. After BLUE, two plus taps raise the amount from
        // 1 to 3, and the buy button stores the row, then moves on to the cart while closing the
        // good page.
        info.findViewById(R.id.imvCart).performClick();
        variation(info, "BLUE").performClick();
        info.findViewById(R.id.imvPlus).performClick();
        info.findViewById(R.id.imvPlus).performClick();
        info.findViewById(R.id.txvBuyCart).performClick();

        CartInfoActivity cart = next(info, CartInfoActivity.class);
        assertTrue(info.isFinishing());
        GoodsData stored = goods().loadAll().get(0);
        assertEquals("a100", stored.getGood_id());
        assertEquals("BLUE", stored.getVariation());
        assertEquals(3, stored.getAmount());
        assertEquals(1200.0, stored.getPrice(), 0);
        assertTrue(stored.getIs_cart());
        // The cart content puts a company header before each company's rows, so index 1 is the
        // first good. Its price is amount times unit price, 3 × 1200 = 3600, shown without
        // decimals.
        View row = ((ViewGroup) cart.findViewById(R.id.lnlContent)).getChildAt(1);
        assertEquals("3D Motion Headset", text(row, R.id.txvName));
        assertEquals("NT$3600", text(row, R.id.txvPrice));
        assertEquals(getString(R.string.subtotal) + "NT$3600", text(cart, R.id.txvSbuTotal));
    }

    @Test
    public void thePanelWantsAVariationKeepsTheAmountInOneToNineAndTheCartAddsUpTheSameVariation() {
        GoodInfoActivity info = openGood(0);
        // Buying before a variation is picked only toasts: no screen starts and nothing is stored.
        info.findViewById(R.id.imvCart).performClick();
        info.findViewById(R.id.txvBuyCart).performClick();
        assertEquals(getString(R.string.toast_choose_variation), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
        assertTrue(goods().loadAll().isEmpty());

        // The amount starts at 1, so minus toasts the minimum. Eight plus taps reach 9, and the
        // ninth toasts the maximum and leaves 9.
        info.findViewById(R.id.imvMinus).performClick();
        assertEquals(getString(R.string.toast_amount_min), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 9; i++) {
            info.findViewById(R.id.imvPlus).performClick();
        }
        assertEquals(getString(R.string.toast_amount_max), ShadowToast.getTextOfLatestToast());
        assertEquals("9", text(info, R.id.edtAmount));
        variation(info, "RED").performClick();
        // This stores a100 RED with amount 9.
        info.findViewById(R.id.txvBuyCart).performClick();

        // Adding the same good and variation again merges into the stored row, 9 + 1 = 10, which
        // is past the panel's limit of 9. Another variation or another good gets a row of its own.
        addToCart(openGood(0), "RED");
        addToCart(openGood(0), "BLACK");
        addToCart(openGood(2), "RED");
        // Sorted by good id and then variation, so the order of rows is fixed for the checks.
        List<GoodsData> cart = goods().queryBuilder().orderAsc(GoodsDataDao.Properties.Good_id, GoodsDataDao.Properties.Variation).list();
        assertEquals(3, cart.size());
        assertEquals("a100 BLACK 1", describe(cart.get(0)));
        assertEquals("a100 RED 10", describe(cart.get(1)));
        assertEquals("a102 RED 1", describe(cart.get(2)));
    }

    @Test
    public void theCartChangesAmountsAndSelectionAndOrdersOnlyTheSelectedGoods() {
        // With no cart rows, placing an order only toasts and starts nothing.
        CartInfoActivity empty = Robolectric.buildActivity(CartInfoActivity.class).setup().get();
        empty.findViewById(R.id.txvPlaceOrder).performClick();
        assertEquals(getString(R.string.no_goods), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // The seeded rows come from two companies, so the content holds header, row, header, row.
        // The subtotal is 1 × 1200 + 2 × 800 = 2800.
        GoodsData headset = inCart("a100", "NORTHWIND GADGETS INC. ", 1200, 1);
        GoodsData dumbbell = inCart("a102", "MAPLELEAF WELLNESS INC ", 800, 2);
        CartInfoActivity cart = Robolectric.buildActivity(CartInfoActivity.class).setup().get();
        ViewGroup content = cart.findViewById(R.id.lnlContent);
        View headsetRow = content.getChildAt(1);
        View dumbbellRow = content.getChildAt(3);
        assertEquals(4, content.getChildCount());
        assertEquals(getString(R.string.subtotal) + "NT$2800", text(cart, R.id.txvSbuTotal));

        // Adding on the headset row makes 2 × 1200 = 2400 on that row.
        headsetRow.findViewById(R.id.txvAmountAdd).performClick();
        assertEquals("NT$2400", text(headsetRow, R.id.txvPrice));
        ((EditText) dumbbellRow.findViewById(R.id.edtAmount)).setText("150");
        // Typing 150 into the dumbbell amount is cut to 99, and the subtotal follows: 2400 + 99 ×
        // 800 = 81600.
        assertEquals("99", text(dumbbellRow, R.id.edtAmount));
        assertEquals(getString(R.string.subtotal) + "NT$81600", text(cart, R.id.txvSbuTotal));
        // Unchecking the dumbbell drops it from both the subtotal and the selected count.
        dumbbellRow.findViewById(R.id.imvCheck).performClick();
        assertEquals(getString(R.string.subtotal) + "NT$2400", text(cart, R.id.txvSbuTotal));
        assertEquals(getString(R.string.item_selected, 1), text(cart, R.id.txvItemSelected));

        // Placing the order makes a to-be-checked order and moves only the selected headset out of
        // the cart. The headset is tagged with the order id and keeps its amount of 2, while the
        // unselected dumbbell stays in the cart and the checkout totals 2400.
        cart.findViewById(R.id.txvPlaceOrder).performClick();
        CheckoutInfoActivity checkout = next(cart, CheckoutInfoActivity.class);
        assertTrue(cart.isFinishing());
        OrderData order = AppController.getInstance().getDaoSession().getOrderDataDao().loadAll().get(0);
        assertEquals(OrderData.OrderStat.TOBECHECK.ordinal(), order.getStat());
        GoodsData ordered = goods().load(headset.getUnique_id());
        assertFalse(ordered.getIs_cart());
        assertEquals(order.getOrder_id(), ordered.getCheckout_id());
        assertEquals(2, ordered.getAmount());
        assertTrue(goods().load(dumbbell.getUnique_id()).getIs_cart());
        assertEquals(getString(R.string.merchandise_total) + "NT$2400.0", text(checkout, R.id.txvMerchandise));
    }

    @Test
    public void deletingAGoodLeavesTheSubtotalOfTheSelectedOnesAndDropsItsEmptyCompany() {
        GoodsData headset = inCart("a100", "NORTHWIND GADGETS INC. ", 1200, 1);
        GoodsData dumbbell = inCart("a102", "MAPLELEAF WELLNESS INC ", 800, 2);
        // The dumbbell is stored unselected, so once the headset is gone nothing selected is left.
        dumbbell.setIs_selected(false);
        goods().update(dumbbell);
        CartInfoActivity cart = Robolectric.buildActivity(CartInfoActivity.class).setup().get();
        ViewGroup content = cart.findViewById(R.id.lnlContent);
        // Edit mode shows a delete button on each good row.
        cart.findViewById(R.id.txvEdit).performClick();
        TextView delete = content.getChildAt(1).findViewById(R.id.txvDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Deleting the headset removes its database row and also its company header, leaving only
        // the header and row for the dumbbell. The subtotal and selected count both fall to 0.
        delete.performClick();
        assertNull(goods().load(headset.getUnique_id()));
        assertEquals(2, content.getChildCount());
        assertEquals("MAPLELEAF WELLNESS INC ", text(content.getChildAt(0), R.id.txvCompany));
        assertEquals(getString(R.string.subtotal) + "NT$0", text(cart, R.id.txvSbuTotal));
        assertEquals(getString(R.string.item_selected, 0), text(cart, R.id.txvItemSelected));

        // The remaining row still responds to add: its stored amount of 2 becomes 3.
        View dumbbellRow = content.getChildAt(1);
        dumbbellRow.findViewById(R.id.txvAmountAdd).performClick();
        assertEquals("3", text(dumbbellRow, R.id.edtAmount));
    }

    @Test
    public void placingAnOrderWithNothingSelectedOnlySaysThereAreNoGoods() {
        inCart("a100", "NORTHWIND GADGETS INC. ", 1200, 1);
        CartInfoActivity cart = Robolectric.buildActivity(CartInfoActivity.class).setup().get();
        ((ViewGroup) cart.findViewById(R.id.lnlContent)).getChildAt(1).findViewById(R.id.imvCheck).performClick();
        // Unchecking the only row leaves zero selected. The cart is not empty, yet placing an
        // order is refused the same way and no order row is written.
        assertEquals(getString(R.string.item_selected, 0), text(cart, R.id.txvItemSelected));

        cart.findViewById(R.id.txvPlaceOrder).performClick();
        assertEquals(getString(R.string.no_goods), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertTrue(AppController.getInstance().getDaoSession().getOrderDataDao().loadAll().isEmpty());
    }

    @Test
    public void theBackKeyLeavesTheCartAndTheCheckout() {
        inCart("a100", "NORTHWIND GADGETS INC. ", 1200, 1);
        CartInfoActivity cart = Robolectric.buildActivity(CartInfoActivity.class).setup().get();
        // pressBack sends both the down and the up key event, as a device does.
        pressBack(cart);
        assertTrue(cart.isFinishing());

        // A fresh cart is built because the first one is finishing. Its one selected row lets the
        // order go through to checkout.
        CartInfoActivity again = Robolectric.buildActivity(CartInfoActivity.class).setup().get();
        again.findViewById(R.id.txvPlaceOrder).performClick();
        CheckoutInfoActivity checkout = next(again, CheckoutInfoActivity.class);
        pressBack(checkout);
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void checkoutTakesAShippingAddressPickedFromTheListsAndThePlacedOrderShowsAsChecked() {
        // Amount 2 at 1200 gives the order total of 2400 that the orders page checks.
        inCart("a100", "NORTHWIND GADGETS INC. ", 1200, 2);
        CartInfoActivity cart = Robolectric.buildActivity(CartInfoActivity.class).setup().get();
        cart.findViewById(R.id.txvPlaceOrder).performClick();
        CheckoutInfoActivity checkout = next(cart, CheckoutInfoActivity.class);
        checkout.findViewById(R.id.lnlShipping).performClick();
        // The shipping screen is built by hand from the intent the checkout sent, so that its
        // result can be handed back below.
        Intent toShipping = shadowOf(checkout).getNextStartedActivity();
        ActivityController<ShippingInfoActivity> shippingScreen = Robolectric.buildActivity(ShippingInfoActivity.class, toShipping).setup();
        ShippingInfoActivity shipping = shippingScreen.get();
        // A new address starts at these defaults.
        assertEquals("Taipei City", text(shipping, R.id.txvCity));
        assertEquals("Zhongzheng District", text(shipping, R.id.txvDistrict));

        shipping.findViewById(R.id.txvCity).performClick();
        // Picking a city finishes the list. The shipping screen is then taken through stop and
        // restart, as when it comes back to the front, and shows the new city with its district
        // reset to Central District.
        pick(next(shipping, CityListActivity.class), "Taichung City");
        shippingScreen.pause().stop().restart().start().resume();
        assertEquals("Taichung City", text(shipping, R.id.txvCity));
        assertEquals("Central District", text(shipping, R.id.txvDistrict));
        shipping.findViewById(R.id.txvDistrict).performClick();
        // The district list offers the districts of the chosen city, and the pick is read back
        // after the same lifecycle cycle.
        pick(next(shipping, DistrictListActivity.class), "East District");
        shippingScreen.pause().stop().restart().start().resume();
        ((EditText) shipping.findViewById(R.id.edtName)).setText("Alice");
        ((EditText) shipping.findViewById(R.id.edtPhone)).setText("0912345678");
        ((EditText) shipping.findViewById(R.id.edtPostal)).setText("401");
        ((EditText) shipping.findViewById(R.id.edtAddress)).setText("1 Main Rd");
        // With name, phone, postal code and street filled in, submit finishes the screen with a
        // result.
        shipping.findViewById(R.id.imvSubmit).performClick();
        assertTrue(shipping.isFinishing());
        // Robolectric does not pass a finished screen's result to its caller, so the result is
        // handed to the checkout here together with the request intent.
        shadowOf(checkout).receiveResult(toShipping, shadowOf(shipping).getResultCode(), shadowOf(shipping).getResultIntent());
        View shippingRow = checkout.findViewById(R.id.lnlShipping);
        // The address joins postal code, a space, city, district and street with no other
        // separators. The hint hides once an address is set.
        assertEquals("401 Taichung CityEast District1 Main Rd", text(shippingRow, R.id.txvAddress));
        assertEquals(View.GONE, shippingRow.findViewById(R.id.txvHint).getVisibility());

        // Placing the order from checkout marks the to-be-checked order as checked and closes the
        // checkout.
        checkout.findViewById(R.id.imvPlaceOrder).performClick();
        assertTrue(checkout.isFinishing());
        OrderData order = AppController.getInstance().getDaoSession().getOrderDataDao().loadAll().get(0);
        assertEquals(OrderData.OrderStat.CHECKED.ordinal(), order.getStat());
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        View card = ((ViewGroup) orders.findViewById(R.id.lnlContentChecked)).getChildAt(0);
        // The checked card shows the first 16 characters of the order id, the last date, the
        // amount as X 2, the total, and no buttons.
        assertEquals(order.getOrder_id().substring(0, 16), text(card, R.id.txvOrderNumber));
        assertEquals(order.getLast_date(), text(card, R.id.txvCheckoutDay));
        assertEquals("X 2", text(card, R.id.txvAmount));
        assertEquals("NT$2400.0", text(card, R.id.txvTotalPayment));
        assertEquals(0, ((ViewGroup) card.findViewById(R.id.lnlContainer)).getChildCount());
        // The to-be-checked page is left with only its empty no-orders row.
        assertNoOrders(orders.findViewById(R.id.lnlContentToBeCheck));
    }

    @Test
    public void submittingAnAddressWithoutAPostalCodeStaysAndAsksForIt() {
        // Built without a caller intent, and only the postal code is left empty.
        ShippingInfoActivity shipping = Robolectric.buildActivity(ShippingInfoActivity.class).setup().get();
        ((EditText) shipping.findViewById(R.id.edtName)).setText("Alice");
        ((EditText) shipping.findViewById(R.id.edtPhone)).setText("0912345678");
        ((EditText) shipping.findViewById(R.id.edtAddress)).setText("1 Main Rd");
        shipping.findViewById(R.id.imvSubmit).performClick();
        // Submit refuses: the screen stays open and toasts the postal hint.
        assertFalse(shipping.isFinishing());
        assertEquals(getString(R.string.shop_hint_postal), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyNowMakesAnOrderToBeCheckedThatListsWithItsButtonsAndItsTotal() {
        GoodInfoActivity info = openGood(2);
        // Buy now replaces the cart icon here: the good of index 2 (a102) in YELLOW goes straight
        // to checkout with a total of 1 × 800.
        info.findViewById(R.id.imvBuy).performClick();
        variation(info, "YELLOW").performClick();
        info.findViewById(R.id.txvBuyCart).performClick();
        CheckoutInfoActivity checkout = next(info, CheckoutInfoActivity.class);
        assertEquals(getString(R.string.total_payment) + "NT$800.0", text(checkout, R.id.txvPayment));
        GoodsData single = goods().loadAll().get(0);
        // This row is not in the cart. A second row is given the same checkout id, so the order
        // holds two goods, 800 + 1200 = 2000.
        assertFalse(single.getIs_cart());
        GoodsData second = inCart("a100", "NORTHWIND GADGETS INC. ", 1200, 1);
        second.setIs_cart(false);
        second.setCheckout_id(single.getCheckout_id());
        goods().update(second);

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // A to-be-checked card shows the to-be-checked text instead of a date, along with the
        // show-more row and the cancel and checkout buttons. Meanwhile the checked page holds only
        // its empty row.
        View card = ((ViewGroup) orders.findViewById(R.id.lnlContentToBeCheck)).getChildAt(0);
        assertEquals(getString(R.string.to_be_check), text(card, R.id.txvCheckoutDay));
        assertEquals("NT$2000.0", text(card, R.id.txvTotalPayment));
        assertEquals(View.VISIBLE, card.findViewById(R.id.rllShowMore).getVisibility());
        ViewGroup buttons = card.findViewById(R.id.lnlContainer);
        assertEquals(getString(R.string.shop_cancel_order), text(buttons, R.id.txvCancel));
        assertTrue(buttons.findViewById(R.id.txvCheckout).hasOnClickListeners());
        assertNoOrders(orders.findViewById(R.id.lnlContentChecked));
    }

    /** The good page of the goods list's item at that index (two a row). */
    private static GoodInfoActivity openGood(int index) {
        // Builds a fresh goods list each time. Index 2 picks row 1, left slot, and index 1 picks
        // row 0, right slot.
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class).setup().get();
        ListView list = goods.findViewById(R.id.activity_googlecards_listview);
        list.getChildAt(index / 2).findViewById(index % 2 == 0 ? R.id.lnlGameImage1 : R.id.lnlGameImage2).performClick();
        return next(goods, GoodInfoActivity.class);
    }

    /** The back key pressed and released, as the device sends it. */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Taps the cart icon, then the variation, then buy. This stores one of that good with amount 1
     * and leaves for the cart.
     */
    private static void addToCart(GoodInfoActivity info, String variation) {
        info.findViewById(R.id.imvCart).performClick();
        variation(info, variation).performClick();
        info.findViewById(R.id.txvBuyCart).performClick();
    }

    /**
     * Finds the variation label whose text equals the name exactly and returns it to be tapped. A
     * missing name fails the test.
     */
    private static View variation(GoodInfoActivity info, String name) {
        ViewGroup variations = info.findViewById(R.id.lnlVariation);
        for (int i = 0; i < variations.getChildCount(); i++) {
            TextView row = variations.getChildAt(i).findViewById(R.id.txvVariation);
            if (row.getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no variation " + name);
    }

    /** Taps the row of that name in a city or district list. */
    private static void pick(Activity places, String name) {
        // The city and district lists reuse the goods list's view ids, and the row id passed is
        // just the row's position. The list is expected to finish on the pick.
        ListView list = places.findViewById(R.id.activity_googlecards_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.txvGameName1))) {
                list.performItemClick(list.getChildAt(i), i, i);
                assertTrue(places.isFinishing());
                return;
            }
        }
        throw new AssertionError("no place " + name);
    }

    /** A selected cart row, as the buy/cart panel stores one. */
    private static GoodsData inCart(String goodId, String company, double price, int amount) {
        GoodsData good = new GoodsData();
        // The unique id joins good id, amount and company length. For example, a100 with amount 1
        // and a 23-character company gives a100-1-23, so the seeds within one test differ.
        good.setUnique_id(goodId + "-" + amount + "-" + company.length());
        good.setGood_id(goodId);
        good.setCompany(company);
        good.setMark(R.drawable.schedule_logo_1);
        good.setItem_name(goodId);
        good.setImg_resource_id(R.drawable.goods_headset);
        good.setPrice(price);
        good.setAmount(amount);
        // Every seeded row is RED, selected and in the cart, so it counts in the subtotal at once.
        good.setVariation("RED");
        good.setIs_selected(true);
        good.setIs_cart(true);
        goods().insert(good);
        return good;
    }

    private static String describe(GoodsData good) {
        return good.getGood_id() + " " + good.getVariation() + " " + good.getAmount();
    }

    /**
     * Reads and writes go through the app's own DAO session, the same one the screens use.
     */
    private static GoodsDataDao goods() {
        return AppController.getInstance().getDaoSession().getGoodsDataDao();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** An orders page that holds just the (empty) no-orders row. */
    private static void assertNoOrders(ViewGroup page) {
        // The page's one child is the no-orders row, which has no children itself.
        assertEquals(1, page.getChildCount());
        assertEquals(0, ((ViewGroup) page.getChildAt(0)).getChildCount());
    }

    /**
     * Fills format arguments such as the selected count.
     */
    private static String getString(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
