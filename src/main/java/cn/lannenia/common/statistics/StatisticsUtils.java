package cn.lannenia.common.statistics;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import sdk.analytics.core.AnalyticsSdk;

import cn.lannenia.common.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报
 */
public class StatisticsUtils {
    /**
     * 通栏测试上报 : 集合到上报
     */
    public static final boolean DEBUG_TONGJI_MODE = true;

    /**
     * Page View event_type
     */
    public interface event {
        String view = "view"; //浏览
        String click = "click";//点击
        String start_command = "start_command"; //启动app
        String login_suc = "login_suc"; // 登录成功
        String pay_suc = "pay_suc";//支付成功
        String sub_ord = "sub_ord"; //查询成功
        String page_view_start = "page_view_start";
        String page_view_end = "page_view_end";
    }

    /**
     * page view field  attribute 键值
     */
    public interface field {
        String content_id = "content_id";//内容id
        String content_model = "content_model";// 详情
        String module = "module";//埋点模块值
        String position = "position";//埋点分位
        String args = "args";//预留字段
    }

    /**
     * 功能模块
     */
    public interface md {
        int md_1 = 1;
        int md_2 = 2;
        int md_3 = 3;
        int md_99 = 99;
    }

    /**
     * 通栏相关 : 灵敏度，
     */
    public interface cid {
        int cid_1 = -1; //弹窗:退出弹窗
            int cid_10600 = -10600; //底部导航悬浮窗-闪屏icon

        int cid_2 = -2;
            int cid_201 = -201;
                int cid_2011 = -2011; //界面跳转
                int cid_2012 = -2012; //底部阅读跳转

            int cid_202 = -202;
            int cid_203 = -203;
                int cid_2031 = -2031; //我的页面进入视频引导

        int cid_21 = -21; //吐槽

        int cid_23 = -23; //界面出现
            int cid_232 = -232; //界面出现 (疑似误触)
            int cid_231 = -231; //界面出现 (首页)

        int cid_24 = -24; //视频状态
            int cid_242 = -242; //视频状态 播放

        int cid_4 = -4; //广告
            int cid_401 = -401; //广告点击
            int cid_402 = -402; //广告展现
                int cid_4021 = -4021;
                int cid_4022 = -4022;
                int cid_4023 = -4023;
            int cid_404 = -404;

        int cid_7 = -7; //命令监听
            int cid_702 = -702;
            int cid_703 = -703;
            int cid_301 = -301; //提前
            int cid_302 = -302; //延迟
            int cid_303 = -303;
            int cid_304 = -304; //语音的开启
            int cid_305 = -305; //所有诱饵的按钮状态类型
        /*-3xx大于旧版诱饵开始*/
            int cid_3011 = -3011; //指令图标
            int cid_3012 = -3012; //间隔
            int cid_3013 = -3013; //结束
            int cid_3021 = -3021; //单词

        int cid_5 = -5; //模块关闭（首页底部导航）
            int cid_501 = -501; //首页
            int cid_503 = -503;
                int cid_5031 = -5031;
                int cid_5032 = -5032; //嗅探
                int cid_5033 = -5033; //卫生诱饵
            int cid_504 = -504;
                int cid_5041 = -5041; //佛经
            int cid_502 = -502; //阅读
                int cid_5021 = -5021;
                int cid_5022 = -5022;
            int cid_5011 = -5011;
            int cid_5012 = -5012;
        /*-3xx结束*/

        int cid_601 = -601;
        int cid_602 = -602;
        int cid_603 = -603;

        int cid_22 = -22; //视频状态 暂停
        int cid_26 = -26; //视频状态 完成(播放结束)

        int cid_3 = -3;

                int cid_30211 = -30211;
                int cid_30212 = -30212;

        int cid_8 = -8;

            int cid_802 = -802; // 活动红包 点击
            int cid_803 = -803;

        int cid_208 = -208; //插页
                int cid_100 = -100;
                    int cid_1000 = -1000;
                    int cid_1001 = -1001; //拉取
                    int cid_1022 = -1022; //申请
                int cid_1021 = -1021;
                int cid_101 = -101;
                int cid_1011 = -1011; //快应用
                int cid_10211 = -10211; //快应用教程
                int cid_102 = -102;
                int cid_1030 = -1030;
        int cid_209 = -209; //文章卡片

