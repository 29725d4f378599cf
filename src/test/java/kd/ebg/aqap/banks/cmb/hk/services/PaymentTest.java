/*
 * Drives the payment path against the HostFixture bank: routing a payment by its useCN value to
 * one of three payment classes, paying and then syncing status through the pay service's own query
 * class, reading back balance and detail, mapping status answers, and refusing bad payee data
 * before anything is sent.
 */
package kd.ebg.aqap.banks.cmb.hk.services;

import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.account;
import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.bank;
import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.payment;
import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostExample;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.cmb.hk.services.payment.QueryPaymentImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;

class PaymentTest {

    static BankPayRequest request(PaymentInfo payment) {
        return new BankPayRequest(Collections.singletonList(payment));
    }

    @Test
    void routingByUseCN() throws Exception {
        IPretreat pretreat = HostExample.service(new CmbHKMetaDataImpl(), IPretreat.class);
        // Each pair maps a useCN value to the package whose PaymentImpl handles it; the payment
        // test below writes the same values in other letter cases, so both spellings are expected
        // to route.
        String[][] routes = {{"CNoversea", "hkremittc"}, {"hklocal", "hkintrabank"}, {"ALLOVERSEA", "hkremitto"}};
        for (String[] route : routes) {
            PaymentInfo payment = payment("useCN:'" + route[0] + "'");
            pretreat.appendData(payment);
            assertEquals("kd.ebg.aqap.banks.cmb.hk.services.payment." + route[1] + ".PaymentImpl", payment.getImplClassName());
        }
        // The trace keeps the routes in call order with the useCN text as given.
        assertEquals(Arrays.asList("UseCN=CNoversea", "UseCN=hklocal", "UseCN=ALLOVERSEA"), ((PretreatmentTrace) pretreat).getRoutes());
        // A useCN outside the three routes is refused with a message naming the value, and a
        // payment with no useCN at all is refused too.
        EBServiceException unknown = assertThrows(EBServiceException.class, () -> pretreat.appendData(payment("useCN:'CNlocal'")));
        assertTrue(unknown.getMessage().contains("CNlocal"));
        assertThrows(EBServiceException.class, () -> pretreat.appendData(payment("accNo:'1'")));
    }

    @Test
    void threeRoutesThenStatusSync() throws Exception {
        // Three accounts of owner N0001 hold 10000 each in HKD, CNY and USD, so each order debits
        // its own account in its own currency; the fourth, with 0 HKD, is the payee of the local
        // transfer.
        CmbHKMetaDataImpl meta = start(bank(account("40001111", "N0001", "HKD", "10000"), account("40001112", "N0001", "CNY", "10000"),
                account("40001113", "N0001", "USD", "10000"), account("40002222", "N0002", "HKD", "0")), "N0001");
        String[][] orders = {
                {"HKlocal", "40001111", "HKD", "40002222", "HARBOUR.LOGISTICS", "AT"},
                {"CNoversea", "40001112", "CNY", "6222000011112222", "陈大文", "TC"},
                {"Alloversea", "40001113", "USD", "DE44500105175407", "GLOBAL.PARTS", "TO"}};
        for (String[] order : orders) {
            PaymentInfo payment = payment("useCN:'" + order[0] + "',accNo:'" + order[1] + "',amount:100.00,currency:'" + order[2]
                    + "',payCurrency:'" + order[2] + "',incomeAccNo:'" + order[3] + "',incomeAccName:'" + order[4] + "'");
            BankPayRequest request = request(payment);
            IPay pay = HostExample.pay(meta, request);
            // Right after sending, the payment is only SUBMITED; its transCode (AT, TC or TO)
            // follows the route and begins the bank reference.
            assertEquals(PaymentState.SUBMITED, payment.getPaymentState(), order[0]);
            assertEquals(order[5], payment.getBiz("transCode"));
            assertTrue(payment.getBankRefID().startsWith(order[5]));

            // The status query is the class the pay service names, run on the same request, so it
            // updates the same PaymentInfo to SUCCESS with bank status FIN.
            pay.defaultQueryClass().newInstance().doBiz(request);
            assertEquals(PaymentState.SUCCESS, payment.getPaymentState(), order[0]);
            assertEquals("FIN", payment.getBankStatus());

            BigDecimal balance = HostExample.service(meta, IBalance.class).doBiz(new BankBalanceRequest(BalanceDetailTest.acnt(order[1])))
                    .getBalances().get(0).getCurrentBalance();
            // Each order uses a different account, so each starts at 10000 and ends at 10000 -
            // 100.00 = 9900.00; BigDecimal equals also checks the two-decimal scale.
            assertEquals(new BigDecimal("9900.00"), balance);
            LocalDate today = LocalDate.now();
            DetailInfo row = HostExample.service(meta, IDetail.class).doBiz(new BankDetailRequest(BalanceDetailTest.acnt(order[1]), today, today))
                    .getDetails().get(0);
            // Today's first detail row must be this payment, linked by its bank reference and
            // showing 100.00 as a debit.
            assertEquals(payment.getBankRefID(), row.getBankDetailNo());
            assertEquals(new BigDecimal("100.00"), row.getDebitAmount());
        }
    }

