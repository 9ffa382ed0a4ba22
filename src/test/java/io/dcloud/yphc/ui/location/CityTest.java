/*
 * Drives the app's city choice end to end under Robolectric: a GPS fix plus a geocoder answer make
 * the app offer to switch to the located city, and the city list screen lets the user pick a city
 * by row, by letter index or from its located-city header. locateIn seeds the location manager and
 * geocoder shadows, and offerToSwitch and openCityList bring the app to the screen under test.
 * Each test then checks the home label, the car list label and the values saved in SPUtil. The
 * geocoder answer lives in a shadow that forgetAddresses empties after each test.
 */
package io.dcloud.yphc.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.response.CityResponse;
import io.dcloud.yphc.ui.MainActivity;
import io.dcloud.yphc.ui.SplashActivity;
import io.dcloud.yphc.ui.home.HomeFragment;
import io.dcloud.yphc.ui.selectcar.SelectCarFragement;
import io.dcloud.yphc.utils.SPUtil;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** City jobs: J9 switch to the located city, J10 choose a city from the list. */
public class CityTest extends AppTest {

    /**
     * Empties the geocoder shadow's address list after each test, so a later test that does not
     * call locateIn gets no locality back.
     */
    @After
    public void forgetAddresses() {
        shadowOf(LocationClient.geocoder(Phone.app())).setFromLocation(new ArrayList<>());
    }

    private static void locateIn(String city) {
        LocationManager lm = (LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE);
        // The fix has the same coordinates whatever the city; only the geocoded locality changes,
        // and gpsFixOffersCitySwitch expects this longitude saved as the string "120.15".
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        // Location is switched on both overall and for the GPS provider, next to the last known
        // fix, so the app finds location enabled and a GPS position ready.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality(city);
        // The geocoder answers with this single address; its locality carries the 市 suffix, e.g.
        // 杭州市, which the tests expect shown and saved as 杭州.
        shadowOf(LocationClient.geocoder(Phone.app())).setFromLocation(List.of(address));
    }

    private String homeCity() {
        return ((TextView) phone.page(HomeFragment.class).findViewById(R.id.tv_city)).getText().toString();
    }

    private String carListCity() {
        return ((TextView) phone.page(SelectCarFragement.class).findViewById(R.id.tv_address)).getText().toString();
    }

    private PopupWindow offerToSwitch(String located) {
        // Seeding 宁波 with id 1 as the saved city makes the located city differ from the saved one.
        SPUtil.getInstance().put("name", "宁波");
        SPUtil.getInstance().put("cityId", "1");
        locateIn(located);
        phone.launch(SplashActivity.class);
        // Waits up to 30000 ms for a popup window that is showing; one that was created and then
        // dismissed does not count.
        assertTrue(phone.runUntil(() -> shadowOf(Phone.app()).getLatestPopupWindow() != null
                && shadowOf(Phone.app()).getLatestPopupWindow().isShowing(), 30000));
        return shadowOf(Phone.app()).getLatestPopupWindow();
    }

    /** J9: a fix in another city offers to switch; confirming moves home and the car list there. */
    @Test
    public void gpsFixOffersCitySwitch() {
        PopupWindow offer = offerToSwitch("杭州市");
        assertEquals("当前城市为杭州,是否切换", ((TextView) offer.getContentView().findViewById(R.id.dialog_message)).getText().toString());
        // Confirming the offer updates the home label at once, while the car list needs the 500 ms
        // run before it shows the new city.
        offer.getContentView().findViewById(R.id.btn_exit_dialog_sure).performClick();
        assertEquals("杭州", homeCity());
        phone.run(500);
        assertEquals("杭州", carListCity());
        // Id 2 is not in the geocoder's answer, which holds only names, so it is looked up from
        // the server's city list.
        assertEquals("2", SPUtil.getInstance().get("cityId", ""));
        assertEquals("杭州", SPUtil.getInstance().get("name", ""));
        assertEquals("120.15", SPUtil.getInstance().get("longitude", ""));
    }

    /** J9: a located city the server does not list saves an empty name and keeps the city id. */
    @Test
    public void unlistedLocatedCityKeepsCityId() {
        // 拉萨市 is absent from the server's list, so no id is found for it.
        offerToSwitch("拉萨市").getContentView().findViewById(R.id.btn_exit_dialog_sure).performClick();
        phone.run(500);
        assertEquals("", homeCity());
        assertEquals("1", SPUtil.getInstance().get("cityId", ""));
        // The default "x" tells an empty stored name apart from a missing key: this passes only if
        // an empty string was actually saved.
        assertEquals("", SPUtil.getInstance().get("name", "x"));
    }

