/*
 * Wraps a ScrollView in the pull-to-refresh base and passes each of its scroll changes to an
 * optional listener, after the ScrollView has handled the change itself.
 */
package io.dcloud.yphc.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** The app's own pull-to-refresh ScrollView that reports its scroll position to a scrollListener. */
public class MyPullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface scrollListener {
        void setScrollListener(int l, int t, int oldl, int oldt);
    }

    private scrollListener scrollListener;

    public MyPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(scrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollListener != null) {
                    scrollListener.setScrollListener(l, t, oldl, oldt);
                }
            }
        };
        // The inner view was built from the same XML attributes and so took the layout's id;
        // clearing it leaves that id on the outer view only.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }
}
