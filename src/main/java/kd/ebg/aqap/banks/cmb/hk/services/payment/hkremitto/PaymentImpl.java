/*
 * Sends one outbound remittance to the bank and records the bank's reply on that payment. doBiz
 * calls pack, posts the packed text through PostUtil, and passes the reply to parse. pack builds
 * an hkremittox JSON body from the single PaymentInfo and adds a head with the biz code and a new
 * sequence. parse checks the reply head through MsgParser, then stores the bank serial number and
 * sets the payment state.
 */
package kd.ebg.aqap.banks.cmb.hk.services.payment.hkremitto;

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
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class PaymentImpl extends AbstractPayImpl implements IPay {
    @Override
    public int getBatchSize() {
        // Each request carries one payment, so pack and parse read only element 0 of the payment
        // list.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPaymentImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        PayPreCheck.checkPayForRemiTo(bankPayRequest);
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);

        // The payment gets transaction code TO in its biz data before the message is built, so the
        // code stays even if packing fails later.
        paymentInfo.setBiz("transCode", "TO");

        // feeType holds a code such as "1", and payeeTypeMap turns it into the costBear value, so
        // "1" becomes OUR; a code outside 0 to 2 maps to null.
        String feeType = paymentInfo.getFeeType();// 收费方式 0-BEN,1-OUR,2-SHA
        JSONObject hkremittox = new JSONObject();
        //业务模块编号
        String busMod = BusModUtil.getBusModByAccNo(paymentInfo.getAccNo());
        hkremittox.put("bmId", busMod);
        //费用收取标准
        hkremittox.put("costBear", MatchUtil.payeeTypeMap.get(feeType));
        //付款人账号
        hkremittox.put("debitAccount", paymentInfo.getAccNo());
        //交易金额
        hkremittox.put("debitAmount", paymentInfo.getAmount().toString());
        //交易币种
        hkremittox.put("debitCurrency", paymentInfo.getPayCurrency());
        //起息日
        LocalDateTime bookingTime;
        // The value date is the booking time when one is set, otherwise the time the submission
        // succeeded. Only year-month-day is kept, and valueTime is always sent as 10.
        if (paymentInfo.getBookingTime() != null) {
            bookingTime = paymentInfo.getBookingTime();
        } else {
            bookingTime = paymentInfo.getSubmitSuccessTime();
        }
        String valueDate = bookingTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        hkremittox.put("valueDate", valueDate);
        //起息时间
        hkremittox.put("valueTime", "10");
        //收款人账号
        hkremittox.put("creditAccount", paymentInfo.getIncomeAccNo());
        //收款行所在国家或地区码
        CountryISOCode countryISOCode = ISOCountryUtils.getInstance().getCountryInfoByName(paymentInfo.getAccCountry());
        // accCountry is first looked up as a country name; if that finds nothing, the same value
        // is tried again through getCountryInfo.
        if (countryISOCode == null) {
            countryISOCode = ISOCountryUtils.getInstance().getCountryInfo(paymentInfo.getAccCountry());
        }
        hkremittox.put("creditCountryRegion", countryISOCode.geteChart2());
        //收款账号币种
        if (paymentInfo.isDiffCurrency()) {
            hkremittox.put("creditCurrency", paymentInfo.getExchangeCurrency());
        } else {
            hkremittox.put("creditCurrency", paymentInfo.getPayCurrency());
        }
        //收款方名称和地址
        String incomeAccName = paymentInfo.getIncomeAccName();
        // The payee name is cut into 33-character pieces and sent as creditNameAndAddress1, 2 and
        // so on. For example, a 70-character name gives pieces of 33, 33 and 4 under keys 1 to 3.
        List<String> nameParts = MatchUtil.splitByLimitLength(incomeAccName, 33);
        int i = 1;
        for (String split : nameParts) {
            hkremittox.put("creditNameAndAddress" + i++, split);
        }
        //收款行SWIFT CODE
        hkremittox.put("creditBankCode", paymentInfo.getIncomeSwiftCode());
        //收款行名称及地址
        List<String> bankNameParts = MatchUtil.splitByLimitLength(paymentInfo.getIncomeBankName(), 33);
        // The bank name is split the same way into creditBankNameAndAddress keys, with a separate
        // counter.
        int n = 1;
        for (String split : bankNameParts) {
            hkremittox.put("creditBankNameAndAddress" + n++, split);
        }

        JSONObject body = new JSONObject();
        body.put("hkremittox", hkremittox);
        JSONObject head = JsonUtil.getHead(getBizCode(), Sequence.genSequence());
        JSONObject requestJson = JsonUtil.getrequest(head, body);


        return MsgPacker.getSendMsg(requestJson, getBizCode());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        // The reply is decrypted unless plain-text mode is on, and a head result code other than
        // SUC0000 throws here, so the lines below see only accepted replies.
        String res = MsgParser.getReceMsg(rspStr);
        MsgParser.checkResponse(res);
        JSONObject response = JSONObject.parseObject(res);
        JSONObject resp = response.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONObject result = body.getJSONObject("result");
        String flag = result.getString("flag");
        String serNo = result.getString("serNo");
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        // The serial number is stored as the bank reference before the flag is checked, so it is
        // kept whatever the flag says.
        paymentInfo.setBankRefID(serNo);
        // Only a flag of exactly SUCCESS marks the payment submitted; any other value, or no flag
        // at all, leaves it UNKNOWN rather than failed.
        if ("SUCCESS".equals(flag)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, PaymentState.SUBMITED.getCnName(), "", "");
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, PaymentState.UNKNOWN.getCnName(), "", "");
        }

        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest) {
        try {
            String rqstStr = pack(bankPayRequest);
            String rspStr = PostUtil.sendMsg(rqstStr);
            return parse(bankPayRequest, rspStr);
        } catch (Exception e) {
            // Any failure while packing, sending or parsing, including the result-code check,
            // comes out as one service exception.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "hkremitto";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("海外汇款", "PaymentImpl_2", "ebg-aqap-banks-cmb-hk");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }
}
