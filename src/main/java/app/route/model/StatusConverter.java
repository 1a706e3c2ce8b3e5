/*
 * Passes 0 and 1 through unchanged and maps every other status to -1.
 */
package app.route.model;

public class StatusConverter {
    public static int toStatus(int status) {
        switch (status) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }
}
