/*
 * Drives the car list tab in Robolectric against the replacement server: paging by pulling up, the
 * four filter menus, a refused page, and a tab tap before first layout. Filter choices live in
 * static state of SearchManager and FilterBar, and noFilters clears it before and after each test.
 * carTab launches the main activity, switches to the list tab and waits for cars. It also sets
 * main, which shown reads, so shown is valid only after carTab or after the last test sets main
 * itself.
 */
package io.dcloud.yphc.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.manager.SearchManager;
import io.dcloud.yphc.ui.MainActivity;
import io.dcloud.yphc.view.library.PullToRefreshListView;
import io.dcloud.yphc.widget.FilterBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J11: the 选车 tab lists financed cars, filtered by the FilterBar menus and paged by pulling up. */
@Config(qualifiers = "h1200dp")
public class CarListTest extends AppTest {
    /**
     * Main activity of the current test; shown reads its fr_content.
     */
    private MainActivity main;

    /**
     * Clears the filter state before each test, so a choice left by an earlier test class does not
     * narrow the first list.
     */
    @Before
    public void noCityNoFilters() {
        noFilters();
    }

    /**
     * Also runs after each test so the next one starts with no down payment, sort, brand or
     * monthly choice set.
     */
    @After
    public void noFilters() {
        SearchManager.removealParams();
        FilterBar.setBrandId(0, 0, 0, 0);
    }

    /**
     * Launches the main activity, clicks child 1 of the ll bar to show the list tab, and waits up
     * to 5000 ms for more than one adapter entry.
     */
    private ListView carTab() {
        main = phone.launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll)).getChildAt(1).performClick();
        ListView lv = Cars.list(main.getWindow().getDecorView(), R.id.ptlv_car);
        assertTrue(phone.runUntil(() -> lv.getAdapter().getCount() > 1, 5000));
        return lv;
    }

    private List<String> shown() {
        return Phone.texts(main.findViewById(R.id.fr_content));
    }

    /** J11: the first page of cars, the next by pulling up, then "no more". */
    @Test
    public void listShowsFirstPageAndPullingUpAddsTheNext() {
        ListView lv = carTab();
        List<String> texts = shown();
        // The five texts from the first car's card: name, variant, guide price, down payment and
        // monthly payment.
        assertEquals(List.of("大众 Polo", "Plus 1.5L 自动全景乐享版", "厂商指导价：8.99万", "首付 0.90万", "月供 1557元"),
                texts.subList(texts.indexOf("大众 Polo"), texts.indexOf("大众 Polo") + 5));
        // The adapter count is one more than the cars: 16 after the first page and 19 after the
        // second, so the second page adds three.
        assertEquals(1 + 15, lv.getAdapter().getCount());
        Cars.pullUp(phone, (PullToRefreshListView) main.findViewById(R.id.ptlv_car));
        assertTrue(phone.runUntil(() -> lv.getAdapter().getCount() == 1 + 18, 5000));
        // Selecting the last row brings the last car on screen.
        lv.setSelection(lv.getCount() - 1);
        assertTrue(phone.runUntil(() -> shown().contains("别克 GL8艾维亚"), 1000));
        Cars.pullUp(phone, (PullToRefreshListView) main.findViewById(R.id.ptlv_car));
        // A further pull-up finds no more data, says so in a toast and leaves the count at 19.
        assertTrue(phone.runUntil(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(1 + 18, lv.getAdapter().getCount());
    }

    /** J11: down payment, sort, brand and monthly menus narrow the list down to none. */
    @Test
    public void menusFilterAndSortTheListAndAnEmptyResultSaysSo() {
        carTab();
        main.findViewById(R.id.ll_downpayment).performClick();
        Cars.tap(phone, "2-3万");
        // The first car vanishing shows that the filtered list has loaded; the menu label then
        // shows the chosen range.
        assertTrue(phone.runUntil(() -> !shown().contains("大众 Polo"), 5000));
        assertEquals("2-3万", ((TextView) main.findViewById(R.id.tv_downpayment)).getText().toString());
        List<String> texts = shown();
        assertTrue(texts.containsAll(List.of("大众 迈腾", "首付 2.30万", "本田 雅阁", "首付 2.60万")));
        assertTrue(texts.indexOf("大众 迈腾") < texts.indexOf("本田 雅阁"));

        main.findViewById(R.id.ll_sort).performClick();
        Cars.tap(phone, "首付最高");
        // Checking indexOf >= 0 first keeps a missing car, at index -1, from passing the
        // comparison.
        assertTrue(phone.runUntil(() -> shown().indexOf("本田 雅阁") >= 0 && shown().indexOf("本田 雅阁") < shown().indexOf("大众 迈腾"), 5000));

        main.findViewById(R.id.ll_brand).performClick();
        Cars.tap(phone, "大众");
        // The brand choice keeps the down-payment and sort choices, so only cars of that brand in
        // that range stay.
        assertTrue(phone.runUntil(() -> !shown().contains("本田 雅阁"), 5000));
        assertTrue(shown().contains("大众 迈腾"));

        main.findViewById(R.id.ll_monthlypayment).performClick();
        // Adding the monthly limit leaves no car, and the list shows the empty message.
        Cars.tap(phone, "2000元以内");
        assertTrue(phone.runUntil(() -> shown().contains("暂无符合条件的车型"), 5000));
        assertFalse(shown().contains("大众 迈腾"));
    }

    /** J11: a refused pull-up ends its pull, and the next pull-up brings the page it missed. */
    @Test
    public void refusedPullUpEndsItsPullAndTheNextBringsThatPage() {
        ListView lv = carTab();
        PullToRefreshListView pull = main.findViewById(R.id.ptlv_car);
        // The replacement server refuses the next car-list request with that message.
        server.refuseNext("/yphc/cartypes", 1, "服务繁忙");
        Cars.pullUp(phone, pull);
        assertTrue(phone.runUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A second pull-up brings the page that was refused, count 19, so the refusal did not move
        // the page on.
        Cars.pullUp(phone, pull);
        assertTrue(phone.runUntil(() -> lv.getAdapter().getCount() == 1 + 18, 5000));
    }

    /** J11: the 选车 tab tapped before the main screen is first laid out opens and lists cars. */
    @Test
    public void carTabTappedBeforeFirstLayoutListsCars() {
        // Only onCreate has run when the tab is clicked; start, resume and visible follow, and the
        // list must still load 16 entries.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create();
        ((ViewGroup) screen.get().findViewById(R.id.ll)).getChildAt(1).performClick();
        main = screen.start().resume().visible().get();
        ListView lv = Cars.list(main.getWindow().getDecorView(), R.id.ptlv_car);
        assertTrue(phone.runUntil(() -> lv.getAdapter().getCount() == 1 + 15 && shown().contains("大众 Polo"), 5000));
        // After phone.closeAll, the activity built here is finished and its controller is taken
        // through pause, stop and destroy.
        phone.closeAll();
        screen.get().finish();
        screen.pause().stop().destroy();
    }
}
