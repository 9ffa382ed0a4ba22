/*
 * Tests the home tab: the cached feed and then the server feed, banners, price bands, brand tiles
 * and owner stories. openHome launches from the splash screen and waits until a server story is
 * visible, then keeps MainActivity in main. drag, views and texts are gesture and view-tree
 * helpers that the tests chain: drag drives pull-to-refresh, and texts, built on views, reads
 * every matching label in the tree. After each test the static search parameters and brand filter
 * are reset, so every test starts without the previous one's filters.
 */
package io.dcloud.yphc.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.manager.SearchManager;
import io.dcloud.yphc.response.CarOwnerStoryResponse;
import io.dcloud.yphc.response.CarResponse;
import io.dcloud.yphc.ui.JSWebPullRefleshActivity;
import io.dcloud.yphc.ui.MainActivity;
import io.dcloud.yphc.ui.SplashActivity;
import io.dcloud.yphc.ui.carOwnerStory.CarOwnerStoryActivity;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.ui.selectcar.SelectCarFragement;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.view.library.MyPullToRefreshScrollView;
import io.dcloud.yphc.view.library.PullToRefreshListView;
import io.dcloud.yphc.widget.FilterBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Home tab jobs J4-J8. */
public class HomeTest extends AppTest {
    /**
     * Set by openHome. The brand test uses it to read which tab is current.
     */
    private MainActivity main;

    /**
     * SearchManager and FilterBar keep static state that the brand tile test changes, so it is
     * reset after every test.
     */
    @After
    public void clearFilters() {
        SearchManager.removealParams();
        FilterBar.setBrandId(0, 0, 0, 0);
    }

