/*
 * Checks how a payment gets its business mode number. The first payment for an account with no
 * saved number looks it up at the bank and saves it as an account property. Later payments send
 * the saved value without a new lookup. A lookup that returns several modes or none is refused
 * with a service exception and saves nothing. Every payment goes through HostExample.pay as the
 * host's would.
 */
package kd.ebg.aqap.banks.cmb.hk.services;

import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.account;
import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.bank;
import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.payment;
import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import host.HostExample;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;

class BusModTest {

    /**
     * A local transfer of 10.00 from the given account; HostFixture.payment fills in the other
     * fields.
     */
    static PaymentInfo transfer(String accNo) {
        return payment("useCN:'HKlocal',accNo:'" + accNo + "',amount:10.00,incomeAccNo:'50009999'");
    }

    @Test
    void lookedUpOnceThenReadFromTheAccount() throws Exception {
        CmbHKMetaDataImpl meta = start(bank(account("50001111", "N0001", "HKD", "1000")), "N0001");
        // Before any payment no number is saved for the account.
        assertNull(BankBusinessConfig.getBusMod("50001111"));
        PaymentInfo first = transfer("50001111");
        HostExample.pay(meta, PaymentTest.request(first));
        assertEquals(PaymentState.SUBMITED, first.getPaymentState());
        // The bank's answer from the first payment is now the account's saved number.
        assertEquals("BM0101", BankBusinessConfig.getBusMod("50001111"));

        // The next payment sends the account's saved value, not a new lookup.
        SpringContextUtil.getBean(ObjectPropertyService.class).saveAcntProperties("cmb_hk_busMod", "BM0999", "50001111");
        EBServiceException refused = assertThrows(EBServiceException.class, () -> HostExample.pay(meta, PaymentTest.request(transfer("50001111"))));
        // The bank's refusal quotes the mode it was sent, so BM0999 in the message shows the saved
        // value went out.
        assertTrue(refused.getMessage().contains("BM0999"), refused.getMessage());
    }

    @Test
    void severalModesOrNoneRefused() throws Exception {
        JSONObject data = bank(account("50002222", "N0002", "HKD", "1000"));
        CmbHKMetaDataImpl meta = start(data, "N0002");
        // User N0002's shipped data gives several modes for the account, so the payment is
        // refused.
        EBServiceException several = assertThrows(EBServiceException.class, () -> HostExample.pay(meta, PaymentTest.request(transfer("50002222"))));
        assertEquals("银行返回多个业务模式编号，请于账号附加属性中手动配置唯一的业务模式编号。", several.getMessage());

        // users[1] is N0002's entry; emptying its modes and restarting the server makes the lookup
        // come back empty.
        data.getJSONArray("users").getJSONObject(1).put("busMods", new JSONArray());
        CmbHKMetaDataImpl none = start(data, "N0002");
        EBServiceException empty = assertThrows(EBServiceException.class, () -> HostExample.pay(none, PaymentTest.request(transfer("50002222"))));
        assertEquals("银行返回业务模式编号为空，请登陆网银或者联系银行处理。", empty.getMessage());
        // Neither refusal left a saved number behind.
        assertNull(BankBusinessConfig.getBusMod("50002222"));
    }
}
