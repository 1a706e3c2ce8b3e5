/*
 * Maps any nonzero flag to 1 and zero to 0.
 */
package app.route.model;

public class BooleanFlag {
    public static int toInt(int flag) {
        return 0 != flag ? 1 : 0;
    }
}
