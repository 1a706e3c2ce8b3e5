/*
 * Carries the error code, message and raw data string of a server reply. parse turns the reply
 * JSON into an instance and falls back to code 3003 with a fixed failure message when the reply is
 * empty or not valid JSON. The response subclasses copy such an instance and parse its data
 * further. isSuccess tests for code 10000, and formatMessage appends the session, track and trace
 * ids to the message.
 */
package app.route.response;

import android.text.TextUtils;

import org.json.JSONObject;

public class ApiResponse {
    public int errCode;
    public String errMsg;
    public String data;

    public ApiResponse(int errCode, String errMsg, String data) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * Copy constructor; a null argument leaves the fields at their defaults, 0 and null.
     */
    public ApiResponse(ApiResponse res) {
        if (res != null) {
            this.errCode = res.getErrCode();
            this.errMsg = res.getErrMsg();
            this.data = res.getData();
        }
    }

    public ApiResponse(int errCode, String errMsg, String errDetail, String data) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }

    public String formatMessage(long sid, long tid, long trid) {
        return errMsg + buildIdSuffix(sid, tid, trid) + ".";
    }

    /**
     * Example: sid 5, tid 7, trid 0 gives " sid=5 , tid=7"; trid is appended only when positive,
     * so trid 9 adds " , trid=9".
     */
    public static String buildIdSuffix(long sid, long tid, long trid) {
        StringBuilder sb = new StringBuilder()
                .append(" sid=").append(sid)
                .append(" , tid=").append(tid);
        if (trid > 0) {
            sb.append(" , trid=").append(trid);
        }
        return sb.toString();
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public boolean isSuccess() {
        return 10000 == getErrCode();
    }

    public String getData() {
        return data;
    }


    public static ApiResponse parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return new ApiResponse(3003, "网络请求失败", "网络请求失败", "");
        } else {
            try {
                JSONObject obj = new JSONObject(response);
                // Each missing key falls back on its own, so an object without errcode yields 3003
                // even when the other fields are present.
                int errcode = obj.optInt("errcode", 3003);
                String errmsg = obj.optString("errmsg", "网络请求失败");
                String errdetail = obj.optString("errdetail", "网络请求失败");
                String data = obj.optString("data", "");
                return new ApiResponse(errcode, errmsg, errdetail, data);
            } catch (Throwable e) {
                return new ApiResponse(3003, "网络请求失败", "网络请求失败", "");
            }
        }
    }
}
