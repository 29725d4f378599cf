/*
 * Defines the bank-specific property items for the CMB_HK version: a per-account business mode
 * value and a common on/off switch for plaintext transmission. getAllPropertyConfigItems appends
 * both to the inherited additional items, and the static getters read their current values.
 */
package kd.ebg.aqap.banks.cmb.hk.services;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfigType;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankBusinessConfig extends BankPropertyConfig {

    @Override
    public String getBankVersionID() {
        return "CMB_HK";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // The inherited list is built with all three flags false, then the two items here are
        // appended in this order, so they come after every inherited item.
        List<PropertyConfigItem> list = getBankAddtionalPropertyConfigItems(false, false, false);
        list.add(busMod);
        list.add(TextNoEncode);
        return list;
    }

    /**
     * isAccNo(true) stores a separate value for each account, which is why getBusMod looks the
     * value up by account number.
     */
    private static final PropertyConfigItem busMod = PropertyConfigItem.builder()
            .key("cmb_hk_busMod")
            .mlName(new MultiLangEnumBridge(ResManager.loadKDString("业务模式编号", "BankBusinessConfig_0", "ebg-aqap-banks-cmb-hk"), "BankBusinessConfig_0", "ebg-aqap-banks-cmb-hk"))

            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge(ResManager.loadKDString("业务模式编号，汇款时使用。", "BankBusinessConfig_1", "ebg-aqap-banks-cmb-hk"), "BankBusinessConfig_1", "ebg-aqap-banks-cmb-hk"),
                    new MultiLangEnumBridge(ResManager.loadKDString("此配置使用接口及字段有：hkremitto海外汇款、hkremittc人民币跨境汇款、hkintrabank本地同行汇款（bmId业务模式ID）。", "BankBusinessConfig_2", "ebg-aqap-banks-cmb-hk"), "BankBusinessConfig_2", "ebg-aqap-banks-cmb-hk"),
                    new MultiLangEnumBridge(ResManager.loadKDString("备注：此信息会自动调用可经办业务模式查询(DCLISMOD)接口进行查询获取，如果有签约多个业务模式，请手动配置此信息。", "BankBusinessConfig_3", "ebg-aqap-banks-cmb-hk"), "BankBusinessConfig_3", "ebg-aqap-banks-cmb-hk")))
            .isAccNo(true)
            .build();

    /**
     * The account number is passed as the object ID, so each account can carry its own business
     * mode.
     */
    public static String getBusMod(String accNo) {
        return busMod.getCurrentValueWithObjectID(accNo);
    }

    /**
     * This is a common parameter, not a per-account one, with a true/false choice list and a
     * default of false.
     */
    public static final PropertyConfigItem TextNoEncode = PropertyConfigItem.builder()
            .key("TextNoEncode")
            .mlName(new MultiLangEnumBridge("是否明文传输", "BankBusinessConfig_5", "ebg-aqap-banks-cmb-hk"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("测试开关，打开即明文传输，生产环境请勿打开。", "BankBusinessConfig_6", "ebg-aqap-banks-cmb-hk")))
            .mlSourceNames(BankBusinessConfig.mlTrueFalseCN)
            .sourceValues(BankBusinessConfig.trueFalseEN)
            .defaultValues(defaultFalse)
            .type(BankPropertyConfigType.COMMON_PARAM.getName())
            .build();

    /**
     * Returns a boxed Boolean taken from the item's current value.
     */
    public static Boolean getTextNoEncode() {
        return TextNoEncode.getCurrentValueAsBoolean();
    }

    /**
     * Boolean.TRUE is unboxed to true, so this version is always reported as a foreign bank.
     */
    @Override
    public boolean isForeignBank() {
        return Boolean.TRUE;
    }

}
