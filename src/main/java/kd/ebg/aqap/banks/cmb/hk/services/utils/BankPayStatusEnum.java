/*
 * Maps the bank's three-letter status codes to descriptions in the user's language.
 */
package kd.ebg.aqap.banks.cmb.hk.services.utils;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public enum BankPayStatusEnum {
    /* 销账完成 == 成功 */
    FIN("FIN", new MultiLangEnumBridge("交易完成", "BankPayStatusEnum_0", "ebg-aqap-banks-cmb-hk")),

    /* 交易失败 == 失败 */
    ERR("ERR", new MultiLangEnumBridge("操作失败", "BankPayStatusEnum_1", "ebg-aqap-banks-cmb-hk")),

    /* 过期 == 失败 */
    DUE("DUE", new MultiLangEnumBridge("过期", "BankPayStatusEnum_2", "ebg-aqap-banks-cmb-hk")),

    /* 撤销，未提交银企 == 失败 */
    CEL("CEL", new MultiLangEnumBridge("已撤销", "BankPayStatusEnum_3", "ebg-aqap-banks-cmb-hk")),

    /* 审批拒绝 == 失败 */
    REJ("REJ", new MultiLangEnumBridge("已否决", "BankPayStatusEnum_4", "ebg-aqap-banks-cmb-hk")),

    /* 银企审批流程中 == 处理中 */
    AUT("AUT", new MultiLangEnumBridge("等待审批", "BankPayStatusEnum_5", "ebg-aqap-banks-cmb-hk")),

    /* 不是终态,不需要处理 */
    NTE("NTE", new MultiLangEnumBridge("终审完成", "BankPayStatusEnum_6", "ebg-aqap-banks-cmb-hk")),

    /* 交易进行中 == 处理中 */
    BNK("BNK", new MultiLangEnumBridge("银行处理中", "BankPayStatusEnum_7", "ebg-aqap-banks-cmb-hk"));

    private BankPayStatusEnum(String value, MultiLangEnumBridge description) {
        this.description = description;
        this.value = value;
    }

    /**
     * value holds the code that getDescriptionByValue matches; only the constructor sets the two
     * fields.
     */
    String value;
    MultiLangEnumBridge description;

    /**
     * Codes are compared without regard to case, so "fin" finds FIN; a null or unknown code
     * returns an empty string and does not throw.
     */
    public static String getDescriptionByValue(String value) {
        for (BankPayStatusEnum bankPayStatusEnum : BankPayStatusEnum.values()) {
            if (bankPayStatusEnum.getValue().equalsIgnoreCase(value)) {
                return bankPayStatusEnum.getDescription();
            }
        }
        return "";
    }

    public String getValue() {
        return this.value;
    }

    public String getDescription() {
        // The description is loaded on each call and is not stored as fixed text.
        return this.description.loadKDString();
    }

}
