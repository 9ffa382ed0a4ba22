/*
 * Drives the car detail screen in Robolectric against the replacement server, one scenario per
 * test. The @Before method stores a city and a position in SPUtil; the nearest-store, store-order
 * and navigation-origin checks rely on that position. Most tests call open, which starts the
 * detail activity for a car id and records it in detail. list and scrollTo read that activity's
 * list, so they are valid only after open, or after the list-row test sets detail itself. Launched
 * intents are read back with started, and popups and dialogs through Cars and ShadowDialog.
 */
package io.dcloud.yphc.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.ui.MainActivity;
import io.dcloud.yphc.ui.cardetail.CarAllConfigurationInfoActivity;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.ui.experiencestore.ExperienceStoreActivity;
import io.dcloud.yphc.ui.home.HomeTest;
import io.dcloud.yphc.ui.image.ImagePagerActivity;
import io.dcloud.yphc.ui.map.MapActivity;
import io.dcloud.yphc.utils.SPUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** J13-J20: a car's detail screen and what hangs off it: plans, configuration, photos, share, calls, stores and map. */
public class CarDetailTest extends AppTest {
    /**
     * The detail activity under test, set by open and by the list-row test; list and scrollTo read
     * it, so one of those must run first.
     */
    private CarDetailActivity detail;

    /**
     * Runs before every test; the coordinates stored here become the origin 29.89,121.556 of the
     * navigation link and decide which store counts as nearest.
     */
    @Before
    public void inNingboNearJiangbei() {
        SPUtil.getInstance().put("cityId", "1");
        SPUtil.getInstance().put("longitude", "121.556");
        SPUtil.getInstance().put("latitude", "29.89");
    }

    /**
     * Starts the detail activity with the car id in the cartypeid extra and waits up to 5000 ms
     * for fr_content to be shown; the assertion fails the test if it never appears.
     */
    private CarDetailActivity open(int id) {
        detail = phone.start(CarDetailActivity.class, new Intent(Phone.app(), CarDetailActivity.class).putExtra("cartypeid", id));
        assertTrue(phone.runUntil(() -> detail.findViewById(R.id.fr_content).isShown(), 5000));
        return detail;
    }

    /**
     * The ListView inside the detail screen's pull-to-refresh view with id lv; Cars.list casts, so
     * this fails if that view is another type.
     */
    private ListView list() {
        return Cars.list(detail.getWindow().getDecorView(), R.id.lv);
    }

    /**
     * A negative position counts from the end: with 20 rows, -3 selects row 17. The 100 ms run
     * lets the list lay out the selected rows before their texts are read.
     */
    private List<String> scrollTo(int position) {
        ListView lv = list();
        lv.setSelection(position < 0 ? lv.getCount() + position : position);
        phone.run(100);
        return Phone.texts(lv);
    }

    /**
     * Takes the next activity intent Robolectric recorded; each call consumes one, so tests read
     * them in the order the clicks started them, and it gives null if nothing was started.
     */
    private static Intent started() {
        return shadowOf(Phone.app()).getNextStartedActivity();
    }

