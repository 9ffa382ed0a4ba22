/*
 * Robolectric tests that open two screens directly by intent. The first checks that the campaign
 * list fills from the test server, that each row has the right name, and that tapping a row opens
 * the web page activity on that campaign's page. The second checks the purchase-process page's
 * text and its back arrow.
 */
package io.dcloud.yphc.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.JSWebActivity;
import io.dcloud.yphc.ui.purchaseprocess.PurchaseProcessActivity;

import org.junit.Test;

import java.util.List;

/** Screens nothing starts: J42 recommended campaigns, J43 how purchasing works. */
public class RecommendTest extends AppTest {

    /** J42: the campaign list shows the recommended campaigns and opens one. */
    @Test
    public void campaignsListAndOpen() {
        RecommendActivity screen = phone.start(RecommendActivity.class, new Intent(Phone.app(), RecommendActivity.class));
        ListView list = screen.findViewById(R.id.lv_recommond);
        // Waits until the adapter holds exactly two campaigns, and fails the test if that does not
        // happen within the allowed 30000.
        assertTrue(phone.runUntil(() -> list.getAdapter().getCount() == 2, 30000));
        // Lets the list lay out its rows. Before layout, getChildAt gives null.
        phone.run(100);
        List<String> names = List.of(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString(),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(List.of("好车推荐 本周特惠", "老用户推荐有礼"), names);
        // The empty-state text must stay hidden once campaigns are shown.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_recommend).getVisibility());
        // Clicks position 1, the second row ("老用户推荐有礼"). The row id 0 is not checked.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(phone.runUntil(() -> phone.top() instanceof JSWebActivity, 30000));
        JSWebActivity page = (JSWebActivity) phone.top();
        assertEquals("老用户推荐有礼", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        // The expected URL is built from the mock server's base URL, so it holds on whatever port
        // that server uses.
        assertEquals(server.baseUrl() + "/h5/active/5", shadowOf(web).getLastLoadedUrl());
    }

    /** J43: the purchase process page explains the steps and its back arrow closes it. */
    @Test
    public void purchaseProcessPage() {
        PurchaseProcessActivity screen = phone.start(PurchaseProcessActivity.class, new Intent(Phone.app(), PurchaseProcessActivity.class));
        List<String> texts = Phone.texts(screen.getWindow().getDecorView());
        assertTrue(texts.contains("购车流程"));
        // Requires a single text that holds every step, from "1. 选车" through "6. 交车".
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("1. 选车") && t.contains("6. 交车")));
        screen.findViewById(R.id.ll_left).performClick();
        // isFinishing shows that the arrow called finish, even though the activity is not yet
        // destroyed.
        assertTrue(screen.isFinishing());
    }
}