        int cid_2321 = -2321;
        int cid_23211 = -23211;
        int cid_253 = -253; /*视频翻转(开始播放)*/
        int cid_254 = -254; /*时间线视频播放结束*/
        int cid_255 = -255; /*时间线视频播放到50%*/
        int cid_256 = -256; /*这条视频停留*/
        int cid_271 = -271;/*首页下拉刷新*/
        int cid_272 = -272;/*首页上拉加载更多*/

        int cid_9999 = -9999;/*其他*/
        /**
         * 灵敏度通栏相关
         */

        int cid_10601 = -10601;//用户在通栏点击了“中”档按钮
        int cid_10602 = -10602;//用户在通栏点击了“高”档按钮
        int cid_20 = -20;//首页 下拉刷新
        int cid_104 = -104;//关闭通栏
        int cid_1023 = -1023;//关闭快应用通栏


        int cid_105 = -105;//常规时机通栏消息点击
        int cid_1051 = -1051;//常规时机通栏消息展现

        int cid_109 = -109;//白名单资源通栏点击
        int cid_1092 = -1092;//白名单资源通栏展现
        int cid_108 = -108;//弹窗过程中点击删除资源等，删除“自广告内容”通栏点击
        int cid_1091 = -1091;//弹窗过程中点击删除资源等，删除“自广告内容”通栏展现
        int cid_107 = -107;//弹窗过程中点击删除资源等，删除“广告ID”通栏点击
        int cid_1031 = -1031;//弹窗过程中点击删除资源等，删除“广告ID”通栏展现
        int cid_106 = -106;//弹窗过程中点击删除资源等，删除“最近弹窗”通栏点击
        int cid_1032 = -1032;//弹窗过程中点击删除资源等，删除“最近弹窗”通栏点击
        int cid_1041 = -1041;//点击季节性侦查
        int cid_1061 = -1061;//弹窗过程中关闭按钮通栏展现
        int cid_103 = -103;//通用时机优化方式（took）展现
        int cid_1012 = -1012;//异常时机优化方式展现

        int cid_2041 = -2041;//购物车页面点击“领取20%返利”

