/*
 * Submits one intra-bank transfer ("hkintrabank") to the bank. pack runs the intra-bank pre-check,
 * tags the payment with transCode "AT" for the later transaction-type query, and builds the
 * "hkintrabankx" body from the payment's debit, credit and fee fields. doBiz sends it through
 * PostUtil, and parse stores the returned serial number as the bank reference. parse then marks
 * the payment SUBMITED or UNKNOWN. Final status is left to QueryPaymentImpl, the default query
 * class.
 */
package kd.ebg.aqap.banks.cmb.hk.services.payment.hkintrabank;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.hk.services.payment.BusModUtil;
import kd.ebg.aqap.banks.cmb.hk.services.payment.PayPreCheck;
import kd.ebg.aqap.banks.cmb.hk.services.payment.QueryPaymentImpl;
import kd.ebg.aqap.banks.cmb.hk.services.utils.JsonUtil;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MatchUtil;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgPacker;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgParser;
import kd.ebg.aqap.banks.cmb.hk.services.utils.PostUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class PaymentImpl extends AbstractPayImpl implements IPay {
    @Override
    public int getBatchSize() {
        // Single-payment requests, since pack and parse use only the first PaymentInfo.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPaymentImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {

        // The pre-check runs before any field is read or any state is written on the payment.
        PayPreCheck.PayCheckForIntraBank(bankPayRequest);

        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        // Stored on the payment so that QueryTransType can later filter its inquiry to intra-bank
        // transactions.
        paymentInfo.setBiz("transCode", "AT");

        String feeType = paymentInfo.getFeeType();

        JSONObject hkintrabank = new JSONObject();
        // The business mode is derived from the debit account number.
        String busMod = BusModUtil.getBusModByAccNo(paymentInfo.getAccNo());
        hkintrabank.put("bmId", busMod);
        // The fee type is translated through payeeTypeMap; a fee type with no entry puts null
        // here.
        hkintrabank.put("costBear", MatchUtil.payeeTypeMap.get(feeType));
        hkintrabank.put("debitAccount", paymentInfo.getAccNo());
        hkintrabank.put("debitAmount", paymentInfo.getAmount().toString());
        hkintrabank.put("debitCurrency", paymentInfo.getPayCurrency());
        boolean diffCurrency = paymentInfo.isDiffCurrency();
        // Value date and time are only sent for same-currency transfers. Cross-currency transfers
        // omit both fields.
        if (!diffCurrency) {
            LocalDateTime bookingTime;
            // The booking time is preferred, falling back to the submit-success time, which must
            // then be set. Either way it is formatted as yyyy-MM-dd.
            if (paymentInfo.getBookingTime() != null) {
                bookingTime = paymentInfo.getBookingTime();
            } else {
                bookingTime = paymentInfo.getSubmitSuccessTime();
            }

            String valueDate = bookingTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            hkintrabank.put("valueDate", valueDate);
            hkintrabank.put("valueTime", "10");
        }

        hkintrabank.put("creditAccount", paymentInfo.getIncomeAccNo());
        // For cross-currency transfers the credit side uses the exchange currency; otherwise both
        // sides use the pay currency.
        if (paymentInfo.isDiffCurrency()) {
            hkintrabank.put("creditCurrency", paymentInfo.getExchangeCurrency());
        } else {
            hkintrabank.put("creditCurrency", paymentInfo.getPayCurrency());
        }

        String incomeAccName = paymentInfo.getIncomeAccName();

        // Each piece returned for the limit of 33 goes to a numbered key starting at 1. For
        // example, three pieces fill creditNameAndAddress1 to creditNameAndAddress3.
        List<String> nameParts = MatchUtil.splitByLimitLength(incomeAccName, 33);
        int i = 1;
        for (String split : nameParts) {
            hkintrabank.put("creditNameAndAddress" + i++, split);
        }

        JSONObject body = new JSONObject();
        body.put("hkintrabankx", hkintrabank);

        JSONObject head = JsonUtil.getHead(getBizCode(), Sequence.genSequence());
        JSONObject requestJson = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(requestJson, getBizCode());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        String res = MsgParser.getReceMsg(rspStr);

        // The response is checked before its body is read.
        MsgParser.checkResponse(res);

        JSONObject response = JSONObject.parseObject(res);

        JSONObject resp = response.getJSONObject("response");

        JSONObject body = resp.getJSONObject("body");

        JSONObject result = body.getJSONObject("result");
        String flag = result.getString("flag");
        String serNo = result.getString("serNo");

        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        // The serial number is saved before the state is set, whatever the flag. QueryTransType
        // later matches against this value.
        paymentInfo.setBankRefID(serNo);

        // Only an exact "SUCCESS" counts as submitted. Any other flag, including a missing one,
        // gives UNKNOWN rather than failure, so the outcome is settled by the later query.
        if ("SUCCESS".equals(flag)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, PaymentState.SUBMITED.getCnName(), "", "");
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, PaymentState.UNKNOWN.getCnName(), "", "");
        }

        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest){

        // Failures from packing, sending or parsing all reach the caller as a service exception.
        try {
            String rqstStr = pack(bankPayRequest);
            String rspStr = PostUtil.sendMsg(rqstStr);

            return parse(bankPayRequest, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "hkintrabank";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("行内转账", "PaymentImpl_0", "ebg-aqap-banks-cmb-hk");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns false for every payment.
        return false;
    }
}
