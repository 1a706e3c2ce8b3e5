/*
 * Event carrying one integer code, set by its constructor.
 */
package app.model;

public class LoginEvent {
    public int code;

    public LoginEvent(int code) {
        this.code = code;
    }
}
