package kd.ebg.aqap.common.utils;

import java.util.Locale;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

/**
 * Stands in for the host platform's country table, on java.util.Locale's.
 */
public class ISOCountryUtils {
    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    /** By English or Chinese name. */
    public CountryISOCode getCountryInfoByName(String name) {
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            if (country.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name) || country.getDisplayCountry(Locale.CHINESE).equals(name)) {
                return new CountryISOCode(code);
            }
        }
        return null;
    }

    /** By two- or three-letter code. */
    public CountryISOCode getCountryInfo(String code) {
        for (String two : Locale.getISOCountries()) {
            if (two.equalsIgnoreCase(code) || new Locale("", two).getISO3Country().equalsIgnoreCase(code)) {
                return new CountryISOCode(two);
            }
        }
        return null;
    }
}
