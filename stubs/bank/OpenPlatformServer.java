/*
 * Handles each exchange by decoding the request, sending its funcode to one branch of body, and
 * wrapping the result or a Refusal code in a response head; all branches share the users, accounts
 * and payments maps. The three payment funcodes append to payments and to the accounts' rows, and
 * hkmultiinfo and hkbizdetail read them back, so a status query only finds payments booked earlier
 * in the same run, each with a serial made of the transaction code, today's date and a six-digit
 * counter.
 */
package bank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.aqap.banks.cmb.hk.services.utils.JsonUtil;
import kd.ebg.aqap.banks.cmb.hk.services.utils.SMUtil;

/**
 * Stands in for the Hong Kong bank's open-platform server, which can't be had here: a small working
 * replacement serving the plug-in's nine funcodes over HTTP on 127.0.0.1. It keeps its users (UID,
 * name, SM4 key, SM2 public key, business modes), accounts (owner, currency, balance, available
 * balance, dated detail rows) and the payments booked on them in memory, loaded from a JSON data
 * file (stubs/bank-data.json), and computes every answer from them and the request.
 *
 * <p>A request comes as the form ALG, DATA, FUNCODE, UID (DATA signed by the user and SM4-encrypted
 * with the user's key; the answer is signed by the bank and encrypted the same way), or as plain
 * JSON (content type application/json, TextNoEncode), answered in plain JSON. A detail row's
 * daysAgo gives its date counted back from today, and repeat makes that many rows of it.
 *
 * <p>Start: {@code OpenPlatformServer <data file> <port>}.
 */
public class OpenPlatformServer {
    private static final String OK = "SUC0000";

    private final String bankPrivateKey;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final List<JSONObject> payments = new ArrayList<>();
    private int serial;

    public OpenPlatformServer(JSONObject data) {
        bankPrivateKey = data.getString("bankPrivateKey");
        for (Object user : data.getJSONArray("users")) {
            users.put(((JSONObject) user).getString("uid"), (JSONObject) user);
        }
        for (Object item : data.getJSONArray("accounts")) {
            JSONObject account = (JSONObject) item;
            JSONArray rows = new JSONArray();
            for (Object template : account.getJSONArray("rows")) {
                JSONObject spec = (JSONObject) template;
                int repeat = spec.getIntValue("repeat");
                for (int i = 1; i <= Math.max(1, repeat); i++) {
                    JSONObject row = row(account, spec.getString("trxAmt"), spec.getString("ourRef") + (repeat > 1 ? "-" + i : ""),
                            spec.getString("benClt"), spec.getString("benAct"), LocalDate.now().minusDays(spec.getIntValue("daysAgo")));
                    row.put("narrative", spec.getString("narrative"));
                    row.put("gpiStatus", spec.getString("gpiStatus"));
                    rows.add(row);
                }
            }
            account.put("rows", rows);
            accounts.put(account.getString("accNo"), account);
        }
    }

