package kd.ebg.egf.common.exception;

/**
 * Stands in for the host platform's exception factories; each gives an EBServiceException.
 */
public class EBExceiptionUtil {

    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message, null);
    }

    public static EBServiceException serviceException(String message, Throwable cause) {
        return new EBServiceException(message, cause);
    }

    public static EBServiceException serviceException(Throwable cause) {
        return new EBServiceException(cause.getMessage(), cause);
    }

    public static EBServiceException payFailException(String message) {
        return serviceException(message);
    }

    public static EBServiceException preCheckException(String message) {
        return serviceException(message);
    }

    public static EBServiceException payUnknownException(String message) {
        return serviceException(message);
    }
}
