package kd.ebg.egf.common.framework.meta;

/**
 * Stands in for the host platform's groups of bank login settings.
 */
public enum MetaDataConfigType {
    PGP_CONFIG("PGP");

    private final String name;

    MetaDataConfigType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
