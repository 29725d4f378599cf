package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * Stands in for the host platform's bank login setting: its key, name, description, choices
 * (names and values), default value, type and maximum length.
 */
public class BankLoginConfig {
    private final Key key;
    private final MultiLangEnumBridge mlName;
    private MultiLangEnumBridge mlDesc;
    private final List<MultiLangEnumBridge> mlSourceNames;
    private final List<String> sourceValues;
    private final String defaultValue;
    private String type;
    private int maxLength;

    public BankLoginConfig(String key, MultiLangEnumBridge mlName, MultiLangEnumBridge mlDesc, List<MultiLangEnumBridge> mlSourceNames,
                           List<String> sourceValues, String defaultValue, String type) {
        this.key = new Key(key);
        this.mlName = mlName;
        this.mlDesc = mlDesc;
        this.mlSourceNames = mlSourceNames;
        this.sourceValues = sourceValues;
        this.defaultValue = defaultValue;
        this.type = type;
    }

    public Key getKey() {
        return key;
    }

    public MultiLangEnumBridge getMlName() {
        return mlName;
    }

    public MultiLangEnumBridge getMlDesc() {
        return mlDesc;
    }

    public void setMlDesc(MultiLangEnumBridge mlDesc) {
        this.mlDesc = mlDesc;
    }

    public List<MultiLangEnumBridge> getMlSourceNames() {
        return mlSourceNames;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public BankLoginConfig set2MaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public static class Key {
        private final String bankConfigId;

        Key(String bankConfigId) {
            this.bankConfigId = bankConfigId;
        }

        public String getBankConfigId() {
            return bankConfigId;
        }
    }
}
