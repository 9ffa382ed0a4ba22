/*
 * Exercises the booking form and the reservation list through the running app against the test
 * server, checking each result both on screen and in the server's own records. Each test signs in
 * or stores a phone first, and inCity seeds the stored city and coordinates before a form opens,
 * because the form's store choice depends on them: city "1" yields stores and city "99" yields
 * none. Bookings are verified by reading the reservations endpoint with the same token. The list
 * tests create bookings directly on the server, either to get one row or to fill more than one
 * page.
 */
package io.dcloud.yphc.ui;

import static io.dcloud.yphc.ui.UserCalls.call;
import static io.dcloud.yphc.ui.UserCalls.row;
import static io.dcloud.yphc.ui.UserCalls.text;
import static io.dcloud.yphc.ui.UserCalls.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.ui.map.MapActivity;
import io.dcloud.yphc.ui.reservation.ReservationActivity;
import io.dcloud.yphc.ui.reservation.ReservationListActivity;
import io.dcloud.yphc.ui.reservation.ReservationSuccessActivity;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.view.library.PullToRefreshListView;
import io.dcloud.yphc.view.pickview.lib.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** J23, J24: book a consultation at a store for a car, see my reservations. */
public class ReservationTest extends AppTest {

    /**
     * Writes the city id and a fixed longitude/latitude pair to SPUtil. Each call overwrites the
     * same three keys, so the last call before a form opens decides the city.
     */
    private void inCity(String cityId) {
        SPUtil.getInstance().put("cityId", cityId);
        SPUtil.getInstance().put("longitude", "121.5496");
        SPUtil.getInstance().put("latitude", "29.8176");
    }

    /**
     * Reads the user's bookings straight from the server as page 0 with 15 per page, and returns
     * only the "data" array. The token must be the one loginAs returned for the user who booked.
     */
    private JSONArray reservations(String token) {
        return call(server.baseUrl(), token, "GET", "/yphc/reservations", "pageNo", "0", "pageSize", "15").getJSONArray("data");
    }

    /**
     * Opens the booking form directly with the car extras it reads, skipping the car detail
     * screen. The values match what the first test sees for car type 5 coming from the detail
     * screen.
     */
    private ReservationActivity openForm() {
        Intent intent = new Intent().putExtra("cartypeid", 5).putExtra("guideprice", 119900).putExtra("brand", "日产")
                .putExtra("name", "1.6L XL CVT悦享版").putExtra("looks", "白色");
        return phone.start(ReservationActivity.class, intent);
    }

    /** J23: from the car detail with the account's phone and the nearest store, the booking reaches the server. */
    @Test
    public void bookWithDefaultPhoneAtNearestStore() throws Exception {
        // The returned token is kept so the booking can be read back from the server afterwards.
        String token = loginAs("13733023001");
        inCity("1");
        // Clearing this key lets the wait below tell when the detail screen has written it again
        // for this car.
        SPUtil.getInstance().put("cartypeshop", "");
        CarDetailActivity car = phone.start(CarDetailActivity.class, new Intent().putExtra("cartypeid", 5));
        assertTrue(phone.runUntil(() -> !SPUtil.getInstance().get("cartypeshop", "").isEmpty(), 10000));
        car.findViewById(R.id.ll_reservation).performClick();
        // The store name fills in asynchronously, so the form counts as ready only once it is on
        // top and tv_shop is non-empty.
        assertTrue(phone.runUntil(() -> phone.top() instanceof ReservationActivity && !text(phone.top(), R.id.tv_shop).isEmpty(), 10000));
        Activity r = phone.top();
        // "11.99万" is the guide price 119900 divided by 10000.
        assertEquals(List.of("日产", "1.6L XL CVT悦享版", "白色", "指导价: 11.99万"), List.of(text(r, R.id.tv_car_name),
                text(r, R.id.tv_car_other_info), text(r, R.id.tv_car_looks), text(r, R.id.tv_car_guidePrice)));
        // With no other phone chosen, the form prefills the signed-in account's number.
        assertEquals("13733023001", text(r, R.id.et_phone));
        // This is the store chosen by default for city "1" at the seeded coordinates.
        assertEquals("宁波鄞州体验店", text(r, R.id.tv_shop));
        assertEquals("宁波市鄞州区天童南路588号", text(r, R.id.tv_shop_address));
        type(r, R.id.et_name, "张三");
        phone.tap(r, R.id.tv_reservation);
        assertTrue(phone.runUntil(() -> phone.top() instanceof ReservationSuccessActivity, 5000));
        // This user is new, so entry 0 is the only booking and must be the one just made. The
        // fields are joined with spaces so one assertion covers all of them.
        JSONObject booked = reservations(token).getJSONObject(0);
        assertEquals("张三 13733023001 宁波鄞州体验店 轩逸 1.6L XL CVT悦享版", booked.getString("bookerName") + " "
                + booked.getString("phone") + " " + booked.getString("shopName") + " " + booked.getString("carTypeName"));
    }

