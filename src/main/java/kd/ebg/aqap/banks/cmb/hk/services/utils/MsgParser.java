/*
 * Undoes MsgPacker on replies and rejects any reply whose head does not report success.
 */
package kd.ebg.aqap.banks.cmb.hk.services.utils;

import com.alibaba.fastjson.JSONObject;

import kd.ebg.aqap.banks.cmb.hk.services.BankBusinessConfig;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

public class MsgParser {

    public static String getReceMsg(String msg){
        EBGLogger logger = EBGLogger.getInstance().getLogger(MsgParser.class);
        // Reads the same plain-text flag as MsgPacker.getSendMsg; in that mode the reply is
        // returned as received.
        if(BankBusinessConfig.getTextNoEncode()){
            logger.info("返回报文为=={}",msg);
            return msg;
        }
        String result = SMUtil.deCipher(msg);
        logger.info("解密后报文为=={}",result);

        return result;
    }

    public static void checkResponse(String msg){
        JSONObject message = JSONObject.parseObject(msg);
        JSONObject response = message.getJSONObject("response");
        JSONObject head = response.getJSONObject("head");
        String resultCode = (String) head.get("resultcode");
        String resultMsg = (String) head.get("resultmsg");
        // The code check ignores case, and a missing resultcode also fails it. ShowTipUtil builds
        // the thrown message from the code and resultmsg.
        if(!"SUC0000".equalsIgnoreCase(resultCode)){
            String errorMsg = ShowTipUtil.getResponseErrorTips(resultCode, resultMsg);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
    }
}
