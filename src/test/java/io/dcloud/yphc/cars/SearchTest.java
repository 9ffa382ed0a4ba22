/*
 * Drives the search screen in Robolectric against the replacement server: searching by keyword,
 * reusing and deleting kept keywords, the empty keyword, the login requirement and the keyboard's
 * search button. openSearch taps the main screen's search field and returns the search activity
 * once it is on top. search types a keyword, taps ll_right and returns all texts once the result
 * list is shown, and history reads the kept keywords. Three tests log in first with loginAs; the
 * one that does not expects the login screen.
 */
package io.dcloud.yphc.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.MainActivity;
import io.dcloud.yphc.ui.login.LoginActivity;
import io.dcloud.yphc.ui.serach.SerachActivity;
import io.dcloud.yphc.view.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J12: search cars by keyword from the 选车 tab; keywords are kept in SQLite to reuse or delete. */
@Config(qualifiers = "h1200dp")
public class SearchTest extends AppTest {

    /**
     * Clicks fl_search and waits up to 3000 ms for the search activity to be on top.
     */
    private SerachActivity openSearch(MainActivity main) {
        main.findViewById(R.id.fl_search).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof SerachActivity, 3000));
        return (SerachActivity) phone.top();
    }

    /**
     * Typing the keyword and tapping ll_right submits it; the result list being shown marks that
     * the search has answered.
     */
    private List<String> search(SerachActivity s, String keyword) {
        ((EditText) s.findViewById(R.id.et_key)).setText(keyword);
        s.findViewById(R.id.ll_right).performClick();
        assertTrue(phone.runUntil(() -> s.findViewById(R.id.ptlv_car).isShown(), 5000));
        return Phone.texts(s.getWindow().getDecorView());
    }

    /**
     * Texts of the history list, one per kept keyword.
     */
    private List<String> history(SerachActivity s) {
        return Phone.texts(s.findViewById(R.id.lvHistory));
    }

    /** J12: a keyword finds cars and is kept once in the history, to tap again or delete. */
    @Test
    public void keywordFindsCarsAndIsKeptToReuseAndDelete() throws Exception {
        loginAs("13712000001");
        MainActivity main = phone.launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll)).getChildAt(1).performClick();
        SerachActivity s = openSearch(main);
        // The keyword's results include four matching cars and leave out a car that does not
        // match.
        List<String> texts = search(s, "丰田");
        assertTrue(texts.containsAll(List.of("丰田 威驰", "丰田 卡罗拉", "丰田 凯美瑞", "丰田 汉兰达", "厂商指导价:7.68万")));
        assertFalse(texts.contains("大众 Polo"));
        // ll_left leaves the search screen; a fresh one then lists the keyword in its history.
        s.findViewById(R.id.ll_left).performClick();
        phone.run(200);

        SerachActivity again = openSearch(main);
        ListView lv = again.findViewById(R.id.lvHistory);
        // The keyword's index in the texts is used as the row index, which holds while each
        // history row shows one text and the list is not scrolled.
        int i = history(again).indexOf("丰田");
        lv.performItemClick(lv.getChildAt(i), i, i);
        // Tapping the kept keyword runs its search again and brings up one of its cars.
        assertTrue(phone.runUntil(() -> Phone.texts(again.getWindow().getDecorView()).contains("丰田 汉兰达"), 5000));
        // The same keyword is searched a third time, so duplicates would show up in the count
        // below.
        search(again, "丰田");
        again.finish();
        phone.run(200);

        SerachActivity third = openSearch(main);
        // After three searches with the keyword, the history holds it once.
        assertEquals(1, history(third).stream().filter("丰田"::equals).count());
        ListView lv3 = third.findViewById(R.id.lvHistory);
        // Clicking the row's iv_delete removes it at once, and a fresh search screen no longer
        // lists it either.
        lv3.getChildAt(history(third).indexOf("丰田")).findViewById(R.id.iv_delete).performClick();
        phone.run(100);
        assertFalse(history(third).contains("丰田"));
        third.finish();
        phone.run(200);
        assertFalse(history(openSearch(main)).contains("丰田"));
    }

    /** J12: an empty keyword lists all cars and is not kept; no match says so. */
    @Test
    public void emptyKeywordListsAllCarsUnsavedAndNoMatchSaysSo() throws Exception {
        loginAs("13712000002");
        MainActivity main = phone.launch(MainActivity.class);
        SerachActivity s = openSearch(main);
        // The history size before the empty search; a new search screen must show the same size,
        // so an empty keyword is not kept.
        int kept = ((ListView) s.findViewById(R.id.lvHistory)).getCount();
        assertTrue(search(s, "").containsAll(List.of("大众 Polo", "吉利 帝豪")));
        s.finish();
        phone.run(200);
        SerachActivity again = openSearch(main);
        assertEquals(kept, ((ListView) again.findViewById(R.id.lvHistory)).getCount());
        // A keyword that matches no car shows the empty message.
        assertTrue(search(again, "宝马").contains("暂无符合条件的车型"));
    }

    /** J12: searching asks to log in first. */
    @Test
    public void searchAsksToLogInFirst() {
        // No loginAs here, and tapping the search field opens the login activity instead.
        MainActivity main = phone.launch(MainActivity.class);
        main.findViewById(R.id.fl_search).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof LoginActivity, 3000));
    }

    /** J12: the keyboard's search button searches and keeps the keyword; a refused pull-up ends its pull. */
    @Test
    public void keyboardSearchButtonSearchesAndARefusedPullEnds() throws Exception {
        loginAs("13712000003");
        MainActivity main = phone.launch(MainActivity.class);
        SerachActivity s = openSearch(main);
        EditText key = s.findViewById(R.id.et_key);
        key.setText("本田");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(phone.runUntil(() -> Phone.texts(s.getWindow().getDecorView()).contains("本田 雅阁"), 5000));
        PullToRefreshListView pull = s.findViewById(R.id.ptlv_car);
        // The next car-list request is refused; the wait ends once the refusal toast is shown and
        // the loading text is gone, which means the pull has ended.
        server.refuseNext("/yphc/cartypes", 1, "服务繁忙");
        Cars.pullUp(phone, pull);
        assertTrue(phone.runUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast())
                && !Phone.texts(pull).contains("正在加载..."), 5000));
        s.finish();
        phone.run(200);
        // A keyword submitted from the keyboard is kept as well.
        assertTrue(history(openSearch(main)).contains("本田"));
    }
}
