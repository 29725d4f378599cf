/*
 * Runs the plug-in's balance and detail services end to end against the in-process bank
 * replacement, fetched through HostExample.service as the host would. Each test builds its own
 * accounts and detail rows with HostFixture, starts the server and host for user N0001, and checks
 * the parsed BalanceInfo and DetailInfo values. acnt builds an account with only accNo set, and
 * MessageTest reuses it.
 */
package kd.ebg.aqap.banks.cmb.hk.services;

import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.account;
import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.bank;
import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.row;
import static kd.ebg.aqap.banks.cmb.hk.services.HostFixture.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import host.HostExample;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;

class BalanceDetailTest {

    /**
     * The services under test are given only the account number.
     */
    static BankAcnt acnt(String accNo) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        return acnt;
    }

    @Test
    void todaysBalance() throws Exception {
        // HostFixture.account uses one value for both balance and availableBalance, so both
        // assertions expect 98765.43.
        CmbHKMetaDataImpl meta = start(bank(account("30001111", "N0001", "USD", "98765.43")), "N0001");
        List<BalanceInfo> balances = HostExample.service(meta, IBalance.class).doBiz(new BankBalanceRequest(acnt("30001111"))).getBalances();
        assertEquals(1, balances.size());
        assertEquals(new BigDecimal("98765.43"), balances.get(0).getCurrentBalance());
        assertEquals(new BigDecimal("98765.43"), balances.get(0).getAvailableBalance());
        assertEquals("USD", balances.get(0).getCurrency());
        assertEquals("30001111", balances.get(0).getBankAcnt().getAccNo());
    }

    /**
     * The timeout bounds the paged fetch of 250 rows, so a paging loop that never ends fails
     * instead of hanging.
     */
    @Test
    @Timeout(60)
    void todayAndHistoryDetailAcrossPages() throws Exception {
        // The account holds 250 rows dated today, 3 rows four days ago and 1 row forty days ago.
        CmbHKMetaDataImpl meta = start(bank(account("30002222", "N0001", "HKD", "1000",
                row("daysAgo:0,repeat:250,trxAmt:'-1.00',ourRef:'T'"), row("daysAgo:4,repeat:3,trxAmt:'2.00',ourRef:'H'"),
                row("daysAgo:40,trxAmt:'3.00',ourRef:'OLD'"))), "N0001");
        LocalDate today = LocalDate.now();
        List<DetailInfo> todays = HostExample.service(meta, IDetail.class).doBiz(new BankDetailRequest(acnt("30002222"), today, today)).getDetails();
        assertEquals(250, todays.size());
        // Distinct detail numbers for all 250 rows show that no page came back twice.
        assertEquals(250, todays.stream().map(DetailInfo::getBankDetailNo).distinct().count());

        BankDetailRequest range = new BankDetailRequest(acnt("30002222"), today.minusDays(30), today);
        // The range from today minus 30 days to today holds 250 + 3 = 253 rows; the row from 40
        // days ago falls outside it.
        List<DetailInfo> history = HostExample.service(meta, IHisDetail.class).doBiz(range).getDetails();
        assertEquals(253, history.size());
        assertEquals(3, history.stream().filter(d -> today.minusDays(4).equals(d.getTransDate())).count());
    }

    @Test
    void detailRows() throws Exception {
        CmbHKMetaDataImpl meta = start(bank(account("30003333", "N0001", "HKD", "1000",
                row("daysAgo:0,trxAmt:'-1,234.50',ourRef:'DEBIT',benClt:'CHAN TAI MAN',benAct:'009'"),
                row("daysAgo:0,trxAmt:'12,000.00',ourRef:'CREDIT'"),
                row("daysAgo:0,trxAmt:'50.00',ourRef:'RJCT',gpiStatus:'RJCT'"),
                row("daysAgo:0,trxAmt:'60.00',ourRef:'RETN',gpiStatus:'retn'"),
                row("daysAgo:0,trxAmt:'',ourRef:'EMPTY'"))), "N0001");
        LocalDate today = LocalDate.now();
        // Rows are keyed by bank detail number, which here is each row's ourRef. toMap would throw
        // on a duplicate, so every ourRef must differ.
        Map<String, DetailInfo> rows = HostExample.service(meta, IDetail.class).doBiz(new BankDetailRequest(acnt("30003333"), today, today))
                .getDetails().stream().collect(Collectors.toMap(DetailInfo::getBankDetailNo, Function.identity()));
        assertEquals(4, rows.size(), "the row with an empty amount is dropped, the others stay");

        DetailInfo debit = rows.get("DEBIT");
        // -1,234.50 loses its thousands separator and its sign: the minus puts 1234.50 on the
        // debit side and leaves credit at zero.
        assertEquals(new BigDecimal("1234.50"), debit.getDebitAmount());
        assertEquals(BigDecimal.ZERO, debit.getCreditAmount());
        assertEquals("CHAN TAI MAN", debit.getOppAccName());
        // The row carries no time, so the transaction time is the start of the day.
        assertEquals(today.atStartOfDay(), debit.getTransTime());
        assertEquals(new BigDecimal("12000.00"), rows.get("CREDIT").getCreditAmount());
        assertEquals(BigDecimal.ZERO, rows.get("CREDIT").getDebitAmount());
        // An ordinary row has no transaction type; gpiStatus RJCT and lower-case retn both give
        // refund.
        assertNull(rows.get("CREDIT").getTransType());
        assertEquals("refund", rows.get("RJCT").getTransType());
        assertEquals("refund", rows.get("RETN").getTransType());
    }
}
