/*
 * VIP plan list with a promotion text and a discount countdown in milliseconds.
 */
package com.evlato.puma.bean;

import java.util.List;

/**
 * Vip支付列表数据
 */
public class VipPaymentBean {
    public long discount_left_time;//挽留弹窗倒计时还有多久，单位毫秒
    public String promotion_desc;//文案提示
    public List<VipPayment> vips;  //vip付费收费信息
}
