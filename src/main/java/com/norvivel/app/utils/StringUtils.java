/*
 * Formats a float amount for display with at most two decimals and no trailing zeros.
 */
package com.norvivel.app.utils;

import java.math.BigDecimal;

public class StringUtils {

    /**
     * 金额显示：最多两位小数，去掉末尾的 0，例如 2.50 -> "2.5"，3.0 -> "3"
     */
    public static String conversion(float value) {
        // Building from String.valueOf uses the float's short decimal form, so 0.1f stays 0.1. A
        // value of 2.345 rounds half up to 2.35, and 100 becomes 1E+2 after stripping zeros, which
        // toPlainString prints as "100".
        return new BigDecimal(String.valueOf(value))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }
}
