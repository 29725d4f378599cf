package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Stands in for the host platform's date helper: formats with a pattern, parses yyyy-MM-dd and
 * yyyyMMdd.
 */
public class LocalDateUtil {

    public static String formatDate(LocalDate date, String pattern) {
        return date.format(DateTimeFormatter.ofPattern(pattern));
    }

    public static LocalDate parserDate(String date) {
        return date.contains("-") ? LocalDate.parse(date) : LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
    }
}
