/*
 * Builds a JSON object that describes the client device from six bank parameters of the current
 * request, and keeps only the parameters that have a value.
 */
package kd.ebg.aqap.banks.cmb.hk.services.utils;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.string.StringUtils;

public class DeviceInfo {
    /**
     * Each constant is both the bank parameter name that is read and the JSON key that is written,
     * so renaming one changes both.
     */
    public static final String DEVICE_IP = "ipVal";
    public static final String DEVICE_MAC = "macVal";
    public static final String DEVICE_CPU_ID = "cpuInfo";
    public static final String DEVICE_MACHINE_NAME = "cmpName";
    public static final String DEVICE_MOTHERBOARD_ID = "mbId";
    public static final String DEVICE_MB_MANUFACTURER = "mbMf";

    public static JSONObject getDeviceInfo(){
        String device_ip = RequestContextUtils.getBankParameterValue(DEVICE_IP);
        String device_mac = RequestContextUtils.getBankParameterValue(DEVICE_MAC);
        String device_cpu_id = RequestContextUtils.getBankParameterValue(DEVICE_CPU_ID);
        String device_machine_name = RequestContextUtils.getBankParameterValue(DEVICE_MACHINE_NAME);
        String device_motherboard_id = RequestContextUtils.getBankParameterValue(DEVICE_MOTHERBOARD_ID);
        String device_mb_manufacturer = RequestContextUtils.getBankParameterValue(DEVICE_MB_MANUFACTURER);
        // This list only decides whether any value is present; its order has no effect on the
        // result.
        List<String> infos = Lists.newArrayList(device_ip, device_cpu_id, device_mac, device_machine_name, device_mb_manufacturer, device_motherboard_id);
        infos = infos.stream().filter(StringUtils::isNotEmpty).collect(Collectors.toList());
        // When all six parameters are empty the caller gets an empty object, not null.
        if (infos.isEmpty()){
            return new JSONObject();
        }
        // Keys are added one at a time so that an empty parameter leaves its key out. For example,
        // with only ipVal and mbId set, the result holds just those two keys.
        JSONObject deviceInfo = new JSONObject();
        if (StringUtils.isNotEmpty(device_ip)) {
            deviceInfo.put(DEVICE_IP, device_ip);
        }
        if (StringUtils.isNotEmpty(device_mac)) {
            deviceInfo.put(DEVICE_MAC, device_mac);
        }
        if (StringUtils.isNotEmpty(device_cpu_id)) {
            deviceInfo.put(DEVICE_CPU_ID, device_cpu_id);
        }
        if (StringUtils.isNotEmpty(device_machine_name)) {
            deviceInfo.put(DEVICE_MACHINE_NAME, device_machine_name);
        }
        if (StringUtils.isNotEmpty(device_motherboard_id)) {
            deviceInfo.put(DEVICE_MOTHERBOARD_ID, device_motherboard_id);
        }
        if (StringUtils.isNotEmpty(device_mb_manufacturer)) {
            deviceInfo.put(DEVICE_MB_MANUFACTURER, device_mb_manufacturer);
        }
        return deviceInfo;
    }
}
