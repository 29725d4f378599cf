package kd.ebg.egf.common.model.bank;

/**
 * Stands in for the host platform's bank account.
 */
public class BankAcnt {
    private String accNo;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }
}
