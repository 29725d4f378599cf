package kd.ebg.aqap.common.model;

/**
 * Stands in for the host platform's stored key file: its ID, its customer and its content as the
 * platform keeps it (Base64).
 */
public class CertInfo {
    private final String certID;
    private final String customID;
    private final String fileContent;

    public CertInfo(String certID, String customID, String fileContent) {
        this.certID = certID;
        this.customID = customID;
        this.fileContent = fileContent;
    }

    public String getCertID() {
        return certID;
    }

    public String getCustomID() {
        return customID;
    }

    public String getFileContent() {
        return fileContent;
    }
}
