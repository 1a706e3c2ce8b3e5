/*
 * Keeps only the integer code; the time and result arguments are dropped.
 */
package app.model;

/**
 * 一键登录token获取结果
 */
public class AuthResultEvent {

    public int code;

    public AuthResultEvent(long timeMillis, int code, String result) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
