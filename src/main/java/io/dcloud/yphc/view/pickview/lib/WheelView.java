/*
 * Draws a vertical wheel whose scroll position `offset` is measured in pixels. Items are laid out
 * one `itemHeight` apart, and the item under the centre line is selected. A drag moves the offset
 * directly. Releasing the wheel starts either a fling or a short scroll, whose end is snapped to a
 * whole item, and selects that item at once. computeScroll then animates the offset toward it, one
 * frame at a time.
 */
package io.dcloud.yphc.view.pickview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import io.dcloud.yphc.view.pickview.adapter.WheelAdapter;
import io.dcloud.yphc.view.pickview.listener.OnItemSelectedListener;
import io.dcloud.yphc.view.pickview.model.IPickerViewData;

/**
 * Picker wheel: draws the items around the centre line, scrolls by drag and fling and settles on
 * an item, which it reports to its OnItemSelectedListener.
 */
public class WheelView extends View {
    /**
     * Sets both the default height and the number of rows drawn around the centre.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * minFling and maxFling are the platform's scaled fling limits in px/s, and itemHeight is the
     * row height in px.
     */
    private final int minFling, maxFling, itemHeight;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private String label;
    private boolean centerLabel = true;
    private int dividerColor = 0xFFD5D5D5;
    /** Scroll position in px: item i is centred when offset == i * itemHeight. */
    private int offset;
    /** Item the wheel is at or settling on. */
    private int selected;
    private float lastY;
    private VelocityTracker velocityTracker;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Twice the 18sp text size, at least 1 px so the divisions by itemHeight cannot divide by
        // zero.
        itemHeight = Math.max(1, (int) (textSize * 2));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the previous index, clamped into the new item count.
        setCurrentItem(selected);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Unit shown after the items: once beside the centre item, or on every item. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setCurrentItem(int index) {
        // Stops any fling or settle that is running, then jumps straight to the item with no
        // animation and no listener call.
        scroller.forceFinished(true);
        selected = clamp(index);
        offset = selected * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        // Clamped again because a live adapter may shrink after the item was chosen.
        return clamp(selected);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        // Keeps an index within 0..count-1; with no items, it gives 0.
        return Math.max(0, Math.min(index, count() - 1));
    }

    private String text(int index) {
        Object item = adapter.getItem(index);
        // Items implementing IPickerViewData show their own text; anything else is shown with
        // String.valueOf.
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Baseline shift that puts the centre of the text on the row's y.
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        int n = count();
        // Example: with offset = 7 * itemHeight, first is 7 - 2 - 1 = 4, so items 4..11 are drawn,
        // covering the rows partly visible while scrolling; anything outside the view is clipped.
        int first = offset / itemHeight - VISIBLE_ITEMS / 2 - 1;
        for (int i = Math.max(0, first); i < n && i <= first + VISIBLE_ITEMS + 2; i++) {
            float y = centerY + i * itemHeight - offset;
            // A row within half an item of the centre line is drawn dark, and every other row
            // grey.
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            paint.setColor(center ? 0xFF2A2A2A : 0xFFA8A8A8);
            String s = text(i);
            if (label != null && !centerLabel) {
                s += label;
            }
            canvas.drawText(s, centerX, y + baseline, paint);
        }
        if (label != null && centerLabel && n > 0) {
            paint.setColor(0xFF2A2A2A);
            paint.setTextAlign(Paint.Align.LEFT);
            // The label sits just right of the centre item's text, a gap of an eighth of a row
            // past its half width.
            canvas.drawText(label, centerX + paint.measureText(text(getCurrentItem())) / 2 + itemHeight / 8f,
                    centerY + baseline, paint);
            // The paint is shared with the item text, so the centre alignment is restored.
            paint.setTextAlign(Paint.Align.CENTER);
        }
        paint.setColor(dividerColor);
        // Two lines mark the edges of the centre row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // Largest offset, at which the last item is centred; with no items, it is 0.
        int max = Math.max(0, count() - 1) * itemHeight;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over vertical drags on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases the offset and brings later items to the centre.
                // The offset is clamped to 0..max, so the wheel cannot scroll past either end.
                offset = Math.max(0, Math.min(max, offset + (int) (lastY - event.getY())));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second, capped at the platform maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int target;
                if (Math.abs(velocity) > minFling) {
                    // The velocity is negated because an upward fling, with a negative y velocity,
                    // must increase the offset.
                    scroller.fling(0, offset, 0, -velocity, 0, 0, 0, max);
                    // The fling's end point is snapped to a whole item. Example: with itemHeight
                    // 64 and a final y of 200, round(3.125) = 3, so the scroll ends at 192.
                    target = clamp(Math.round((float) scroller.getFinalY() / itemHeight));
                    scroller.setFinalY(target * itemHeight);
                } else {
                    target = clamp(Math.round((float) offset / itemHeight));
                    // A slow release settles on the nearest item. Example: offset 100 with
                    // itemHeight 64 rounds 1.56 up to item 2, a scroll of +28 px.
                    scroller.startScroll(0, offset, 0, target * itemHeight - offset);
                }
                // The selection and listener call happen at release, before the settling animation
                // has finished.
                select(target);
                invalidate();
                break;
        }
        return true;
    }

    private void select(int index) {
        // A release that lands on the item already selected calls no listener.
        if (index != selected) {
            selected = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each invalidate leads to another draw and another computeScroll, which advances the
        // offset until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
        }
    }
}
