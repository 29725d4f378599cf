package kd.bos.util;

/**
 * Stands in for the host platform's string helper.
 */
public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
