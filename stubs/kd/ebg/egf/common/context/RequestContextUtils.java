package kd.ebg.egf.common.context;

/**
 * Stands in for the host platform's access to the current request context.
 */
public class RequestContextUtils {

    public static EBContext getRequestContext() {
        return EBContext.getContext();
    }

    public static String getCustomId() {
        return EBContext.getContext().getCustomID();
    }

    public static String getCharset() {
        return EBContext.getContext().getCharset();
    }

    public static String getBankParameterValue(String key) {
        return EBContext.getContext().getBankParameters().get(key);
    }
}
