/*
 * Looks up the bank-side business mode code that an account's payments need. packSearch builds the
 * query message and getBusMod sends it and accepts a single code from the reply. getBusModByAccNo
 * uses the code already configured for the account, queries the bank only when that is empty, and
 * then stores the result as an account property.
 */
package kd.ebg.aqap.banks.cmb.hk.services.payment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.hk.services.BankBusinessConfig;
import kd.ebg.aqap.banks.cmb.hk.services.utils.JsonUtil;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgPacker;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgParser;
import kd.ebg.aqap.banks.cmb.hk.services.utils.PostUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;
import kd.ebg.egf.common.utils.string.StringUtils;

public class BusModUtil {

    /**
     * Puts the fixed buscod in the body and builds a head from bizCode and a fresh sequence
     * number. It then packs the request into the outgoing message under that same bizCode.
     */
    public static String packSearch() throws EBServiceException {
        JSONObject body = new JSONObject();
        body.put("buscod","N20010");

        String bizCode = "DCLISMOD";
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head,body);
        return MsgPacker.getSendMsg(request, bizCode);
    }

    public static String getBusMod() throws EBServiceException {
        String rqstStr = packSearch();
        String rspStr = PostUtil.sendMsg(rqstStr);

        String res = MsgParser.getReceMsg(rspStr);
        // Runs before any field is read, so an error reply fails here and not in the lookups
        // below.
        MsgParser.checkResponse(res);

        JSONObject response = JSONObject.parseObject(res);
        JSONObject resp = response.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONArray array = body.getJSONArray("ntqmdlstz");
        // Only a list with exactly one entry is accepted. A list with several entries asks the
        // user to set a unique code by hand in the account's extra properties. A missing or empty
        // list asks the user to check online banking or contact the bank. Both cases raise a
        // payment-failure exception.
        if(array !=null && array.size() != 0) {
            if(array.size() == 1) {
                JSONObject object = (JSONObject) array.get(0);
                return object.getString("busmod");
            } else {
                throw EBExceiptionUtil.payFailException(ResManager.loadKDString("银行返回多个业务模式编号，请于账号附加属性中手动配置唯一的业务模式编号。","BusModUtil_1","ebg-aqap-banks-cmb-hk"));
            }
        } else {
            throw EBExceiptionUtil.payFailException(ResManager.loadKDString("银行返回业务模式编号为空，请登陆网银或者联系银行处理。","BusModUtil_0","ebg-aqap-banks-cmb-hk"));
        }
    }

    public static String getBusModByAccNo(String accNo) {
        String busMod = BankBusinessConfig.getBusMod(accNo);
        if (StringUtils.isEmpty(busMod)){
            // getBusMod throws when the bank returns no code or several codes, so a value is saved
            // under cmb_hk_busMod for accNo only when the bank returns exactly one code.
            busMod = getBusMod();

            ObjectPropertyService objectPropertyService = SpringContextUtil.getBean(ObjectPropertyService.class);
            objectPropertyService.saveAcntProperties("cmb_hk_busMod", busMod, accNo);
        }
        return busMod;
    }
}
