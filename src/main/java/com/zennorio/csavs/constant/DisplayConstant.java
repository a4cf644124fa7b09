/*
 * Holds one shared BigDecimal factor, made with BigDecimal.valueOf from 0.359375.
 */
package com.zennorio.csavs.constant;

import java.math.BigDecimal;

public class DisplayConstant {
    public static BigDecimal HOME_BANNER_FACTOR = BigDecimal.valueOf(0.359375);
}
