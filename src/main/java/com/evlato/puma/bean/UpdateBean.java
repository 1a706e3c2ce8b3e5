package com.evlato.puma.bean;

/**
 * 全量更新bean
 */
public class UpdateBean {
    /**
     * Strings default to an empty string and the flags to false, so with no values set, no upgrade
     * is asked for.
     */
    public String title = "";
    public boolean need_upgrade;//是否需要升级
    public boolean force; //是否强制升级
    public String content = "";//文本内容
    public String btn_text = "";//按钮文案内容
    public String link = "";//下载链接地址
    public int ver_code; //版本号
    public String pkg_md5 = "";

}
