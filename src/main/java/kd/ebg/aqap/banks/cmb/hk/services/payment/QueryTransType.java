/*
 * Looks up the transaction type of one already-submitted payment by querying the bank's
 * multi-transaction inquiry ("hkmultiinfo") for the day the payment was submitted. The query is
 * filtered by the transCode that the payment classes store on the payment. doBiz resets the paging
 * state to page 1 and then loops pack, PostUtil.sendMsg and parse. parse stops the loop, or
 * advances currentPage for pack to read on the next round. The loop ends when a record's serNo
 * equals the payment's bank reference, whose transType is then copied into the payment's biz data,
 * or when the pages run out. Any exception inside the loop is rethrown as a service exception.
 */
package kd.ebg.aqap.banks.cmb.hk.services.payment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.util.StringUtils;
import kd.ebg.aqap.banks.cmb.hk.services.utils.JsonUtil;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgPacker;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgParser;
import kd.ebg.aqap.banks.cmb.hk.services.utils.PostUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

public class QueryTransType extends AbstractQueryPayImpl implements IQueryPay {
    EBGLogger logger = EBGLogger.getInstance().getLogger(QueryTransType.class);

    @Override
    public int getBatchSize() {
        // Only one payment per request, because pack and parse read just the first PaymentInfo.
        return 1;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {

        // The submit-success time must be set, since it supplies both the start and end date,
        // which limits the query to that single day.
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        LocalDateTime submitSuccessTime = paymentInfo.getSubmitSuccessTime();
        JSONObject hkmultiinfox = new JSONObject();
        hkmultiinfox.put("startDate", submitSuccessTime.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        hkmultiinfox.put("endDate", submitSuccessTime.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        hkmultiinfox.put("dateType", "N");
        // This is the code stored by the payment packs ("AT" for intra-bank, "TC" for remittance),
        // so only transactions of the same kind are returned.
        hkmultiinfox.put("transCode", paymentInfo.getBiz("transCode"));
        // The page size of 100 must match the 100 used in parse's page arithmetic, or pages would
        // be skipped or repeated.
        hkmultiinfox.put("pageSize", "100");
        // The page number comes from the shared paging state, which doBiz sets to 1 and parse
        // advances.
        hkmultiinfox.put("pageNum",getCurrentPage());

        JSONObject body = new JSONObject();
        body.put("hkmultiinfox", hkmultiinfox);

        // Each page request gets a fresh sequence number in its head.
        JSONObject head = JsonUtil.getHead(getBizCode(), Sequence.genSequence());
        JSONObject requestJson = JsonUtil.getrequest(head,body);
        return MsgPacker.getSendMsg(requestJson,getBizCode());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);

        String res = MsgParser.getReceMsg(rspStr);
        // The response is checked before any of its fields are read.
        MsgParser.checkResponse(res);

        JSONObject response = JSONObject.parseObject(res);
        JSONObject resp = response.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONObject result = body.getJSONObject("result");
        String total = result.getString("total");
        String currentPage = getCurrentPage();
        // treat this page as the last one unless the total shows more records
        setLastPage(true);
        // If the total or the page number is empty, the page stays the last one. Example: with a
        // total of 250, page 2 covers up to 200 < 250, so page 3 is requested next. Page 3 gives
        // 300, which is not below 250, so the loop ends.
        if(StringUtils.isNotEmpty(total) && StringUtils.isNotEmpty(currentPage)){
            int currentCount = Integer.parseInt(currentPage);
            int totalCount = Integer.parseInt(total);
            if((currentCount * 100) < totalCount){
                setCurrentPage(currentCount + 1);
                setLastPage(false);
            }
        }

        JSONArray list = result.getJSONArray("list");
        for (Object o : list) {
            JSONObject detail = (JSONObject) o;
            String serNo = detail.getString("serNo");
            String transType = detail.getString("transType");

            // Matching is by bank serial number, which the payment's parse stored as the bank
            // reference.
            if(serNo.equals(paymentInfo.getBankRefID())){
                logger.info("===获取交易类型成功===");
                paymentInfo.setBiz("transType",transType);
                // Forces the loop to stop even if parse has just scheduled another page, because
                // the wanted record is found.
                setLastPage(true);
                return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
            }

        }

        // No match on this page. The payment is returned unchanged, so if every page runs out, the
        // caller gets it without a transType.
        logger.info("当前页{}没有查询到交易类型", getCurrentPage());
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest){

        EBBankPayResponse response;
        // Resets state so that a page number or flag left from an earlier run on this instance
        // does not carry over.
        setLastPage(true);
        setCurrentPage(1);
        // The do-while guarantees at least one request before isLastPage is consulted.
        do {
            try {
                String rqstStr = pack(bankPayRequest);
                String rspStr = PostUtil.sendMsg(rqstStr);
                response = parse(bankPayRequest, rspStr);
            } catch (Exception e) {
                throw EBExceiptionUtil.serviceException(e);
            }
        } while (!isLastPage());
        return response;

    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // The same code names both the message head and the packer's send message.
        return "hkmultiinfo";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("综合交易查询","QueryTransType_0","ebg-aqap-banks-cmb-hk");
    }
}