    @Test
    void statusMapping() {
        // The setting is switched on for the parses below and back off at the end, which is
        // reached only when every assertion passes.
        SpringContextUtil.getBean(ObjectPropertyService.class).saveBankProperties("TextNoEncode", "true");
        // Each row holds bank status, fail reason, expected state and bank message; ERR puts the
        // reason after a fixed prefix, and an unknown status such as XYZ gives UNKNOWN with an
        // empty message.
        String[][] answers = {{"FIN", null, "SUCCESS", "交易完成"}, {"ERR", "insufficient funds", "FAIL", "操作失败_insufficient funds"},
                {"AUT", null, "SUBMITED", "等待审批"}, {"XYZ", null, "UNKNOWN", ""}};
        for (String[] answer : answers) {
            PaymentInfo payment = payment("bankRefID:'AT1'");
            // A null reason concatenates as the word null, giving "failReason":null, a JSON null
            // rather than a string.
            new QueryPaymentImpl().parse(request(payment), "{\"response\":{\"head\":{\"resultcode\":\"SUC0000\"},\"body\":{\"result\":"
                    + "{\"transStatus\":\"" + answer[0] + "\",\"failReason\":" + (answer[1] == null ? null : "\"" + answer[1] + "\"") + "}}}}");
            assertEquals(PaymentState.valueOf(answer[2]), payment.getPaymentState(), answer[0]);
            assertEquals(answer[0], payment.getBankStatus());
            assertEquals(answer[3], payment.getBankMsg());
        }
        SpringContextUtil.getBean(ObjectPropertyService.class).saveBankProperties("TextNoEncode", "false");
    }

    @Test
    void preChecksRefuseBeforeSending() throws Exception {
        // The metadata is neither initialised nor backed by a started bank, so each case must be
        // refused by the checks before any request goes out.
        CmbHKMetaDataImpl meta = new CmbHKMetaDataImpl();
        String names = "名称及地址只支持字母，数字以及()+-,.";
        String[][] cases = {
                {"HKlocal", "incomeAccNo:'ABC12345'", "账号只能使用以下字符：数字。"},
                {"HKlocal", "incomeAccNo:'123456789'", "账号长度必须为8位或16位。"},
                {"HKlocal", "incomeAccName:'ACME TRADING'", names},
                {"HKlocal", "currency:'jpy',amount:100.50", "当币别为日元时，金额不能带小数"},
                {"CNoversea", "incomeAccNo:'6222-0000'", "账号只能使用以下字符：数字、英文字符。"},
                {"CNoversea", "incomeAccName:'ACME#1'", "不支持输入#@\\/!$%^&*_=:;’”?<>"},
                {"CNoversea", "incomeAccName:'陈大文ABC'", "收款人名称不能同时包含中英文。"},
                {"CNoversea", "incomeBankName:'BANK OF CHINA'", names},
                {"Alloversea", "incomeAccNo:'DE44/5001'", "账号只能使用以下字符：数字、英文字符、6个英文标点符号()-+,."},
                {"Alloversea", "incomeAccName:'GLOBAL PARTS'", names},
                {"Alloversea", "incomeBankName:'DEUTSCHE BANK'", names}};
        for (String[] check : cases) {
            // Each case adds one bad field to the same base; the yen case gives amount twice and
            // expects the later 100.50 to be read, and the refusal message is compared in full.
            PaymentInfo payment = payment("useCN:'" + check[0] + "',accNo:'40009999',amount:1," + check[1]);
            EBServiceException refused = assertThrows(EBServiceException.class, () -> HostExample.pay(meta, request(payment)), check[1]);
            assertEquals(check[2], refused.getMessage(), check[1]);
        }
    }
}
