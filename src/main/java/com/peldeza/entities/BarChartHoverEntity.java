package com.peldeza.entities;

/**
 * One day of a usage chart: its value in GB and the date shown for it.
 */
public class BarChartHoverEntity {

    public final float value;
    public final String date;

    public BarChartHoverEntity(float value, String date) {
        this.value = value;
        this.date = date;
    }

    public float getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }
}
