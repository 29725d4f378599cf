/*
 * Chooses which payment implementation handles a payment, based on its UseCN value. appendData
 * gets the choice from getBusiImplInfo and passes it to setPayRouteTrace.
 */
package kd.ebg.aqap.banks.cmb.hk.services.payment;

import kd.ebg.aqap.banks.cmb.hk.services.payment.hkremittc.PaymentImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        return null;
    }

    @Override
    public void appendData(PaymentInfo paymentInfo) {
        setPayRouteTrace(paymentInfo, getBusiImplInfo(paymentInfo));
    }

    /**
     * Compares UseCN ignoring case. CNoversea selects the hkremittc PaymentImpl, HKlocal selects
     * the hkintrabank one and Alloversea selects the hkremitto one. Each branch passes the UseCN
     * value to addRoute and sets that class name on the payment. Any other value, including null,
     * throws a service exception before a class name is set. The returned info holds only an empty
     * package key.
     */
    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        BusiImplInfo implInfo = new BusiImplInfo();
        implInfo.setPackageKey("");
        if ("CNoversea".equalsIgnoreCase(paymentInfo.getUseCN())) {
            addRoute(false, "UseCN", paymentInfo.getUseCN());
            setImplClassName(paymentInfo, PaymentImpl.class.getName());
        } else if ("HKlocal".equalsIgnoreCase(paymentInfo.getUseCN())) {
            addRoute(false, "UseCN", paymentInfo.getUseCN());
            setImplClassName(paymentInfo, kd.ebg.aqap.banks.cmb.hk.services.payment.hkintrabank.PaymentImpl.class.getName());
        } else if ("Alloversea".equalsIgnoreCase(paymentInfo.getUseCN())) {
            addRoute(false, "UseCN", paymentInfo.getUseCN());
            setImplClassName(paymentInfo, kd.ebg.aqap.banks.cmb.hk.services.payment.hkremitto.PaymentImpl.class.getName());
        } else {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getSubBizTypeCheckMsg(paymentInfo.getUseCN()));
        }
        return implInfo;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
