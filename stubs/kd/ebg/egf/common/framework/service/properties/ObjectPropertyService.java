package kd.ebg.egf.common.framework.service.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the host platform's property store: values by key, bank-wide (no object ID) or per
 * object ID (an account number). Hand it out through SpringContextUtil.getBean.
 */
public class ObjectPropertyService {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public void saveAcntProperties(String key, String value, String accNo) {
        values.put(key + "@" + accNo, value);
    }

    public void saveBankProperties(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key, String objectID) {
        return values.get(objectID == null ? key : key + "@" + objectID);
    }
}
