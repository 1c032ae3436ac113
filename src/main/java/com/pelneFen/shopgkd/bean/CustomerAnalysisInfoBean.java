/*
 * Holds one customer's profile split into four serializable sections. Info1 covers card number,
 * card add time, birthday, phone and customer number. Info2 covers plate number, height, clothing
 * and shoe sizes, and wechat. Info3 covers career, company, school, current and original home, and
 * email. Info4 covers children, student status and remarks. The outer bean only stores and returns
 * the four section objects. Every value inside them is a string, exposed both as a public field
 * and through a getter and setter.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class CustomerAnalysisInfoBean implements Serializable {
    /**
     * Each section reference is null until set, so a reader should check a section before reading
     * its fields.
     */
    private Info1 user_info_1;
    private Info2 user_info_2;
    private Info3 user_info_3;
    private Info4 user_info_4;
    public Info1 getUser_info_1() {
        return user_info_1;
    }

    public void setUser_info_1(Info1 user_info_1) {
        this.user_info_1 = user_info_1;
    }

    public Info2 getUser_info_2() {
        return user_info_2;
    }

    public void setUser_info_2(Info2 user_info_2) {
        this.user_info_2 = user_info_2;
    }

    public Info3 getUser_info_3() {
        return user_info_3;
    }

    public void setUser_info_3(Info3 user_info_3) {
        this.user_info_3 = user_info_3;
    }

    public Info4 getUser_info_4() {
        return user_info_4;
    }

    public void setUser_info_4(Info4 user_info_4) {
        this.user_info_4 = user_info_4;
    }

    /**
     * The sections are non-static inner classes. Each instance keeps a hidden reference to its
     * enclosing bean, so it can only be created from an existing CustomerAnalysisInfoBean, and
     * serializing a section writes the enclosing bean as well.
     */
    public class Info1 implements Serializable{
        public String card_no;
        /**
         * card_add_time and birthday are raw strings, so no date format is parsed or checked here.
         */
        public String card_add_time;
        public String birthday;
        /**
         * phone and customer_no are text, so leading zeros or separators survive unchanged.
         */
        public String phone;
        public String customer_no;

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public String getCard_add_time() {
            return card_add_time;
        }

        public void setCard_add_time(String card_add_time) {
            this.card_add_time = card_add_time;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCustomer_no() {
            return customer_no;
        }

        public void setCustomer_no(String customer_no) {
            this.customer_no = customer_no;
        }
    }
    public class Info2 implements Serializable{

        public String  plate_number; //车牌
        /**
         * Height and the three sizes are strings, so values such as 175 or XL both fit without
         * conversion. Any unit or size scale is up to whoever fills them.
         */
        public String  height;  //身高
        public String  jacket_size;//上衣尺码
        public String    pants_size;//裤子尺码
        public String    shoe_size;//鞋码
        /**
         * wechat is declared last but has the first accessor pair in this section; order has no
         * effect on behaviour.
         */
        public  String wechat;

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getJacket_size() {
            return jacket_size;
        }

        public void setJacket_size(String jacket_size) {
            this.jacket_size = jacket_size;
        }

        public String getPants_size() {
            return pants_size;
        }

        public void setPants_size(String pants_size) {
            this.pants_size = pants_size;
        }

        public String getShoe_size() {
            return shoe_size;
        }

        public void setShoe_size(String shoe_size) {
            this.shoe_size = shoe_size;
        }
    }
    public class Info3 implements Serializable{

        public String career;   //职业
        public String company;  //公司
        public String school; //学校
        /**
         * area_name and hometown_name hold place names as plain text, not codes.
         */
        public String area_name;//现居地
        public String hometown_name; //原籍地

        public String email;//邮箱地址

        public String getCareer() {
            return career;
        }

        public void setCareer(String career) {
            this.career = career;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getHometown_name() {
            return hometown_name;
        }

        public void setHometown_name(String hometown_name) {
            this.hometown_name = hometown_name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
    public class Info4 implements Serializable{

        /**
         * has_children and is_student are strings rather than booleans, so the meaning of each
         * value is set by whoever fills the bean.
         */
        public  String has_children;//子女状况
        public  String is_student;    //就读状态
        public  String remarks;//备注
        public String getHas_children() {
            return has_children;
        }

        public void setHas_children(String has_children) {
            this.has_children = has_children;
        }

        public String getIs_student() {
            return is_student;
        }

        public void setIs_student(String is_student) {
            this.is_student = is_student;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }


}
