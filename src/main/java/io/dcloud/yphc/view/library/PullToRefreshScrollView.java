/*
 * Supplies a ScrollView, built from the same XML attributes as this container, as the scrolling
 * child of the generic pull-to-refresh base.
 */
package io.dcloud.yphc.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** The app's own pull-to-refresh ScrollView; XML children go into the ScrollView. */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // The ScrollView reads android:id from the same attributes, so its id is cleared to keep
        // the wrapper and its child from sharing one id in the view tree.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }
}
