/*
 * Helpers the car tests share for acting on screen: unwrapping a pull-to-refresh list, scrolling a
 * list in steps, pulling a list up past its end with synthetic touches, and finding and tapping a
 * shown text. tap relies on topWindow and find: it looks only in the last shown window, finds the
 * first shown TextView with exactly that text, then clicks the nearest ancestor with a click
 * listener. The helpers let the phone run between steps so the app can react.
 */
package io.dcloud.yphc.cars;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import io.dcloud.yphc.Phone;
import io.dcloud.yphc.view.library.PullToRefreshListView;

import java.util.List;

/** What the car-group tests do on screen: pull a list up, find a shown text in the top window and tap it. */
final class Cars {
    private Cars() {
    }

    /**
     * Returns the ListView inside the pull-to-refresh view with that id; the cast fails for any
     * other view type.
     */
    static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /**
     * Enters touch mode, then scrolls 60 pixels per step with a 20 ms run, stopping at the end of
     * the list or after 200 steps, at most 12000 pixels.
     */
    static void scroll(Phone phone, ListView lv, boolean down) {
        lv.getViewRootImpl().touchModeChanged(true);
        for (int i = 0; i < 200 && lv.canScrollList(down ? 1 : -1); i++) {
            lv.scrollListBy(down ? 60 : -60);
            phone.run(20);
        }
    }

    /**
     * Selects the last row and waits 200 ms, then touches down 20 pixels above the bottom edge,
     * moves up 40 and then 400 pixels, and lifts: on an 800-pixel view the path is 780, 740, 380.
     */
    static void pullUp(Phone phone, PullToRefreshListView p) {
        ListView lv = p.getRefreshableView();
        lv.setSelection(lv.getCount() - 1);
        phone.run(200);
        long t = SystemClock.uptimeMillis();
        float x = p.getWidth() / 2f, y = p.getHeight() - 20;
        float[] path = {y, y - 40, y - 400};
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, path[0], 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, path[1], 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, path[2], 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, path[2], 0));
    }

    /**
     * Walks the window views from last to first and returns the last one that is shown, or null if
     * none is.
     */
    static View topWindow() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) {
                return views.get(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search that skips hidden subtrees and returns the first TextView whose whole
     * text equals the given string.
     */
    static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs 100 ms first so a just-opened popup is there, and throws with the shown texts if
     * nothing matches; otherwise climbs to the first ancestor with a click listener, or to the
     * topmost view, and clicks it.
     */
    static void tap(Phone phone, String text) {
        phone.run(100);
        View v = find(topWindow(), text);
        if (v == null) {
            throw new AssertionError("not shown: " + text + " in " + Phone.texts(topWindow()));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        phone.run(100);
    }
}
