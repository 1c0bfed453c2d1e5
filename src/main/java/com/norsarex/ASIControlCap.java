/*
 * Describes one adjustable camera setting: its control type, whether it can be written or set
 * automatically, and its default value and allowed range. The flags are ints and there are no
 * setters.
 */
package com.norsarex;

public class ASIControlCap {
    String name;
    String description; //描述
    private int isWritable; // 是否可写
    private long defaultValue; //默认值
    private long maxValue; //最大值
    private long minValue; //最小值
    private int isAutoSupported; //是否自动
    private int controlType; // 控制类型

    /**
     * The argument order differs from the field order. controlType comes third, and the range is
     * given as default, max, then min, so swapping the last two arguments inverts the range
     * without any error.
     */
    public ASIControlCap(String name, String description, int controlType, int isWritable, int isAutoSupported, long defaultValue, long maxValue, long minValue) {
        this.name = name;
        this.description = description;
        this.controlType = controlType;
        this.isWritable = isWritable;
        this.isAutoSupported = isAutoSupported;
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIsWritable() {
        return isWritable;
    }

    public int getIsAutoSupported() {
        return isAutoSupported;
    }

    public int getControlType() {
        return controlType;
    }

    public long getDefaultValue() {
        return defaultValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public long getMinValue() {
        return minValue;
    }
}
