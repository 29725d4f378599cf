package kd.ebg.egf.common.framework.conf;

import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * Stands in for the host platform's factory of bank login settings. The flags are the host's
 * display options, which this stand-in does not keep.
 */
public class BankLoginConfigUtil {

    /** A text setting. */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge mlName, MultiLangEnumBridge mlDesc,
                                                       String defaultValue, boolean... flags) {
        return new BankLoginConfig(key, mlName, mlDesc, null, null, defaultValue, "text");
    }

    /** A choice whose values are its names. */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge mlName, MultiLangEnumBridge mlDesc,
                                                       List<MultiLangEnumBridge> mlSourceNames, String defaultValue, boolean... flags) {
        List<String> sourceValues = mlSourceNames.stream().map(MultiLangEnumBridge::loadKDString).collect(Collectors.toList());
        return getMlBankLoginConfig(key, mlName, mlDesc, mlSourceNames, sourceValues, defaultValue, flags);
    }

    /** A choice with names and values. */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge mlName, MultiLangEnumBridge mlDesc,
                                                       List<MultiLangEnumBridge> mlSourceNames, List<String> sourceValues,
                                                       String defaultValue, boolean... flags) {
        return new BankLoginConfig(key, mlName, mlDesc, mlSourceNames, sourceValues, defaultValue, "select");
    }

    /** A setting of the given type, such as "upload". */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge mlName, String defaultValue,
                                                       boolean flag1, boolean flag2, String type) {
        return new BankLoginConfig(key, mlName, null, null, null, defaultValue, type);
    }
}
