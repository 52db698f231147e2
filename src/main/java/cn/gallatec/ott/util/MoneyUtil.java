/*
 * Formats integer money amounts as decimal text through BigDecimal.
 */
package cn.gallatec.ott.util;

import java.math.BigDecimal;

/**
 * 金额换算
 */
public class MoneyUtil {

    /**
     * 分转元，两位小数
     */
    public static String changeF2Y(Long amount) {
        // The long becomes the unscaled value at scale 2: 1234 gives 12.34 and 5 gives 0.05; a
        // null amount throws on unboxing.
        return BigDecimal.valueOf(amount, 2).toPlainString();
    }
}
