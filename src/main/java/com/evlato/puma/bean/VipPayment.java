/*
 * One VIP plan choice with price texts and a tag, plus a local isSelected flag.
 */
package com.evlato.puma.bean;

public class VipPayment {
    public long id;
    public String name;
    public String discount_desc;
    public String price_desc;//vip交费时显示金额
    public String tag; //优惠标签
    public String origin_price_show;
    public String price_show;

    public boolean isSelected;
}
