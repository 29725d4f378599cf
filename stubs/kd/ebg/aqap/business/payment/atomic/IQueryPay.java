package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/**
 * Stands in for the host platform's payment status service type.
 */
public interface IQueryPay extends IBankService {

    EBBankPayResponse doBiz(BankPayRequest request);

    int getBatchSize();

    String pack(BankPayRequest request);

    EBBankPayResponse parse(BankPayRequest request, String response);
}