    private LocationActivity openCityList(String mobile) throws Exception {
        loginAs(mobile);
        phone.launch(SplashActivity.class);
        // The home page must exist before its ll_left can be clicked.
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity && phone.page(HomeFragment.class) != null, 30000));
        phone.page(HomeFragment.class).findViewById(R.id.ll_left).performClick();
        // 11 rows are the located-city header at position 0 plus the ten cities checked in
        // pickCityFromList.
        assertTrue(phone.runUntil(() -> phone.top() instanceof LocationActivity
                && ((ListView) phone.top().findViewById(R.id.lv_city)).getCount() == 11, 30000));
        return (LocationActivity) phone.top();
    }

    private static List<String> cities(ListView list) {
        List<String> out = new ArrayList<>();
        // Starts at 1 to skip the header row, which is not a city entry.
        for (int i = 1; i < list.getCount(); i++) {
            out.add(((CityResponse.DataBean) list.getItemAtPosition(i)).getName());
        }
        return out;
    }

    /** J10: the city list is ordered by letter; picking 杭州 closes it and moves home and the car list there. */
    @Test
    public void pickCityFromList() throws Exception {
        LocationActivity screen = openCityList("13710000001");
        ListView list = screen.findViewById(R.id.lv_city);
        List<String> names = cities(list);
        assertEquals(List.of("北京", "成都", "广州", "杭州", "宁波", "南京", "上海", "苏州", "深圳", "温州"), names);
        LinearLayout letters = screen.findViewById(R.id.ll_indicator);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < letters.getChildCount(); i++) {
            shown.add(((TextView) letters.getChildAt(i)).getText().toString());
        }
        // One letter per distinct initial, in list order: the ten cities give seven letters.
        assertEquals(List.of("B", "C", "G", "H", "N", "S", "W"), shown);
        // Adapter positions run one ahead of names because of the header: 杭州 is at index 3 in
        // names, so at is 4.
        int at = names.indexOf("杭州") + 1;
        // getChildAt takes an index among laid-out rows, so the adapter position is shifted by the
        // first visible position; with nothing scrolled that is 0 and the child index is 4.
        list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, 0);
        // Picking a city finishes the list screen; home and the car list follow after the 500 ms
        // run.
        assertTrue(screen.isFinishing());
        phone.run(500);
        assertEquals("杭州", homeCity());
        assertEquals("杭州", carListCity());
        assertEquals("2", SPUtil.getInstance().get("cityId", ""));
    }

    /** J10: touching a letter where the index shows it shows that letter and jumps the list to its first city. */
    @Test
    public void letterIndexJumpsToItsFirstCity() throws Exception {
        LocationActivity screen = openCityList("13710000002");
        ListView list = screen.findViewById(R.id.lv_city);
        LinearLayout letters = screen.findViewById(R.id.ll_indicator);
        ViewGroup frame = (ViewGroup) letters.getParent();
        // The hint is the view placed right after the letter column in the same parent.
        TextView hint = (TextView) frame.getChildAt(frame.indexOfChild(letters) + 1);
        // Lets the screen settle before the loop reads each letter's getTop and getHeight.
        phone.run(200);
        for (String[] touch : new String[][]{{"S", "上海"}, {"W", "温州"}}) {
            View letter = letters.getChildAt(List.of("B", "C", "G", "H", "N", "S", "W").indexOf(touch[0]));
            long t = SystemClock.uptimeMillis();
            // A single ACTION_DOWN at x 5 and the letter's vertical middle; the hint shows the
            // letter at once, and the list selection is checked after 200 ms.
            letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letter.getTop() + letter.getHeight() / 2f, 0));
            assertEquals(touch[0], hint.getText().toString());
            phone.run(200);
            // The selection is the first city under that letter in list order: 上海 for S, ahead of
            // 苏州 and 深圳, and 温州 for W.
            assertEquals(touch[1], ((CityResponse.DataBean) list.getSelectedItem()).getName());
        }
    }

    /** J10: the header shows the located city and taking it moves home there. */
    @Test
    public void headerTakesLocatedCity() throws Exception {
        // locateIn runs before the app starts, so the fix and the geocoder answer are ready when
        // the list opens.
        locateIn("上海市");
        LocationActivity screen = openCityList("13710000003");
        ListView list = screen.findViewById(R.id.lv_city);
        TextView header = list.getChildAt(0).findViewById(R.id.tv_city);
        // The header fills in after the list appears, so its text is polled; the 市 suffix is
        // dropped.
        assertTrue(phone.runUntil(() -> header.getText().toString().equals("上海"), 30000));
        // Clicking position 0, the header, takes the located city; 上海 gets id 3 from the server
        // list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        phone.run(500);
        assertEquals("上海", homeCity());
        assertEquals("3", SPUtil.getInstance().get("cityId", ""));
    }
}
