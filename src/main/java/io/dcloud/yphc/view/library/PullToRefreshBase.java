/*
 * Turns vertical drags on the refreshable view into header or footer pulls. onInterceptTouchEvent
 * and onTouchEvent share downX/downY and dragging. A move past the touch slop that is mostly
 * vertical at a free end picks the header or footer, and later moves set its shown height at half
 * the finger travel. A lift past the content height sets refreshing, which makes this view ignore
 * all touches until onRefreshComplete. Subclasses supply the refreshable view and may change where
 * the header goes and how the ends are detected.
 */
package io.dcloud.yphc.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.yphc.R;

/**
 * The app's own pull-to-refresh base view: a vertical LinearLayout holding a loading header, the
 * refreshable view and a loading footer. A vertical drag that starts with the refreshable view at
 * its top (or bottom, in BOTH mode) opens the header (footer); released past its full height it
 * refreshes.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { PULL_FROM_START, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Divisor of finger travel: a 200 px drag shows 100 px.
     */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingView header;
    private final LoadingView footer;
    private final int touchSlop;
    /**
     * False while the constructor adds the header, refreshable view and footer, so those go into
     * this layout itself (see addView).
     */
    private boolean built;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    /**
     * The header or footer being pulled in the current gesture, or null.
     */
    private LoadingView dragging;
    private float downX, downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The XML attributes (divider, padding, scrollbars...) go to the refreshable view, as the
        // padding belongs to its content.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setVisibility(VISIBLE);
        // The same attributes also gave this layout padding through the super constructor;
        // clearing it keeps the padding only on the inner view.
        setPadding(0, 0, 0, 0);
        header = new LoadingView(context, true, "下拉刷新", "松开刷新", "正在刷新...");
        footer = new LoadingView(context, false, "上拉加载", "松开加载", "正在加载...");
        // refreshableView is set before this call because an override may place the header inside
        // it.
        addHeader(header);
        // Height 0 with weight 1 gives the refreshable view whatever height the header and footer
        // leave.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        built = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the loading header; by default above the refreshable view. */
    protected void addHeader(View headerView) {
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * True when the view can't scroll up any more, i.e. it shows its top.
     */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    /** Children declared in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // If the refreshable view isn't a ViewGroup, XML children stay in this layout.
        if (built && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
        // Only one listener kind is kept; setting one clears the other.
        this.listener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
        this.listener = null;
    }

    /** Closes the header and footer and allows the next pull. */
    public void onRefreshComplete() {
        // The app must call this after every refresh; until then touches are ignored.
        refreshing = false;
        dragging = null;
        header.reset();
        footer.reset();
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.setPullLabel(label);
                if (includeEnd) footer.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.setRefreshingLabel(label);
                if (includeEnd) footer.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.setReleaseLabel(label);
                if (includeEnd) footer.setReleaseLabel(label);
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No new drag can begin while a refresh is showing.
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture starts with no pull chosen.
                dragging = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) {
                    startDragIfPulled(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = null;
                break;
        }
        // Once a pull is chosen, the rest of the gesture is taken from the child.
        return dragging != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = null;
                // Reached when no child took the DOWN; claiming it only when an end is free lets
                // other gestures go to the parent.
                return isReadyForPullStart() || (mode == Mode.BOTH && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                // Moves before the slop is passed are swallowed without effect.
                if (dragging == null && !startDragIfPulled(ev)) {
                    return true;
                }
                // Measured from where the drag took over: with a takeover at y = 300 and the
                // finger at 500, the header shows 100 px.
                float pulled = (ev.getY() - downY) / FRICTION;
                // Clamped at 0, so moving back past the start closes it; footer pulls use the
                // upward distance.
                dragging.setPulled((int) Math.max(0, dragging == header ? pulled : -pulled));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    // Only a lift past the threshold refreshes; CANCEL or a short pull closes the
                    // view.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragging.isPastThreshold()) {
                        startRefresh(dragging == header);
                    } else {
                        dragging.reset();
                    }
                    dragging = null;
                }
                return true;
        }
        return false;
    }

    private boolean startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // Vertical travel must exceed both the slop and the horizontal travel, so sideways swipes
        // stay with the child.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
            if (dy > 0 && isReadyForPullStart()) {
                dragging = header;
            } else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
                dragging = footer;
            }
            if (dragging != null) {
                // The pull is measured from where the drag took over.
                downY = ev.getY();
            }
        }
        return dragging != null;
    }

    private void startRefresh(boolean fromStart) {
        // Set before the listener runs, so an onRefreshComplete called inside the listener still
        // clears it.
        refreshing = true;
        (fromStart ? header : footer).setRefreshing();
        // The single-callback listener takes precedence and gets one call for either end.
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null) {
            if (fromStart) {
                listener2.onPullDownToRefresh(this);
            } else {
                listener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Header/footer whose shown height follows the pull; its content sticks to the list side. */
    static class LoadingView extends FrameLayout implements ILoadingLayout {
        private final boolean isHeader;
        private final View content;
        private final View progress;
        private final TextView text;
        private CharSequence pullLabel, releaseLabel, refreshingLabel;
        /**
         * Height this view measures to: 0 when closed, following the pull, or the content height
         * while refreshing.
         */
        private int shown;

        LoadingView(Context context, boolean isHeader, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            this.isHeader = isHeader;
            // Header and footer inflate the same layout.
            content = LayoutInflater.from(context).inflate(R.layout.ptr_header, this, false);
            addView(content);
            progress = content.findViewById(R.id.ptr_progress);
            text = (TextView) content.findViewById(R.id.ptr_text);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            reset();
        }

        int threshold() {
            // Before the first layout the content has no measured height, so it is measured here
            // at its natural size.
            if (content.getMeasuredHeight() == 0) {
                measureChild(content, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            return content.getMeasuredHeight();
        }

        boolean isPastThreshold() {
            return shown >= threshold();
        }

        void setPulled(int height) {
            setShown(height);
            // The label switches to release once the pull reaches the content height, and back if
            // the pull drops below it.
            text.setText(isPastThreshold() ? releaseLabel : pullLabel);
        }

        void setRefreshing() {
            // Holds the view open at exactly the content height while refreshing.
            setShown(threshold());
            progress.setVisibility(VISIBLE);
            text.setText(refreshingLabel);
        }

        void reset() {
            setShown(0);
            progress.setVisibility(GONE);
            text.setText(pullLabel);
        }

        private void setShown(int height) {
            // setPulled runs on every move; an unchanged height skips a layout pass.
            if (height != shown) {
                shown = height;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureChild(content, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The content keeps its natural height but this view reports only shown, so the
            // content is clipped.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), shown);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int h = content.getMeasuredHeight();
            // Header content sits on the bottom edge so its lower part appears first: with h = 60
            // and shown = 20 it is laid at y = -40. The footer's content sits at the top.
            int y = isHeader ? bottom - top - h : 0;
            content.layout(0, y, right - left, y + h);
        }

        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
            // While open, the new label shows at the next reset or pull update.
            if (shown == 0) text.setText(label);
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }
    }
}
