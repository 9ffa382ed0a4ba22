/*
 * Tests favouriting a car on its detail screen and managing the favourites list. The app's screens
 * are checked against the fake server's records, which are read through direct HTTP calls made
 * with the login token. openCar waits for the detail screen to finish loading, favourites reads
 * the server's first page, and openFavourites waits until the list shows rows or its empty view.
 * Favourites are often seeded through the API before a screen opens.
 */
package io.dcloud.yphc.ui;

import static io.dcloud.yphc.ui.UserCalls.call;
import static io.dcloud.yphc.ui.UserCalls.row;
import static io.dcloud.yphc.ui.UserCalls.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.ui.collection.AttentionActivity;
import io.dcloud.yphc.ui.login.LoginActivity;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.view.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J21, J22: favourite a car on its detail screen, see and manage the favourites list. */
public class FavouriteTest extends AppTest {

    /**
     * Clears "cartypeshop" and then waits until the app writes it again. The test uses this
     * non-empty value as its signal that the detail screen has finished loading.
     */
    private CarDetailActivity openCar(int id, Intent intent) {
        SPUtil.getInstance().put("cartypeshop", "");
        CarDetailActivity car = phone.start(CarDetailActivity.class, intent.putExtra("cartypeid", id));
        assertTrue(phone.runUntil(() -> !SPUtil.getInstance().get("cartypeshop", "").isEmpty(), 10000));
        return car;
    }

    /**
     * Asks the server for page 0 with 15 items and returns the data array as JSON text. Tests
     * check that text for "\"id\":5" or compare it with "[]".
     */
    private String favourites(String token) {
        return call(server.baseUrl(), token, "GET", "/yphc/favorites", "pageNo", "0", "pageSize", "15").getJSONArray("data").toString();
    }