    /**
     * The story "王先生 丰田 卡罗拉" comes from the server, not the cache, so the wait ends only after the
     * server feed has shown.
     */
    private View openHome() {
        phone.launch(SplashActivity.class);
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity
                && Phone.texts(phone.page(HomeFragment.class)).contains("王先生 丰田 卡罗拉"), 30000));
        main = (MainActivity) phone.top();
        return phone.page(HomeFragment.class);
    }

    /**
     * Converts dp to pixels with the display density, dropping any fraction.
     */
    private static int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, Phone.app().getResources().getDisplayMetrics());
    }

    /**
     * Starts 20 px inside the view, from the top for a positive dy (pull down) and from the bottom
     * for a negative one (pull up). It then makes 10 moves 20 ms apart and lifts at 220 ms. With
     * dy 600, y runs from 20 to 620 in steps of 60.
     */
    public static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy > 0 ? 20 : v.getHeight() - 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Walks the tree depth-first and includes the root itself, with each parent placed before its
     * children.
     */
    static List<View> views(View v, Predicate<View> which) {
        List<View> out = new ArrayList<>();
        if (which.test(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) v).getChildAt(i), which));
        }
        return out;
    }

    /**
     * Keeps only TextViews with the given id and returns their texts in tree order.
     */
    static List<String> texts(View root, int id) {
        return views(root, v -> v.getId() == id && v instanceof TextView).stream()
                .map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
    }

    /** J4: the cached feed shows as the home tab is made, then the server's feed replaces it; the fifth brand tile is a 17dp "更多". */
    @Test
    public void cachedFeedFirstThenServerFeed() {
        // Seeds the cache with one story named 孙先生, so the cached item can be told apart from the
        // server's stories.
        SPUtil.getInstance().put("carOwnerStory", "{\"errcode\":0,\"data\":[{\"title\":\"t\",\"name\":\"孙先生\",\"buyTime\":\"2023-01-02 10:00:00\","
                + "\"carType\":\"缓存 车型\",\"content\":\"<p>上次看到的故事</p>\"}]}");
        List<String> atCreation = new ArrayList<>();
        // Records item 0's name at the moment the home fragment's view is made, before any server
        // reply can replace it.
        FragmentManager.FragmentLifecycleCallbacks made = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof HomeFragment) {
                    atCreation.add(((CarOwnerStoryResponse.DataBean) ((ListView) v.findViewById(R.id.lv_carowner_story)).getAdapter().getItem(0)).getName());
                }
            }
        };
        // Fragment callbacks need MainActivity's fragment manager, so an activity callback
        // registers them when the activity is created. With false, only that manager's own
        // fragments are reported, not nested ones.
        Phone.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                if (a instanceof MainActivity) {
                    ((MainActivity) a).getSupportFragmentManager().registerFragmentLifecycleCallbacks(made, false);
                }
            }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        View home = openHome();
        // The home view was made exactly once, and at that moment it showed the cached story.
        assertEquals(List.of("孙先生"), atCreation);
        // By now the server feed has replaced the cached story, so its line is gone.
        assertFalse(Phone.texts(home).contains("孙先生 缓存 车型"));
        assertEquals(List.of("大众", "丰田", "本田", "日产", "更多"), texts(home, R.id.tv_car_name).subList(0, 5));
        GridView brands = home.findViewById(R.id.gv_content);
        // Tile index 4 is "更多". Its icon must be laid out at 17dp square, which getWidth reads
        // only after layout.
        ImageView more = brands.getChildAt(4).findViewById(R.id.iv_car_kind);
        assertEquals(dp(17), more.getWidth());
        assertEquals(dp(17), more.getHeight());
    }

    /** J4: a refused banner request ends the loading dialog, and on a pull down the pull. */
    @Test
    public void refusedBannersEndTheDialogAndThePull() {
        // The first banner request is refused, and the main screen must still come up and show the
        // toast.
        server.refuseNext("/yphc/actives", 1, "服务繁忙");
        phone.launch(SplashActivity.class);
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity && "服务繁忙".equals(ShadowToast.getTextOfLatestToast()), 30000));
        HomeFragment home = (HomeFragment) ((MainActivity) phone.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        // Reads the private dialog of the fragment's hud by reflection and allows one second for
        // it to close after the failure.
        assertTrue(phone.runUntil(() -> !ReflectionHelpers.<Dialog>getField(home.hud, "dialog").isShowing(), 1000));
        MyPullToRefreshScrollView prsv = home.getView().findViewById(R.id.prsv);
        server.refuseNext("/yphc/actives", 1, "请稍后再试");
        // A 600 px downward drag from the top starts a refresh. That refresh's banner request is
        // refused, and the pull must end, so "正在刷新..." disappears.
        drag(prsv, 600);
        assertTrue(phone.runUntil(() -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast())
                && !Phone.texts(prsv).contains("正在刷新..."), 30000));
    }

    /** J5: the 10-15万 band shows three cars of that band with their monthly payment; a car opens its detail. */
    @Test
    public void priceBandShowsItsCarsAndOpensOne() throws Exception {
        loginAs("13705000001");
        View home = openHome();
        // ll_money2 selects the 10-15万 band.
        home.findViewById(R.id.ll_money2).performClick();
        View grid = home.findViewById(R.id.listView);
        assertTrue(phone.runUntil(() -> texts(grid, R.id.tv_name).contains("大众朗逸"), 30000));
        List<String> names = texts(grid, R.id.tv_name);
        assertEquals(3, names.size());
        // The assertion accepts any three of these four cars, in any order.
        assertTrue(Set.of("日产轩逸", "大众朗逸", "丰田卡罗拉", "吉利博越").containsAll(names));
        assertTrue(texts(grid, R.id.tv_monthlypayment).stream().allMatch(t -> t.matches("月供\\d+元")));
        // The selected band's label turns 0xfff4622e, its underline view2 shows, and view1 hides
        // without giving up its space.
        assertEquals(0xfff4622e, ((TextView) home.findViewById(R.id.tv_money2)).getCurrentTextColor());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view2).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.view1).getVisibility());
        home.findViewById(R.id.llLeftRoot).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof CarDetailActivity, 30000));
        // The detail screen must get a real car type id, since the default of 0 would fail this
        // check.
        assertTrue(phone.top().getIntent().getIntExtra("cartypeid", 0) > 0);
    }

    /** J6: a banner opens its campaign page with its title. */
    @Test
    public void bannerOpensCampaignPage() throws Exception {
        loginAs("13706000001");
        View home = openHome();
        // The banner widget holds its ViewPager as its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.vp_banner)).getChildAt(0);
        View shown = null;
        // The page whose left edge equals the scroll offset is the one on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }
        // The test expects the two campaigns to alternate across pager items, so the item's parity
        // picks the expected title and URL.
        boolean first = pager.getCurrentItem() % 2 == 0;
        shown.performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof JSWebPullRefleshActivity, 30000));
        JSWebPullRefleshActivity page = (JSWebPullRefleshActivity) phone.top();
        assertEquals(first ? "新车低首付 轻松开回家" : "宁波车展 到店有礼", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = (WebView) views(page.getWindow().getDecorView(), v -> v instanceof WebView).get(0);
        assertEquals(server.baseUrl() + "/h5/active/" + (first ? 1 : 2), shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Only CarResponse.DataBean items are cars, so other adapter items are skipped.
     */
    private List<String> carBrands() {
        ListView list = ((PullToRefreshListView) phone.page(SelectCarFragement.class).findViewById(R.id.ptlv_car)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CarResponse.DataBean) {
                out.add(((CarResponse.DataBean) list.getAdapter().getItem(i)).getBrand());
            }
        }
        return out;
    }

    /** J7: a brand icon opens the 选车 tab filtered by that brand; "更多" lists every brand. */
    @Test
    public void brandIconFiltersCarList() throws Exception {
        loginAs("13707000001");
        View home = openHome();
        GridView brands = home.findViewById(R.id.gv_content);
        // Tile 0 is 大众. Tapping it switches to tab 1 and filters the list to 4 cars of that brand.
        brands.performItemClick(brands.getChildAt(0), 0, 0);
        assertTrue(phone.runUntil(() -> carBrands().size() > 0 && carBrands().stream().allMatch("大众"::equals), 30000));
        assertEquals(1, main.<ViewPager>findViewById(R.id.vp_content).getCurrentItem());
        View select = phone.page(SelectCarFragement.class);
        assertEquals("大众", ((TextView) select.findViewById(R.id.tv_brand)).getText().toString());
        assertEquals(4, carBrands().size());
        // Tile 4, "更多", clears the brand filter: the label goes back to 品牌 and other brands
        // appear.
        brands.performItemClick(brands.getChildAt(4), 4, 0);
        assertTrue(phone.runUntil(() -> carBrands().contains("丰田"), 30000));
        assertEquals("品牌", ((TextView) select.findViewById(R.id.tv_brand)).getText().toString());
    }

    /** J8: stories page on pull-up until none are left, pull-down goes back to the first page, and a story opens in full. */
    @Test
    public void ownerStoriesPageAndOpen() throws Exception {
        loginAs("13708000001");
        View home = openHome();
        MyPullToRefreshScrollView prsv = home.findViewById(R.id.prsv);
        ScrollView scroll = prsv.getRefreshableView();
        // Scrolling to the bottom first makes the upward drag a pull-up. The first page shows 3
        // stories and the next one brings the total to 5.
        scroll.scrollTo(0, 100000);
        drag(prsv, -600);
        assertTrue(phone.runUntil(() -> texts(home, R.id.tv_car_info).size() == 5, 30000));
        assertTrue(texts(home, R.id.tv_car_info).contains("赵先生 大众 迈腾"));
        scroll.scrollTo(0, 100000);
        drag(prsv, -600);
        // A further pull-up finds nothing: the toast shows and the count stays at 5.
        assertTrue(phone.runUntil(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertEquals(5, texts(home, R.id.tv_car_info).size());
        // Back at the top, the 100 ms run lets the scroll settle before the pull-down. The
        // pull-down reloads only the first page, so 3 stories remain.
        scroll.scrollTo(0, 0);
        phone.run(100);
        drag(prsv, 600);
        assertTrue(phone.runUntil(() -> texts(home, R.id.tv_car_info).size() == 3, 30000));
        assertEquals("首付不到三万就把卡罗拉开回了家，周末带家人去了东钱湖。", texts(home, R.id.tv_content).get(0));
        ListView stories = home.findViewById(R.id.lv_carowner_story);
        // The first story opens in full. Its info line joins the name, purchase time and car with
        // two spaces.
        stories.performItemClick(stories.getChildAt(0), 0, 0);
        assertTrue(phone.runUntil(() -> phone.top() instanceof CarOwnerStoryActivity, 30000));
        CarOwnerStoryActivity story = (CarOwnerStoryActivity) phone.top();
        assertEquals("开上新车的第一个周末", ((TextView) story.findViewById(R.id.tv_story_title)).getText().toString());
        assertEquals("王先生  2024-05-18 14:20:00  丰田 卡罗拉", ((TextView) story.findViewById(R.id.tv_story_info)).getText().toString());
    }
}
