/*
 * Computes the DMI indicator family with the TA-Lib Core: plus and minus directional indicators
 * over the first period, and ADX and ADXR over the second. High, low and close prices are copied
 * into double arrays once and shared by all four library calls. Each result array is packed from
 * the library's first valid bar, so each loop shifts it back by the matching lookback and marks
 * earlier bars with Float.MIN_VALUE. The periods sit in static fields that initIndexData sets and
 * the public calculate reads.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class DMI {

    public static final int INDEX = IndexStatus.DMI.getIndex();

    public static final String DMI_ONE = "DMI_ONE";
    public static final String DMI_TWO = "DMI_TWO";

    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 100;
    public static final int INDEX_NUMBER_TWO_MIN = 2;
    public static final int INDEX_NUMBER_TWO_MAX = 30;

    public static final int indexNumberOne = 14;
    public static final int indexNumberTwo = 6;
    public static int indexNumberOneChange = indexNumberOne;
    public static int indexNumberTwoChange = indexNumberTwo;

    /**
     * A value below the minimum falls back to the default period; any other value is stored
     * unchanged.
     */
    public static void initIndexData(int num_one, int num_two) {
        if (num_one < INDEX_NUMBER_ONE_MIN) {
            indexNumberOneChange = indexNumberOne;
        } else {
            indexNumberOneChange = num_one;
        }
        if (num_two < INDEX_NUMBER_TWO_MIN) {
            indexNumberTwoChange = indexNumberTwo;
        } else {
            indexNumberTwoChange = num_two;
        }
    }


    public static void calculate(List<KLineEntity> dataList) {
        calculate(dataList, indexNumberOneChange, indexNumberTwoChange);
    }


    /**
     * m1 drives plusDI and minusDI and m2 drives adx and adxr. begin and end are reused by every
     * call, and the loops rely on the lookback functions rather than on them.
     */
    private static void calculate(List<KLineEntity> dataList, int m1, int m2) {


        int size = dataList.size();
        double high[] = new double[size];
        double low[] = new double[size];
        double close[] = new double[size];

        for (int i = 0; i < size; i++) {
            high[i] = dataList.get(i).getHighPrice();
            low[i] = dataList.get(i).getLowPrice();
            close[i] = dataList.get(i).getClosePrice();
        }

        MInteger begin = new MInteger();
        MInteger end = new MInteger();
        Core c = new Core();
        double pdi_out[] = new double[size];
        RetCode retCode = c.plusDI(0, size - 1, high, low, close, m1, begin, end, pdi_out);

        // When a call does not return Success its loop is skipped, so that field on every entity
        // keeps whatever value it held before.
        if (RetCode.Success == retCode) {

            int pdi_LookBack = c.plusDILookback(m1);

            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);

                if (i < pdi_LookBack) {
                    entity.dmi_pdi = Float.MIN_VALUE;
                } else {
                    // The library writes its first valid value at index 0 of the output, so with a
                    // lookback of 14, bar 14 reads pdi_out[0] and bar 20 reads pdi_out[6].
                    entity.dmi_pdi = (float) pdi_out[i - pdi_LookBack];
                }
            }
        }

        double mdi_out[] = new double[size];
        retCode = c.minusDI(0, size - 1, high, low, close, m1, begin, end, mdi_out);

        if (RetCode.Success == retCode) {

            int mdi_LookBack = c.minusDILookback(m1);

            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);

                if (i < mdi_LookBack) {
                    entity.dmi_mdi = Float.MIN_VALUE;
                } else {
                    entity.dmi_mdi = (float) mdi_out[i - mdi_LookBack];
                }
            }
        }

        double adx_out[] = new double[size];
        retCode = c.adx(0, size - 1, high, low, close, m2, begin, end, adx_out);
        if (RetCode.Success == retCode) {

            // Each library function has its own lookback for its period, so every loop computes
            // its own shift instead of sharing one.
            int adx_LookBack = c.adxLookback(m2);

            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);

                if (i < adx_LookBack) {
                    entity.dmi_adx = Float.MIN_VALUE;
                } else {
                    entity.dmi_adx = (float) adx_out[i - adx_LookBack];
                }
            }
        }

        double adxr_out[] = new double[size];
        retCode = c.adxr(0, size - 1, high, low, close, m2, begin, end, adxr_out);
        if (RetCode.Success == retCode) {

            int adxr_LookBack = c.adxrLookback(m2);

            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);

                if (i < adxr_LookBack) {
                    entity.dmi_adxr = Float.MIN_VALUE;
                } else {
                    entity.dmi_adxr = (float) adxr_out[i - adxr_LookBack];
                }
            }
        }

    }

}
