/*
 * Returns fixed app id and secret strings through static getters.
 */
package app.credentials;

public class AppCredentials {
    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    public static String getAppSecret() {
        return "YOUR_APP_SECRET";
    }
}
