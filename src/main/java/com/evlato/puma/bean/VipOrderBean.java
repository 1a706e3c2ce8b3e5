/*
 * Payment order result; success is true only when status equals "SUCCESS" ignoring case, and false
 * when status is null.
 */
package com.evlato.puma.bean;

/**
 * 会员订单
 */
public class VipOrderBean {
    public long order_id;
    public String payType;
    public String charge;
    public String status; //"SUCCESS":成功
    public long itemId;

    public boolean success() {
        return "SUCCESS".equalsIgnoreCase(status);
    }
}
