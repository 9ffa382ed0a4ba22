package io.dcloud.yphc.ui;

import static io.dcloud.yphc.ui.UserCalls.mine;
import static io.dcloud.yphc.ui.UserCalls.tab;
import static io.dcloud.yphc.ui.UserCalls.tapTab;
import static io.dcloud.yphc.ui.UserCalls.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.commonquestion.CommonQuestActivity;
import io.dcloud.yphc.ui.feedback.FeedBackActivity;
import io.dcloud.yphc.ui.login.LoginActivity;
import io.dcloud.yphc.ui.setting.SettingActivity;
import io.dcloud.yphc.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J26-J30: the 我的 summary, log out, version and About us, feedback, FAQs. */
public class MineTest extends AppTest {

    private View mineShown(MainActivity main, String userInfo) {
        tapTab(main, 2);
        assertTrue(phone.runUntil(() -> tab(main) == 2 && userInfo.equals(text(mine(main).findViewById(R.id.tv_user_info))), 10000));
        return mine(main);
    }

    private String texts(View v, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() == 0 ? "" : " | ").append(text(v.findViewById(id)));
        }
        return out.toString();
    }

    /** J26: masked phone, favourite and booking counts, the latest order with its status name, and 已完善. */
    @Test
    public void mineShowsSummaryOfCompleteUser() throws Exception {
        loginAs("13800000001");
        View mine = mineShown(phone.launch(MainActivity.class), "已完善");
        assertEquals("138****0001 | 2 | 0", texts(mine, R.id.tv_user, R.id.tv_fav, R.id.tv_reservation));
        assertEquals("丰田 卡罗拉 1.2T S-CVT精英版 | 白色 | YP202406010001 | 确认订单",
                texts(mine, R.id.tv_car_type, R.id.tv_car_color, R.id.tv_order_num, R.id.tv_order_state));
    }

    /** J26: a new user has no order row and the profile reads 待完善; an expired token shows the server's message. */
    @Test
    public void mineOfNewUserAndOfExpiredLogin() throws Exception {
        loginAs("13733026001");
        MainActivity main = phone.launch(MainActivity.class);
        View mine = mineShown(main, "待完善");
        assertEquals("137****6001 | 0 | 0", texts(mine, R.id.tv_user, R.id.tv_fav, R.id.tv_reservation));
        assertEquals(View.GONE, mine.findViewById(R.id.ll_order).getVisibility());

        SPUtil.getInstance().put("token", "1-expired");
        tapTab(main, 0);
        tapTab(main, 2);
        assertTrue(phone.runUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** J27: 设置 → 退出登录 clears the login, returns to 首页, and 我的 asks for login again. */
    @Test
    public void logoutReturnsToHomeAndMineAsksForLogin() throws Exception {
        loginAs("13733027001");
        MainActivity main = phone.launch(MainActivity.class);
        mineShown(main, "待完善").findViewById(R.id.ll_setting).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof SettingActivity, 5000));
        Activity setting = phone.top();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tv_logout).getVisibility());
        phone.tap(setting, R.id.tv_logout);
        assertTrue(setting.isFinishing());
        assertEquals(0, tab(main));
        assertEquals("", SPUtil.getInstance().get("token", "x") + SPUtil.getInstance().get("phone", "x"));
        assertEquals("未登录", text(mine(main).findViewById(R.id.tv_user)));
        tapTab(main, 2);
        assertTrue(phone.runUntil(() -> phone.top() instanceof LoginActivity, 5000));
        assertEquals(0, tab(main));
    }

    /** J28: 设置 shows V and the version name, hides 退出登录 when logged out, and opens About us with the version. */
    @Test
    public void settingShowsVersionAndOpensAboutUs() {
        SettingActivity setting = phone.start(SettingActivity.class, new Intent());
        assertEquals("V1.0.0", text(setting, R.id.tv_version_number));
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.tv_logout).getVisibility());
        phone.tap(setting, R.id.ll_about);
        assertTrue(phone.top() instanceof AboutUsActivity);
        assertEquals("1.0.0", text(phone.top(), R.id.tvVersionName));
    }

    /** J29: the checks in order, then the text and phone reach the server with 反馈成功. */
    @Test
    public void feedbackChecksThenReachesServer() {
        FeedBackActivity f = phone.start(FeedBackActivity.class, new Intent());
        EditText content = f.findViewById(R.id.et_feedback), mobile = f.findViewById(R.id.et_phone);
        content.setText("  ");
        phone.tap(f, R.id.tv_save);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("预约后希望能收到短信提醒 J29");
        phone.tap(f, R.id.tv_save);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        mobile.setText("1373302900");
        phone.tap(f, R.id.tv_save);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        mobile.setText("13733029002");
        phone.tap(f, R.id.tv_save);
        assertTrue(phone.runUntil(() -> f.isFinishing(), 5000));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> got = server.received("feedback");
        JSONObject last = got.get(got.size() - 1);
        assertEquals("预约后希望能收到短信提醒 J29 13733029002", last.getString("content") + " " + last.getString("phone"));
    }

    /** J30: the FAQ list from the server, HTML rendered and the literal \r\t shown as a line break. */
    @Test
    public void faqsShowQuestionsAndAnswers() {
        CommonQuestActivity q = phone.start(CommonQuestActivity.class, new Intent());
        ListView list = q.findViewById(R.id.lvQuestion);
        assertTrue(phone.runUntil(() -> list.getAdapter().getCount() == 6 && list.getChildCount() > 1, 5000));
        assertEquals("购车需要哪些资料？", text(list.getChildAt(0).findViewById(R.id.tvQuestion)).trim());
        assertEquals("首付按车辆指导价和方案首付比例计算，\n月供按贷款金额、期数和年费率计算。",
                text(list.getChildAt(1).findViewById(R.id.tvAnswer)).trim());
    }
}
