/*
 * Covers the order list and the order detail screen. orders logs in and opens OrderListActivity,
 * row finds a row by order number inside the pull-to-refresh list, and detail opens
 * ComfirmOrderActivity for one order and waits until its data is bound. Tests then read state
 * names, progress icons, visible buttons and tabs, and amounts; which user is logged in decides
 * what the server returns for each order.
 */
package io.dcloud.yphc.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J33 and J34: the order list and an order's progress, vehicle data and repayment figures. */
public class OrderTest extends AppTest {

    static List<String> texts(Activity a) {
        // Every text under the decor view, used for contains checks and failure messages.
        return Phone.texts(a.getWindow().getDecorView());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private OrderListActivity orders(String mobile) throws Exception {
        loginAs(mobile);
        OrderListActivity a = phone.start(OrderListActivity.class, new Intent(Phone.app(), OrderListActivity.class));
        // Done when the empty notice is shown or any order number view exists; findViewById
        // searches the whole screen, so one row is enough.
        assertTrue(phone.runUntil(() -> a.findViewById(R.id.ll_no_order).isShown() || a.findViewById(R.id.tv_order_num) != null, 5000));
        return a;
    }

    private static View row(Activity a, String no) {
        // ptlv_order wraps the list: its first child holds the rows.
        ViewGroup list = (ViewGroup) ((ViewGroup) a.findViewById(R.id.ptlv_order)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView num = list.getChildAt(i).findViewById(R.id.tv_order_num);
            // Rows without an order number view are skipped.
            if (num != null && num.getText().toString().equals(no)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists all screen texts so a missing order can be traced.
        throw new AssertionError("no row " + no + " in " + texts(a));
    }

    private ComfirmOrderActivity detail(String no) {
        ComfirmOrderActivity a = phone.start(ComfirmOrderActivity.class,
                new Intent(Phone.app(), ComfirmOrderActivity.class).putExtra("no", no));
        // Content being shown is not enough: an empty car type means the data has not been bound
        // yet.
        assertTrue(phone.runUntil(() -> a.findViewById(R.id.ll_content).isShown() && !text(a, R.id.tv_car_type).isEmpty(), 5000));
        return a;
    }

    /** J33: rows carry the tpCodes name of their status; a tap opens that order. */
    @Test
    public void orderListShowsStatusNamesAndOpensTheOrder() throws Exception {
        OrderListActivity a = orders("13800000001");
        // Each row's state comes from the status name table; this user's two orders give 确认订单 and
        // 审核中.
        assertEquals("确认订单", ((TextView) row(a, "YP202406010001").findViewById(R.id.tv_order_state)).getText().toString());
        View second = row(a, "YP202405200002");
        assertEquals("审核中", ((TextView) second.findViewById(R.id.tv_order_state)).getText().toString());
        assertTrue(texts(a).contains("丰田 卡罗拉 1.2T S-CVT精英版"));
        // The click target is the row's ll_order area; the detail screen is awaited until its
        // review notice is on screen.
        second.findViewById(R.id.ll_order).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof ComfirmOrderActivity
                && texts(phone.top()).contains("审核中，请稍等..."), 5000));
        assertEquals("YP202405200002", phone.top().getIntent().getStringExtra("no"));
    }

    /** J33 (D8): a status the tpCodes table does not name shows no name, not the row above's. */
    @Test
    public void statusWithoutNameIsBlank() throws Exception {
        OrderListActivity a = orders("13900000002");
        assertEquals("确认订单", ((TextView) row(a, "YP202406020001").findViewById(R.id.tv_order_state)).getText().toString());
        // The second row's status has no name, so its state must be empty rather than carry the
        // text of the row above.
        assertEquals("", ((TextView) row(a, "YP202312200010").findViewById(R.id.tv_order_state)).getText().toString());
    }

    /** J33: a user without orders sees the empty notice. */
    @Test
    public void noOrdersShowsEmptyNotice() throws Exception {
        OrderListActivity a = orders("13700003301");
        // This user has no orders, so orders returned on the empty notice.
        assertTrue(a.findViewById(R.id.ll_no_order).isShown());
        assertTrue(texts(a).contains("暂无订单"));
    }

    /** J34: at code 7 plate and VIN show, step 3 is current; the tabs switch the tips. */
    @Test
    public void deliveryStageShowsPlateVinAndRepaymentTabs() throws Exception {
        loginAs("13800000001");
        ComfirmOrderActivity a = detail("YP202403100007");
        assertTrue(texts(a).containsAll(List.of("正在办理交车", "浙B·3K8M2", "LSGUD84X7PE012345")));
        // getCreatedFromResId tells which drawable an icon was made from: step 3 shows the check
        // icon and step 2 the selected one.
        assertEquals(R.mipmap.icon_state_check, shadowOf(((ImageView) a.findViewById(R.id.iv_progress_status_3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_state_select, shadowOf(((ImageView) a.findViewById(R.id.iv_progress_status_2)).getDrawable()).getCreatedFromResId());
        // At this stage neither action button is shown.
        assertFalse(a.findViewById(R.id.ll_button1).isShown() || a.findViewById(R.id.ll_button2).isShown());
        assertTrue(a.findViewById(R.id.ll_tip1).isShown());
        // Each tab shows its own tip and hides the others, checked after a 100 ms run.
        a.findViewById(R.id.ll_tab2).performClick();
        phone.run(100);
        assertFalse(a.findViewById(R.id.ll_tip1).isShown());
        assertTrue(a.findViewById(R.id.tv_tip2).isShown());
        // The second tip ends with the order's total number of terms, 36.
        assertTrue(text(a, R.id.tv_tip2).endsWith("总期数为36期"));
        a.findViewById(R.id.ll_tab3).performClick();
        phone.run(100);
        assertTrue(a.findViewById(R.id.tv_tip3).isShown());
        assertFalse(a.findViewById(R.id.tv_tip2).isShown());
    }

    /** J34: contractUrlStatus "show" shows the contract button only; code 5 renames step 1. */
    @Test
    public void signingStageShowsContractButton() throws Exception {
        loginAs("13800000001");
        ComfirmOrderActivity a = detail("YP202404150005");
        // Only the contract button shows at signing, and step 1's label reads 在线签约.
        assertTrue(a.findViewById(R.id.ll_button2).isShown());
        assertFalse(a.findViewById(R.id.ll_button1).isShown());
        assertEquals("在线签约", text(a, R.id.tv_progress_status_1));
        // The VIN row stays hidden at this stage.
        assertFalse(a.findViewById(R.id.ll_vin).isShown());
    }

    /** J34: someone else's order is refused, without data, with the server's message; the dialog closes and the page shows. */
    @Test
    public void foreignOrderToastsServerMessage() throws Exception {
        loginAs("13900000002");
        // This order belongs to another user; detail would fail here, since the car type never
        // fills.
        ComfirmOrderActivity a = phone.start(ComfirmOrderActivity.class,
                new Intent(Phone.app(), ComfirmOrderActivity.class).putExtra("no", "YP202403100007"));
        // All three must hold at once: the server message toasted, the content shown, and the
        // loading dialog closed.
        assertTrue(phone.runUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast())
                && a.findViewById(R.id.ll_content).isShown() && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        // No order data is bound, so the car type stays empty.
        assertEquals("", text(a, R.id.tv_car_type));
    }

    /** J34: a down payment with fen shows as sent. */
    @Test
    public void downPaymentWithFenShowsAsSent() throws Exception {
        loginAs("13900000002");
        ComfirmOrderActivity a = detail("YP202312200010");
        // The down payment keeps its fen as two decimals.
        assertEquals("9880.50", text(a, R.id.tv_firstpayment));
        assertTrue(text(a, R.id.tv_tip1).startsWith("首付比例"));
    }
}
