/*
 * Queries the bank for the status of one submitted payment and maps that status onto the
 * platform's payment states. doBiz first makes sure the payment has a transType, fetching it
 * through QueryTransType when it is empty. It then packs a request with that type and the bank
 * reference, posts it and parses the reply. pack depends on this order because it refuses to build
 * a request without transType.
 */
package kd.ebg.aqap.banks.cmb.hk.services.payment;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.hk.services.utils.BankPayStatusEnum;
import kd.ebg.aqap.banks.cmb.hk.services.utils.JsonUtil;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgPacker;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgParser;
import kd.ebg.aqap.banks.cmb.hk.services.utils.PostUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class QueryPaymentImpl extends AbstractQueryPayImpl implements IQueryPay {
    @Override
    public int getBatchSize() {
        // A batch size of 1 means each request carries one payment, which is why pack and parse
        // read only the first PaymentInfo.
        return 1;
    }

    @Override
    public String pack(BankPayRequest tranInfo) {
        PaymentInfo paymentInfo = tranInfo.getPaymentInfos().get(0);
        JSONObject hkbizdetailx = new JSONObject();
        // Checked again after doBiz has tried QueryTransType. If the value is still empty, the
        // query stops with an unknown-payment exception and is never sent.
        String transType = paymentInfo.getBiz("transType");
        if(StringUtils.isEmpty(transType)){
            throw EBExceiptionUtil.payUnknownException(ResManager.loadKDString("transType为空，无法同步付款状态","QueryPaymentImpl_1","ebg-aqap-banks-cmb-hk"));
        }
        hkbizdetailx.put("transCode",transType);
        // serNo is taken from the payment's bank reference ID, and transCode from transType.
        hkbizdetailx.put("serNo",paymentInfo.getBankRefID());

        JSONObject body = new JSONObject();
        body.put("hkbizdetailx",hkbizdetailx);

        // The same bizCode, hkbizdetail, is used both for the head and for packing the message.
        JSONObject head = JsonUtil.getHead(getBizCode(), Sequence.genSequence());
        JSONObject requestJson = JsonUtil.getrequest(head, body);

        return MsgPacker.getSendMsg(requestJson, getBizCode());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest tranInfo, String responseMsg) {
        PaymentInfo paymentInfo = tranInfo.getPaymentInfos().get(0);

        String res = MsgParser.getReceMsg(responseMsg);
        // Runs before parsing, so an error reply raises an exception here. The status is then read
        // from response.body.result.
        MsgParser.checkResponse(res);
        JSONObject response = JSONObject.parseObject(res);

        JSONObject resp = response.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONObject result = body.getJSONObject("result");

        String transStatus = result.getString("transStatus");
        String failReason = result.getString("failReason");

        // Case is ignored in every comparison. FIN maps to success. ERR, DUE, CEL and REJ map to
        // failure with failReason appended after an underscore, so REJ with reason X gives the REJ
        // description followed by _X, and a null failReason appears as the text null. AUT, NTE and
        // BNK map to submitted. Any other status, including a missing one, maps to unknown with an
        // empty description.
        if("FIN".equalsIgnoreCase(transStatus)){
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS,PaymentState.SUCCESS.getCnName(),transStatus, BankPayStatusEnum.getDescriptionByValue(transStatus));
        }else if("ERR".equalsIgnoreCase(transStatus) || "DUE".equalsIgnoreCase(transStatus) || "CEL".equalsIgnoreCase(transStatus) || "REJ".equalsIgnoreCase(transStatus) ){
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL,PaymentState.FAIL.getCnName(),transStatus, BankPayStatusEnum.getDescriptionByValue(transStatus) + "_" + failReason);
        }else if("AUT".equalsIgnoreCase(transStatus) || "NTE".equalsIgnoreCase(transStatus) || "BNK".equalsIgnoreCase(transStatus) ){
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED,PaymentState.SUBMITED.getCnName(),transStatus, BankPayStatusEnum.getDescriptionByValue(transStatus));
        }else {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,PaymentState.UNKNOWN.getCnName(),transStatus, "");
        }
        return new EBBankPayResponse(tranInfo.getPaymentInfos());
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest) {
        try {
            PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
            String transType = paymentInfo.getBiz("transType");
            if(StringUtils.isEmpty(transType)){
                // Runs before pack, which reads transType from the same PaymentInfo and throws if
                // it is still empty.
                QueryTransType queryTransType = new QueryTransType();
                queryTransType.doBiz(bankPayRequest);
            }

            String rqstStr =  pack(bankPayRequest);
            String rspStr = PostUtil.sendMsg(rqstStr);

            return parse(bankPayRequest,rspStr);

        } catch (Exception e) {
            // Every exception raised here, including the ones from pack and from the response
            // check, is rewrapped as a service exception.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "hkbizdetail";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("交易状态查询","QueryPaymentImpl_0","ebg-aqap-banks-cmb-hk");
    }
}
