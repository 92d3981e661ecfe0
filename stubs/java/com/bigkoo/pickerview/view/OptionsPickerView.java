// Stand-in for Android-PickerView 4.x (com.contrarywind), written for this project's calls:
// a dialog with one NumberPicker (tagged "options1") over the list given to setPicker; the
// confirm button hands the picked position and the view given to show() to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final PickerOptions options;
    private List<T> items = new ArrayList<>();
    private int selected;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
    }

    /**
     * One list only, so options2 and options3 always arrive as 0; the library also takes linked
     * second and third lists.
     */
    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<T>() : optionsItems;
        selected = options.option1;
    }

    public void show(final View v) {
        final NumberPicker picker = new NumberPicker(options.context);
        picker.setTag("options1");
        if (!items.isEmpty()) {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) {
                // Labels are String.valueOf only; the library uses getPickerViewText() for
                // IPickerViewData items.
                labels[i] = String.valueOf(items.get(i));
            }
            picker.setMinValue(0);
            picker.setMaxValue(labels.length - 1);
            picker.setDisplayedValues(labels);
            picker.setValue(Math.max(0, Math.min(labels.length - 1, selected)));
        }
        picker.setWrapSelectorWheel(options.cyclic1);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (options.optionsSelectChangeListener != null) {
                options.optionsSelectChangeListener.onOptionsSelectChanged(newVal, 0, 0);
            }
        });

        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setTitle(options.textContentTitle)
                .setView(picker)
                .setNegativeButton(options.textContentCancel, null)
                .setPositiveButton(options.textContentConfirm, (d, which) -> {
                    selected = picker.getValue();
                    if (options.optionsSelectListener != null) {
                        options.optionsSelectListener.onOptionsSelect(selected, 0, 0, v);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(options.cancelable);
        dialog.show();
    }
}
