package com.calnotec.basics.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.regex.Pattern;

/**
 * BigDecimal是在运算中精确处理的解决方案。
 * 一般的运算n多开发{
 * 都用double来计算，最最常见的double计算结果是double类型的。最大正数为9.99999999999999E307，最小正数为4.9E-308。
 * 实际从逻辑上理解这些数字绝对够用了，但是却总出现异常。
 * 原因在于float和double的存储方式导致的误差。这里暂且不去详细的介绍。
 * jdk提供了BigDecimal针对精确的运算问题。
 */
public class BigDecimalUtils {
    /**
     * Allows an integer of up to 9 digits, or up to 9 integer digits with at most 2 decimals.
     * "0.5" and "123.45" match, and "01" does not.
     */
    private static final String AMT_REGEX = "^(([1-9][0-9]{0,8})|([0]{1})|(([0]\\.\\d{0,2}|[1-9][0-9]{0,8}\\.\\d{0,2})))$";
    /**
     * An optional sign followed by one or more digits, so "+12" and "-3" are integers but "1.0" is
     * not.
     */
    private static final String REGEX_INTEGER = "^[-\\+]?\\d+$";
    private static final String AMT_REGEX1 = "-?([0-9]+[.]?[0-9]*|[.][0-9]+)";

    /**
     * 加法运算
     *
     * @param data1 被加数
     * @param data2 加数
     * @return
     */
    public static BigDecimal add(String data1, String data2) {
        // Both strings must pass verdict before BigDecimal parses them. Otherwise the result is
        // null, never zero.
        if (verdict(data1) && verdict(data2)) {
            return new BigDecimal(data1).add(new BigDecimal(data2));
        }
        return null;
    }

    /**
     * 加法运算
     *
     * @param bigDecimal 被加数
     * @param data1      加数
     * @return
     */
    public static BigDecimal add(BigDecimal bigDecimal, String data1) {
        // A null operand gives null rather than an exception. Callers must be ready for null.
        if (bigDecimal == null) return null;
        if (verdict(data1)) {
            return bigDecimal.add(new BigDecimal(data1));
        }
        return null;
    }

    /**
     * 加法运算
     *
     * @param bigDecimal 被加数
     * @param bigDecimal1 加数
     * @return
     */
    public static BigDecimal add(BigDecimal bigDecimal, BigDecimal bigDecimal1) {
        if (bigDecimal != null && bigDecimal1 != null) {
            return bigDecimal.add(bigDecimal1);
        }
        return null;
    }

    /**
     * 减法运算
     *
     * @param data1 被减数
     * @param data2 减数
     * @return
     */
    public static BigDecimal subtract(String data1, String data2) {
        if (verdict(data1) && verdict(data2)) {
            return new BigDecimal(data1).subtract(new BigDecimal(data2));
        }
        return null;
    }

    /**
     * 减法运算
     *
     * @param bigDecimal 被减数
     * @param data1      减数
     * @return
     */
    public static BigDecimal subtract(BigDecimal bigDecimal, String data1) {
        if (bigDecimal == null) return null;
        if (verdict(data1)) {
            return bigDecimal.subtract(new BigDecimal(data1));
        }
        return null;
    }

    /**
     * 减法运算
     *
     * @param bigDecimal 被减数
     * @param bigDecimal1 减数
     * @return
     */
    public static BigDecimal subtract(BigDecimal bigDecimal, BigDecimal bigDecimal1) {
        if (bigDecimal != null && bigDecimal1 != null) {
            return bigDecimal.subtract(bigDecimal1);
        }
        return null;
    }

    /**
     * 乘法运算
     *
     * @param data1 被乘数
     * @param data2 乘数
     * @return
     */
    public static BigDecimal multiply(String data1, String data2) {
        if (verdict(data1) && verdict(data2)) {
            return new BigDecimal(data1).multiply(new BigDecimal(data2));
        }
        return null;
    }

    /**
     * 乘法运算
     *
     * @param bigDecimal 被乘数
     * @param data1      乘数
     * @return
     */
    public static BigDecimal multiply(BigDecimal bigDecimal, String data1) {
        if (bigDecimal == null) return null;
        if (verdict(data1)) {
            return bigDecimal.multiply(new BigDecimal(data1));
        }
        return null;
    }

