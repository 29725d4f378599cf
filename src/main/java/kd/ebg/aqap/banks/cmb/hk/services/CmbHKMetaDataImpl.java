/*
 * Registers the CMB_HK bank version with the framework: its transport defaults, names, login and
 * front-end fields, signing key fields, device fields, service classes and detail-uniqueness rule.
 * getBankLoginConfig swaps any inherited PGP-type entries for the three built by getBankPGPConfig.
 * getBankFrontConfig replaces the inherited exchangeProtocol field with one that offers a choice
 * of HTTPS or HTTP. The string constants are the config keys that other code uses to read these
 * values back.
 */
package kd.ebg.aqap.banks.cmb.hk.services;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.hk.services.balance.TodayBalanceImpl;
import kd.ebg.aqap.banks.cmb.hk.services.detail.HisDetailImpl;
import kd.ebg.aqap.banks.cmb.hk.services.detail.TodayDetailImpl;
import kd.ebg.aqap.banks.cmb.hk.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.cmb.hk.services.payment.QueryPaymentImpl;
import kd.ebg.aqap.banks.cmb.hk.services.payment.hkremittc.PaymentImpl;
import kd.ebg.aqap.banks.cmb.hk.services.utils.DeviceInfo;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class CmbHKMetaDataImpl extends OPAMetaDataTemplate {
    /**
     * Config keys for the login user name, the algorithm choice and its single allowed value, and
     * the two uploaded key files.
     */
    public static final String LGNNAM = "lgnnam";
    public static final String SIGN_TYPE = "sign_type";
    public static final String SIGN_TYPE_SM = "SM";
    public static final String symSmKey = "aes_key";
    public static final String signSmKey = "rsa_key";


    @Override
    public void baseConfigInit() {
        // HTTP is only the default protocol; getBankFrontConfig exposes exchangeProtocol so HTTPS
        // can be chosen per environment.
        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("招商银行（中国香港）", "CmbHKMetaDataImpl_0", "ebg-aqap-banks-cmb-hk"));
        setBankVersionID("CMB_HK");
        setBankShortName("CMB");
        setBankVersionName( ResManager.loadKDString("招商银行（中国香港）开放平台版", "CmbHKMetaDataImpl_1", "ebg-aqap-banks-cmb-hk"));
        setDescription(ResManager.loadKDString("招商银行（中国香港）开放平台版", "CmbHKMetaDataImpl_1", "ebg-aqap-banks-cmb-hk"));
        // No key names are declared for this version.
        setKeyNames(Lists.<String>newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
        // Adds one login field, keyed by lgnnam, with an empty default and both trailing flags
        // false.
        return Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig(LGNNAM,
                new MultiLangEnumBridge(ResManager.loadKDString("用户名", "CmbHKMetaDataImpl_2", "ebg-aqap-banks-cmb-hk"), "CmbHKMetaDataImpl_2", "ebg-aqap-banks-cmb-hk"),
                new MultiLangEnumBridge(ResManager.loadKDString("UID,一般为N开头", "CmbHKMetaDataImpl_3", "ebg-aqap-banks-cmb-hk"), "CmbHKMetaDataImpl_3", "ebg-aqap-banks-cmb-hk"), "", false, false));
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // Returns an empty list, so no custom batch sequence ID creator is registered.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // Returns an empty list, so no custom detail sequence ID creator is registered.
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Each call creates a new BankBusinessConfig instance.
        return new BankBusinessConfig();
    }

    public List<BankLoginConfig> getBankLoginConfig() {
        List<BankLoginConfig> loginConfigs = super.getBankLoginConfig();
        // Inherited PGP entries are dropped before the new ones are added, so each PGP field
        // appears once. For example, an inherited list [login field, PGP field] becomes [login
        // field] plus sign_type, aes_key and rsa_key, giving four entries. collect builds a new
        // list, so the list from the parent is left unchanged.
        loginConfigs = loginConfigs.stream().filter(l -> !MetaDataConfigType.PGP_CONFIG.getName().equals(l.getType())).collect(Collectors.toList());
        List<BankLoginConfig> configs = getBankPGPConfig().stream().map(b -> {
            // Each call to getBankPGPConfig builds fresh objects, so setting their type here
            // changes no shared state.
            b.setType(MetaDataConfigType.PGP_CONFIG.getName());
            return b;
        }).collect(Collectors.toList());
        loginConfigs.addAll(configs);
        return loginConfigs;
    }

    public List<BankLoginConfig> getBankFrontConfig() {
        List<BankLoginConfig> bankFrontConfig = super.getBankFrontConfig();
        // Entries are removed through the iterator because removing from the list inside the loop
        // would throw ConcurrentModificationException. This changes the list returned by the
        // parent in place, so that list must be modifiable.
        Iterator<BankLoginConfig> iterator = bankFrontConfig.iterator();
        while(iterator.hasNext()) {
            BankLoginConfig bankLoginConfig = iterator.next();
            // Every inherited entry whose config ID is exchangeProtocol is removed, not just the
            // first one found.
            if ("exchangeProtocol".equals(bankLoginConfig.getKey().getBankConfigId())) {
                iterator.remove();
            }
        }
        // The replacement field offers HTTPS and HTTP with an empty default, and it is added at
        // the end of the list, after every inherited field.
        BankLoginConfig mlBankLoginConfig = BankLoginConfigUtil.getMlBankLoginConfig("exchangeProtocol",
                new MultiLangEnumBridge("通讯协议", "CmbHKMetaDataImpl_23", "ebg-aqap-banks-cmb-hk"),
                new MultiLangEnumBridge("生产环境选择HTTPS，测试环境选择HTTP。", "CmbHKMetaDataImpl_24", "ebg-aqap-banks-cmb-hk"),
                Arrays.asList(new MultiLangEnumBridge("HTTPS", "",""), new MultiLangEnumBridge("HTTP", "","")), "", false, false, false);
        bankFrontConfig.add(mlBankLoginConfig);
        return bankFrontConfig;
    }

    public List<BankLoginConfig> getBankPGPConfig() {
        // SM is both the only option and the default, so the algorithm field has a single valid
        // value.
        BankLoginConfig signTypeConfig = BankLoginConfigUtil.getMlBankLoginConfig(SIGN_TYPE,
                new MultiLangEnumBridge("加解密算法", "CmbHKMetaDataImpl_4", "ebg-aqap-banks-cmb-hk"),
                new MultiLangEnumBridge("如不清楚当前属于哪种算法，可咨询银行方。", "CmbHKMetaDataImpl_5", "ebg-aqap-banks-cmb-hk"),
                Collections.singletonList(new MultiLangEnumBridge("国密(SM)", "CmbHKMetaDataImpl_6", "ebg-aqap-banks-cmb-hk")),
                Collections.singletonList(SIGN_TYPE_SM), SIGN_TYPE_SM, true, false, false);

        // Both key fields are of the upload type with empty defaults. Their descriptions are set
        // afterwards with setMlDesc, because this call takes no description.
        BankLoginConfig aes = BankLoginConfigUtil.getMlBankLoginConfig(symSmKey,
                new MultiLangEnumBridge("用户对称密钥", "CmbHKMetaDataImpl_7", "ebg-aqap-banks-cmb-hk"), "", false, false, "upload");
        aes.setMlDesc(new MultiLangEnumBridge("SM4密钥证书，客户自己保存，用户报文加密、解密使用，请妥善保管，防止泄露。一般格式为txt。", "CmbHKMetaDataImpl_8", "ebg-aqap-banks-cmb-hk"));

        BankLoginConfig rsa = BankLoginConfigUtil.getMlBankLoginConfig(signSmKey,
                new MultiLangEnumBridge("用户私钥", "CmbHKMetaDataImpl_9", "ebg-aqap-banks-cmb-hk"), "", false, false, "upload");
        rsa.setMlDesc(new MultiLangEnumBridge("SM4密钥证书，客户自己保存，用户报文签名时使用，请妥善保管，防止泄露。一般格式为txt。", "CmbHKMetaDataImpl_10", "ebg-aqap-banks-cmb-hk"));
        return Lists.newArrayList(signTypeConfig, aes, rsa);
    }

    public List<BankLoginConfig> getDeviceInfo() {
        // Builds six device fields keyed by DeviceInfo constants, with maximum lengths of 40 for
        // IP, 20 for MAC, 16 for CPU ID, 32 for machine name, 32 for motherboard ID and 24 for
        // manufacturer.
        return Lists.newArrayList(
                // ip
                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_IP,
                        new MultiLangEnumBridge("IP地址", "CmbHKMetaDataImpl_17", "ebg-aqap-banks-cmb-hk"),
                        new MultiLangEnumBridge("操作用户ip地址。", "CmbHKMetaDataImpl_11", "ebg-aqap-banks-cmb-hk"),
                        "", false, true).set2MaxLength(40),
                // MAC
                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_MAC,
                        new MultiLangEnumBridge("MAC地址", "CmbHKMetaDataImpl_18", "ebg-aqap-banks-cmb-hk"),
                        new MultiLangEnumBridge("操作用户所用电脑的MAC地址；格式如：309C23779B4B，不要带有“：”“-”分隔符。", "CmbHKMetaDataImpl_12", "ebg-aqap-banks-cmb-hk"),
                        "", false, true).set2MaxLength(20),
                // CPUID
                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_CPU_ID,
                        new MultiLangEnumBridge("CPU ID", "CmbHKMetaDataImpl_19", "ebg-aqap-banks-cmb-hk"),
                        new MultiLangEnumBridge("操作用户所用电脑的CPU编号；如无法获取，请向银行特殊说明，并填写CDCK003。", "CmbHKMetaDataImpl_13", "ebg-aqap-banks-cmb-hk"),
                        "", false, true).set2MaxLength(16),
                // machine name
                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_MACHINE_NAME,
                        new MultiLangEnumBridge("机器名", "CmbHKMetaDataImpl_20", "ebg-aqap-banks-cmb-hk"),
                        new MultiLangEnumBridge("操作用户所用电脑的机器名；如无法获取，请向银行特殊说明，并填写CDCK003。", "CmbHKMetaDataImpl_14", "ebg-aqap-banks-cmb-hk"),
                        "", false, true).set2MaxLength(32),
                // mbId
                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_MOTHERBOARD_ID,
                        new MultiLangEnumBridge("主板ID", "CmbHKMetaDataImpl_21", "ebg-aqap-banks-cmb-hk"),
                        new MultiLangEnumBridge("操作用户所用电脑的主板编号；如无法获取，请向银行特殊说明，并填写CDCK003。", "CmbHKMetaDataImpl_15", "ebg-aqap-banks-cmb-hk"),
                        "", false, true).set2MaxLength(32),
                // mbMf
                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_MB_MANUFACTURER,
                        new MultiLangEnumBridge("主板厂商", "CmbHKMetaDataImpl_22", "ebg-aqap-banks-cmb-hk"),
                        new MultiLangEnumBridge("操作用户所用电脑的主板厂商信息；如无法获取，请向银行特殊说明，并填写CDCK003。", "CmbHKMetaDataImpl_16", "ebg-aqap-banks-cmb-hk"),
                        "", false, true).set2MaxLength(24)
        );
    }

    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Lists eight service implementations. The two extra PaymentImpl classes use fully
        // qualified names because the simple name PaymentImpl already refers to the imported
        // hkremittc class.
        return Lists.<Class<? extends IBankService>>newArrayList(
                TodayBalanceImpl.class,
                HisDetailImpl.class,
                TodayDetailImpl.class,
                QueryPaymentImpl.class,
                PretreatmentImpl.class,
                PaymentImpl.class,
                kd.ebg.aqap.banks.cmb.hk.services.payment.hkintrabank.PaymentImpl.class,
                kd.ebg.aqap.banks.cmb.hk.services.payment.hkremitto.PaymentImpl.class
        );
    }

    @Override
    public Map<String, String> getDetailUniqueRule() {
        // LinkedHashMap keeps the fields in insertion order (accNo, trxDte, trxAmt, ourRef), and
        // each field is compared as a string.
        Map<String, String> result = new LinkedHashMap<>(16);
        result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("trxDte", DetailUniqueTypeEnum.STRING.getType());
        result.put("trxAmt", DetailUniqueTypeEnum.STRING.getType());
        result.put("ourRef", DetailUniqueTypeEnum.STRING.getType());
        return result;
    }

    @Override
    public boolean isDetailSupportMultiCurrency() {
        // Returning true declares that a detail query for one account may return records in more
        // than one currency.
        return true;
    }
}
