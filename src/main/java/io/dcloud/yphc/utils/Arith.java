package io.dcloud.yphc.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确运算
 */
public class Arith {

    /**
     * v1 / v2，保留 scale 位小数，四舍五入
     */
    public static double div(String v1, String v2, int scale) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
