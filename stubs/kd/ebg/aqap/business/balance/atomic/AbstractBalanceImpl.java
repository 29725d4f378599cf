/*
 * Drops every comma before parsing, so "10,000.00" becomes 10000.00.
 */
package kd.ebg.aqap.business.balance.atomic;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;

/**
 * Stands in for the host platform's base of balance services: fills a BalanceInfo from the bank's
 * text.
 */
public abstract class AbstractBalanceImpl {

    public void setCurrentBalance(BalanceInfo info, String amount) {
        info.setCurrentBalance(new BigDecimal(amount.replace(",", "")));
    }

    public void setAvailableBalance(BalanceInfo info, String amount) {
        info.setAvailableBalance(new BigDecimal(amount.replace(",", "")));
    }

    public void setBankAcnt(BalanceInfo info, List<BankAcnt> acnts, String accNo) {
        acnts.stream().filter(acnt -> accNo.equals(acnt.getAccNo())).findFirst().ifPresent(info::setBankAcnt);
    }

    public void setBankCurrency(BalanceInfo info, String currency) {
        info.setCurrency(currency);
    }
}
