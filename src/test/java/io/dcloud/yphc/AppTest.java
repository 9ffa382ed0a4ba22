package io.dcloud.yphc;

import static org.junit.Assert.assertTrue;

import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.ui.MainActivity;
import io.dcloud.yphc.ui.SplashActivity;
import io.dcloud.yphc.utils.SPUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.StubServer;

/** Base of the job tests: one replacement server for the run, the app's own server setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    protected final Phone phone = new Phone();

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        // As EnvirmentActivity writes them; WebApi reads them when it first loads.
        SPUtil.getInstance().put("CoolLifeURL", server.baseUrl());
        SPUtil.getInstance().put("ShareURL", server.baseUrl());
        SPUtil.getInstance().put("AppVersionURL", server.baseUrl());
    }

    /** Signs in by SMS code against the server, then keeps the token and phone as LoginActivity does. */
    protected String loginAs(String mobile) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String url = server.baseUrl() + "/user/";
        http.newCall(new Request.Builder().url(url + "sms").post(new FormBody.Builder()
                .add("mobile", mobile).add("type", "0").build()).build()).execute().close();
        try (Response r = http.newCall(new Request.Builder().url(url + "login").post(new FormBody.Builder()
                .add("params1", mobile).add("params2", server.lastSmsCode(mobile)).add("type", "1").build()).build()).execute()) {
            String token = JSON.parseObject(r.body().string()).getJSONObject("data").getString("apiToken");
            SPUtil.getInstance().put("token", token);
            SPUtil.getInstance().put("phone", mobile);
            return token;
        }
    }

    /** Starts the app from its launcher screen, whose splash stores the server's deploy keys, and waits for them and the home screen. */
    protected void launchForDeployKeys() {
        phone.launch(SplashActivity.class);
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity
                && (server.baseUrl() + "/tl").equals(SPUtil.getInstance().get("baseUrl", "")), 10000));
    }

    @After
    public void leaveApp() {
        phone.closeAll();
        // FileProvider keeps the storage roots it first saw for the process; the next test has its own storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
