/*
 * Queries one account's balance for the current day in a single round trip to the bank. doBiz
 * calls pack to build a JSON request, sends it with PostUtil and hands the raw reply to parse,
 * which turns the reply's result object into one BalanceInfo. Any exception on that path reaches
 * the caller as a service exception.
 */
package kd.ebg.aqap.banks.cmb.hk.services.balance;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.hk.services.utils.JsonUtil;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgPacker;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgParser;
import kd.ebg.aqap.banks.cmb.hk.services.utils.PostUtil;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class TodayBalanceImpl extends AbstractBalanceImpl implements IBalance {

    /**
     * The request head carries the biz code and a new sequence number, and the body holds only the
     * account number under "hkaccinfx". getBizCode feeds both the head and MsgPacker, so changing
     * it changes both.
     */
    public String pack(BankBalanceRequest request){
        BankAcnt acnt = request.getAcnt();
        String accNo = acnt.getAccNo();
        JSONObject accountInfo = new JSONObject();
        accountInfo.put("accNum", accNo);
        JSONObject body = new JSONObject();
        body.put("hkaccinfx", accountInfo);
        JSONObject head = JsonUtil.getHead(getBizCode(), Sequence.genSequence());
        JSONObject requestJson = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(requestJson, getBizCode());
    }

    /**
     * The reply is unwrapped and checked by MsgParser before it is parsed as JSON, so an error
     * reply stops here. The path response.body.result must exist, because a missing level throws a
     * NullPointerException, which doBiz wraps. The returned list always holds exactly one
     * BalanceInfo.
     */
    public EBBankBalanceResponse parse(BankBalanceRequest request,String rspStr){
        String res = MsgParser.getReceMsg(rspStr);
        MsgParser.checkResponse(res);
        JSONObject response = JSONObject.parseObject(res);
        JSONObject resp = response.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONObject result = body.getJSONObject("result");
        List list = new ArrayList(1);
        String currency = result.getString("currency");
        String accBalance = result.getString("accBalance");
        String availableBalance = result.getString("availableBalance");
        String accountNumber = result.getString("accountNumber");
        BalanceInfo balanceInfo = new BalanceInfo();
        setCurrentBalance(balanceInfo, accBalance);
        setAvailableBalance(balanceInfo, availableBalance);
        // The account is looked up in the request's account list by the account number the bank
        // returned, not by the one that was sent.
        setBankAcnt(balanceInfo, request.getBankAcntList(), accountNumber);
        setBankCurrency(balanceInfo, currency);
        list.add(balanceInfo);
        return new EBBankBalanceResponse(list);
    }

    /**
     * One try block covers pack, send and parse, so a failure at any step, including the reply
     * check, reaches the caller as the same service exception type.
     */
    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest rqst) {
        EBBankBalanceResponse response;
        try{
            String rqstStr = pack(rqst);
            String rspStr = PostUtil.sendMsg(rqstStr);
            response = parse(rqst,rspStr);
        }catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        return response;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "hkaccinf";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("当日余额查询","TodayBalanceImpl_0", "ebg-aqap-banks-cmb-hk");
    }
}