    /**
     * 乘法运算
     *
     * @param bigDecimal 被乘数
     * @param bigDecimal1 乘数
     * @return
     */
    public static BigDecimal multiply(BigDecimal bigDecimal, BigDecimal bigDecimal1) {
        if (bigDecimal != null && bigDecimal1 != null) {
            return bigDecimal.multiply(bigDecimal1);
        }
        return null;
    }

    /**
     * 除法运算
     *
     * @param data1 被除数
     * @param data2 除数
     * @return
     */
    public static BigDecimal divide(String data1, String data2) {
        // Comparing doubleValue with 0 rejects every zero form, such as "0", "0.00" and "-0".
        if (verdict(data1) && verdict(data2) && new BigDecimal(data2).doubleValue() != 0) {
            // 1/4 gives 0.25 exactly; 1/3 has no finite decimal and is rounded to 34 digits.
            return new BigDecimal(data1).divide(new BigDecimal(data2), MathContext.DECIMAL128);
        }
        return null;
    }

    /**
     * 除法运算
     *
     * @param bigDecimal 被除数
     * @param bigDecimal1 除数
     * @return
     */
    public static BigDecimal divide(BigDecimal bigDecimal, BigDecimal bigDecimal1) {
        // A null operand or a zero divisor gives null instead of throwing.
        if (bigDecimal != null && bigDecimal1 != null && bigDecimal1.doubleValue() != 0) {
            return bigDecimal.divide(bigDecimal1, MathContext.DECIMAL128);
        }
        return null;
    }

    /**
     * 除法运算
     *
     * @param bigDecimal 被除数
     * @param data       除数
     * @return
     */
    public static BigDecimal divide(BigDecimal bigDecimal, String data) {
        if (bigDecimal != null && verdict(data) && new BigDecimal(data).doubleValue() != 0) {
            return bigDecimal.divide(new BigDecimal(data), MathContext.DECIMAL128);
        }
        return null;
    }

    /**
     * 格式化
     *
     * @param data 数据
     * @param size 小数点
     */
    public static String formatMoney(BigDecimal data, int size) {
        // A negative scale or null data gives "", not "0".
        if (data == null || size < 0) return "";
        // HALF_UP rounds away from zero at .5. With size 2, 2.345 becomes "2.35" and -2.345
        // becomes "-2.35". With size 2, 3 becomes "3.00".
        return data.setScale(size, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 格式化
     *
     * @param data 数据
     * @param size 小数点
     */
    public static double formatMoneytoDouble(BigDecimal data, int size) {
        // An invalid input gives 0.0, which looks the same as a real zero.
        if (data == null || size < 0) return 0d;
        // Rounding happens in BigDecimal first, and only then is the value turned into a double.
        return data.setScale(size, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 格式化
     *
     * @param data 数据
     * @param size 小数点
     */
    public static double formatMoneytoDouble(String data, int size) {
        if (data == null || !verdict(data) || size < 0) return 0d;
        return new BigDecimal(data).setScale(size, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 格式化
     *
     * @param data 数据
     * @param size 小数点
     */
    public static String formatMoney(String data, int size) {
        if (!verdict(data) || size < 0) return "";
        return new BigDecimal(data).setScale(size, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 格式化金额
     *
     * @param data 数据
     */
    public static String formatMoney(String data) {
        // Only verdict-passing strings with a decimal point are trimmed. Anything else comes back
        // unchanged, including null.
        if (verdict(data) && data.contains(".")) {
            // "12.00" and "12.0" both become "12".
            if (data.endsWith(".00") || data.endsWith(".0")) {
                data = data.substring(0, data.indexOf("."));
            } else if (data.endsWith("0")) {
                // A single trailing zero is dropped, so "12.50" becomes "12.5".
                data = data.substring(0, data.length() - 1);
            }
        }
        return data;
    }

    /**
     * 金额判断
     *
     * @param data 数据
     */
    public static boolean verdict(String data) {
        // A null or empty string is never an amount.
        if (TextUtils.isEmpty(data)) return false;
        return Pattern.matches(AMT_REGEX1, data);
    }

    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     * @return 是整数返回true, 否则返回false
     */
    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Because of the + quantifier there must be at least one digit, so "-" alone is rejected.
        boolean matches = Pattern.matches(REGEX_INTEGER, str);
        System.out.println("matches:" + matches);
        return matches;
    }

    public static void main(String[] args) {
    }

}
