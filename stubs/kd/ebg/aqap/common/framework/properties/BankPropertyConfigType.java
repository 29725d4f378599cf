package kd.ebg.aqap.common.framework.properties;

/**
 * Stands in for the host platform's kinds of bank properties.
 */
public enum BankPropertyConfigType {
    COMMON_PARAM("common_param");

    private final String name;

    BankPropertyConfigType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
