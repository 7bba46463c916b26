/*
 * Stand-in for OnOptionsSelectListener of the com.contrarywind:Android-PickerView library (not
 * served): a plain replacement written from its callers. Receives the chosen index of each list.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
