package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/**
 * Stands in for the host platform's balance service type.
 */
public interface IBalance extends IBankService {

    EBBankBalanceResponse doBiz(BankBalanceRequest request);
}
