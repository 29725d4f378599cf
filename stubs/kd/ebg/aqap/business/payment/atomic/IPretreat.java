package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/**
 * Stands in for the host platform's payment routing type: appendData picks the payment class.
 */
public interface IPretreat extends IBankService {

    EBBankPayResponse doBiz(BankPayRequest request);

    void appendData(PaymentInfo paymentInfo);

    boolean match(PaymentInfo paymentInfo);
}
