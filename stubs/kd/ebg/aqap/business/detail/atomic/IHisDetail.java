package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/**
 * Stands in for the host platform's history detail service type.
 */
public interface IHisDetail extends IBankService {

    EBBankDetailResponse doBiz(BankDetailRequest request);
}
