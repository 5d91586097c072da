// Stand-in for the Android-PickerView wheel library (com.contrarywind), written from the app's callers.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    /** The wheel came to rest on this item. */
    void onItemSelected(int index);
}
