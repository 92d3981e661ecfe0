// Stand-in for Android-PickerView 4.x (com.contrarywind), written for this project's calls:
// receives the date picked in a TimePickerView and the view it was shown for.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
