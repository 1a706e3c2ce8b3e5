package cn.lannenia.common.statistics;

/**
 * 事件 module 常量
 */
public interface StatisticsConstant {
    /**
     * KEY OF PAGE VIEW
     */
    String EVENT_PAGE_VIEW = "page_view";

    /*md 模块标识*/
    int MD_TIMELINE = 1;
    /**
     * MD_TIMELINE through MD_INVITE form one consecutive run of module ids starting at 1. Values
     * are sent as-is, so renumbering one changes how earlier reports are read.
     */
    int MD_LIFE = 2;
    int MD_OPEN = 3;
    int MD_ALMANAC = 4;
    int MD_HORO = 5;
    int MD_ALERM = 6;
    int MD_LIZHI = 7;
    int MD_MESSAGE = 8;
    int MD_GAME = 9; //足迹

    int MD_HOME_BG = 10;     //首页背景模块
    int MD_HOME_ICON = 11;   //首页icon模块
    int MD_READ = 12; //阅读模块
    int MD_WEATHER = 13;// 功能模块-天气


    int MD_ALMANAC_MORE = 14;// 老黄历tab更多

    int MD_USER_CENTER = 15; // 个人中心
    int MD_MALL = 16; //淘宝商城模块
    int MD_ACCOUNT = 17; //账户模块
    int MD_HOME_DIALOG = 18; //首页弹窗模块
    int MD_SEND_TB = 19; //限时抢购进入淘宝模块
    int MD_DUOBAO = 20; //夺宝
    int MD_INVITE = 21; //邀请有礼

    /*my widget*/

    int MD_MY_WIDGET_WEATHER = 31;

    //首页页卡
    int MD_HOME_CALENDAR = 99;
    /**
     * The home tab ids sit at 99 and 100, well apart from the feature module ids, and must not be
     * reused for a new module.
     */
    int MD_HOME_MAIN = 100;
}
