/*
 * Runs an image banner on a ViewPager whose adapter repeats the list LOOPS times, so swiping
 * either way seems endless. Paging starts in the middle copy. The page listener maps virtual
 * positions back to list indexes and snaps back to the middle when a page lands in the first or
 * last copy. Auto-play is a Runnable that reposts itself on the main-thread Handler every INTERVAL
 * ms while playing is true; touches, detaching and reattaching pause and resume that chain.
 */
package io.dcloud.yphc.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping banner: a ViewPager of ImageViews over a list, auto-advancing while playing. The CallBack
 * loads each image, gets clicks and hears the real index of the page shown.
 */
public class CycleView extends FrameLayout {
    private static final long INTERVAL = 3000;
    /** Pages per item on the virtual loop; the pager is re-centred when it nears either end. */
    private static final int LOOPS = 1000;

    public interface CallBack<T> {
        void displayImage(T item, ImageView imageView);

        void onImageClick(T item, View imageView);

        void onPositionChanged(int position);
    }

    private final ViewPager pager;
    /**
     * Main looper, so the advance runs on the UI thread whichever thread builds the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> items = new ArrayList<>();
    private CallBack callBack;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Stopping, or a list of one item, ends the chain, since nothing is reposted.
            if (playing && items.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public CycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int size = items.size();
                if (size == 0) {
                    return;
                }
                // With 3 items there are 3000 pages and the middle is 1500; landing on 0–2 or
                // 2997–2999 jumps to 1500 plus position % 3. The jump fires this listener again at
                // the centred position, which makes the report, so returning here avoids reporting
                // twice.
                if (size > 1 && (position < size || position >= size * (LOOPS - 1))) {
                    pager.setCurrentItem(middle() + position % size, false);
                    return;
                }
                if (callBack != null) {
                    callBack.onPositionChanged(position % size);
                }
            }
        });
    }

    private int middle() {
        // size × 500, always a multiple of size, so it maps to index 0.
        return items.size() * (LOOPS / 2);
    }

    @SuppressWarnings("unchecked")
    public <T> void setImageResources(List<T> list, CallBack<T> callBack) {
        // The list is kept, not copied; the adapter reads it on every call.
        this.items = list;
        this.callBack = callBack;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A single item gets one page that doesn't loop; an empty list gets none.
                return items.size() > 1 ? items.size() * LOOPS : items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final Object item = items.get(position % items.size());
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // callBack must be non-null here and in the onPositionChanged call at the end of
                // setImageResources.
                CycleView.this.callBack.displayImage(item, imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CycleView.this.callBack.onImageClick(item, v);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts at the middle copy so there are hundreds of loops to swipe through in either
        // direction.
        pager.setCurrentItem(list.size() > 1 ? middle() : 0, false);
        // Reports index 0 directly, which matches the start page since middle() % size is 0.
        callBack.onPositionChanged(0);
    }

    public void startAutoPlay() {
        playing = true;
        // Removing first keeps repeated calls from running two chains.
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(next);
    }

    /** A finger on the banner holds the auto-play until it is lifted. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (playing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A touch drops the pending advance; lifting or cancelling restarts a full
                // interval.
                handler.removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(next);
                handler.postDelayed(next, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending post but left playing set, so reattaching resumes.
        if (playing) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
