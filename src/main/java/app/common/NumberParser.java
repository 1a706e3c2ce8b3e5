package app.common;

/**
 * Lenient number parsing of JSON text values: null, empty or malformed text gives 0; a decimal
 * given where an integer is asked for is truncated.
 */
public final class NumberParser {

    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            // Also reached for null text. For example, "3.9" gives 3 and "abc" gives 0.
            return (long) toDouble(text);
        }
    }

    public static int toInt(String text) {
        // Values beyond int range keep only their low 32 bits.
        return (int) toLong(text);
    }

    public static float toFloat(String text) {
        return (float) toDouble(text);
    }

    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