    public static void main(String[] args) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        HttpServer server = start(data, Integer.parseInt(args[1]));
        System.out.println("Bank stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Serves the data on the loopback port (0 for a free one) until the server is stopped.
     */
    public static HttpServer start(JSONObject data, int port) throws IOException {
        OpenPlatformServer bank = new OpenPlatformServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", bank::exchange);
        server.start();
        return server;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String text;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))) {
            text = reader.lines().collect(Collectors.joining("\n"));
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String answer;
        if (contentType != null && contentType.startsWith("application/json")) {
            answer = JsonUtil.serialJsonOrdered(answer(text, null));
        } else {
            Map<String, String> form = form(text);
            JSONObject user = users.get(form.get("UID"));
            if (user == null) {
                // Without the user there is no key to encrypt with: the refusal goes back plain.
                answer = JsonUtil.serialJsonOrdered(refusal("ERR0001", "unknown user " + form.get("UID")));
            } else {
                JSONObject response;
                try {
                    String json = SMUtil.decrypt(form.get("DATA"), user.getString("sm4Key"));
                    response = answer(SMUtil.verifySigned(json, user.getString("sm2PublicKey")), user.getString("uid"));
                } catch (Exception e) {
                    response = refusal("ERR0002", "message not decrypted or its signature not verified");
                }
                String signature = SMUtil.sign(JsonUtil.serialJsonOrdered(response), bankPrivateKey);
                answer = SMUtil.encrypt(JsonUtil.getFinallyStr(response, signature), user.getString("sm4Key"));
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return form;
    }

    /**
     * Answers a request JSON from the user it names; formUid, when given, must be that user.
     */
    private JSONObject answer(String json, String formUid) {
        try {
            JSONObject request = JSON.parseObject(json).getJSONObject("request");
            JSONObject head = request.getJSONObject("head");
            JSONObject user = users.get(head.getString("userid"));
            if (user == null || formUid != null && !formUid.equals(user.getString("uid"))) {
                throw new Refusal("ERR0001", "unknown user " + head.getString("userid"));
            }
            JSONObject body = request.getJSONObject("body");
            JSONObject response = new JSONObject();
            response.put("head", head(OK, "success"));
            response.put("body", body(head.getString("funcode"), user, body));
            return new JSONObject().fluentPut("response", response);
        } catch (Refusal refusal) {
            return refusal(refusal.code, refusal.getMessage());
        } catch (RuntimeException e) {
            return refusal("ERR0005", "malformed request: " + e);
        }
    }

    private JSONObject body(String funcode, JSONObject user, JSONObject body) {
        String uid = user.getString("uid");
        switch (funcode) {
            case "hkaccinf": {
                JSONObject account = account(uid, body.getJSONObject("hkaccinfx").getString("accNum"));
                JSONObject result = new JSONObject();
                result.put("accountNumber", account.getString("accNo"));
                result.put("currency", account.getString("currency"));
                result.put("accBalance", account.getBigDecimal("balance").toPlainString());
                result.put("availableBalance", account.getBigDecimal("availableBalance").toPlainString());
                return result(result);
            }
            case "hktdytrans": {
                JSONObject query = body.getJSONObject("hktdytransx");
                return result(page(rows(uid, query, LocalDate.now(), LocalDate.now()), query, "dataList"));
            }
            case "hkhistrans": {
                JSONObject query = body.getJSONArray("hkhistransx").getJSONObject(0);
                LocalDate start = LocalDate.parse(query.getString("startDate"));
                return result(page(rows(uid, query, start, LocalDate.parse(query.getString("endDate"))), query, "dataList"));
            }
            case "DCLISMOD": {
                if (!"N20010".equals(body.getString("buscod"))) {
                    throw new Refusal("ERR0005", "unknown buscod " + body.getString("buscod"));
                }
                JSONArray modes = new JSONArray();
                for (Object mode : user.getJSONArray("busMods")) {
                    modes.add(new JSONObject().fluentPut("busmod", mode));
                }
                return new JSONObject().fluentPut("ntqmdlstz", modes);
            }
            case "hkintrabank":
                return result(pay(user, body.getJSONObject("hkintrabankx"), "AT"));
            case "hkremittc":
                return result(pay(user, body.getJSONObject("hkremittcx"), "TC"));
            case "hkremitto":
                return result(pay(user, body.getJSONObject("hkremittox"), "TO"));
            case "hkmultiinfo": {
                JSONObject query = body.getJSONObject("hkmultiinfox");
                LocalDate start = LocalDate.parse(query.getString("startDate"), DateTimeFormatter.BASIC_ISO_DATE);
                LocalDate end = LocalDate.parse(query.getString("endDate"), DateTimeFormatter.BASIC_ISO_DATE);
                List<JSONObject> found = payments.stream()
                        .filter(p -> p.getString("uid").equals(uid) && p.getString("transCode").equals(query.getString("transCode")))
                        .filter(p -> within(p.getString("date"), start, end))
                        .map(p -> new JSONObject().fluentPut("serNo", p.getString("serNo")).fluentPut("transType", p.getString("transType")))
                        .collect(Collectors.toList());
                return result(page(found, query, "list"));
            }
            case "hkbizdetail": {
                JSONObject query = body.getJSONObject("hkbizdetailx");
                JSONObject payment = payments.stream()
                        .filter(p -> p.getString("uid").equals(uid) && p.getString("serNo").equals(query.getString("serNo"))
                                && p.getString("transType").equals(query.getString("transCode")))
                        .findFirst().orElseThrow(() -> new Refusal("ERR0004", "unknown serial " + query.getString("serNo")));
                return result(new JSONObject().fluentPut("transStatus", payment.getString("transStatus"))
                        .fluentPut("failReason", payment.getString("failReason")));
            }
            default:
                throw new Refusal("ERR0006", "unknown funcode " + funcode);
        }
    }

    /**
     * Books a payment at once: FIN moves the funds and adds the detail rows; ERR, when the currency
     * or the available funds don't allow it, keeps its reason and moves nothing.
     */
    private JSONObject pay(JSONObject user, JSONObject order, String transCode) {
        String bmId = order.getString("bmId");
        if (!user.getJSONArray("busMods").contains(bmId)) {
            throw new Refusal("ERR0007", "business mode " + bmId + " is not the user's");
        }
        JSONObject debit = account(user.getString("uid"), order.getString("debitAccount"));
        JSONObject credit = accounts.get(order.getString("creditAccount"));
        BigDecimal amount = new BigDecimal(order.getString("debitAmount"));
        String currency = order.getString("debitCurrency");
        String creditCurrency = order.containsKey("creditCurrency") ? order.getString("creditCurrency") : currency;
        String failReason = null;
        if (!currency.equals(debit.getString("currency"))) {
            failReason = "debit currency " + currency + " is not the account's " + debit.getString("currency");
        } else if (credit != null && !creditCurrency.equals(credit.getString("currency"))) {
            failReason = "credit currency " + creditCurrency + " is not the payee account's " + credit.getString("currency");
        } else if (debit.getBigDecimal("availableBalance").compareTo(amount) < 0) {
            failReason = "insufficient funds: available " + debit.getBigDecimal("availableBalance").toPlainString();
        }
        LocalDate today = LocalDate.now();
        String serNo = transCode + today.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", ++serial);
        if (failReason == null) {
            book(debit, amount.negate(), serNo, order.getString("creditNameAndAddress1"), order.getString("creditAccount"));
            if (credit != null) {
                book(credit, amount, serNo, user.getString("name"), debit.getString("accNo"));
            }
        }
        JSONObject payment = new JSONObject();
        payment.put("uid", user.getString("uid"));
        payment.put("serNo", serNo);
        payment.put("transCode", transCode);
        payment.put("transType", transCode + "01");
        payment.put("date", today.toString());
        payment.put("transStatus", failReason == null ? "FIN" : "ERR");
        payment.put("failReason", failReason);
        payments.add(payment);
        return new JSONObject().fluentPut("flag", "SUCCESS").fluentPut("serNo", serNo);
    }

    private void book(JSONObject account, BigDecimal amount, String ourRef, String benClt, String benAct) {
        account.put("balance", account.getBigDecimal("balance").add(amount));
        account.put("availableBalance", account.getBigDecimal("availableBalance").add(amount));
        JSONObject row = row(account, amount.toPlainString(), ourRef, benClt, benAct, LocalDate.now());
        row.put("narrative", "payment " + ourRef);
        account.getJSONArray("rows").add(row);
    }

    private static JSONObject row(JSONObject account, String trxAmt, String ourRef, String benClt, String benAct, LocalDate date) {
        JSONObject row = new JSONObject();
        row.put("accNbr", account.getString("accNo"));
        row.put("ccyNbr", account.getString("currency"));
        row.put("trxAmt", trxAmt);
        row.put("trxDte", date.toString());
        row.put("ourRef", ourRef);
        row.put("benClt", benClt);
        row.put("benAct", benAct);
        return row;
    }

    private JSONObject account(String uid, String accNo) {
        JSONObject account = accounts.get(accNo);
        if (account == null || !uid.equals(account.getString("uid"))) {
            throw new Refusal("ERR0003", "unknown account " + accNo);
        }
        return account;
    }

    private List<JSONObject> rows(String uid, JSONObject query, LocalDate start, LocalDate end) {
        return account(uid, query.getString("accNum")).getJSONArray("rows").stream().map(JSONObject.class::cast)
                .filter(row -> within(row.getString("trxDte"), start, end))
                .collect(Collectors.toList());
    }

    private static boolean within(String date, LocalDate start, LocalDate end) {
        LocalDate day = LocalDate.parse(date);
        return !day.isBefore(start) && !day.isAfter(end);
    }

    /**
     * One page of the items, by the query's pageSize and pageNum (from 1), with their total.
     */
    private static JSONObject page(List<JSONObject> items, JSONObject query, String listKey) {
        int size = query.getIntValue("pageSize");
        int number = query.getIntValue("pageNum");
        if (size < 1 || number < 1) {
            throw new Refusal("ERR0005", "bad page " + number + " of size " + size);
        }
        int from = Math.min(items.size(), (number - 1) * size);
        JSONObject page = new JSONObject();
        page.put("total", items.size());
        page.put(listKey, new JSONArray(new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)))));
        return page;
    }

    private static JSONObject result(JSONObject result) {
        return new JSONObject().fluentPut("result", result);
    }

    private static JSONObject head(String code, String message) {
        return new JSONObject().fluentPut("resultcode", code).fluentPut("resultmsg", message);
    }

    private static JSONObject refusal(String code, String message) {
        JSONObject response = new JSONObject().fluentPut("head", head(code, message)).fluentPut("body", new JSONObject());
        return new JSONObject().fluentPut("response", response);
    }

    private static class Refusal extends RuntimeException {
        private final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