    /**
     * Returns the ListView inside the pull-to-refresh wrapper. Its adapter counts header views, so
     * tests subtract getHeaderViewsCount to get the row count.
     */
    private ListView list(AttentionActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.ptlv_collection)).getRefreshableView();
    }

    /**
     * Waits until the list has more than one child or the empty view is shown, whichever comes
     * first.
     */
    private AttentionActivity openFavourites() {
        AttentionActivity a = phone.start(AttentionActivity.class, new Intent());
        assertTrue(phone.runUntil(() -> list(a).getChildCount() > 1 || a.findViewById(R.id.ll_no_attention).isShown(), 10000));
        return a;
    }

    /** J21: tapping 关注 marks the car and the server keeps it; tapping 取消 removes it. */
    @Test
    public void favouriteAndRemoveOnCarDetail() throws Exception {
        String token = loginAs("13733021001");
        CarDetailActivity car = openCar(5, new Intent());
        assertEquals("关注", text(car, R.id.tv_attention));
        car.findViewById(R.id.ll_attention).performClick();
        assertEquals("取消", text(car, R.id.tv_attention));
        // The server is polled until it lists car 5, so the tap must reach the server and not only
        // change the label.
        assertTrue(phone.runUntil(() -> favourites(token).contains("\"id\":5"), 5000));
        phone.run(100);
        car.findViewById(R.id.ll_attention).performClick();
        assertEquals("关注", text(car, R.id.tv_attention));
        // After the second tap the server list must be empty again.
        assertTrue(phone.runUntil(() -> favourites(token).equals("[]"), 5000));
    }

    /** J21: without a token the tap opens the login screen and leaves the car unmarked. */
    @Test
    public void favouriteWithoutLoginOpensLogin() {
        CarDetailActivity car = openCar(5, new Intent());
        car.findViewById(R.id.ll_attention).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof LoginActivity, 5000));
        assertEquals("关注", text(car, R.id.tv_attention));
    }

    /** J22: two favourites in 万 with two decimals (D5), an empty next page, removing both, then the empty state. */
    @Test
    public void favouritesListPagesRemovesAndEmpties() throws Exception {
        String token = loginAs("13733021002");
        // Both favourites are seeded through the API, with car 7 added last.
        call(server.baseUrl(), token, "POST", "/yphc/add-favorite", "carTypeId", "5");
        call(server.baseUrl(), token, "POST", "/yphc/add-favorite", "carTypeId", "7");
        AttentionActivity a = openFavourites();
        ListView list = list(a);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The first row is car 7, the one added last, as the removal below confirms. Its price is
        // shown in 万 with two decimals.
        assertEquals(List.of("丰田", "1.2T S-CVT精英版", "厂商指导价:13.98万", "查看详情", "取消关注"), Phone.texts(row(list, 0)));
        assertEquals("厂商指导价:11.99万", text(row(list, 1).findViewById(R.id.tv_guidePrice)));

        // Scrolls to the end and pulls up. An empty second page must show the toast and leave the
        // two rows unchanged.
        list.setSelection(list.getCount() - 1);
        phone.run(100);
        UserCalls.pullUp(a.findViewById(R.id.ptlv_collection));
        assertTrue(phone.runUntil(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());

        list.setSelection(0);
        phone.run(100);
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        assertTrue(phone.runUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1, 5000));
        assertEquals("厂商指导价:11.99万", text(row(list, 0).findViewById(R.id.tv_guidePrice)));
        // Deleting the first row removed car 7 on the server and kept car 5.
        assertTrue(favourites(token).contains("\"id\":5") && !favourites(token).contains("\"id\":7"));
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        assertTrue(phone.runUntil(() -> a.findViewById(R.id.ll_no_attention).isShown(), 5000));
        assertEquals(View.GONE, a.findViewById(R.id.ptlv_collection).getVisibility());
        // The button on the empty view finishes the screen.
        a.findViewById(R.id.tv_to_watch_car).performClick();
        assertTrue(a.isFinishing());
    }

    /** J22 with J21: a car removed on its detail screen opened from the list leaves the list. */
    @Test
    public void removingOnDetailDropsTheRow() throws Exception {
        String token = loginAs("13733021003");
        call(server.baseUrl(), token, "POST", "/yphc/add-favorite", "carTypeId", "5");
        AttentionActivity a = openFavourites();
        row(list(a), 0).findViewById(R.id.ll_item).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof CarDetailActivity, 5000));
        CarDetailActivity car = (CarDetailActivity) phone.top();
        // Waits until the detail screen shows the car as already favourited before tapping.
        assertTrue(phone.runUntil(() -> "取消".equals(text(car, R.id.tv_attention)), 10000));
        car.findViewById(R.id.ll_attention).performClick();
        // The list beneath updates to its empty view while the detail screen is still on top.
        assertTrue(phone.runUntil(() -> a.findViewById(R.id.ll_no_attention).isShown(), 5000));
        phone.run(500);
        assertEquals("[]", favourites(token));
        // No toast may appear during this flow.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** J22: a first page without data shows the empty view; after an empty or a refused pull-up (which ends the pull) the next asks that page again. */
    @Test
    public void refusedOrEmptyPullUpAsksThatPageAgain() throws Exception {
        String token = loginAs("13733021004");
        // The first page load is refused with the message "success", and the list must still show
        // its empty view.
        server.refuseNext("/yphc/favorites", 0, "success");
        assertTrue(openFavourites().findViewById(R.id.ll_no_attention).isShown());
        // Fifteen favourites fill exactly one page of size 15.
        for (int id = 1; id <= 15; id++) {
            call(server.baseUrl(), token, "POST", "/yphc/add-favorite", "carTypeId", String.valueOf(id));
        }
        AttentionActivity a = openFavourites();
        ListView list = list(a);
        list.setSelection(list.getCount() - 1);
        phone.run(100);
        UserCalls.pullUp(a.findViewById(R.id.ptlv_collection));
        assertTrue(phone.runUntil(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Page 1 is refused with a message, which must appear as a toast.
        server.refuseNext("/yphc/favorites", 1, "服务繁忙");
        UserCalls.pullUp(a.findViewById(R.id.ptlv_collection));
        assertTrue(phone.runUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A sixteenth favourite is added, and the next pull must ask for page 1 again. Reaching 16
        // rows proves the page index did not advance after the empty or refused pull.
        call(server.baseUrl(), token, "POST", "/yphc/add-favorite", "carTypeId", "16");
        UserCalls.pullUp(a.findViewById(R.id.ptlv_collection));
        assertTrue(phone.runUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 16, 5000));
    }
}
