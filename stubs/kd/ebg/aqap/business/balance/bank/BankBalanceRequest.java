package kd.ebg.aqap.business.balance.bank;

import java.util.Collections;
import java.util.List;

import kd.ebg.egf.common.model.bank.BankAcnt;

/**
 * Stands in for the host platform's balance request: the account asked for and the login's
 * accounts.
 */
public class BankBalanceRequest {
    private final BankAcnt acnt;
    private final List<BankAcnt> bankAcntList;

    public BankBalanceRequest(BankAcnt acnt) {
        this.acnt = acnt;
        this.bankAcntList = Collections.singletonList(acnt);
    }

    public BankAcnt getAcnt() {
        return acnt;
    }

    public List<BankAcnt> getBankAcntList() {
        return bankAcntList;
    }
}
