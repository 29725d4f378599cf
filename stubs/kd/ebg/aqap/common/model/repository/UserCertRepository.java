package kd.ebg.aqap.common.model.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.aqap.common.model.CertInfo;

/**
 * Stands in for the host platform's store of a bank login's key files, by config ID, bank login ID
 * and customer ID. Hand it out through SpringContextUtil.getBean.
 */
public class UserCertRepository {
    private final Map<String, CertInfo> certs = new ConcurrentHashMap<>();

    public void save(String bankConfigID, String bankLoginID, String customID, CertInfo certInfo) {
        certs.put(bankConfigID + "/" + bankLoginID + "/" + customID, certInfo);
    }

    /** Takes its arguments in the order the plug-in passes them: config ID, bank login ID, customer ID. */
    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String bankConfigID, String bankLoginID, String customID) {
        return certs.get(bankConfigID + "/" + bankLoginID + "/" + customID);
    }
}
