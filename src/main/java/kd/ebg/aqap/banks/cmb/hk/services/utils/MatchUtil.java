/*
 * Holds the fee-code mapping, character patterns for payment fields, a whole-string regex check,
 * and a splitter that cuts long text into at most four pieces of fixed length.
 */
package kd.ebg.aqap.banks.cmb.hk.services.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchUtil {

    /**
     * The keys are the fee-type codes 0, 1 and 2 taken from PaymentInfo; a lookup with any other
     * code returns null.
     */
    public static final HashMap<String, String> payeeTypeMap = new HashMap<>(3);

    static {
        payeeTypeMap.put("0", "BEN");
        payeeTypeMap.put("1", "OUR");
        payeeTypeMap.put("2", "SHA");
    }

    public static final String HK_BANK_NAME_REGEX = "^[a-zA-Z0-9()\\-\\+\\,\\.]+$";


    // 由大小写字母或数字组成
    public static final String HK_ACC_REGEX = "^[a-zA-Z0-9]+$";

    // 中文
    public static final String CHINESE_REGEX = ".*[\\u4e00-\\u9fa5]+.*";

    // 以下符号不能在这个字段出现：#@\/!$%^&*=:;’”?<>
    public static final String SPECIAL_REGEX = "^[^#@\\\\/!$%^&*=:;\u2019\u201d?<>]+$";

    // 英文
    public static final String ENGLISH_CHAR_REGEX = ".*[a-zA-Z].*";

    public static final String NUMBER_REGEX = "^\\d+$";

    /**
     * matches() must cover the whole text, which is why ENGLISH_CHAR_REGEX needs its leading and
     * trailing .* to find one letter anywhere. The pattern is compiled again on every call.
     */
    public static boolean characterMatch(String text, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    public static void main(String[] args) {
        String testInput = "test123!";

        if (characterMatch(testInput, SPECIAL_REGEX)) {
            System.out.println("全部是数字");
        } else {
            System.out.println("\"有非数字\" = 有非数字");
        }
    }


    /**
     * The number of pieces depends on the length. With a limit of 33, a 70-character text gives
     * pieces of 33, 33 and 4, and a text of exactly 33 stays one piece. A text longer than four
     * times the limit keeps only its first four full pieces and the rest is dropped. An empty text
     * gives one empty piece.
     */
    public static List<String> splitByLimitLength(String text, int limitLength) {
        List<String> list = new ArrayList<>(1);

        if (text.length() > limitLength * 4) {
            list.add(text.substring(0, limitLength));
            list.add(text.substring(limitLength, limitLength * 2));
            list.add(text.substring(limitLength * 2, limitLength * 3));
            list.add(text.substring(limitLength * 3, limitLength * 4));
        } else if (text.length() > limitLength * 3) {
            list.add(text.substring(0, limitLength));
            list.add(text.substring(limitLength, limitLength * 2));
            list.add(text.substring(limitLength * 2, limitLength * 3));
            list.add(text.substring(limitLength * 3));
        } else if (text.length() > limitLength * 2) {
            list.add(text.substring(0, limitLength));
            list.add(text.substring(limitLength, limitLength * 2));
            list.add(text.substring(limitLength * 2));
        } else if (text.length() > limitLength) {
            list.add(text.substring(0, limitLength));
            list.add(text.substring(limitLength));
        } else {
            list.add(text);
        }
        return list;
    }
}
