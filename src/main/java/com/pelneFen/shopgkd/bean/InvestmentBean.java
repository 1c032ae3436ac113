/*
 * Holds an investment forecast. It keeps the expected total price, the expected annual profit and
 * the payback cycle as strings, a profit rate as a float, a token, and a return_compare bean for
 * comparisons against other periods. The sample above shows null periods in that comparison, so
 * any of its parts may be absent.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class InvestmentBean implements Serializable {

    /**
     * forecast_total_price : 11000.00
     * forecast_annual_profit : 6344.00
     * return_cycle : 633
     * return_compare : {"this_week":null,"this_month":null,"last_week":{"forecast_total_price":"1000","forecast_annual_profit":"310.00","return_cycle":"1580","return_rate":"0.31"},"last_month":null}
     */
    private String forecast_total_price;//预计投资金额
    private String forecast_annual_profit;//预计年收益
    private String return_cycle; //回本周期
    /**
     * return_rate is the only numeric field and reads 0 until set. The sample gives it as a
     * fraction: last_week's 310.00 profit on 1000 invested has a rate of 0.31, since 310 / 1000 =
     * 0.31.
     */
    private float return_rate; //利润率
    private String token;//验证
    /**
     * 横向比较 结构体
     */
    private InvestmentItemBean return_compare;

    public String getForecast_total_price() {
        return forecast_total_price;
    }

    public void setForecast_total_price(String forecast_total_price) {
        this.forecast_total_price = forecast_total_price;
    }

    public String getForecast_annual_profit() {
        return forecast_annual_profit;
    }

    public void setForecast_annual_profit(String forecast_annual_profit) {
        this.forecast_annual_profit = forecast_annual_profit;
    }

    public String getReturn_cycle() {
        return return_cycle;
    }

    public void setReturn_cycle(String return_cycle) {
        this.return_cycle = return_cycle;
    }

    public float getReturn_rate() {
        return return_rate;
    }

    public void setReturn_rate(float return_rate) {
        this.return_rate = return_rate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public InvestmentItemBean getReturn_compare() {
        return return_compare;
    }

    public void setReturn_compare(InvestmentItemBean return_compare) {
        this.return_compare = return_compare;
    }
}
