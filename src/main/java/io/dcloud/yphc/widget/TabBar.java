/*
 * Bottom navigation bar built from an inflated layout whose ll container holds one LinearLayout
 * per tab, each with an icon then a label. A tab tap does not change the highlight itself: it
 * posts an EventToLogin on the default EventBus carrying the index and the registered listener.
 * Highlighting changes only when setPosition is called, which paints the chosen tab orange with
 * its selected icon and the rest grey.
 */
package io.dcloud.yphc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.yphc.R;
import io.dcloud.yphc.support.lib.event.EventToLogin;
import io.dcloud.yphc.ui.home.HomeFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义tabbar
 */
public class TabBar extends FrameLayout {

    private LinearLayout linearLayout;
    private OnPositionChangedListener listener;
    /**
     * These starting values are replaced in init, where the selected icons go to iconResYes and
     * the plain ones to iconResNo.
     */
    private int[] iconResYes = new int[]{R.mipmap.home, R.mipmap.car, R.mipmap.my};
    private int[] iconResNo = new int[]{R.mipmap.home_select, R.mipmap.car_select, R.mipmap.my_select};

    public TabBar(Context context) {
        super(context);
        init();
        onFinishInflate();
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views directly under the bar.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tabbar, this);
        // Runs after the field initializers, so these assignments are the ones in effect.
        iconResYes = new int[]{R.mipmap.home_select, R.mipmap.car_select, R.mipmap.my_select};
        iconResNo = new int[]{R.mipmap.home, R.mipmap.car, R.mipmap.my};
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The framework calls this once inflation of this view from XML finishes; the context-only
        // constructor calls it itself. It is the only place linearLayout is set, and setPosition
        // needs it.
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            final int finalI = i;
            linearLayout.getChildAt(finalI).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changePosition(finalI);
                }
            });
        }
    }

    private void changePosition(int index) {
        boolean isIndex = false;
        // isIndex is true only for the first two tabs, 0 and 1; index 2 gives false.
        if (index == 0 || index ==1) isIndex = true;
        // The listener is not called here; it travels inside the event to whoever handles it.
        EventBus.getDefault().post(new EventToLogin(HomeFragment.tab, index, listener, isIndex));
    }

    public void setPosition(int index) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout ll_tab = (LinearLayout) linearLayout.getChildAt(i);
            // Expects each tab to hold its icon at child 0 and its label at child 1.
            TextView textView = (TextView) ll_tab.getChildAt(1);
            ImageView iv = (ImageView) ll_tab.getChildAt(0);

            // Only the tab at index is highlighted; an index outside the tabs leaves all grey, and
            // more than three tabs would overrun the three-entry icon arrays.
            if (index == i) {
                iv.setBackgroundResource(iconResYes[i]);
                textView.setTextColor(0xfff4622e);
            } else {
                iv.setBackgroundResource(iconResNo[i]);
                textView.setTextColor(0xff8d8d8d);
            }
        }
    }

    public void setListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }
}
