/*
 * True only when the travel mode is 1, the driving value.
 */
package app.route.model;

public class TravelModeCheck {
    public static boolean isDriving(int travelMode) {
        return 1 == travelMode;
    }
}
