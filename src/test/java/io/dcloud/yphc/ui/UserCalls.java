/*
 * Static helpers shared by the tests. call sends an HTTP request to the test server as a given
 * user. text, tab, mine and row read the current screen, while type, tapTab and pullUp change it.
 * The only shared state is the single OkHttpClient that every call reuses.
 */
package io.dcloud.yphc.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.mine.MyFragment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test helpers of the account group: server calls as a signed-in user (set-up and checks, the credit profile's too), and screen reading. */
public final class UserCalls {
    /**
     * One client serves every call, so its connection pool and threads are shared rather than
     * built per request.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * kv alternates keys and values and must have even length. For "pageNo","0","pageSize","15", a
     * GET gets "?pageNo=0&pageSize=15" added to the URL. Any method other than "GET" is sent as a
     * POST form body with the same pairs. The token goes in the "auth" header, the reply body is
     * parsed as a JSON object, and an I/O failure is rethrown as IllegalStateException.
     */
    public static JSONObject call(String base, String token, String method, String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
            query.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(kv[i + 1]);
        }
        Request.Builder r = new Request.Builder().header("auth", token);
        r = method.equals("GET") ? r.url(base + path + query) : r.url(base + path).post(form.build());
        // try-with-resources closes the response once its body has been read.
        try (Response res = HTTP.newCall(r.build()).execute()) {
            return JSON.parseObject(res.body().string());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The tabs are the children of the ll layout inside tabBar, in order; the tests use index 0
     * for 首页 and 2 for 我的.
     */
    static void tapTab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tabBar).findViewById(R.id.ll)).getChildAt(index).performClick();
    }

    static int tab(Activity main) {
        return ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem();
    }

    /**
     * Returns null while the fragment manager holds no MyFragment, or if its view is not yet made.
     */
    static View mine(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * ListView children are only the visible rows, with headers before the items. This converts an
     * item index by adding the header count and subtracting the first visible position. With one
     * header and position 0 visible, item 0 is child 1.
     */
    static View row(ListView list, int i) {
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    /**
     * Sends a down at y=300, moves to 250 and then to -900, and an up at -900, all at x=100 with
     * one timestamp. This fast upward drag is what the tests use as a pull-up. The action codes
     * are stored as floats and cast back to int.
     */
    static void pullUp(View list) {
        long t = SystemClock.uptimeMillis();
        float[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, -900},
                {MotionEvent.ACTION_UP, -900}};
        for (float[] m : moves) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) m[0], 100, m[1], 0));
        }
    }
}
