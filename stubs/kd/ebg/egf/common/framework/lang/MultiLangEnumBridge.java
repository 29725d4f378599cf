package kd.ebg.egf.common.framework.lang;

/**
 * Stands in for the host platform's multi-language text: gives back the text it is given.
 */
public class MultiLangEnumBridge {
    private final String text;

    public MultiLangEnumBridge(String text, String resourceID, String project) {
        this.text = text;
    }

    public String loadKDString() {
        return text;
    }
}
