/*
 * Groups a RetentionChartMaxBean under max and a RetentionChartAvgBean under avg. Each is null
 * until set and is passed by reference.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class RetentionChartBean implements Serializable {


    private RetentionChartMaxBean max;
    private RetentionChartAvgBean avg;

    public RetentionChartMaxBean getMax() {
        return max;
    }

    public void setMax(RetentionChartMaxBean max) {
        this.max = max;
    }

    public RetentionChartAvgBean getAvg() {
        return avg;
    }

    public void setAvg(RetentionChartAvgBean avg) {
        this.avg = avg;
    }
}
