/*
 * Returns "driving" for travel mode 1 and "n" for any other value.
 */
package app.route.model;

public class TravelMode {
    public static String modeName(int travelMode) {
        return 1 == travelMode ? "driving" : "n";
    }
}
