/*
 * Wraps the reminder and fence HTTP endpoints as static methods that return nothing and deliver
 * results only through the supplied callback. Each method first builds the common request
 * parameters with ApiParams.ParamsBuilder against the application instance. It then passes the
 * path, parameters and result type to the ApiManage singleton: GET for reads, PUT for the status
 * change, DELETE for removal and a JSON body POST for create and update. Apart from the two type
 * strings, no state is kept between calls.
 */
package app.remind;

import app.api.ApiParams;
import app.config.ApiPaths;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.FenceListInfo;
import com.evlato.puma.bean.FriendsReminderInfo;
import com.evlato.puma.bean.ReminderBean;

import java.util.Map;

import org.json.JSONObject;

public class ReminderApi {
    /**
     * Public, non-final statics, so any code can reassign these type strings.
     */
    public static String enterType = "ENTER";
    public static String outerType = "OUTER";

    /**
     * Fetches one page of a friend's reminders, with the page size fixed at 20. A friend_uid of
     * zero or below returns at once, so the callback is never invoked and the caller gets no
     * response at all.
     */
    public static void getFriendReminders(long friend_uid, int page, ApiCallbackAdapter<FriendsReminderInfo> apiCallbackAdapter) {
        if (friend_uid <= 0) {
            return;
        }
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        builder.put("friend_uid", friend_uid);
        builder.put("page", page);
        builder.put("page_size", 20);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // The TypeWrapper tells ApiManage to parse the response into FriendsReminderInfo before
        // calling the adapter.
        ApiManage.getInstance().apiGet(ApiPaths.TRACE_REMIND, params, new TypeWrapper(FriendsReminderInfo.class), apiCallbackAdapter);
    }

    /**
     * Reads one reminder by id and type. Unlike the other lookups, the id is a string and neither
     * argument is checked before it goes to the builder.
     */
    public static void getTraceRemindInfo(String trace_remind_id, String trace_remind_type, ApiCallbackAdapter<String> apiCallbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        builder.put("trace_remind_id", trace_remind_id);
        builder.put("trace_remind_type", trace_remind_type);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.TRACE_REMIND_INFO, params, new TypeWrapper(String.class), apiCallbackAdapter);
    }

    /**
     * Sends only the common parameters, because the fence list takes no arguments of its own.
     */
    public static void getFenceList(ApiCallbackAdapter<FenceListInfo> apiCallbackAdapter) {
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiPaths.FENCE_LIST, params, new TypeWrapper(FenceListInfo.class), apiCallbackAdapter);
    }

    /**
     * Sends status and id as request parameters over PUT. Here ApiManage takes String.class
     * directly rather than a TypeWrapper.
     */
    public static void updateTraceRemindStatus(int status, long trace_remind_id, ApiCallbackAdapter<String> apiCallbackAdapter) {
        ApiParams.ParamsBuilder builder = new ApiParams.ParamsBuilder();
        builder.put("status", status);
        builder.put("trace_remind_id", trace_remind_id);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().put(ApiPaths.TRACE_REMIND_STATUS, params, String.class, apiCallbackAdapter);
    }

    /**
     * An id of zero or below returns without a request and without calling the callback.
     */
    public static void deleteReminder(long id, ApiCallbackAdapter<String> apiCallbackAdapter) {
        if (id <= 0) {
            return;
        }
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        // The id reaches the path only if the template holds a format specifier for it, such as
        // %d. For example, id 42 with ".../%d" gives ".../42".
        ApiManage.getInstance().delete(String.format(ApiPaths.TRACE_REMIND_DELETE, id), params, String.class, apiCallbackAdapter);
    }

    /**
     * Creates a reminder by POSTing a JSON body of seven fields to TRACE_REMIND, the same path
     * that getFriendReminders reads with GET. The common parameters travel separately from the
     * body.
     */
    public static void createReminder(long friend_uid, String name, String target_location, int radius, int status, double target_lat, double target_lon, ApiCallbackAdapter<ReminderBean> apiCallbackAdapter) {
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        JSONObject rootObj = new JSONObject();
        // JSONObject.put throws for NaN or infinite doubles. The catch only prints the trace, and
        // the body is still sent with the fields put before the failure. For example, a NaN
        // target_lat leaves just friend_uid, name, radius and status.
        try {
            rootObj.put("friend_uid", friend_uid);
            rootObj.put("name", name);
            rootObj.put("radius", radius);
            rootObj.put("status", status);
            rootObj.put("target_lat", target_lat);
            rootObj.put("target_lon", target_lon);
            rootObj.put("target_location", target_location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiManage.getInstance().apiPostBody(ApiPaths.TRACE_REMIND, rootObj.toString(), params, new TypeWrapper(ReminderBean.class), apiCallbackAdapter);
    }

    /**
     * Builds the same body as createReminder plus the reminder id, and posts it to
     * TRACE_REMIND_UPDATE. The reply is delivered as a String instead of a ReminderBean.
     */
    public static void updateReminder(long id, long friend_uid, String name, String target_location, int radius, int status, double target_lat, double target_lon, ApiCallbackAdapter<String> apiCallbackAdapter) {
        Map<String, Object> params = new ApiParams.ParamsBuilder().build(MyApplication.getInstance());
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("friend_uid", friend_uid);
            rootObj.put("id", id);
            rootObj.put("name", name);
            rootObj.put("radius", radius);
            rootObj.put("status", status);
            rootObj.put("target_lat", target_lat);
            rootObj.put("target_lon", target_lon);
            rootObj.put("target_location", target_location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiManage.getInstance().apiPostBody(ApiPaths.TRACE_REMIND_UPDATE, rootObj.toString(), params, new TypeWrapper(String.class), apiCallbackAdapter);
    }
}
