/*
 * One advert slot's id and SDK type plus a button flag.
 */
package com.evlato.puma.bean;

/**
 * 广告配置
 */
public class AdInfoBean {
    public String ad_slot_id = "";
    public String sdk_type = "";
    public int show_btn;//是否显示按钮,  1显示

    public AdInfoBean(String ad_slot_id, String sdk_type) {
        this.ad_slot_id = ad_slot_id;
        this.sdk_type = sdk_type;
    }

    /**
     * Only the value 1 counts; 0 or any other number means no button.
     */
    public boolean isShowBtn() {
        return show_btn == 1;
    }
}
