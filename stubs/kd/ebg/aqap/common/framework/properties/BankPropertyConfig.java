package kd.ebg.aqap.common.framework.properties;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * Stands in for the host platform's base of a bank's property settings.
 */
public abstract class BankPropertyConfig {
    public static final List<MultiLangEnumBridge> mlTrueFalseCN = Lists.newArrayList(
            new MultiLangEnumBridge("是", "", ""), new MultiLangEnumBridge("否", "", ""));
    public static final List<String> trueFalseEN = Lists.newArrayList("true", "false");
    public static final List<String> defaultFalse = Lists.newArrayList("false");

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /** The platform's shared items; the stand-in has none of them. */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean flag1, boolean flag2, boolean flag3) {
        return new ArrayList<>();
    }

    public boolean isForeignBank() {
        return false;
    }
}
