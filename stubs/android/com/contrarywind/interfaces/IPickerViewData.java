/*
 * Stand-in for IPickerViewData of the com.contrarywind:wheelview library (not served): a plain
 * replacement written from its callers. Items that implement it give their own picker text.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
