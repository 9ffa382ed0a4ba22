/*
 * Checks the message centre: MessageActivity lists categories, a category opens
 * MessageListActivity, and tapping a message starts the screen that message points to: car detail,
 * order detail or the in-app browser. Tests either walk from the category list or open a category
 * directly through list, then find a message by its title with tapMessage.
 */
package io.dcloud.yphc.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.JSWebActivity;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.ui.order.ComfirmOrderActivity;

import org.junit.Test;

import java.util.List;

/** J31: message categories, the messages of one, and what a message opens. */
public class MessageTest extends AppTest {

    private static List<String> texts(Activity a) {
        // Collects every text under the window's decor view, in the order Phone.texts returns
        // them.
        return Phone.texts(a.getWindow().getDecorView());
    }

    /**
     * Opens a category's list directly with its type and title extras; the tests pair type 32 with
     * order messages and 31 with campaigns, and wait until at least one row is laid out.
     */
    private MessageListActivity list(int type, String title) {
        MessageListActivity a = phone.start(MessageListActivity.class, new Intent(Phone.app(), MessageListActivity.class)
                .putExtra("type", type).putExtra("title", title));
        assertTrue(phone.runUntil(() -> ((ListView) a.findViewById(R.id.lv_message)).getChildCount() > 0, 5000));
        return a;
    }

    private void tapMessage(Activity a, String title) {
        ListView lv = a.findViewById(R.id.lv_message);
        // Only laid-out rows are searched, so a message outside them is reported as missing.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_message_title)).getText().toString().equals(title)) {
                // The click goes to the row's rl_message area rather than to the row itself.
                row.findViewById(R.id.rl_message).performClick();
                return;
            }
        }
        throw new AssertionError("no message " + title);
    }

    /** J31: three categories with their latest message; 新车上架 lists car messages and one opens its car. */
    @Test
    public void categoriesListMessagesAndCarMessageOpensCar() throws Exception {
        loginAs("13800000001");
        MessageActivity m = phone.start(MessageActivity.class, new Intent(Phone.app(), MessageActivity.class));
        ListView categories = m.findViewById(R.id.lv_store);
        assertTrue(phone.runUntil(() -> categories.getChildCount() == 3, 5000));
        // Each category row gives three texts in order: name, time of the latest message, title of
        // the latest message.
        assertEquals(List.of("新车上架", "2024-06-01 09:30", "新车上架：丰田 卡罗拉", "优惠活动", "2024-05-28 08:00", "宁波车展 到店有礼",
                "订单消息", "2024-06-01 10:01", "订单已提交"), Phone.texts(categories));
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        // Waiting for a second car message's title makes sure the list data has loaded, not just
        // the screen.
        assertTrue(phone.runUntil(() -> phone.top() instanceof MessageListActivity
                && texts(phone.top()).contains("新车上架：大众 迈腾"), 5000));
        Activity list = phone.top();
        assertTrue(texts(list).containsAll(List.of("新车上架", "新车上架：丰田 卡罗拉", "卡罗拉 1.2T 精英版已上架，首付低至1成")));
        tapMessage(list, "新车上架：丰田 卡罗拉");
        // The started intent is read rather than the screen, checking that the car message carries
        // cartypeid 7.
        Intent car = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(7, car.getIntExtra("cartypeid", -1));
    }

    /** J31: an order message opens that order. */
    @Test
    public void orderMessageOpensOrder() throws Exception {
        loginAs("13800000001");
        // Loads the order category and taps the under-review message; the order screen receives
        // that order's number as the no extra.
        tapMessage(list(32, "订单消息"), "订单审核中");
        assertTrue(phone.runUntil(() -> phone.top() instanceof ComfirmOrderActivity, 5000));
        assertEquals("YP202405200002", phone.top().getIntent().getStringExtra("no"));
    }

    /** J31: a campaign message opens its page in the in-app browser. */
    @Test
    public void campaignMessageOpensWebPage() throws Exception {
        loginAs("13800000001");
        tapMessage(list(31, "优惠活动"), "新车低首付 轻松开回家");
        assertTrue(phone.runUntil(() -> phone.top() instanceof JSWebActivity, 5000));
        // The page address is built on the test server's base url, and the message title becomes
        // the browser's title.
        assertEquals(server.baseUrl() + "/h5/active/1", phone.top().getIntent().getStringExtra("link_url"));
        assertEquals("新车低首付 轻松开回家", ((TextView) phone.top().findViewById(R.id.tv_title)).getText().toString());
    }
}
