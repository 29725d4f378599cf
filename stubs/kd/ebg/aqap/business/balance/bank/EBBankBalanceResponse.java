package kd.ebg.aqap.business.balance.bank;

import java.util.List;

/**
 * Stands in for the host platform's balance response.
 */
public class EBBankBalanceResponse {
    private final List<BalanceInfo> balances;

    public EBBankBalanceResponse(List<BalanceInfo> balances) {
        this.balances = balances;
    }

    public List<BalanceInfo> getBalances() {
        return balances;
    }
}
