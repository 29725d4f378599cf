package kd.ebg.aqap.business.util;

/**
 * Stands in for the host platform's message builder.
 */
public class ShowTipUtil {

    public static String getResponseErrorTips(String code, String message) {
        return "银行返回失败：" + code + " " + message;
    }

    public static String getSubBizTypeCheckMsg(String value) {
        return "不支持的业务类型：" + value;
    }

    public static String getDetailAmountEmptyErrorTips() {
        return "明细金额为空";
    }
}
