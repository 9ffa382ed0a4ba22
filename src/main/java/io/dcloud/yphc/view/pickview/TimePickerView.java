/*
 * Offers a year/month/day picker, always shown as an overlay on the activity. Each wheel's adapter
 * holds a plain number range. The month range depends on the year, and the day range depends on
 * the year and month, limited by the start and end dates. Picking a year rebuilds the month wheel,
 * then the day wheel. Picking a month rebuilds the day wheel. returnData reads the three numbers
 * back into a Date.
 */
package io.dcloud.yphc.view.pickview;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import io.dcloud.yphc.R;
import io.dcloud.yphc.view.pickview.adapter.WheelAdapter;
import io.dcloud.yphc.view.pickview.lib.WheelView;
import io.dcloud.yphc.view.pickview.listener.CustomListener;
import io.dcloud.yphc.view.pickview.listener.OnItemSelectedListener;

/**
 * Date picker over the year, month and day wheels of the app's picker layout. Months and days
 * follow the chosen year and month and stay inside the range date.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date, startDate, endDate;
        private int layoutRes;
        private CustomListener customListener;
        /**
         * One flag each for year, month and day, in that order; the array needs at least three
         * entries.
         */
        private boolean[] type = {true, true, true};
        private boolean centerLabel = true;
        /**
         * Light grey at full alpha.
         */
        private int dividerColor = 0xFFD5D5D5;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * Both dates must be given: if either is null, the picker falls back to its own default
         * range.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** Which of year, month, day are shown; the picker has no time wheels for the rest. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] WHEEL_IDS = {R.id.year, R.id.month, R.id.day};
    private static final String[] LABELS = {"年", "月", "日"};

    private final OnTimeSelectListener listener;
    private final WheelView[] wheels = new WheelView[3];
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        // The display mode is fixed to overlay, so the context passed to the Builder must be an
        // Activity.
        super(builder.context, builder.layoutRes, builder.customListener, false);
        listener = builder.listener;
        if (builder.startDate != null && builder.endDate != null) {
            start.setTime(builder.startDate.getTime());
            end.setTime(builder.endDate.getTime());
        } else {
            // Only year, month and day are set here; the other fields keep the current time of
            // day.
            start.set(1900, 0, 1);
            end.set(2100, 11, 31);
        }
        for (int i = 0; i < 3; i++) {
            wheels[i] = (WheelView) pickerView.findViewById(WHEEL_IDS[i]);
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setLabel(LABELS[i]);
            wheels[i].isCenterLabel(builder.centerLabel);
            wheels[i].setDividerColor(builder.dividerColor);
        }
        // A date outside the range is replaced by the nearer bound, so the wheels open on a valid
        // date.
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        if (date.before(start)) date = start;
        if (date.after(end)) date = end;
        // The year wheel must be filled first: updateMonths reads the year from it, and updateDays
        // reads both the year and the month.
        setRange(wheels[0], start.get(Calendar.YEAR), end.get(Calendar.YEAR), date.get(Calendar.YEAR));
        updateMonths(date.get(Calendar.MONTH) + 1);
        updateDays(date.get(Calendar.DAY_OF_MONTH));
        wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The month the user had is kept where the new year still allows it, and the day
                // is then kept the same way.
                updateMonths(value(1));
                updateDays(value(2));
            }
        });
        wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays(value(2));
            }
        });
    }

    private int value(int wheel) {
        // Reads the number under the wheel's current position; every wheel here has a setRange
        // Integer adapter.
        return (Integer) wheels[wheel].getAdapter().getItem(wheels[wheel].getCurrentItem());
    }

    /** Months of the chosen year that lie in the range; keeps `month` where it still fits. */
    private void updateMonths(int month) {
        int year = value(0);
        // Example: with a range of 2020-03-15 to 2022-06-10, year 2020 gives months 3..12, 2021
        // gives 1..12, and 2022 gives 1..6.
        int min = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int max = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        setRange(wheels[1], min, max, month);
    }

    private void updateDays(int day) {
        int year = value(0), month = value(1);
        Calendar c = Calendar.getInstance();
        // Setting day 1 on a cleared calendar means the month never rolls over, so
        // getActualMaximum gives that month's real length, for example 29 for February 2024.
        c.clear();
        c.set(year, month - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int min = 1;
        // Only the first and last month of the range cut the day list. For 2020-03 with a start
        // date of the 15th, the days are 15..31.
        if (year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1) {
            min = start.get(Calendar.DAY_OF_MONTH);
        }
        if (year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            max = Math.min(max, end.get(Calendar.DAY_OF_MONTH));
        }
        setRange(wheels[2], min, max, day);
    }

    /** Numbers min..max on the wheel, selecting `current` clamped into them. */
    private static void setRange(WheelView wheel, final int min, final int max, int current) {
        wheel.setAdapter(new WheelAdapter<Integer>() {
            @Override
            public int getItemsCount() {
                return max - min + 1;
            }

            @Override
            public Integer getItem(int index) {
                return min + index;
            }

            @Override
            public int indexOf(Integer value) {
                return value - min;
            }
        });
        // Example: with min 15, max 31 and current 5, the value is clamped to 15, which is index
        // 0; a current of 20 gives index 5.
        wheel.setCurrentItem(Math.max(min, Math.min(max, current)) - min);
    }

    /** Reports the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (listener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            // clear() zeroes the time fields, so the reported Date is midnight of the chosen day
            // in the default time zone.
            c.set(value(0), value(1) - 1, value(2));
            listener.onTimeSelect(c.getTime(), pickerView);
        }
    }
}
