/*
 * Turns a request JSON into the text that is posted to the bank. getSendMsg serializes the JSON
 * with its keys in order. When the config says not to encode, it returns that plain text.
 * Otherwise it signs the text, merges the signature in through JsonUtil, encrypts the result, and
 * wraps it as a form string through getFormParam and createLinkString.
 */
package kd.ebg.aqap.banks.cmb.hk.services.utils;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.hk.services.BankBusinessConfig;
import kd.ebg.aqap.banks.cmb.hk.services.CmbHKMetaDataImpl;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class MsgPacker {
    public static String getSendMsg(JSONObject object, String bizCode) {
        EBGLogger logger = EBGLogger.getInstance().getLogger(MsgPacker.class);

        // Marks the current context as a request before any logging or signing happens.
        EBContext.getContext().setType("request");

        String plainText = JsonUtil.serialJsonOrdered(object);
        logger.info("加密前报文=={}", plainText);
        // In plain-text mode nothing is signed or encrypted, and no form fields are added.
        if (BankBusinessConfig.getTextNoEncode()) {
            return plainText;
        }
        String signstr = SMUtil.signUser(plainText);
        String content = JsonUtil.getFinallyStr(object, signstr);

        String result = SMUtil.encrypt(content);
        return getFormParam(result, bizCode);
    }

    private static String getFormParam(String param, String bizCode) {
        Map<String, String> map = new HashMap(16);
        String encoding = RequestContextUtils.getCharset();

        String loginName = RequestContextUtils.getBankParameterValue(CmbHKMetaDataImpl.LGNNAM);

        //SM登录名
        map.put("UID", loginName);
        map.put("ALG", "SM");
        if (StringUtils.isNotEmpty(bizCode)) {
            map.put("FUNCODE", bizCode);
        }
        try {
            // Only DATA is URL-encoded, using the request charset; an unsupported charset becomes
            // a service exception.
            map.put("DATA", URLEncoder.encode(param, encoding));
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("报文加密异常", "MsgPacker_0", "ebg-aqap-banks-cmb-hk"), e);
        }
        return MsgPacker.createLinkString(map);
    }



    /**
     * Keys are sorted before joining, so the output does not depend on map order, for example
     * ALG=SM&DATA=...&FUNCODE=hkremitto&UID=..., with no trailing ampersand.
     */
    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList(params.keySet());
        Collections.sort(keys);
        StringBuilder prestr = new StringBuilder();
        for (int i = 0; i < keys.size(); ++i) {
            String key = keys.get(i);
            String value = params.get(key);
            if (i == keys.size() - 1) {
                prestr.append(key).append("=").append(value);
            } else {
                prestr.append(key).append("=").append(value).append("&");
            }
        }

        return prestr.toString();
    }

    /**
     * Maps null or empty input to an empty string.
     */
    public static String string(String s) {
        return (StringUtils.isEmpty(s) ? "" : s);
    }
}
