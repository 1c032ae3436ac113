/*
 * Carries a list of customers together with summary figures for them. list holds CustomListVo
 * rows. count holds visit and spending aggregates, all as strings, so any number formatting or
 * parsing is left to the caller.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerAnalysisCusBean implements Serializable {
    private List<CustomListVo> list;
    private Count count;

    public List<CustomListVo> getList() {
        return list;
    }

    public void setList(List<CustomListVo> list) {
        this.list = list;
    }

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    /**
     * Count is a non-static inner class, so each instance holds a hidden reference to an enclosing
     * CustomerAnalysisCusBean and can only be created from one. Serializing a Count therefore also
     * writes that enclosing bean, which works because the outer class is Serializable too. Its
     * fields are public and also wrapped by getters and setters.
     */
    public class Count implements Serializable{
        //进店次数
        public String visit_count;
        //平均到店时长
        public String average_visit_time;
        //平均消费金额
        public String unit_price;
        //消费总额
        public String price_count;
        /**
         * lastOrder is the only camel-case field here and has no descriptive comment, so a mapping
         * by field name looks for the key lastOrder rather than last_order.
         */
        public String lastOrder;
        //消费次数
        public String order_count;

        public String getVisit_count() {
            return visit_count;
        }

        public void setVisit_count(String visit_count) {
            this.visit_count = visit_count;
        }

        public String getAverage_visit_time() {
            return average_visit_time;
        }

        public void setAverage_visit_time(String average_visit_time) {
            this.average_visit_time = average_visit_time;
        }

        public String getPrice_count() {
            return price_count;
        }

        public void setPrice_count(String price_count) {
            this.price_count = price_count;
        }

        public String getLastOrder() {
            return lastOrder;
        }

        public void setLastOrder(String lastOrder) {
            this.lastOrder = lastOrder;
        }

        public String getOrder_count() {
            return order_count;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }
    }
}
