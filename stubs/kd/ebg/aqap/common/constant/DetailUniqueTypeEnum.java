package kd.ebg.aqap.common.constant;

/**
 * Stands in for the host platform's types of the fields in a detail-unique rule.
 */
public enum DetailUniqueTypeEnum {
    STRING("string");

    private final String type;

    DetailUniqueTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
