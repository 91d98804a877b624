package cn.solnedex.util;

/**
 * Checks on numbers from the server.
 */
public class DataUtil {

    /** An amount that can be shown and divided by: greater than 0. */
    public static boolean isValid(double value) {
        return value > 0;
    }
}