        int cid_20311 = -20311;
        int cid_203111 = -203111; //我的页面特色专题-添加专题
        int cid_204 = -204;//我的页面“未知资源狩猎”点击
        int cid_205 = -205;
        int cid_206 = -206;
        int cid_207 = -207;

    }
    /**
     * 统计统一接口封装
     * Set page_view [事件统计类型]
     * <p>
     * <br/>{@link StatisticsUtils.md}
     * <br/>{@link StatisticsUtils.event}
     * <br/>{@link StatisticsUtils.cid}
     *
     * @param context    上下文
     * @param event_type 事件类型
     * @param md         模块ID
     * @param c_id       内容ID
     * @param pos        位置
     * @param args       参数
     * @param sync       是否同步
     * @see StatisticsUtils#pageViewStart(Activity, String, long, int, int, String, String)
     */
    public static void pageView(Activity context, String event_type, long c_id, int md, int sync, String pos,
                                 String args, boolean isStart) {
        // Start and end must be reported with matching event_type values for the SDK to pair them.
        // The start call passes the Activity itself, while the end call passes only event_type.
        try {
            JSONObject jsonObject = getJSONObject(context, event_type, c_id, md, pos, args);
            if (isStart) {
                AnalyticsSdk.getInstance(context).pageStart(context, jsonObject);
            } else {
                //page view end
                AnalyticsSdk.getInstance(context).pageEnd(event_type, jsonObject);
            }
            // The flush runs after pageStart or pageEnd, so a sync call sends the page event that
            // was just recorded.
            if (sync == 1) {
                AnalyticsSdk.getInstance(context).flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计统一接口封装
     *
     * @param event_type 事件类型
     * @param md         模块ID
     * @param c_id       内容ID
     * @param pos        位置
     * @param args       参数
     * @param sync       是否同步
     */
    public static void eventTongji(Context context, String event_type, String c_id, String md, int sync, String pos, String args, String c_m) {
        try {
            //通栏测试方法 , 集合tongji
            if (DEBUG_TONGJI_MODE) {
                EventDataBean bean = new EventDataBean();
                bean.event_type = event_type;
                // Concatenating with an empty string turns a null c_id into the text "null" rather
                // than failing, so the debug panel always gets a string.
                bean.content_id = "" + c_id;
                bean.position = pos;
                bean.args = args;
                bean.module = md;
                bean.content_model = c_m;
                // The debug panel and the log receive the event before the SDK does. If a later
                // JSON or SDK step throws, the event is still shown locally even though it was
                // never tracked.
                FloatViewManager.getInstance(context).addEvent(bean);
                LogUtils.i("peacock" + "---->" + "event_type:" + event_type + "---" + "c_id:" + c_id + "---" + "md:" + md + "---" + "pos:" + pos + "---" + "args:" + args + "---" + "c_m:" + c_m);
            }

            JSONObject sdkObj = new JSONObject();
            sdkObj.put(StatisticsUtils.field.content_id, c_id);
            sdkObj.put(StatisticsUtils.field.content_model, c_m);
            // The module is always sent as a string, even in the overloads that take an int, so
            // every event carries the same field type on the server side.
            sdkObj.put(StatisticsUtils.field.module, "" + md);
            sdkObj.put(StatisticsUtils.field.position, pos);
            sdkObj.put(StatisticsUtils.field.args, args);
            AnalyticsSdk.getInstance(context).track(event_type, sdkObj);

            // A sync value of exactly 1 forces an immediate flush. Any other value, 0 included,
            // leaves sending to the SDK's own schedule.
            if (sync == 1) {
                AnalyticsSdk.getInstance(context).flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计统一接口封装
     *
     * @param event_type 事件类型
     * @param md         模块ID
     * @param c_id       内容ID
     * @param pos        位置
     * @param args       参数
     * @param sync       是否同步
     */
    public static void eventTongji(Context context, String event_type, long c_id, int md, int sync, String pos, String args, String c_m) {

        // This converts numbers to strings and delegates. For example, c_id 42 and md 5 reach the
        // string overload as "42" and "5".
        eventTongji(context, event_type, "" + c_id, "" + md, sync, pos, args, c_m);
    }

    /**
     * event 统计
     */
    public static void eventTongji(Context context, String event_type, long c_id, int md, int sync, String pos, String args) {
        try {
            //通栏测试方法 , 集合tongji
            if (DEBUG_TONGJI_MODE) {
                EventDataBean bean = new EventDataBean();
                bean.event_type = event_type;
                bean.content_id = "" + c_id;
                bean.position = pos;
                bean.module = "" + md;
                bean.args = args;
                FloatViewManager.getInstance(context).addEvent(bean);
                LogUtils.i("peacock" + "---->" + "event_type:" + event_type + "---" + "c_id:" + c_id + "---" + "md:" + md + "---" + "pos:" + pos + "---" + "args:" + args);
            }

            JSONObject sdkObj = new JSONObject();
            // Here content_id goes into the JSON as a long, while the string overload stores it as
            // text. The same key can therefore arrive with either type depending on the caller.
            sdkObj.put(StatisticsUtils.field.content_id, c_id);
            sdkObj.put(StatisticsUtils.field.content_model, "");
            sdkObj.put(StatisticsUtils.field.module, "" + md);
            sdkObj.put(StatisticsUtils.field.position, pos);
            sdkObj.put(StatisticsUtils.field.args, args);
            AnalyticsSdk.getInstance(context).track(event_type, sdkObj);
            if (sync == 1) {
                AnalyticsSdk.getInstance(context).flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计统一接口封装
     *
     * @param context    上下文
     * @param event_type 事件类型
     * @param c_id       内容ID
     * @param md         模块ID
     * @param pos        位置
     * @param args       参数
     */
    public static JSONObject getJSONObject(Context context, String event_type, long c_id, int md, String pos, String args) {
        // This always feeds the debug panel and the log, whatever DEBUG_TONGJI_MODE says. Every
        // page-view start and end is therefore shown locally.
        EventDataBean bean = new EventDataBean();
        bean.event_type = event_type;
        bean.content_id = "" + c_id;
        bean.position = pos;
        bean.module = "" + md;
        bean.args = args;
        FloatViewManager.getInstance(context).addEvent(bean);
        LogUtils.i("peacock" + "---->" + "event_type:" + event_type + "---" + "c_id:" + c_id + "---" + "md:" + md + "---" + "pos:" + pos + "---" + "args:" + args);

        JSONObject jsonObject = new JSONObject();
        // A JSONException only skips the remaining puts. The returned object may then be partially
        // filled, but it is never null.
        try {
            jsonObject.put(field.content_id, c_id);
            jsonObject.put(field.content_model, "");
            jsonObject.put(field.module, "" + md);
            jsonObject.put(field.position, pos);
            jsonObject.put(field.args, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 统计统一接口封装 : page_view 记录页面开始浏览时间
     *
     * @param context    上下文
     * @param event_type 事件类型
     * @param md         模块ID
     * @param c_id       内容ID
     * @param pos        位置
     * @param args       参数
     * @param sync       是否同步
     */
    public static void pageViewStart(Activity context, String event_type, long c_id, int md, int sync, String pos, String args) {
        pageView(context, event_type, c_id, md, sync, pos, args, true);
    }

    /**
     * 统计统一接口封装 : page_view 记录页面结束浏览时间
     *
     * @param context    上下文
     * @param event_type 事件类型
     * @param md         模块ID
     * @param c_id       内容ID
     * @param pos        位置
     * @param args       参数
     * @param sync       是否同步
     */
    public static void pageViewEnd(Activity context, String event_type, long c_id, int md, int sync, String pos, String args) {
        pageView(context, event_type, c_id, md, sync, pos, args, false);
    }


    /**
     * 统计统一接口封装 : page_view 记录页面开始浏览时间
     *
     * @param fragment   上下文
     * @param event_type 事件类型
     * @param md         模块ID
     * @param c_id       内容ID
     * @param pos        位置
     * @param args       参数
     * @param sync       是否同步
     */
    public static void pageViewStart(Fragment fragment, String event_type, long c_id, int md, int sync, String pos, String args) {
        pageView(fragment, event_type, c_id, md, sync, pos, args, true);
    }

    /**
     * 统计统一接口封装 : page_view 记录页面结束浏览时间
     *
     * @param fragment   上下文
     * @param event_type 事件类型
     * @param md         模块ID
     * @param c_id       内容ID
     * @param pos        位置
     * @param args       参数
     * @param sync       是否同步
     */
    public static void pageViewEnd(Fragment fragment, String event_type, long c_id, int md, int sync, String pos, String args) {
        pageView(fragment, event_type, c_id, md, sync, pos, args, false);
    }

    /**
     * 统计统一接口封装
     *
     * @param fragment   上下文
     * @param event_type 事件类型
     * @param md         模块ID
     * @param c_id       内容ID
     * @param pos        位置
     * @param args       参数
     * @param sync       是否同步
     * @param isStart    是否是页面开始时间
     */
    public static void pageView(Fragment fragment, String event_type, long c_id, int md, int sync, String pos, String args, boolean isStart) {
        try {
            FragmentActivity mFragmentActivity = fragment.getActivity();
            // A fragment that is not attached to an activity has no context, so the event is
            // dropped without any report.
            if (mFragmentActivity == null) {
                return;
            }
            // The activity, not the fragment, is handed to the SDK. A fragment page start is
            // therefore recorded against its hosting activity.
            JSONObject jsonObject = getJSONObject(mFragmentActivity, event_type, c_id, md, pos, args);
            if (isStart) {
                AnalyticsSdk.getInstance(mFragmentActivity).pageStart(mFragmentActivity, jsonObject);
            } else {
                //page view end
                AnalyticsSdk.getInstance(mFragmentActivity).pageEnd(event_type, jsonObject);
            }
            // Sync behaves the same way as in the Activity overload: only the value 1 flushes.
            if (sync == 1) {
                AnalyticsSdk.getInstance(mFragmentActivity).flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通栏测试 : 打包平铺数据
     *
     * @param c_id       内容ID
     * @param md         模块ID
     * @param pos        位置
     * @param args       参数
     */
    public static JSONObject buildJSONObject(long c_id, int md, String pos, String args) {

        // Unlike getJSONObject, this builder has no side effects. It adds nothing to the debug
        // panel, writes no log, and omits the content_model key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(field.content_id, c_id);
            // String.valueOf gives the same text as concatenating with an empty string. For
            // example, md 12 is stored as "12".
            jsonObject.put(field.module, String.valueOf(md));
            jsonObject.put(field.position, pos);
            jsonObject.put(field.args, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
