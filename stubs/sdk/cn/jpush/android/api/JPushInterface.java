// Stand-in for JPush's cn.jpush.android.api.JPushInterface: no push service; alias and tags are kept in memory, messages arrive as broadcasts.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    /** Custom-message broadcast: EXTRA_MESSAGE holds the text, EXTRA_EXTRA a JSON object string. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** The alias and tags last set, as the push service would hold them. */
    public static String alias;
    public static Set<String> tags;

    /** No push service to connect to. */
    public static void init(Context context) {
    }

    /** Keeps the alias and answers 0 (set) on the main thread. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        answer(callback, alias, null);
    }

    /** Keeps the tags and answers 0 (set) on the main thread. */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.tags = new HashSet<>(tags);
        answer(callback, null, tags);
    }

    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }
}
