/*
 * Holds the advert settings for the splash screen and the interstitial slot.
 */
package com.evlato.puma.bean;

/**
 * 广告配置
 */
public class AdConfigBean {
    public AdInfoBean splash_ad_config;//启动页广告配置

    public AdInfoBean insert_ad_config;//插屏广告配置
}
