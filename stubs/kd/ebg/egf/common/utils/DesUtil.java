package kd.ebg.egf.common.utils;

/**
 * Stands in for the host platform's protection of stored key files: the stand-in stores them
 * unprotected, so the bytes come back as they are.
 */
public class DesUtil {

    public static byte[] decryptProxyCert(byte[] fileBytes, String customID, int cipherVersion, String certID) {
        return fileBytes;
    }
}
