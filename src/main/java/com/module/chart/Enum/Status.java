/*
 * Three-value enum naming MA, BOLL, or neither (NONE).
 */
package com.module.chart.Enum;

public enum Status {
    MA,
    BOLL,
    NONE
}
