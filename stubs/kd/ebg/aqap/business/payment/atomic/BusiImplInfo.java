package kd.ebg.aqap.business.payment.atomic;

/**
 * Stands in for the host platform's record of a payment route.
 */
public class BusiImplInfo {
    private String packageKey;

    public String getPackageKey() {
        return packageKey;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }
}
