/*
 * Holds an order number and a distance, both kept as strings, with plain getters and setters and
 * no checks on either value.
 */
package com.zaldeto.android.center.model;

public class OrderInfoBean {
    private String orderNo;
    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
