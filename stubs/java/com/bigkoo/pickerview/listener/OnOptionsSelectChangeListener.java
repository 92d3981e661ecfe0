// Stand-in for Android-PickerView 4.x (com.contrarywind), written for this project's calls:
// told each time the wheel of an OptionsPickerView moves.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
