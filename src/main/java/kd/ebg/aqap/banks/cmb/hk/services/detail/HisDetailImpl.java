/*
 * Fetches an account's transactions between the request's start and end dates, page by page, and
 * maps each row to a DetailInfo. doBiz drives a loop in which pack builds the request for the
 * current page, PostUtil sends it, and parse maps the rows. parse also advances the paging state
 * that the loop condition and the next pack read through the inherited getCurrentPage,
 * setCurrentPage, isLastPage and setLastPage, so pack and parse rely on doBiz having reset that
 * state first. A row that fails to map is logged and skipped, while a failed send or reply check
 * ends the whole query.
 */
package kd.ebg.aqap.banks.cmb.hk.services.detail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.hk.services.utils.JsonUtil;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgPacker;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgParser;
import kd.ebg.aqap.banks.cmb.hk.services.utils.PostUtil;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class HisDetailImpl extends AbstractDetailImpl implements IHisDetail {

    /**
     * Used only to record per-row mapping failures in parse.
     */
    EBGLogger logger = EBGLogger.getInstance().getLogger(HisDetailImpl.class);

    /**
     * The number of rows asked for per page, and also the row count at which parse treats a page
     * as full.
     */
    private final static int PAGE_SIZE = 100;

    /**
     * Under "hkhistransx" the body holds a one-element array, not a single object. A current page
     * of "0" is replaced with "1" before it is sent, so the bank is never asked for page 0. The
     * start and end dates go out as yyyy-MM-dd strings.
     */
    public String pack(BankDetailRequest request){
        BankAcnt acnt = request.getAcnt();
        String accNo = acnt.getAccNo();

        JSONArray histransArray = new JSONArray();
        JSONObject histransItem = new JSONObject();
        histransArray.add(histransItem);
        histransItem.put("accNum", accNo);
        histransItem.put("pageSize", PAGE_SIZE);
        String currentPage = getCurrentPage();
        if ("0".equalsIgnoreCase(currentPage)){
            setCurrentPage("1");
        }
        histransItem.put("pageNum", getCurrentPage());
        histransItem.put("startDate", LocalDateUtil.formatDate(request.getStartDate(), "yyyy-MM-dd"));
        histransItem.put("endDate", LocalDateUtil.formatDate(request.getEndDate(), "yyyy-MM-dd"));

        JSONObject body = new JSONObject();
        body.put("hkhistransx", histransArray);
        JSONObject head = JsonUtil.getHead(getBizCode(), Sequence.genSequence());
        JSONObject requestJson = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(requestJson, getBizCode());
    }

    public EBBankDetailResponse parse(BankDetailRequest request, String rspStr){
        // The last-page flag is set before anything else, so every early return, including an
        // empty result, ends the loop in doBiz unless a full page clears the flag below.
        setLastPage(true);
        String res = MsgParser.getReceMsg(rspStr);
        MsgParser.checkResponse(res);
        List<DetailInfo> detailInfos = new ArrayList(16);
        JSONObject response = JSONObject.parseObject(res);
        JSONObject resp = response.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONObject result = body.getJSONObject("result");
        // A missing or empty result gives an empty list. Because the flag is already set, doBiz
        // stops.
        if (result == null || result.size() == 0 ){
            return new EBBankDetailResponse(detailInfos);
        }

        String total = result.getString("total");
        JSONArray dataList = result.getJSONArray("dataList");
        // Another page is flagged only when this one is full and the rows seen so far fall short
        // of total, and then the next page is asked for. For example, page 2 with total 250 gives
        // 200 < 250, so page 3 follows; with total 200 it is the last page. A non-numeric total or
        // an absent dataList throws outside the per-row catch.
        if (dataList.size() >= PAGE_SIZE){
            String currentPage = getCurrentPage();
            int page = Integer.parseInt(currentPage);
            if (PAGE_SIZE * page < Integer.parseInt(total)){
                setCurrentPage(page + 1);
                setLastPage(false);
            }
        }
        DetailInfo detailInfo;
        for (int i = 0; i < dataList.size(); i++) {
            try {
                JSONObject jsonObject = dataList.getJSONObject(i);
                detailInfo = new DetailInfo();
                String accNo = jsonObject.getString("accNbr");
                String bankCurrency = jsonObject.getString("ccyNbr");
                String trxAmt = jsonObject.getString("trxAmt");
                String explanation = jsonObject.getString("narrative");
                String tranDate = jsonObject.getString("trxDte");
                String serialNo = jsonObject.getString("ourRef");
                String oppBankName = jsonObject.getString("benClt");
                String oppBankAccount = jsonObject.getString("benAct");
                String gpiStatus = jsonObject.getString("gpiStatus");
                // A gpiStatus of RJCT or RETN, in any letter case, marks the row as a refund.
                // Other statuses leave the transaction type unset here.
                if ("RJCT".equalsIgnoreCase(gpiStatus) || "RETN".equalsIgnoreCase(gpiStatus)){
                    detailInfo.setTransType("refund");
                }
                // The whole raw row is kept as JSON text next to the mapped fields.
                detailInfo.setJsonMap(jsonObject.toJSONString());
                detailInfo.setAccNo(accNo);
                detailInfo.setCurrency(bankCurrency);
                detailInfo.setBankDetailNo(serialNo);
                // The bank gives only a date, so the transaction time is midnight of that date.
                LocalDate localDate = LocalDateUtil.parserDate(tranDate);
                detailInfo.setTransDate(localDate);
                detailInfo.setTransTime(localDate.atTime(LocalTime.MIN));
                detailInfo.setExplanation(explanation);

                detailInfo.setOppAccNo(oppBankAccount);
                detailInfo.setOppAccName(oppBankName);

                // An empty amount throws inside the per-row try, so this row is logged and dropped
                // and the rest of the page still maps.
                if(StringUtils.isEmpty(trxAmt)){
                    throw EBExceiptionUtil.serviceException(ShowTipUtil.getDetailAmountEmptyErrorTips());
                }
                // Thousands separators are removed before parsing, so "-1,234.50" becomes
                // -1234.50.
                trxAmt = trxAmt.replace(",", "");
                BigDecimal transAmount = new BigDecimal(trxAmt);
                // The sign picks the side. -1234.50 gives a debit of 1234.50 and a credit of 0,
                // while 1234.50 gives a debit of 0 and a credit of 1234.50. A zero amount falls on
                // the credit side and gives 0 for both.
                if (transAmount.compareTo(BigDecimal.ZERO) < 0){
                    detailInfo.setDebitAmount(transAmount.abs());
                    detailInfo.setCreditAmount(BigDecimal.ZERO);
                } else {
                    detailInfo.setDebitAmount(BigDecimal.ZERO);
                    detailInfo.setCreditAmount(transAmount.abs());
                }
                detailInfos.add(detailInfo);
            } catch (Exception e){
                logger.error(e.getMessage());
            }
        }
        return new EBBankDetailResponse(detailInfos);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "hkhistrans";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("历史明细查询","HisDetailImpl_0", "ebg-aqap-banks-cmb-hk");
    }

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        // Paging restarts at page 1. The loop repeats while parse clears the last-page flag, and
        // returns the rows of every page.
        setLastPage(true);
        setCurrentPage(1);
        List<DetailInfo> detailInfos = new ArrayList(16);
        do {
            try {
                String rqstStr = pack(request);
                String rspStr = PostUtil.sendMsg(rqstStr);
                // Rows are appended in page order. If any page fails, the rows already gathered
                // are dropped and the exception propagates.
                detailInfos.addAll(parse(request,rspStr).getDetails());
            } catch (Exception e) {
                throw EBExceiptionUtil.serviceException(e);
            }
        } while (!isLastPage());
        return new EBBankDetailResponse(detailInfos);
    }
}
