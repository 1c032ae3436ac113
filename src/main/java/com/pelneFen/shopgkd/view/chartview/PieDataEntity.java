/*
 * Immutable slice of a pie chart: a label, a float value and an int color, set once in the
 * constructor and only read afterwards through the getters.
 */
package com.pelneFen.shopgkd.view.chartview;

// 饼图的一块：名称、数值、颜色
public class PieDataEntity {
    private final String name;
    private final float value;
    private final int color;

    public PieDataEntity(String name, float value, int color) {
        this.name = name;
        this.value = value;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
