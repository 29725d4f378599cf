package kd.ebg.aqap.common.framework.properties;

import java.util.List;

import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;

/**
 * Stands in for the host platform's property setting, built through builder(); its current values
 * are read from the ObjectPropertyService store, bank-wide or per account.
 */
public class PropertyConfigItem {
    private String key;
    private MultiLangEnumBridge mlName;
    private List<MultiLangEnumBridge> mlDesc;
    private List<MultiLangEnumBridge> mlSourceNames;
    private List<String> sourceValues;
    private List<String> defaultValues;
    private String type;
    private boolean accNo;

    public static PropertyConfigItem builder() {
        return new PropertyConfigItem();
    }

    public PropertyConfigItem key(String key) {
        this.key = key;
        return this;
    }

    public PropertyConfigItem mlName(MultiLangEnumBridge mlName) {
        this.mlName = mlName;
        return this;
    }

    public PropertyConfigItem mlDesc(List<MultiLangEnumBridge> mlDesc) {
        this.mlDesc = mlDesc;
        return this;
    }

    public PropertyConfigItem mlSourceNames(List<MultiLangEnumBridge> mlSourceNames) {
        this.mlSourceNames = mlSourceNames;
        return this;
    }

    public PropertyConfigItem sourceValues(List<String> sourceValues) {
        this.sourceValues = sourceValues;
        return this;
    }

    public PropertyConfigItem defaultValues(List<String> defaultValues) {
        this.defaultValues = defaultValues;
        return this;
    }

    public PropertyConfigItem type(String type) {
        this.type = type;
        return this;
    }

    public PropertyConfigItem isAccNo(boolean accNo) {
        this.accNo = accNo;
        return this;
    }

    public PropertyConfigItem build() {
        return this;
    }

    public String getKey() {
        return key;
    }

    public MultiLangEnumBridge getMlName() {
        return mlName;
    }

    /** The value saved for this object ID (an account number). */
    public String getCurrentValueWithObjectID(String objectID) {
        return SpringContextUtil.getBean(ObjectPropertyService.class).getValue(key, objectID);
    }

    /** The bank-wide value, or else the first default value. */
    public boolean getCurrentValueAsBoolean() {
        String value = SpringContextUtil.getBean(ObjectPropertyService.class).getValue(key, null);
        if (value == null && defaultValues != null && !defaultValues.isEmpty()) {
            value = defaultValues.get(0);
        }
        return Boolean.parseBoolean(value);
    }
}
