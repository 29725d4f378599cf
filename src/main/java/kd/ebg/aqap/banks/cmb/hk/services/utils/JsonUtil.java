package kd.ebg.aqap.banks.cmb.hk.services.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import kd.ebg.aqap.banks.cmb.hk.services.CmbHKMetaDataImpl;
import kd.ebg.egf.common.context.RequestContextUtils;

/**
 * Builds the request JSON {"request":{"head":…,"body":…}} and its ordered serialization, which is
 * the text that is signed and verified.
 */
public class JsonUtil {
    /**
     * The key of the signature, set beside "request" or "response" in the signed message.
     */
    public static final String SIGNATURE = "signature";

    /**
     * The head carries the funcode, the user ID (bank parameter lgnnam), the request ID and the
     * device block, which is an empty object when no device parameter is set.
     */
    public static JSONObject getHead(String funcode, String requestId) {
        JSONObject head = new JSONObject();
        head.put("funcode", funcode);
        head.put("userid", RequestContextUtils.getBankParameterValue(CmbHKMetaDataImpl.LGNNAM));
        head.put("reqid", requestId);
        head.put("device", DeviceInfo.getDeviceInfo());
        return head;
    }

    public static JSONObject getrequest(JSONObject head, JSONObject body) {
        JSONObject request = new JSONObject();
        request.put("head", head);
        request.put("body", body);
        JSONObject json = new JSONObject();
        json.put("request", request);
        return json;
    }

    /**
     * Keys are sorted at every level, arrays keep their order, so signer and verifier serialize the
     * same JSON to the same text.
     */
    public static String serialJsonOrdered(JSONObject json) {
        return JSON.toJSONString(sorted(json));
    }

    private static Object sorted(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), sorted(v)));
            return map;
        }
        if (value instanceof List) {
            return ((List<?>) value).stream().map(JsonUtil::sorted).collect(Collectors.toList());
        }
        return value;
    }

    /**
     * The JSON with the signature under SIGNATURE, serialized in order; the given JSON is left as
     * it was.
     */
    public static String getFinallyStr(JSONObject json, String signature) {
        JSONObject signed = new JSONObject();
        signed.putAll(json);
        signed.put(SIGNATURE, signature);
        return serialJsonOrdered(signed);
    }
}
