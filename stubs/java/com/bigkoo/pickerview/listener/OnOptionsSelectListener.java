// Stand-in for Android-PickerView 4.x (com.contrarywind), written for this project's calls:
// receives the positions picked in an OptionsPickerView and the view it was shown for.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
