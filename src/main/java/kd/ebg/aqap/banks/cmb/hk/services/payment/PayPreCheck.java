/*
 * Validates the first payment of a request before it is sent, with one entry point each for
 * same-bank, local and cross-border transfers. Each entry point first runs the shared yen-amount
 * check. It then matches the payee account number and payee name against MatchUtil patterns, and
 * for both transfer kinds the payee bank name as well. It throws on the first mismatch. The
 * same-bank and local checks raise pay-failure exceptions. The cross-border field checks raise
 * pre-check exceptions instead.
 */
package kd.ebg.aqap.banks.cmb.hk.services.payment;

import java.math.BigDecimal;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.hk.services.utils.MatchUtil;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class PayPreCheck {

    /**同行**/
    public static void PayCheckForIntraBank(BankPayRequest tranInfo) {
        // Only the first PaymentInfo is read. The account number must be all digits and exactly 8
        // or 16 characters long, so 12345678 passes and a 10-digit number is rejected.
        PaymentInfo paymentInfo = tranInfo.getPaymentInfos().get(0);
        checkCurrency(paymentInfo);
        if (!MatchUtil.characterMatch(paymentInfo.getIncomeAccNo(), MatchUtil.NUMBER_REGEX)) {
            throw EBExceiptionUtil.payFailException(ResManager.loadKDString("账号只能使用以下字符：数字。","PayPreCheck_0","ebg-aqap-banks-cmb-hk"));
        }
        if (paymentInfo.getIncomeAccNo().length() != 8 && paymentInfo.getIncomeAccNo().length() != 16) {
            throw EBExceiptionUtil.payFailException(ResManager.loadKDString("账号长度必须为8位或16位。","PayPreCheck_1","ebg-aqap-banks-cmb-hk"));
        }

        if (!MatchUtil.characterMatch(paymentInfo.getIncomeAccName(),MatchUtil.HK_BANK_NAME_REGEX)) {
            throw EBExceiptionUtil.payFailException(ResManager.loadKDString("名称及地址只支持字母，数字以及()+-,.","PayPreCheck_2","ebg-aqap-banks-cmb-hk"));
        }

    }

    /**国际本地付款**/
    public  static  void payCheckForRemitTC(BankPayRequest tranInfo){
        // The account number is matched against HK_ACC_REGEX. The payee name must avoid the
        // characters in the inline pattern and must not match the Chinese and English-letter
        // patterns together.
        PaymentInfo paymentInfo = tranInfo.getPaymentInfos().get(0);
        checkCurrency(paymentInfo);

        if (!MatchUtil.characterMatch(paymentInfo.getIncomeAccNo(), MatchUtil.HK_ACC_REGEX)) {
            throw EBExceiptionUtil.payFailException(ResManager.loadKDString("账号只能使用以下字符：数字、英文字符。","PayPreCheck_3","ebg-aqap-banks-cmb-hk"));
        }
        String incomeAccName = paymentInfo.getIncomeAccName();
        if (!MatchUtil.characterMatch( incomeAccName, "^[^#@\\/!$%^&*=:;’”?<>]+$")) {
            throw EBExceiptionUtil.payFailException(ResManager.loadKDString("不支持输入#@\\/!$%^&*_=:;’”?<>","PayPreCheck_4","ebg-aqap-banks-cmb-hk"));
        }
        // Rejection needs both patterns to match, so a name that matches only one of them passes.
        if (MatchUtil.characterMatch(incomeAccName, MatchUtil.CHINESE_REGEX) && MatchUtil.characterMatch(incomeAccName, MatchUtil.ENGLISH_CHAR_REGEX)) {
            throw EBExceiptionUtil.payFailException(ResManager.loadKDString("收款人名称不能同时包含中英文。","PayPreCheck_5","ebg-aqap-banks-cmb-hk"));
        }


        if (!MatchUtil.characterMatch(paymentInfo.getIncomeBankName(),MatchUtil.HK_BANK_NAME_REGEX)) {
            throw EBExceiptionUtil.payFailException(ResManager.loadKDString("名称及地址只支持字母，数字以及()+-,.","PayPreCheck_2","ebg-aqap-banks-cmb-hk"));
        }
    }

    /**国际跨境付款**/
    public  static  void checkPayForRemiTo(BankPayRequest tranInfo){
        // The account number, payee name and bank name are all checked against the same
        // HK_BANK_NAME_REGEX pattern.
        PaymentInfo paymentInfo = tranInfo.getPaymentInfos().get(0);
        checkCurrency(paymentInfo);

        if (!MatchUtil.characterMatch(paymentInfo.getIncomeAccNo(), MatchUtil.HK_BANK_NAME_REGEX)) {
            throw EBExceiptionUtil.preCheckException(ResManager.loadKDString("账号只能使用以下字符：数字、英文字符、6个英文标点符号()-+,.","PayPreCheck_6","ebg-aqap-banks-cmb-hk"));
        }
        String incomeAccName = paymentInfo.getIncomeAccName();
        if (!MatchUtil.characterMatch(incomeAccName,MatchUtil.HK_BANK_NAME_REGEX)) {
            throw EBExceiptionUtil.preCheckException(ResManager.loadKDString("名称及地址只支持字母，数字以及()+-,.","PayPreCheck_2","ebg-aqap-banks-cmb-hk"));
        }
        if(!MatchUtil.characterMatch(paymentInfo.getIncomeBankName(),MatchUtil.HK_BANK_NAME_REGEX)){
            throw EBExceiptionUtil.preCheckException(ResManager.loadKDString("名称及地址只支持字母，数字以及()+-,.","PayPreCheck_2","ebg-aqap-banks-cmb-hk"));

        }

    }


    /**
     * For JPY, in any letter case, the amount may have no fractional part. 100.00 has scale 2 but
     * strips to 1E+2 with scale -2, so it passes. 100.50 strips to 100.5 with scale 1, so it is
     * rejected. Other currencies are not checked.
     */
    private static void checkCurrency(PaymentInfo paymentInfo) {
        if ("JPY".equalsIgnoreCase(paymentInfo.getCurrency())) {
            BigDecimal amount = paymentInfo.getAmount();
            if (amount.scale() > 0 && amount.stripTrailingZeros().scale() > 0) {
                throw EBExceiptionUtil.payFailException(ResManager.loadKDString("当币别为日元时，金额不能带小数","PayPreCheck_7","ebg-aqap-banks-cmb-hk"));
            }
        }
    }

    public static void main(String[] args) {
        System.out.println("11= "+MatchUtil.characterMatch( "=<>","^[^#@\\/!$%^&*=:;’”?<>]+$"));
    }

}
