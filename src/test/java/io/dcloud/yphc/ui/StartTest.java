package io.dcloud.yphc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J1: start the app and reach the main screen. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainScreenWithHomeFeedFromServer() {
        phone.launch(SplashActivity.class);
        // The feed's parts arrive by separate calls: the story header can show before the brands or cars do.
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity && Phone.texts(phone.top().getWindow().getDecorView())
                .containsAll(List.of("车主故事", "首页", "选车", "我的", "大众", "丰田威驰", "王先生 丰田 卡罗拉")), 10000));
        // The deploy config from the server is stored for the liveness part.
        assertEquals(server.baseUrl() + "/tl", SPUtil.getInstance().get("baseUrl", ""));
    }

    @Test
    public void deniedStorageShowsSettingsPromptAndCancelQuits() {
        phone.allowPermissions = false;
        SplashActivity splash = phone.launch(SplashActivity.class);
        phone.run(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请去设置中允许优品出行获得存储权限，否则该应用使用可能出现问题",
                ((TextView) dialog.findViewById(R.id.tvTipMessage)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, phone.top());
    }
}
