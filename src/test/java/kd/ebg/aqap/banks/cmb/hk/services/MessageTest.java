/*
 * Checks the wire format and security of the bank exchange. packed builds a message with funcode
 * hkaccinf for account 60001111 through JsonUtil and MsgPacker. The first test unpacks it by hand,
 * decrypting with the user's SM4 key and verifying with the user's SM2 public key, then runs a
 * balance query through the in-process bank. Other tests cover a forged bank signature, plain JSON
 * when TextNoEncode is true, the head's device block, and a refused request. HostFixture.start
 * does not clear the property store, so tests that set TextNoEncode set it back to false.
 */
package kd.ebg.aqap.banks.cmb.hk.services;

import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.account;
import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.bank;
import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import host.HostExample;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.cmb.hk.services.utils.JsonUtil;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MsgPacker;
import kd.ebg.aqap.banks.cmb.hk.services.utils.SMUtil;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;

class MessageTest {

    /**
     * toPlainString keeps the scale, so a balance of 5.00 compares as the text "5.00".
     */
    static String balance(CmbHKMetaDataImpl meta, String accNo) throws Exception {
        return HostExample.service(meta, IBalance.class).doBiz(new BankBalanceRequest(BalanceDetailTest.acnt(accNo)))
                .getBalances().get(0).getCurrentBalance().toPlainString();
    }

    static String packed() {
        JSONObject body = new JSONObject();
        body.put("hkaccinfx", new JSONObject().fluentPut("accNum", "60001111"));
        return MsgPacker.getSendMsg(JsonUtil.getrequest(JsonUtil.getHead("hkaccinf", "REQ1"), body), "hkaccinf");
    }

    @Test
    void signedAndEncryptedExchange() throws Exception {
        JSONObject data = bank(account("60001111", "N0001", "HKD", "5.00"));
        CmbHKMetaDataImpl meta = start(data, "N0001");
        String form = packed();
        // The encrypted form is ALG=SM&DATA=<URL-encoded Base64>&FUNCODE=hkaccinf&UID=N0001.
        assertTrue(form.startsWith("ALG=SM&DATA="), form);
        assertTrue(form.endsWith("&FUNCODE=hkaccinf&UID=N0001"), form);
        // DATA is cut out between its prefix and &FUNCODE= and URL-decoded back to Base64.
        String data64 = URLDecoder.decode(form.substring("ALG=SM&DATA=".length(), form.indexOf("&FUNCODE=")), "UTF-8");
        // The key file's text is passed as it is; decrypt trims the hex key itself.
        String signed = SMUtil.decrypt(data64, new String(Files.readAllBytes(Paths.get("stubs/keys/N0001_aes_key")), StandardCharsets.UTF_8));
        String userPublicKey = data.getJSONArray("users").getJSONObject(0).getString("sm2PublicKey");
        // users[0] is N0001, whose public key verifies the signature. verifySigned returns the
        // ordered JSON without its signature.
        JSONObject request = JSON.parseObject(SMUtil.verifySigned(signed, userPublicKey));
        assertEquals("60001111", request.getJSONObject("request").getJSONObject("body").getJSONObject("hkaccinfx").getString("accNum"));
        assertEquals("5.00", balance(meta, "60001111"));

        // An answer signed with another key than the bank's public key is refused.
        data.put("bankPrivateKey", new String(Files.readAllBytes(Paths.get("stubs/keys/N0002_rsa_key")), StandardCharsets.UTF_8).trim());
        // The server restarts signing with N0002's private key, while the host still verifies with
        // the bank public key from setUp.
        CmbHKMetaDataImpl forged = start(data, "N0001");
        EBServiceException refused = assertThrows(EBServiceException.class, () -> balance(forged, "60001111"));
        assertEquals("报文验签失败。", refused.getMessage());
    }

    @Test
    void plainExchangeWithTextNoEncode() throws Exception {
        CmbHKMetaDataImpl meta = start(bank(account("60001111", "N0001", "HKD", "7.00")), "N0001");
        SpringContextUtil.getBean(ObjectPropertyService.class).saveBankProperties("TextNoEncode", "true");
        // With TextNoEncode true, packed is bare JSON that parses directly, and PostUtil posts it
        // as application/json.
        JSONObject request = JSON.parseObject(packed()).getJSONObject("request");
        assertEquals("hkaccinf", request.getJSONObject("head").getString("funcode"));
        assertEquals("7.00", balance(meta, "60001111"));
        SpringContextUtil.getBean(ObjectPropertyService.class).saveBankProperties("TextNoEncode", "false");
    }

    @Test
    void deviceBlockInTheHead() throws Exception {
        // No accounts are needed, since only the packed head is checked.
        start(bank(), "N0001");
        SpringContextUtil.getBean(ObjectPropertyService.class).saveBankProperties("TextNoEncode", "true");
        JSONObject head = JSON.parseObject(packed()).getJSONObject("request").getJSONObject("head");
        assertEquals("N0001", head.getString("userid"));
        assertEquals("REQ1", head.getString("reqid"));
        JSONObject device = head.getJSONObject("device");
        // Each device parameter from the settings adds one field, six in all.
        assertEquals(6, device.size());
        assertEquals("309C23779B4B", device.getString("macVal"));
        assertEquals("FINANCE-PC-01", device.getString("cmpName"));

        // The parameter is emptied in the context directly; the next HostFixture.start clears bank
        // parameters and reloads them from the settings.
        EBContext.getContext().getBankParameters().put("macVal", "");
        // An empty parameter is left out of the device block, so five fields remain.
        assertEquals(5, JSON.parseObject(packed()).getJSONObject("request").getJSONObject("head").getJSONObject("device").size());
        SpringContextUtil.getBean(ObjectPropertyService.class).saveBankProperties("TextNoEncode", "false");
    }

    @Test
    void refusedHeadIsAServiceException() throws Exception {
        CmbHKMetaDataImpl meta = start(bank(account("60001111", "N0001", "HKD", "1")), "N0001");
        EBServiceException refused = assertThrows(EBServiceException.class, () -> balance(meta, "60002222"));
        // The bank's error code and text are appended to the plug-in's failure prefix, and the
        // result surfaces as the exception message.
        assertEquals("银行返回失败：ERR0003 unknown account 60002222", refused.getMessage());
    }
}
