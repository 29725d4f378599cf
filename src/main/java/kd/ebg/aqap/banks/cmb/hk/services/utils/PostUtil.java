/*
 * Sends one packed message as a POST to the root path of the bank's address and returns the body
 * of a 200 answer as text. Both directions use the request's charset. A non-200 status or an I/O
 * error becomes a service exception.
 */
package kd.ebg.aqap.banks.cmb.hk.services.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.hk.services.BankBusinessConfig;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * Posts a packed message to the bank's open platform at the bank parameters exchangeProtocol
 * (HTTP or HTTPS), ip and port, in the request's charset.
 */
public class PostUtil {

    public static String sendMsg(String msg) {
        EBGLogger logger = EBGLogger.getInstance().getLogger(PostUtil.class);
        String charset = RequestContextUtils.getCharset();
        // When TextNoEncode is true the message is plain JSON; otherwise it is the form-encoded
        // ALG=SM&DATA=… text.
        String contentType = BankBusinessConfig.getTextNoEncode() ? "application/json" : "application/x-www-form-urlencoded";
        try {
            // The protocol is lower-cased, so HTTPS becomes https, the name URL knows. A
            // non-numeric port throws NumberFormatException, which this catch does not cover.
            URL url = new URL(RequestContextUtils.getBankParameterValue("exchangeProtocol").toLowerCase(Locale.ROOT),
                    RequestContextUtils.getBankParameterValue("ip"), Integer.parseInt(RequestContextUtils.getBankParameterValue("port")), "/");
            logger.info("发送报文至=={}", url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType + ";charset=" + charset);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(msg.getBytes(charset));
            }
            // getResponseCode sends the request and reads the status. Any status other than 200,
            // including other 2xx codes, raises an exception.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行通讯失败，HTTP状态：", "PostUtil_0", "ebg-aqap-banks-cmb-hk") + status);
            }
            try (InputStream in = connection.getInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset))) {
                // The lines are joined with \n, so CRLF line ends become \n and a trailing newline
                // is dropped.
                return reader.lines().collect(Collectors.joining("\n"));
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行通讯异常", "PostUtil_1", "ebg-aqap-banks-cmb-hk"), e);
        }
    }
}
