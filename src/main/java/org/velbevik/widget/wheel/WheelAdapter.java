package org.velbevik.widget.wheel;

public interface WheelAdapter 
{
    /** Gets items count */
    int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * Gets maximum item length.
     * 
     * @return the maximum length of item text
     */
    int getMaximumLength();
}
