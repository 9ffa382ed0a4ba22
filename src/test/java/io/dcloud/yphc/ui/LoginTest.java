/*
 * Tests SMS-code login started from the 我的 tab and from a car detail screen. Each test opens
 * MainActivity logged out, waits for LoginActivity to come on top, requests a code and reads it
 * back from the fake server with lastSmsCode. The checks cover the input validation, the 60-second
 * countdown, a wrong code, and which screen or tab the app shows after login.
 */
package io.dcloud.yphc.ui;

import static io.dcloud.yphc.ui.UserCalls.mine;
import static io.dcloud.yphc.ui.UserCalls.tab;
import static io.dcloud.yphc.ui.UserCalls.tapTab;
import static io.dcloud.yphc.ui.UserCalls.text;
import static io.dcloud.yphc.ui.UserCalls.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.ui.login.LoginActivity;
import io.dcloud.yphc.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

/** J25: log in with a phone number and an SMS code; the action that asked for it goes on. */
public class LoginTest extends AppTest {

    /**
     * Launches the main screen without logging in and runs the phone for 300 ms to let it settle.
     */
    private MainActivity openMainLoggedOut() {
        MainActivity main = phone.launch(MainActivity.class);
        phone.run(300);
        return main;
    }

    private LoginActivity loginScreen() {
        assertTrue(phone.runUntil(() -> phone.top() instanceof LoginActivity, 5000));
        return (LoginActivity) phone.top();
    }

    /**
     * Types the number and taps send, then waits until the button shows the 59-second countdown
     * text, which shows the request was accepted and the timer started.
     */
    private void requestCode(LoginActivity l, String mobile) {
        type(l, R.id.et_phone, mobile);
        phone.tap(l, R.id.tv_sms);
        assertTrue(phone.runUntil(() -> "59秒后重新获取".equals(text(l, R.id.tv_sms)), 5000));
    }

    /** J25: 我的 asks for login; the checks, the code countdown, a wrong code, then the login that opens 我的. */
    @Test
    public void smsLoginFromMineTabStoresTokenAndOpensMine() {
        MainActivity main = openMainLoggedOut();
        tapTab(main, 2);
        LoginActivity l = loginScreen();
        // While the login screen is showing, the main screen stays on tab 0.
        assertEquals(0, tab(main));
        // The login button is not clickable while the code field is empty.
        assertFalse(l.findViewById(R.id.tv_login).isClickable());
        phone.tap(l, R.id.tv_sms);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // A seven-digit number is rejected as malformed.
        type(l, R.id.et_phone, "1373302");
        phone.tap(l, R.id.tv_sms);
        assertEquals("请正确输入手机号码", ShadowToast.getTextOfLatestToast());
        requestCode(l, "13733025001");
        assertEquals("验证码已下发至", text(l, R.id.tv_phone));
        assertFalse(l.findViewById(R.id.tv_sms).isEnabled());
        // Advancing the looper by 60 s runs the countdown to its end and restores both labels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", text(l, R.id.tv_sms));
        assertEquals("手机号", text(l, R.id.tv_phone));

        String code = server.lastSmsCode("13733025001");
        // Builds a wrong code of the same length by dropping the first digit and appending 9, or 0
        // when the first digit is 9. For example, "123456" becomes "234569" and "912345" becomes
        // "123450", so the result always differs from the real code.
        type(l, R.id.et_code, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        assertTrue(l.findViewById(R.id.tv_login).isClickable());
        phone.tap(l, R.id.tv_login);
        assertTrue(phone.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(l.isFinishing());
        type(l, R.id.et_code, code);
        phone.tap(l, R.id.tv_login);
        // After a successful login the screen finishes, the main screen is on tab 2, and the
        // masked number is shown.
        assertTrue(phone.runUntil(() -> l.isFinishing() && tab(main) == 2
                && "137****5001".equals(text(mine(main).findViewById(R.id.tv_user))), 5000));
        // The stored token has the form digits, a dash, then word characters.
        assertTrue(SPUtil.getInstance().get("token", "").matches("\\d+-\\w+"));
        assertEquals("13733025001", SPUtil.getInstance().get("phone", ""));
        // Push registration uses "local" followed by the number as the alias, and the single tag
        // "local".
        assertEquals("local13733025001", JPushInterface.alias);
        assertEquals(Set.of("local"), JPushInterface.tags);
    }

    /** J25 (D12): the login the car detail asks for resumes no tab switch given up before. */
    @Test
    public void loginFromCarDetailReplaysNoAbandonedAction() {
        MainActivity main = openMainLoggedOut();
        tapTab(main, 2);
        // Backs out of the login screen, which gives up the pending switch to tab 2.
        phone.tap(loginScreen(), R.id.ll_left);
        SPUtil.getInstance().put("cartypeshop", "");
        CarDetailActivity car = phone.start(CarDetailActivity.class, new Intent().putExtra("cartypeid", 5));
        assertTrue(phone.runUntil(() -> !SPUtil.getInstance().get("cartypeshop", "").isEmpty(), 10000));
        car.findViewById(R.id.ll_attention).performClick();
        LoginActivity l = loginScreen();
        requestCode(l, "13733025002");
        type(l, R.id.et_code, server.lastSmsCode("13733025002"));
        phone.tap(l, R.id.tv_login);
        assertTrue(phone.runUntil(() -> l.isFinishing(), 5000));
        // After login the car detail screen is still on top and the main screen remains on tab 0,
        // so the abandoned tab switch was not replayed.
        phone.run(300);
        assertEquals(car, phone.top());
        assertEquals(0, tab(main));
    }
}
