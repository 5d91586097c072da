package com.velbevik.ajvideo.model;

/**
 * One option handed to the ijk player before it prepares: its category, name and value, a
 * number when the value type is 0, else text.
 */
public class VideoOption {

    private int category;
    private String name;
    private int valueType;
    private long valueInt;
    private String valueString;

    public VideoOption(int category, String name, long valueInt) {
        this.category = category;
        this.name = name;
        this.valueType = 0;
        this.valueInt = valueInt;
    }

    public VideoOption(int category, String name, String valueString) {
        this.category = category;
        this.name = name;
        this.valueType = 1;
        this.valueString = valueString;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getValueType() {
        return valueType;
    }

    public long getValueInt() {
        return valueInt;
    }

    public String getValueString() {
        return valueString;
    }
}
