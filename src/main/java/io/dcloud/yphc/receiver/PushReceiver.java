package io.dcloud.yphc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.jpush.android.api.JPushInterface;

import io.dcloud.yphc.support.lib.event.PushEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * JPush custom-message receiver: turns a MESSAGE_RECEIVED broadcast into a PushEvent on EventBus.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        JSONObject json = null;
        try {
            json = TextUtils.isEmpty(extra) ? null : JSON.parseObject(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            json = new JSONObject();
        }
        // The popup shows content; a push without one shows its message text.
        String content = json.getString("content");
        if (TextUtils.isEmpty(content)) {
            content = message;
        }
        PushEvent event = new PushEvent();
        event.setType(value(json, "type"));
        event.setTxt(value(json, "txt"));
        event.setCarid(value(json, "carid"));
        event.setNo(value(json, "no"));
        event.setContent(content);
        EventBus.getDefault().post(event);
    }

    /** Missing keys become "" (BaseActivity switches on the type and checks the order no with isEmpty). */
    private static String value(JSONObject json, String key) {
        String s = json.getString(key);
        return s == null ? "" : s;
    }
}