    /** J23: another phone needs its SMS code; the checks come in order; the picker changes the store. */
    @Test
    public void bookForAnotherPhoneWithSmsCodeAtPickedStore() throws Exception {
        String token = loginAs("13733023002");
        inCity("1");
        ReservationActivity r = openForm();
        // Waits for the default store, because the later checks assume a store is already set.
        assertTrue(phone.runUntil(() -> !text(r, R.id.tv_shop).isEmpty(), 5000));
        // The SMS code row stays hidden while the account's own phone is used.
        assertEquals(View.GONE, r.findViewById(R.id.ll_send_sms).getVisibility());
        // Each tap shows only the first failing check. Here the name check comes first; after it
        // come the empty phone, the phone format and the SMS code.
        phone.tap(r, R.id.tv_reservation);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_name, "李四");
        phone.tap(r, R.id.ll_woman);
        // Switching to another phone clears the phone field and shows the SMS code row.
        phone.tap(r, R.id.tv_phone_choice);
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_send_sms).getVisibility());
        assertEquals("", text(r, R.id.et_phone));
        phone.tap(r, R.id.tv_reservation);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // "1373302" has only 7 digits, so it fails the format check. The 11-digit number below
        // passes it and stops at the code check instead.
        type(r, R.id.et_phone, "1373302");
        phone.tap(r, R.id.tv_reservation);
        assertEquals("请正确输入手机号码", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_phone, "13733023902");
        phone.tap(r, R.id.tv_reservation);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Asking for a code starts a countdown. Its first visible tick reads 59 seconds, and the
        // button stays disabled while it runs.
        phone.tap(r, R.id.tv_send_sms);
        assertTrue(phone.runUntil(() -> text(r, R.id.tv_send_sms).equals("59秒后重新获取"), 5000));
        assertFalse(r.findViewById(R.id.tv_send_sms).isEnabled());
        // Advancing the main looper's clock by 60 s runs the whole countdown. After that the
        // button is enabled again and shows its retry text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", text(r, R.id.tv_send_sms));
        assertTrue(r.findViewById(R.id.tv_send_sms).isEnabled());

        // The store field opens a wheel picker dialog. Item 1 of the first wheel is the second
        // store for city 1, and tv_finish applies it.
        phone.tap(r, R.id.tv_shop);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(1);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("宁波北仑门店", text(r, R.id.tv_shop));
        // The test server keeps the last code it sent to each number, so typing it passes the code
        // check.
        type(r, R.id.et_sms, server.lastSmsCode("13733023902"));
        phone.tap(r, R.id.tv_reservation);
        assertTrue(phone.runUntil(() -> phone.top() instanceof ReservationSuccessActivity, 5000));
        // The booking belongs to the account's token but carries the other phone and the picked
        // store.
        JSONObject booked = reservations(token).getJSONObject(0);
        assertEquals("李四 13733023902 宁波北仑门店", booked.getString("bookerName") + " " + booked.getString("phone") + " "
                + booked.getString("shopName"));
    }

    /** J23: with no store for the car in the city the form stops at 请选择预约门店. */
    @Test
    public void noStoreInCityStopsTheBooking() {
        // Only a phone is stored and no login happens. The phone checks still pass, so the store
        // check is the one that fails.
        SPUtil.getInstance().put("phone", "13733023003");
        inCity("99");
        ReservationActivity r = openForm();
        // Gives the store lookup a second to finish, so the check below sees its final empty
        // result.
        phone.run(1000);
        type(r, R.id.et_name, "王五");
        phone.tap(r, R.id.tv_reservation);
        // After the toast the form stays on top and no booking is sent.
        assertEquals("请选择预约门店", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof ReservationActivity);
    }

    /** J24: no bookings show 我的预约 and the empty view; a booking shows its car, price and store, and 地图 opens the map. */
    @Test
    public void reservationsListEmptyThenOneRow() throws Exception {
        String token = loginAs("13733024001");
        ReservationListActivity empty = phone.start(ReservationListActivity.class, new Intent());
        // The empty view appears once the first page comes back empty. In that state the title
        // reads 我的预约, and its button only finishes the list.
        assertTrue(phone.runUntil(() -> empty.findViewById(R.id.ll_no_reservation).isShown(), 5000));
        assertEquals("我的预约", text(empty, R.id.tv_top));
        phone.tap(empty, R.id.tv_to_reserve);
        assertTrue(empty.isFinishing());

        // Creates one booking straight on the server with this user's token, then opens a fresh
        // list so it loads that booking.
        call(server.baseUrl(), token, "POST", "/yphc/reservations", "carTypeId", "5", "shopId", "3", "sex", "1",
                "phone", "13733024001", "bookerName", "赵六", "reservationTime", "1718000000000");
        ReservationListActivity l = phone.start(ReservationListActivity.class, new Intent());
        // The rows sit in the ListView inside the pull-to-refresh wrapper. That ListView has
        // header views, so counts subtract getHeaderViewsCount and rows are found through row.
        ListView list = ((PullToRefreshListView) l.findViewById(R.id.lv_config)).getRefreshableView();
        assertTrue(phone.runUntil(() -> list.getChildCount() > 1, 5000));
        // Once there are bookings, the title switches to 预约洽谈.
        assertEquals("预约洽谈", text(l, R.id.tv_top));
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Shop id 3 in the booking above is the store shown here by name and address.
        assertEquals(List.of("日产", "轩逸 1.6L XL CVT悦享版", "厂商指导价: 11.99万", "宁波北仑门店", "宁波市北仑区新大路1069号", "电话", "地图"),
                Phone.texts(row(list, 0)));
        row(list, 0).findViewById(R.id.ll_map).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof MapActivity, 5000));
        // The map screen receives the store name as its "name" extra.
        assertEquals("宁波北仑门店", phone.top().getIntent().getStringExtra("name"));
    }

    /** J24: a reply without a list shows the empty view; a refused pull-up ends the pull, and the next one asks that page again. */
    @Test
    public void refusedPullUpAsksThatPageAgain() throws Exception {
        String token = loginAs("13733024002");
        // The first list request gets a reply without a list, and the screen must still fall back
        // to the empty view.
        server.refuseNext("/yphc/reservations", 0, "success");
        ReservationListActivity empty = phone.start(ReservationListActivity.class, new Intent());
        assertTrue(phone.runUntil(() -> empty.findViewById(R.id.ll_no_reservation).isShown(), 5000));
        // 16 bookings are one more than the 15-row page, so the second page holds exactly one row.
        for (int i = 0; i < 16; i++) {
            call(server.baseUrl(), token, "POST", "/yphc/reservations", "carTypeId", "5", "shopId", "3", "sex", "1",
                    "phone", "13733024002", "bookerName", "赵六", "reservationTime", "1718000000000");
        }
        ReservationListActivity l = phone.start(ReservationListActivity.class, new Intent());
        ListView list = ((PullToRefreshListView) l.findViewById(R.id.lv_config)).getRefreshableView();
        // The adapter may still be null before the first reply, so the wait checks that first.
        assertTrue(phone.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 15, 5000));
        // Scrolling to the last row puts the list at its end, so the pull-up gesture asks for the
        // next page.
        list.setSelection(list.getCount() - 1);
        phone.run(100);
        // The next list request is refused with "服务繁忙", whose toast shows that the failing pull-up
        // has ended.
        server.refuseNext("/yphc/reservations", 1, "服务繁忙");
        UserCalls.pullUp(l.findViewById(R.id.lv_config));
        assertTrue(phone.runUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The second pull-up reaches 16 rows only if the failed attempt left the page number
        // unchanged and the same page is asked again.
        UserCalls.pullUp(l.findViewById(R.id.lv_config));
        assertTrue(phone.runUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 16, 5000));
    }
}
