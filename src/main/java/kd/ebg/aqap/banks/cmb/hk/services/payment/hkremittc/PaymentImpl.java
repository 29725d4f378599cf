/*
 * Submits one cross-border remittance ("hkremittc") to the bank, following the same pack, send and
 * parse path as the intra-bank payment. pack runs the remittance pre-check and tags the payment
 * with transCode "TC" for the later transaction-type query. It then builds the "hkremittcx" body,
 * which adds the remittance purpose, the payee bank's SWIFT code and the payee bank name split
 * across numbered fields. parse stores the returned serial number as the bank reference and marks
 * the payment SUBMITED or UNKNOWN. QueryPaymentImpl is the default query class that settles the
 * final state.
 */
package kd.ebg.aqap.banks.cmb.hk.services.payment.hkremittc;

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
        // One payment per request, because only the first PaymentInfo is read.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPaymentImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {

        // Validation happens before the payment is tagged or any field is read.
        PayPreCheck.payCheckForRemitTC(bankPayRequest);
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        // Lets QueryTransType restrict its inquiry to remittance transactions.
        paymentInfo.setBiz("transCode", "TC");

        String feeType = paymentInfo.getFeeType();

        JSONObject hkremittcx = new JSONObject();

        String busMod = BusModUtil.getBusModByAccNo(paymentInfo.getAccNo());
        hkremittcx.put("bmId", busMod);
        // The fee type is mapped through payeeTypeMap; an unmapped fee type yields null for
        // costBear.
        hkremittcx.put("costBear", MatchUtil.payeeTypeMap.get(feeType));
        hkremittcx.put("debitAccount", paymentInfo.getAccNo());
        hkremittcx.put("debitAmount", paymentInfo.getAmount().toString());
        hkremittcx.put("debitCurrency", paymentInfo.getPayCurrency());
        boolean diffCurrency = paymentInfo.isDiffCurrency();
        // Cross-currency remittances carry no value date or time. Same-currency ones use the
        // booking time, or else the submit-success time, as yyyy-MM-dd.
        if (!diffCurrency) {
            LocalDateTime bookingTime;
            if (paymentInfo.getBookingTime() != null) {
                bookingTime = paymentInfo.getBookingTime();
            } else {
                bookingTime = paymentInfo.getSubmitSuccessTime();
            }

            String valueDate = bookingTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            hkremittcx.put("valueDate", valueDate);
            hkremittcx.put("valueTime", "10");
        }

        hkremittcx.put("creditAccount", paymentInfo.getIncomeAccNo());
        // The transaction remarks are sent as the remittance purpose.
        hkremittcx.put("remitPurpose", paymentInfo.getTransactionRemarks());
        String incomeAccName = paymentInfo.getIncomeAccName();

        // The piece limit depends on the payee name. A name matching CHINESE_REGEX is cut with a
        // limit of 6, and any other name with a limit of 33. Both branches number the keys from 1.
        if (MatchUtil.characterMatch(incomeAccName, MatchUtil.CHINESE_REGEX)) {
            List<String> nameParts = MatchUtil.splitByLimitLength(incomeAccName, 6);
            int i = 1;
            for (String split : nameParts) {
                hkremittcx.put("creditNameAndAddress" + i++, split);
            }
        }else {
            List<String> nameParts = MatchUtil.splitByLimitLength(incomeAccName, 33);
            int i = 1;
            for (String split : nameParts) {
                hkremittcx.put("creditNameAndAddress" + i++, split);
            }
        }

        // The payee bank is identified by its SWIFT code.
        hkremittcx.put("creditBankCode", paymentInfo.getIncomeSwiftCode());

        // The bank name gets its own counter, so its keys run creditBankNameAndAddress1, 2 and so
        // on, independently of the payee name keys.
        List<String> bankNameList = MatchUtil.splitByLimitLength(paymentInfo.getIncomeBankName(), 33);
        int n = 1;
        for (String split : bankNameList) {
            hkremittcx.put("creditBankNameAndAddress" + n++, split);
        }

        JSONObject body = new JSONObject();
        body.put("hkremittcx", hkremittcx);

        JSONObject head = JsonUtil.getHead(getBizCode(), Sequence.genSequence());
        JSONObject requestJson = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(requestJson, getBizCode());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        String res = MsgParser.getReceMsg(rspStr);

        // The response is checked before the body is read.
        MsgParser.checkResponse(res);

        JSONObject response = JSONObject.parseObject(res);

        JSONObject resp = response.getJSONObject("response");

        JSONObject body = resp.getJSONObject("body");

        JSONObject result = body.getJSONObject("result");
        String flag = result.getString("flag");
        String serNo = result.getString("serNo");

        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        // The bank reference is set regardless of the flag, so QueryTransType can later find the
        // transaction by serNo.
        paymentInfo.setBankRefID(serNo);

        // Anything other than "SUCCESS", including a null flag, becomes UNKNOWN and not failed,
        // leaving the outcome to the status query.
        if ("SUCCESS".equals(flag)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, PaymentState.SUBMITED.getCnName(), "", "");
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, PaymentState.UNKNOWN.getCnName(), "", "");
        }

        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest){

        // Exceptions from any of the three steps are rethrown as a service exception.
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
        return "hkremittc";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("人民币跨境汇款", "PaymentImpl_1", "ebg-aqap-banks-cmb-hk");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns false for every payment.
        return false;
    }
}
