// Stand-in for JPush's cn.jpush.android.api.JPushInterface: no push service; alias and tags are kept locally, messages arrive as broadcasts.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    /** Custom-message broadcast: EXTRA_MESSAGE holds the text, EXTRA_EXTRA a JSON object string. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_stub";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    /** Stores the alias and answers 0 (set) on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        log("alias " + alias);
        answer(callback, alias, null);
    }

    /** Stores the tags and answers 0 (set) on the main thread. */
    public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet("tags", new HashSet<>(tags)).apply();
        log("tags " + tags);
        answer(callback, null, tags);
    }

    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
        }
    }

    private static void log(String text) {
        if (debug) {
            Log.d("JPush", text);
        }
    }
}
