/*
 * Checks the bank's metadata after both init calls: its version ID, that each login setting ID
 * appears once, the protocol choices, which settings are PGP-typed and their default, the device
 * settings, and the exact list of property items.
 */
package kd.ebg.aqap.banks.cmb.hk.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

class MetaDataTest {

    @Test
    void settingsAndPropertyItems() {
        CmbHKMetaDataImpl meta = new CmbHKMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        assertEquals("CMB_HK", meta.getBankVersionID());
        assertEquals(meta.getBankVersionID(), meta.getPropertyConfig().getBankVersionID());

        List<BankLoginConfig> configs = meta.getBankLoginConfig();
        // Grouping by config ID and comparing the group count with the list size proves no ID
        // repeats, which the get(0) lookups below rely on.
        Map<String, List<BankLoginConfig>> byKey = configs.stream().collect(Collectors.groupingBy(c -> c.getKey().getBankConfigId()));
        assertEquals(configs.size(), byKey.size(), "each setting once");
        assertTrue(byKey.containsKey("lgnnam"));
        assertEquals(Arrays.asList("HTTPS", "HTTP"), byKey.get("exchangeProtocol").get(0).getSourceValues());
        // The filter keeps list order, so the three PGP settings must come in exactly this order,
        // not merely be present.
        List<String> pgp = configs.stream().filter(c -> "PGP".equals(c.getType())).map(c -> c.getKey().getBankConfigId()).collect(Collectors.toList());
        assertEquals(Arrays.asList("sign_type", "aes_key", "rsa_key"), pgp);
        assertEquals("SM", byKey.get("sign_type").get(0).getDefaultValue());
        for (String device : Arrays.asList("ipVal", "macVal", "cpuInfo", "cmpName", "mbId", "mbMf")) {
            assertTrue(byKey.containsKey(device), device);
        }
        assertEquals(40, byKey.get("ipVal").get(0).getMaxLength());

        // Compared as an ordered list: an added, dropped or reordered property item fails the
        // test.
        List<String> items = meta.getPropertyConfig().getAllPropertyConfigItems().stream().map(PropertyConfigItem::getKey).collect(Collectors.toList());
        assertEquals(Arrays.asList("cmb_hk_busMod", "TextNoEncode"), items);
    }
}
