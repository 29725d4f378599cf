package kd.ebg.aqap.common.model.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.aqap.common.model.CertInfo;

/**
 * Stands in for the host platform's store of platform key files, by bank version ID and config ID.
 * Hand it out through SpringContextUtil.getBean.
 */
public class CertRepository {
    private final Map<String, CertInfo> certs = new ConcurrentHashMap<>();

    public void save(String bankVersionID, String bankConfigID, CertInfo certInfo) {
        certs.put(bankVersionID + "/" + bankConfigID, certInfo);
    }

    public CertInfo findPlateFormCertByBankVersionIDAndBankConfigID(String bankVersionID, String bankConfigID) {
        return certs.get(bankVersionID + "/" + bankConfigID);
    }
}
