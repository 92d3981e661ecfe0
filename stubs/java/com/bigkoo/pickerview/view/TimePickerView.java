// Stand-in for Android-PickerView 4.x (com.contrarywind), written for this project's calls:
// a dialog with year, month and day NumberPickers (tagged "year", "month", "day"); the confirm
// button hands the picked date and the view given to show() to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {
    private final PickerOptions options;
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        this.options = options;
        if (options.date != null) {
            date.setTimeInMillis(options.date.getTimeInMillis());
        }
    }

    public void show(final View v) {
        int minYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int maxYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        LinearLayout layout = new LinearLayout(options.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker year = column(layout, "year", 0, minYear, maxYear, date.get(Calendar.YEAR));
        final NumberPicker month = column(layout, "month", 1, 1, 12, date.get(Calendar.MONTH) + 1);
        // Days run 1 to 31 whatever the month, and confirm clamps the day, so 31 in February 2023
        // gives the 28th; the library's day wheel follows the month.
        final NumberPicker day = column(layout, "day", 2, 1, 31, date.get(Calendar.DAY_OF_MONTH));

        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setTitle(options.textContentTitle)
                .setView(layout)
                .setNegativeButton(options.textContentCancel, null)
                .setPositiveButton(options.textContentConfirm, (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(year.getValue(), month.getValue() - 1, 1);
                    int maxDay = picked.getActualMaximum(Calendar.DAY_OF_MONTH);
                    picked.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), maxDay));
                    // Dates outside the range are moved to the nearest bound only on confirm; the
                    // library's wheels cannot reach them.
                    if (options.startDate != null && picked.before(options.startDate)) {
                        picked.setTimeInMillis(options.startDate.getTimeInMillis());
                    }
                    if (options.endDate != null && picked.after(options.endDate)) {
                        picked.setTimeInMillis(options.endDate.getTimeInMillis());
                    }
                    date.setTimeInMillis(picked.getTimeInMillis());
                    if (options.timeSelectListener != null) {
                        options.timeSelectListener.onTimeSelect(picked.getTime(), v);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(options.cancelable);
        dialog.show();
    }

    private NumberPicker column(LinearLayout layout, String tag, int index, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setTag(tag);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(options.cyclic);
        final String label = options.labels[index] == null ? "" : options.labels[index];
        picker.setFormatter(n -> n + label);
        picker.setVisibility(options.type[index] ? View.VISIBLE : View.GONE);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }
}
