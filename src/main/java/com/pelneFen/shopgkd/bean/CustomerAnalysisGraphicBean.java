/*
 * Collects every chart for the customer analysis view as fifteen slots of the same
 * CustomerAnalysisGraphicItemBean type. Eight slots cover the overall customer picture: the
 * customer, age and gender ratios, average visits, consumption conversion, lost members,
 * consumption count and unit price. Seven flow_ slots cover visitor-flow views: gender preference,
 * age, average visits, conversion to a store visit, visit duration, price and order count. The
 * class does no work of its own. Each accessor stores or returns one reference, which stays null
 * until set.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

/**
 * All slots share one item type, so assigning a chart to the wrong slot still compiles. Only the
 * field name tells the charts apart.
 */
public class CustomerAnalysisGraphicBean implements Serializable {


    /**
     * 客户占比
     */
    private CustomerAnalysisGraphicItemBean customer_ratio;
    /**
     * 年龄占比
     */
    private CustomerAnalysisGraphicItemBean age_ratio;
    /**
     * 性别占比
     */
    private CustomerAnalysisGraphicItemBean gender_ratio;
    /**
     * 平均到店次数
     */
    private CustomerAnalysisGraphicItemBean average_visit;
    /**
     * 消费转化率
     */
    private CustomerAnalysisGraphicItemBean conversion_rate;
    /**
     * 流失会员
     */
    private CustomerAnalysisGraphicItemBean loss_member;

    /**
     * 消费次数
     */
    private CustomerAnalysisGraphicItemBean consumption_times;

    /**
     * 消费单价
     */
    private CustomerAnalysisGraphicItemBean consumption_price;

    /**
     * 性别喜好
     */
    private CustomerAnalysisGraphicItemBean flow_gender_rate;

    /**
     * 平均消费年龄
     */
    private CustomerAnalysisGraphicItemBean flow_age;

    /**
     * 平均到店次数
     */
    private CustomerAnalysisGraphicItemBean flow_average_visit;

    /**
     * 到店转化率
     */
    private CustomerAnalysisGraphicItemBean flow_conversion_rate;

    /**
     * 平均到店时长
     */
    private CustomerAnalysisGraphicItemBean flow_visit_time;

    /**
     * 平均消费价格
     */
    private CustomerAnalysisGraphicItemBean flow_price;

    /**
     * 消费次数
     */
    private CustomerAnalysisGraphicItemBean flow_order_count;

    /**
     * The accessors below run in reverse field order, flow_ metrics first. Each getter returns the
     * stored reference itself, or null if it was never set.
     */
    public CustomerAnalysisGraphicItemBean getFlow_order_count() {
        return flow_order_count;
    }

    public void setFlow_order_count(CustomerAnalysisGraphicItemBean flow_order_count) {
        this.flow_order_count = flow_order_count;
    }

    public CustomerAnalysisGraphicItemBean getFlow_price() {
        return flow_price;
    }

    public void setFlow_price(CustomerAnalysisGraphicItemBean flow_price) {
        this.flow_price = flow_price;
    }

    public CustomerAnalysisGraphicItemBean getFlow_visit_time() {
        return flow_visit_time;
    }

    public void setFlow_visit_time(CustomerAnalysisGraphicItemBean flow_visit_time) {
        this.flow_visit_time = flow_visit_time;
    }

    /**
     * flow_conversion_rate is labelled as conversion to a store visit and conversion_rate as
     * consumption conversion. They are independent slots.
     */
    public CustomerAnalysisGraphicItemBean getFlow_conversion_rate() {
        return flow_conversion_rate;
    }

    public void setFlow_conversion_rate(CustomerAnalysisGraphicItemBean flow_conversion_rate) {
        this.flow_conversion_rate = flow_conversion_rate;
    }

    /**
     * average_visit and flow_average_visit carry the same average-visits label in their field
     * comments, but each is set and read on its own.
     */
    public CustomerAnalysisGraphicItemBean getFlow_average_visit() {
        return flow_average_visit;
    }

    public void setFlow_average_visit(CustomerAnalysisGraphicItemBean flow_average_visit) {
        this.flow_average_visit = flow_average_visit;
    }

    public CustomerAnalysisGraphicItemBean getFlow_age() {
        return flow_age;
    }

    public void setFlow_age(CustomerAnalysisGraphicItemBean flow_age) {
        this.flow_age = flow_age;
    }

    public CustomerAnalysisGraphicItemBean getFlow_gender_rate() {
        return flow_gender_rate;
    }

    public void setFlow_gender_rate(CustomerAnalysisGraphicItemBean flow_gender_rate) {
        this.flow_gender_rate = flow_gender_rate;
    }

    /**
     * consumption_times and flow_order_count are both labelled as consumption count, yet they are
     * separate fields, and setting one leaves the other unchanged.
     */
    public CustomerAnalysisGraphicItemBean getConsumption_times() {
        return consumption_times;
    }

    public void setConsumption_times(CustomerAnalysisGraphicItemBean consumption_times) {
        this.consumption_times = consumption_times;
    }

    /**
     * consumption_price is the unit price for the overall view; flow_price, labelled average
     * consumption price, belongs to the flow group.
     */
    public CustomerAnalysisGraphicItemBean getConsumption_price() {
        return consumption_price;
    }

    public void setConsumption_price(CustomerAnalysisGraphicItemBean consumption_price) {
        this.consumption_price = consumption_price;
    }

    public CustomerAnalysisGraphicItemBean getLoss_member() {
        return loss_member;
    }

    public void setLoss_member(CustomerAnalysisGraphicItemBean loss_member) {
        this.loss_member = loss_member;
    }

    public CustomerAnalysisGraphicItemBean getConversion_rate() {
        return conversion_rate;
    }

    public void setConversion_rate(CustomerAnalysisGraphicItemBean conversion_rate) {
        this.conversion_rate = conversion_rate;
    }

    public CustomerAnalysisGraphicItemBean getAverage_visit() {
        return average_visit;
    }

    public void setAverage_visit(CustomerAnalysisGraphicItemBean average_visit) {
        this.average_visit = average_visit;
    }

    public CustomerAnalysisGraphicItemBean getAge_ratio() {
        return age_ratio;
    }

    public void setAge_ratio(CustomerAnalysisGraphicItemBean age_ratio) {
        this.age_ratio = age_ratio;
    }

    public CustomerAnalysisGraphicItemBean getGender_ratio() {
        return gender_ratio;
    }

    public void setGender_ratio(CustomerAnalysisGraphicItemBean gender_ratio) {
        this.gender_ratio = gender_ratio;
    }

    public CustomerAnalysisGraphicItemBean getCustomer_ratio() {
        return customer_ratio;
    }

    public void setCustomer_ratio(CustomerAnalysisGraphicItemBean customer_ratio) {
        this.customer_ratio = customer_ratio;
    }

}
