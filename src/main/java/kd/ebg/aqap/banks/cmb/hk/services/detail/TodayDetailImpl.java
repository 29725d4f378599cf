/*
 * Fetches the current day's transactions for one account, page by page, and maps each row to a
 * DetailInfo. doBiz resets the paging state and then loops: pack asks for the current page,
 * PostUtil sends it, and parse maps the rows and decides whether another page is needed. The page
 * number and the last-page flag are shared between these three methods through the inherited
 * accessors. Rows that fail to map are logged and skipped, but a failed send or reply check aborts
 * the query.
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
import kd.ebg.aqap.business.detail.atomic.IDetail;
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

public class TodayDetailImpl extends AbstractDetailImpl implements IDetail {
    /**
     * Only parse uses this logger, to report rows it could not map.
     */
    EBGLogger logger = EBGLogger.getInstance().getLogger(TodayDetailImpl.class);

    /**
     * Rows requested per page. parse also compares a page's row count against it to decide whether
     * the page was full.
     */
    private final static int PAGE_SIZE = 100;


    /**
     * Unlike the history query, the body key "hktdytransx" holds a single object, and no date
     * range is sent. A page of "0" is rewritten to "1" so that numbering starts at 1.
     */
    public String pack(BankDetailRequest request){
        BankAcnt acnt = request.getAcnt();
        String accNo = acnt.getAccNo();

        JSONObject todayTransItem = new JSONObject();
        todayTransItem.put("accNum", accNo);
        todayTransItem.put("pageSize", PAGE_SIZE);
        String currentPage = getCurrentPage();
        if ("0".equalsIgnoreCase(currentPage)){
            setCurrentPage("1");
        }
        todayTransItem.put("pageNum", getCurrentPage());
        JSONObject body = new JSONObject();
        body.put("hktdytransx", todayTransItem);
        JSONObject head = JsonUtil.getHead(getBizCode(), Sequence.genSequence());
        JSONObject requestJson = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(requestJson, getBizCode());
    }

    public EBBankDetailResponse parse(BankDetailRequest request, String rspStr){
        // The flag starts as true so that an empty result, or a page with fewer than 100 rows,
        // ends the loop in doBiz.
        setLastPage(true);
        String res = MsgParser.getReceMsg(rspStr);
        MsgParser.checkResponse(res);
        List<DetailInfo> detailInfos = new ArrayList(16);
        JSONObject response = JSONObject.parseObject(res);
        JSONObject resp = response.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONObject result = body.getJSONObject("result");
        // With no result the page counts as empty and final, and an empty list is returned.
        if (result == null || result.size() == 0 ){
            return new EBBankDetailResponse(detailInfos);
        }

        String total = result.getString("total");
        JSONArray dataList = result.getJSONArray("dataList");
        // More pages exist only if this page holds 100 or more rows and 100 times the page number
        // is below total, and then the next page is asked for. For example, page 1 with total 150
        // gives 100 < 150, so page 2 follows. A non-numeric total or a missing dataList throws
        // outside the per-row catch.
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
                // RJCT or RETN in gpiStatus, in any case, flags the row as a refund. Any other
                // value sets no type here.
                if ("RJCT".equalsIgnoreCase(gpiStatus) || "RETN".equalsIgnoreCase(gpiStatus)){
                    detailInfo.setTransType("refund");
                }
                // The unmodified row is stored as a JSON string alongside the parsed fields.
                detailInfo.setJsonMap(jsonObject.toJSONString());
                detailInfo.setAccNo(accNo);
                detailInfo.setCurrency(bankCurrency);
                detailInfo.setBankDetailNo(serialNo);
                // Only a date is supplied, so the time is set to the start of that day.
                LocalDate localDate = LocalDateUtil.parserDate(tranDate);
                detailInfo.setTransDate(localDate);
                detailInfo.setTransTime(localDate.atTime(LocalTime.MIN));
                detailInfo.setExplanation(explanation);

                detailInfo.setOppAccNo(oppBankAccount);
                detailInfo.setOppAccName(oppBankName);

                // A blank amount is thrown as a service exception. The catch below logs it and
                // skips just this row.
                if(StringUtils.isEmpty(trxAmt)){
                    throw EBExceiptionUtil.serviceException(ShowTipUtil.getDetailAmountEmptyErrorTips());
                }
                // Commas are stripped first, so "2,500.00" parses as 2500.00.
                trxAmt = trxAmt.replace(",", "");
                BigDecimal transAmount = new BigDecimal(trxAmt);
                // Negative amounts become debits and all others become credits. For example, -80
                // gives a debit of 80 and a credit of 0, while 80 gives a debit of 0 and a credit
                // of 80.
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
        return "hktdytrans";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("今日明细查询","TodayDetailImpl_0", "ebg-aqap-banks-cmb-hk");
    }

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        // Paging state is reset to page 1 before the loop, and the rows of every page are
        // returned.
        setLastPage(true);
        setCurrentPage(1);
        List<DetailInfo> detailInfos = new ArrayList(16);
        do {
            try {
                String rqstStr = pack(request);
                String rspStr = PostUtil.sendMsg(rqstStr);
                // Each page's rows are added to one list. An exception on any page discards what
                // was collected and is rethrown as a service exception.
                detailInfos.addAll(parse(request,rspStr).getDetails());
            } catch (Exception e) {
                throw EBExceiptionUtil.serviceException(e);
            }
        } while (!isLastPage());
        return new EBBankDetailResponse(detailInfos);
    }
}
