package io.dcloud.yphc.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.AboutUsActivity;
import io.dcloud.yphc.ui.JSWebActivity;
import io.dcloud.yphc.ui.MainActivity;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.ui.order.ComfirmOrderActivity;

import org.junit.Test;

import java.util.List;

/** J32: a JPush message reaches the app's receiver and the screen on top offers to open what it names. */
public class PushTest extends AppTest {

    /** Sends the message as the push service does: a broadcast on its action in the app's category. */
    private void push(Activity top, String extra) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top.getComponentName();
        shadowOf((ActivityManager) Phone.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        Phone.app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(Phone.app().getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有新的消息").putExtra(JPushInterface.EXTRA_EXTRA, extra));
        phone.run(200);
    }

    private static PopupWindow popup() {
        PopupWindow p = shadowOf(Phone.app()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private static String popupText(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }

    /** J32: a car push shows its text; confirming opens that car. */
    @Test
    public void carPushPopupOpensCar() {
        AboutUsActivity about = phone.start(AboutUsActivity.class, new Intent(Phone.app(), AboutUsActivity.class));
        push(about, "{\"type\":\"30\",\"carid\":\"5\",\"content\":\"新车上架：丰田 威驰\"}");
        assertEquals("新车上架：丰田 威驰", popupText(R.id.tvErrorMessage));
        popup().getContentView().findViewById(R.id.tvQuery).performClick();
        Intent car = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(5, car.getIntExtra("cartypeid", -1));
        assertNull(popup());
    }

    /** J32: a web push without content shows the message text and opens the page under the app's title. */
    @Test
    public void webPushOpensPage() {
        AboutUsActivity about = phone.start(AboutUsActivity.class, new Intent(Phone.app(), AboutUsActivity.class));
        push(about, "{\"type\":\"31\",\"txt\":\"" + server.baseUrl() + "/h5/active/2\"}");
        assertEquals("您有新的消息", popupText(R.id.tvErrorMessage));
        popup().getContentView().findViewById(R.id.tvQuery).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof JSWebActivity, 5000));
        assertEquals(server.baseUrl() + "/h5/active/2", phone.top().getIntent().getStringExtra("link_url"));
        assertEquals("示例车城", ((TextView) phone.top().findViewById(R.id.tv_title)).getText().toString());
    }

    /** J32: an order push while that order screen is on top shows no popup and reloads the order. */
    @Test
    public void orderPushOnOrderScreenReloadsIt() throws Exception {
        loginAs("13800000001");
        ComfirmOrderActivity order = phone.start(ComfirmOrderActivity.class,
                new Intent(Phone.app(), ComfirmOrderActivity.class).putExtra("no", "YP202403100007"));
        TextView plate = order.findViewById(R.id.tv_car_num);
        assertTrue(phone.runUntil(() -> plate.getText().toString().equals("浙B·3K8M2"), 5000));
        plate.setText("");
        push(order, "{\"type\":\"32\",\"no\":\"YP202403100007\",\"content\":\"车辆已到店\"}");
        assertTrue(phone.runUntil(() -> plate.getText().toString().equals("浙B·3K8M2"), 5000));
        assertNull(popup());
    }

    /** J32: an order push on the main screen pops up, the Mine tab reloads its order, confirming opens the order. */
    @Test
    public void orderPushElsewhereReloadsMineAndOpensOrder() throws Exception {
        loginAs("13800000001");
        MainActivity main = phone.start(MainActivity.class, new Intent(Phone.app(), MainActivity.class));
        TextView state = main.findViewById(R.id.tv_order_state);
        assertTrue(phone.runUntil(() -> state.getText().toString().equals("确认订单")
                && Phone.texts(main.getWindow().getDecorView()).contains("车主故事"), 10000));
        state.setText("");
        push(main, "{\"type\":\"32\",\"no\":\"YP202406010001\",\"content\":\"订单已提交\"}");
        assertEquals("订单已提交", popupText(R.id.tvErrorMessage));
        assertTrue(phone.runUntil(() -> state.getText().toString().equals("确认订单"), 5000));
        popup().getContentView().findViewById(R.id.tvQuery).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof ComfirmOrderActivity
                && phone.top().findViewById(R.id.ll_button1).isShown(), 5000));
        assertEquals("YP202406010001", phone.top().getIntent().getStringExtra("no"));
    }
}
