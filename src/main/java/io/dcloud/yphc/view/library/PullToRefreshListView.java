/*
 * Uses a ListView as the refreshable view, placing the loading header inside the list and judging
 * the list's ends by its own scroll state; the setters forward to the inner list.
 */
package io.dcloud.yphc.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The app's own pull-to-refresh ListView. Its loading header is the list's header #0 (callers
 * subtract one from click positions); the pull-up footer sits below the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // Gives the inner list the framework list id.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void addHeader(View headerView) {
        // Runs from the base constructor; false makes the header row non-selectable.
        getRefreshableView().addHeaderView(headerView, null, false);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // canScrollList(-1) is false once the list shows its first position at the top edge.
        return !getRefreshableView().canScrollList(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollList(1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
