/*
 * Offers a single-column list picker on top of BasePickerView. The Builder collects the layout,
 * its CustomListener and the display mode. setPicker puts a WheelView adapter over the caller's
 * list. returnData reads the wheel's position and reports it, with the second and third option
 * indices always 0.
 */
package io.dcloud.yphc.view.pickview;

import android.content.Context;
import android.view.View;

import java.util.List;

import io.dcloud.yphc.R;
import io.dcloud.yphc.view.pickview.adapter.WheelAdapter;
import io.dcloud.yphc.view.pickview.lib.WheelView;
import io.dcloud.yphc.view.pickview.listener.CustomListener;

/**
 * One-level options picker over the `options1` wheel of the app's picker layout (options2/3 are
 * hidden). The wheel reads the given list live, so items added after setPicker show up.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        /**
         * Only options1 carries a value; options2 and options3 are always passed as 0.
         */
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean isDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final WheelView wheel;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.isDialog);
        listener = builder.listener;
        // The layout given to setLayoutRes must contain WheelViews with the ids options1, options2
        // and options3, or this lookup and the next two throw.
        wheel = (WheelView) pickerView.findViewById(R.id.options1);
        pickerView.findViewById(R.id.options2).setVisibility(View.GONE);
        pickerView.findViewById(R.id.options3).setVisibility(View.GONE);
    }

    /**
     * The adapter reads from `items` on every call rather than copying it. Changing the list later
     * changes what the wheel draws and what it can select, and a null list fails on first use.
     */
    public void setPicker(final List<T> items) {
        wheel.setAdapter(new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                return items.get(index);
            }

            @Override
            public int indexOf(T t) {
                return items.indexOf(t);
            }
        });
        // setAdapter keeps the old index where it still fits, so this resets the wheel to the
        // first item on every new list.
        wheel.setCurrentItem(0);
    }

    /** Reports the current selection to the OnOptionsSelectListener. */
    public void returnData() {
        if (listener != null) {
            // getCurrentItem is clamped to the list size. For an empty list, clamp(0) is max(0,
            // min(0, -1)) = 0, so the listener receives 0 even though no item exists.
            listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, pickerView);
        }
    }
}
