/*
 * Bundles the filter criteria for a customer query. It covers the date range, user type, gender,
 * age, total spending, last order time, conversion rate, visit time, blacklist and member choices,
 * ranges for visit time, order count and price count, a free-text search and a SafetyListBean.
 * Most values are strings. is_member, visit_time, order_count and price_count are string arrays,
 * and the _name and _info fields sit beside them as separate strings. Nothing validates or links
 * the fields: unset ones read as null, except search, which starts empty.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

/**
 * @apiParam {string} start_date 开始时间
 * @apiParam {string} end_date 结束时间
 * @apiParam {string} user_type new新用户 old老用户,member 会员,blacklist 黑名单
 * @apiParam {int} gender 性别,0,未知,1男,2女
 * @apiParam {int} age 年龄
 * @apiParam {string} total_consumption 累计消费
 * @apiParam {string} last_order_time 最后消费时间
 * @apiParam {int} blacklist 黑名单,1,是,0,否
 * @apiParam {int} is_member 是否会员
 * @apiParam {string} all_member 全部灰名单
 * @apiParam {string} consumption_sequence 消费序列，1高至低2低至高3最先购买4最后购买
 * @apiParam {string} conversion_rate 转化率
 * @apiParam {string} average_visit_time 平均到店时长
 */
public class JumpCustomerBean implements Serializable {

    /**
     * Dates are plain strings; this class checks neither format nor that start comes before end.
     */
    private String start_date;
    private String end_date;
    /**
     * Per the parameter notes, user_type takes new, old, member or blacklist.
     */
    private String user_type;
    /**
     * gender stays a string although the documented codes are 0, 1 and 2, so a female filter is
     * passed as "2".
     */
    private String gender;
    private String consumption_sequence;
    private String age;
    private String total_consumption;
    private String last_order_time;
    private String conversion_rate;
    private String average_visit_time;
    /**
     * from is reached only through the accessors at the end of the class and is left out of
     * toString.
     */
    private String from;
    private String blacklist_name;
    /**
     * blacklist holds the 1 or 0 flag from the parameter notes. blacklist_name is stored beside it
     * as an independent string.
     */
    private String blacklist;
    private String is_member_name;
    /**
     * is_member is an array, so several member choices can be held at once, while is_member_name
     * is a single string.
     */
    private String[] is_member;

    public String getBlacklist_name() {
        return blacklist_name;
    }

    public void setBlacklist_name(String blacklist_name) {
        this.blacklist_name = blacklist_name;
    }

    public String getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(String blacklist) {
        this.blacklist = blacklist;
    }

    private String all_member;
    private String visit_time_name;
    /**
     * 右边 3个查询字段
     */
    private String order_count_info;
    private String price_count_info;
    /**
     * The three arrays back the range filters. Getters hand back the stored array itself, so a
     * caller that changes an element changes this bean too.
     */
    private String[] visit_time;
    private String[] order_count;
    private String[] price_count;
    // 搜索
    private String search = "";
    /**
     * sflb is set either by the two-argument constructor or by setSflb, and defaults to null
     * otherwise.
     */
    private SafetyListBean sflb;

    public JumpCustomerBean() {
    }

    /**
     * ishideBottom is accepted but not stored. This constructor therefore differs from the
     * no-argument one only by setting sflb, and super() just runs Object's constructor.
     */
    public JumpCustomerBean(SafetyListBean sflb, boolean ishideBottom) {
        super();
        this.sflb = sflb;
    }

    public String getAll_member() {
        return all_member;
    }

    public void setAll_member(String all_member) {
        this.all_member = all_member;
    }

    public String getVisit_time_name() {
        return visit_time_name;
    }

    public void setVisit_time_name(String visit_time_name) {
        this.visit_time_name = visit_time_name;
    }

    public String getIs_member_name() {
        return is_member_name;
    }

    public void setIs_member_name(String is_member_name) {
        this.is_member_name = is_member_name;
    }

    public String[] getIs_member() {
        return is_member;
    }

    public void setIs_member(String[] is_member) {
        this.is_member = is_member;
    }

    public String getOrder_count_info() {
        return order_count_info;
    }

    public void setOrder_count_info(String order_count_info) {
        this.order_count_info = order_count_info;
    }

    public String getPrice_count_info() {
        return price_count_info;
    }

    public void setPrice_count_info(String price_count_info) {
        this.price_count_info = price_count_info;
    }

    public String[] getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String[] visit_time) {
        this.visit_time = visit_time;
    }

    public String[] getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String[] order_count) {
        this.order_count = order_count;
    }

    public String[] getPrice_count() {
        return price_count;
    }

    public void setPrice_count(String[] price_count) {
        this.price_count = price_count;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The documented values run 1 to 4: high to low, low to high, first purchase and last
     * purchase. The value is held as a string.
     */
    public String getConsumption_sequence() {
        return consumption_sequence;
    }

    public void setConsumption_sequence(String consumption_sequence) {
        this.consumption_sequence = consumption_sequence;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getTotal_consumption() {
        return total_consumption;
    }

    public void setTotal_consumption(String total_consumption) {
        this.total_consumption = total_consumption;
    }

    public String getLast_order_time() {
        return last_order_time;
    }

    public void setLast_order_time(String last_order_time) {
        this.last_order_time = last_order_time;
    }

    public String getConversion_rate() {
        return conversion_rate;
    }

    public void setConversion_rate(String conversion_rate) {
        this.conversion_rate = conversion_rate;
    }

    public String getAverage_visit_time() {
        return average_visit_time;
    }

    public void setAverage_visit_time(String average_visit_time) {
        this.average_visit_time = average_visit_time;
    }

    public String getSearch() {
        return search;
    }

    /**
     * Passing null here replaces the empty default, and toString then prints search='null'.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    public SafetyListBean getSflb() {
        return sflb;
    }

    public void setSflb(SafetyListBean sflb) {
        this.sflb = sflb;
    }

    /**
     * toString lists only the dates, user type, gender, sequence, age, total spending, last order
     * time, conversion rate, visit time, search and sflb. The arrays, blacklist and member fields,
     * from, and the _name and _info fields do not appear.
     */
    @Override
    public String toString() {
        return "JumpCustomerBean{" +
                "start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", user_type='" + user_type + '\'' +
                ", gender='" + gender + '\'' +
                ", consumption_sequence='" + consumption_sequence + '\'' +
                ", age='" + age + '\'' +
                ", total_consumption='" + total_consumption + '\'' +
                ", last_order_time='" + last_order_time + '\'' +
                ", conversion_rate='" + conversion_rate + '\'' +
                ", average_visit_time='" + average_visit_time + '\'' +
                ", search='" + search + '\'' +
                ", sflb=" + sflb +
                '}';
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
