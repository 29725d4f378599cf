package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * Stands in for the host platform's payment helper.
 */
public class EBGBusinessUtils {

    public static void setPaymentState(PaymentInfo info, PaymentState state, String stateName, String bankStatus, String bankMsg) {
        info.setPaymentState(state);
        info.setStateName(stateName);
        info.setBankStatus(bankStatus);
        info.setBankMsg(bankMsg);
    }
}