    /** J13: a list row opens the car with its price and the nearest of its stores. */
    @Test
    public void listRowOpensCarWithPriceAndNearestStore() throws Exception {
        loginAs("13712000011");
        // After launch, clicking child 1 of the bar with id ll shows the car list tab.
        MainActivity main = phone.launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll)).getChildAt(1).performClick();
        ListView cars = Cars.list(main.getWindow().getDecorView(), R.id.ptlv_car);
        // Waits for more than one adapter entry so that position 1 exists before it is clicked.
        assertTrue(phone.runUntil(() -> cars.getAdapter().getCount() > 1, 5000));
        cars.performItemClick(cars.getChildAt(1), 1, 1);
        assertTrue(phone.runUntil(() -> phone.top() instanceof CarDetailActivity, 3000));
        detail = (CarDetailActivity) phone.top();
        assertTrue(phone.runUntil(() -> detail.findViewById(R.id.fr_content).isShown(), 5000));
        // The name, variant, body and colour, and guide price rows of the car picked from the
        // list.
        assertTrue(Phone.texts(list()).containsAll(List.of("大众 Polo", "Plus 1.5L 自动全景乐享版", "两厢 白色", "厂商指导价:8.99万")));
        // Three rows from the end lies the store section, with the store count and the nearest
        // store for the stored position.
        assertTrue(scrollTo(-3).containsAll(List.of("全部2家门店", "宁波江北门店", "宁波市江北区洪塘中路1号")));
    }

    /** J13: a detail request lost to the network leaves the screen shown, and pulling it down loads the car. */
    @Test
    public void failedDetailRequestShowsTheScreenToPullAgain() {
        // The replacement server fails the next request for car 1, so open shows the content
        // without the car.
        server.failNext("/yphc/cartypes/1");
        open(1);
        assertTrue(!Phone.texts(list()).contains("大众 Polo"));
        // Dragging the list down by 580 starts a pull-to-refresh, which repeats the request now
        // that no failure is queued.
        HomeTest.drag(detail.findViewById(R.id.lv), 580);
        assertTrue(phone.runUntil(() -> Phone.texts(list()).contains("大众 Polo"), 5000));
    }

    /** J14: plans show their instalments; fee and down-payment cells explain themselves. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void plansShowInstalmentsAndExplainFeesAndDownPayment() {
        // Runs on a 1000dp-high screen; the plan texts below are read without scrolling.
        open(1);
        // Switches the list to the finance plans.
        detail.findViewById(R.id.ll_finance_plan).performClick();
        phone.run(100);
        List<String> texts = Phone.texts(list());
        assertTrue(texts.containsAll(List.of("低首付方案", "1286人", "9000元", "月供(24期)", "3674元", "月供(36期)", "2551元", "无尾款",
                "服务费1800元 履约保证金3000元", "标准方案", "弹性尾款方案")));
        // The tail amount is not shown until the flexible-tail plan is tapped.
        assertTrue(!texts.contains("尾款22500元"));
        Cars.tap(phone, "弹性尾款方案");
        assertTrue(Phone.texts(list()).contains("尾款22500元"));

        // The fee cell opens a window whose text is read from the top window, and 知道了 closes it
        // before the next tap.
        Cars.tap(phone, "服务费1800元 履约保证金3000元");
        assertTrue(Phone.texts(Cars.topWindow()).contains("服务费含GPS安装、上牌及资料审核费用，签约时一次性支付。"));
        Cars.tap(phone, "知道了");
        Cars.tap(phone, "9000元");
        // The down-payment popup lists labels and values in two TextViews joined by newlines, so
        // line n of tvLeft goes with line n of tvRight.
        View popup = Cars.topWindow();
        assertEquals("提车首付说明", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("首付比例\n首付车款\n购置税(预估)\n商业保险(预估)", ((TextView) popup.findViewById(R.id.tvLeft)).getText().toString());
        assertEquals("10%\n9000元\n7956元\n2697元", ((TextView) popup.findViewById(R.id.tvRight)).getText().toString());
    }

    /** J14: plans 1-8 keep their badge on reused rows, a ninth has none (D9). */
    @Test
    public void plansPastEightHaveNoBadgeAndTheFirstEightKeepTheirsWhenScrolledBack() {
        // Car 17 has at least nine plans, as the final count of nine seen plans requires.
        open(17);
        ListView lv = list();
        // Scrolls to the bottom first so the walk upward runs over recycled rows, checking that a
        // row last used for plan 9 gets its badge back when it shows plans 1 to 8.
        Cars.scroll(phone, lv, true);
        Set<Integer> seen = new HashSet<>();
        do {
            for (int i = 0; i < lv.getChildCount(); i++) {
                // The list position minus the header count gives the plan index from 0; index 8,
                // the ninth plan, must have an INVISIBLE badge.
                int plan = lv.getFirstVisiblePosition() + i - lv.getHeaderViewsCount();
                if (plan >= 0 && plan < 9) {
                    seen.add(plan);
                    assertEquals("plan " + (plan + 1), plan < 8 ? View.VISIBLE : View.INVISIBLE,
                            lv.getChildAt(i).findViewById(R.id.iv_num).getVisibility());
                }
            }
            // Steps up 60 pixels at a time with a 20 ms run, until the list can no longer scroll
            // up.
            lv.scrollListBy(-60);
            phone.run(20);
        } while (lv.canScrollList(-1));
        // All nine plans must have been seen, so no plan row was skipped by a step.
        assertEquals(9, seen.size());
    }

    /** J15: the configuration preview and the full list, whose last row has no divider (D9). */
    @Test
    public void configurationPreviewAndFullList() {
        open(1);
        // Switches the list to the configuration preview.
        detail.findViewById(R.id.ll_car_info).performClick();
        phone.run(100);
        List<String> texts = Phone.texts(list());
        int at = texts.indexOf("基本配置");
        // The seven texts from the first group heading onward: the heading, then label and value
        // pairs.
        assertEquals(List.of("基本配置", "车型名称", "大众 Polo Plus 1.5L 自动全景乐享版", "厂商指导价", "8.99万", "级别", "小型车"), texts.subList(at, at + 7));
        assertTrue(texts.contains("长*宽*高(mm)"));
        // The preview leaves out the seat-count row.
        assertTrue(!texts.contains("座位数"));
        Cars.tap(phone, "查看全部配置 >");
        assertTrue(phone.runUntil(() -> phone.top() instanceof CarAllConfigurationInfoActivity, 3000));
        ListView all = phone.top().findViewById(R.id.lv_car_configuration_info);
        // The full configuration list has 22 rows, headings and items together.
        assertEquals(4 + 18, all.getCount());
        assertTrue(Phone.texts(all).containsAll(List.of("基本配置", "厂商指导价", "8.99万")));
        // At the bottom, the last seven texts form the engine group, and the last row's divider
        // with id view is GONE.
        Cars.scroll(phone, all, true);
        List<String> end = Phone.texts(all);
        assertEquals(List.of("动力", "发动机", "1.5L 113马力 L4", "变速箱", "6挡手自一体", "综合油耗", "5.6L/100km"), end.subList(end.size() - 7, end.size()));
        assertEquals(View.GONE, all.getChildAt(all.getChildCount() - 1).findViewById(R.id.view).getVisibility());
    }

    /** J16: a carousel tap shows the car photos full screen; a tap closes them. */
    @Test
    public void carouselTapShowsPhotosFullScreen() {
        open(1);
        // vp_banner holds a pager as its first child; its first page is the carousel image clicked
        // here.
        ViewGroup pager = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.vp_banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof ImagePagerActivity, 3000));
        ViewPager photos = phone.top().findViewById(R.id.vp_image);
        // Car 1 has three photos; the first counts as loaded once its drawable is a
        // BitmapDrawable, within 5000 ms.
        assertEquals(3, photos.getAdapter().getCount());
        ImageView photo = photos.getChildAt(0).findViewById(R.id.image);
        assertTrue(phone.runUntil(() -> photo.getDrawable() instanceof BitmapDrawable, 5000));
        // Tapping the photo closes the pager, so the detail activity is on top again.
        photo.performClick();
        phone.run(100);
        assertEquals(detail, phone.top());
    }

    /** J17: sharing sends WeChat a link card with the car photo as thumbnail (D14); the link answers the car's page. */
    @Test
    public void shareSendsLinkCardWithCarPhotoToWeChat() throws Exception {
        open(1);
        // The wx API object, cast to WXAPIFactory.Api, holds the requests the app sends in sent;
        // the test counts and inspects them.
        List<com.tencent.mm.sdk.modelbase.BaseReq> sent = ((WXAPIFactory.Api) BaseApplication.wxApi).sent;
        detail.findViewById(R.id.ll_share).performClick();
        Cars.tap(phone, "微信");
        assertTrue(phone.runUntil(() -> sent.size() == 1, 5000));
        SendMessageToWX.Req chat = (SendMessageToWX.Req) sent.get(0);
        // Scene 0 is a chat share and scene 1, checked below, a timeline share, as in the WeChat
        // SDK.
        assertEquals(0, chat.scene);
        assertEquals("示例汽车", chat.message.title);
        assertEquals("Plus 1.5L 自动全景乐享版", chat.message.description);
        // The link is built on the replacement server's base URL with the car id as carTypeId, so
        // assertSharedPage can fetch it.
        assertEquals(server.baseUrl() + "/front/carDetailShare.action?carTypeId=1", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        Bitmap thumb = BitmapFactory.decodeByteArray(chat.message.thumbData, 0, chat.message.thumbData.length);
        // The thumbnail bytes decode to a bitmap 66 pixels wide.
        assertEquals(66, thumb.getWidth());
        assertSharedPage(chat, "大众 Polo Plus 1.5L 自动全景乐享版", "8.99万", "/img/car1-1.png");

        // Opening car 3 replaces detail; its share is the second request in sent.
        open(3).findViewById(R.id.ll_share).performClick();
        Cars.tap(phone, "微信朋友圈");
        assertTrue(phone.runUntil(() -> sent.size() == 2, 5000));
        SendMessageToWX.Req moments = (SendMessageToWX.Req) sent.get(1);
        assertEquals(1, moments.scene);
        assertEquals("1.5L CVT创行版", moments.message.title);
        assertSharedPage(moments, "丰田 威驰 1.5L CVT创行版", "7.68万", "/img/car3-1.png");
        // An unknown car id, 999, gets a 404 from the share page.
        try (Response none = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "/front/carDetailShare.action?carTypeId=999").build()).execute()) {
            assertEquals(404, none.code());
        }
    }

    /** What a friend who opens the shared card sees. */
    private static void assertSharedPage(SendMessageToWX.Req shared, String... shows) throws Exception {
        // Fetches the shared link with a new OkHttpClient and checks that the body holds each
        // expected string; the body is the assertion message, so a failure prints the page.
        String url = ((WXWebpageObject) shared.message.mediaObject).webpageUrl;
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            String html = page.body().string();
            for (String s : shows) {
                assertTrue(html, html.contains(s));
            }
        }
    }

    /** J18: the call buttons dial the hotline and the nearest store. */
    @Test
    public void callButtonsDialHotlineAndNearestStore() {
        // With CALL_PHONE granted, the call buttons start an ACTION_CALL intent straight away.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        open(1);
        detail.findViewById(R.id.ll_phone).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:40000-00000", call.getDataString());
        // Scrolls to the store section so its call button ll_call is on screen before it is
        // clicked.
        scrollTo(-3);
        detail.findViewById(R.id.ll_call).performClick();
        assertEquals("tel:0574-88120002", started().getDataString());
    }

    /** J18: without CALL_PHONE the app asks to allow it in the settings. */
    @Test
    public void callWithoutPermissionAsksToAllowIt() {
        // With allowPermissions false the permission request is refused, and after 300 ms the
        // latest dialog holds the tip.
        phone.allowPermissions = false;
        open(1);
        detail.findViewById(R.id.ll_phone).performClick();
        phone.run(300);
        assertEquals("请去设置中允许示例汽车获得拨打电话的权限，否则该功能无法使用",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTipMessage)).getText().toString());
    }

    /** J19: all stores of the car, nearest first, each with call and map. */
    @Test
    public void allStoresNearestFirstWithCallAndMap() {
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        open(1);
        // Brings the store section on screen so ll_all_shops can be clicked.
        scrollTo(-3);
        detail.findViewById(R.id.ll_all_shops).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof ExperienceStoreActivity, 3000));
        ListView stores = phone.top().findViewById(R.id.lv_store);
        List<String> texts = Phone.texts(stores);
        // The first seven texts are the nearer store's row with its map label, then the second
        // store, nearest first for the stored position.
        assertEquals(List.of("宁波江北门店", "宁波市江北区洪塘中路1号", "0574-88120002", "地图", "宁波鄞州体验店", "宁波市鄞州区天童南路588号", "0574-88120001"),
                texts.subList(0, 7));
        // Child 1 is the second store row; its tel button dials that store, and its map button
        // opens the map titled with its name.
        stores.getChildAt(1).findViewById(R.id.ll_tel).performClick();
        assertEquals("tel:0574-88120001", started().getDataString());
        stores.getChildAt(1).findViewById(R.id.ll_map).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof MapActivity, 3000));
        assertEquals("宁波鄞州体验店", ((TextView) phone.top().findViewById(R.id.tv_name)).getText().toString());
    }

    /** J20: the map centres on the store; 导航 needs the Baidu Map app, then hands it the route. */
    @Test
    public void mapCentresOnNearestStoreAndNavigatesWithBaiduMap() {
        open(1);
        scrollTo(-3);
        detail.findViewById(R.id.ll_map).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof MapActivity, 3000));
        MapActivity map = (MapActivity) phone.top();
        assertTrue(Phone.texts(map.getWindow().getDecorView()).containsAll(List.of("宁波江北门店", "宁波市江北区洪塘中路1号")));
        // mapview is read as a TextView whose text gives the centre, zoom and marker; both sit on
        // the nearest store at 29.8903,121.556, zoom 18.0.
        assertEquals("中心 29.8903,121.556 缩放 18.0\n标记 29.8903,121.556", ((TextView) map.findViewById(R.id.mapview)).getText().toString());

        // Without the map app installed, tapping 导航 only shows a toast and starts nothing.
        Cars.tap(phone, "导航");
        assertEquals("百度地图未安装", ShadowToast.getTextOfLatestToast());
        // Installs a package named com.baidu.BaiduMap through the shadow package manager, so the
        // same button now starts a link.
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        shadowOf(Phone.app().getPackageManager()).installPackage(baiduMap);
        map.findViewById(R.id.ll_map).performClick();
        // Origin 29.89,121.556 is the position stored in the @Before method; the destination is
        // the store, with its longitude written to four decimals.
        assertEquals("baidumap://map/direction?region=0&origin=29.89,121.556&destination=29.8903,121.5560&mode=driving",
                started().getDataString());
    }

    /** J20: without location permission the map asks to allow it. */
    @Test
    public void mapWithoutLocationPermissionAsksToAllowIt() {
        // Permission requests are refused, so opening the map shows the location tip dialog after
        // 300 ms.
        phone.allowPermissions = false;
        open(1);
        scrollTo(-3);
        detail.findViewById(R.id.ll_map).performClick();
        phone.run(300);
        assertEquals("请去设置中允许获得定位权限,否则某些功能可能无法使用",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTipMessage)).getText().toString());
    }
}
