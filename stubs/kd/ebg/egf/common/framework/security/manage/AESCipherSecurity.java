package kd.ebg.egf.common.framework.security.manage;

/**
 * Stands in for the host platform's protection of stored key files: a pass-through, so the stored
 * Base64 text is the key file itself (cipher version 1).
 */
public class AESCipherSecurity {

    public CipherInfo getCipherInfo(String data) {
        return new CipherInfo(1, data);
    }
}
