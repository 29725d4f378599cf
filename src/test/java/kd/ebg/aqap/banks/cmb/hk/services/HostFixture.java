package kd.ebg.aqap.banks.cmb.hk.services;

import bank.OpenPlatformServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import host.HostExample;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * Starts the bank replacement in-process on a free loopback port with the accounts a test builds
 * (users and keys as shipped in stubs/), and sets the host up for one of its users through the
 * example's own set-up.
 */
final class HostFixture {
    private static HttpServer server;

    static CmbHKMetaDataImpl start(JSONObject data, String uid) throws IOException {
        if (server != null) {
            server.stop(0);
        }
        server = OpenPlatformServer.start(data, 0);
        Properties settings = HostExample.settings();
        settings.setProperty("bank.port", String.valueOf(server.getAddress().getPort()));
        settings.setProperty("bank.lgnnam", uid);
        settings.setProperty("key.aes_key", "stubs/keys/" + uid + "_aes_key");
        settings.setProperty("key.rsa_key", "stubs/keys/" + uid + "_rsa_key");
        return HostExample.setUp(settings);
    }

    /** The shipped users and bank key with these accounts. */
    static JSONObject bank(JSONObject... accounts) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/bank-data.json")), StandardCharsets.UTF_8));
        data.put("accounts", new JSONArray(Arrays.asList(accounts)));
        return data;
    }

    static JSONObject account(String accNo, String uid, String currency, String balance, JSONObject... rows) {
        return JSON.parseObject("{accNo:'" + accNo + "',uid:'" + uid + "',currency:'" + currency + "',balance:" + balance
                + ",availableBalance:" + balance + "}").fluentPut("rows", new JSONArray(Arrays.asList(rows)));
    }

    /** A detail row as the data file writes it, e.g. "daysAgo:0,trxAmt:'-1.00',ourRef:'R1'". */
    static JSONObject row(String fields) {
        return JSON.parseObject("{" + fields + "}");
    }

    /** A payment as the host hands it in, e.g. "useCN:'HKlocal',accNo:'11110001',amount:10". */
    static PaymentInfo payment(String fields) {
        JSONObject payment = JSON.parseObject("{currency:'HKD',payCurrency:'HKD',incomeAccNo:'11119999',incomeAccName:'ACME.TRADING',"
                + "incomeBankName:'BANK.OF.EXAMPLE',incomeSwiftCode:'EXAMHKHH',accCountry:'Germany',feeType:'2'}");
        payment.putAll(JSON.parseObject("{" + fields + "}"));
        return payment.toJavaObject(PaymentInfo.class);
    }
}
