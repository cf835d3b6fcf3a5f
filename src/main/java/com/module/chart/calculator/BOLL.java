/*
 * Computes band values per bar: a middle line equal to the simple moving average of closes, and
 * upper and lower lines offset by a multiple of the sample standard deviation over the same
 * window. The period and the multiple live in static fields that initIndexData sets and the public
 * calculate reads, and calculate routes to calculatePure. Each bar stores its average in bollMa
 * and its bands in mb, up and dn.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class BOLL {
    public final static int INDEX = IndexStatus.BOLL.getIndex();
    public final static String BOLL_ONE = "BOLL_ONE", BOLL_TWO = "BOLL_TWO";

    //指标所在区域的标记们（设置这东西意味着可以去修改他们达到目标效果）
    public static final int INDEX_NUMBER_ONE_MIN = 2, INDEX_NUMBER_ONE_MAX = 300;
    public static final int INDEX_NUMBER_TWO_MIN = 1, INDEX_NUMBER_TWO_MAX = 100;
    public static final int indexNumberOne = 26, indexNumberTwo = 2;

    //修改后的参数们
    public static int indexNumberOneChange = 26, indexNumberTwoChange = 2;


    //初始化参数们
    public static void initIndexData(int num_one, int num_two) {

        // A period under 2 falls back to 26; a multiple under 1 falls back to 2.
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


    //设置用于排除参数的计算的方法
    public static void calculate(List<KLineEntity> dataList) {

        calculatePure(dataList, indexNumberOneChange, indexNumberTwoChange);
    }

    //对内指标代码
    private static void calculate(List<KLineEntity> dataList, int optInTimePeriod, double optInNbDevUp, double optInNbDevDn) {
        int size = dataList.size();

        float[] closingPrice = new float[size];
        for (int i = 0; i < size; i++) {
            closingPrice[i] = dataList.get(i).getClosePrice();
        }

        double[] outRealUpperBand = new double[size];
        double[] outRealMiddleBand = new double[size];
        double[] outRealLowerBand = new double[size];
        MInteger begIndex = new MInteger();
        MInteger nbElement = new MInteger();
        begIndex.value = -1;
        nbElement.value = -1;

        Core core = new Core();
        RetCode retCode = core.bbands(
                0,
                size - 1,
                closingPrice,
                optInTimePeriod,
                optInNbDevUp,
                optInNbDevDn,
                MAType.Sma,
                begIndex,
                nbElement,
                outRealUpperBand,
                outRealMiddleBand,
                outRealLowerBand);

        int betaLookback = core.betaLookback(optInTimePeriod);

        if (retCode == RetCode.Success) {
            for (int i = 0; i < size; i++) {

                KLineEntity data = dataList.get(i);
                if (i < betaLookback) {
                    data.mb = Float.MIN_VALUE;
                    data.up = Float.MIN_VALUE;
                    data.dn = Float.MIN_VALUE;
                } else {
                    int index = i - betaLookback;


                    data.mb = (float) outRealMiddleBand[index];
                    data.up = (float) outRealUpperBand[index];
                    data.dn = (float) outRealLowerBand[index];
                }
            }
        }
    }

    //非对外原生代码
    private static void calculatePure(List<KLineEntity> dataList, int optInTimePeriod, int optInNbDevUp){
        int size = dataList.size();

        //此处要用float存值   如果用int存储会出现折半处理
        float closingPriceSum = 0;

        for (int i = 0; i < size; i++) {
            KLineEntity entity=dataList.get(i);


            closingPriceSum += entity.getClosePrice();



            // At i = period-1 the sum holds exactly the first period closes; from then on the
            // oldest close is dropped before averaging.
            if(i==optInTimePeriod-1){
                entity.bollMa=closingPriceSum/optInTimePeriod;
            }
            else if(i>=optInTimePeriod){
                closingPriceSum-=dataList.get(i-optInTimePeriod).getClosePrice();
                entity.bollMa=closingPriceSum/optInTimePeriod;
            }
            else{
                // Bars before the window fills get 0 in bollMa, whereas their bands get
                // Float.MIN_VALUE.
                entity.bollMa=0;
            }


            if(i<optInTimePeriod-1){
                entity.mb = Float.MIN_VALUE;
                entity.up = Float.MIN_VALUE;
                entity.dn = Float.MIN_VALUE;
            }
            else{
                float sumSquaredDiff=0;

                int first_position=i-optInTimePeriod+1;    //记得设置起始末位  让他计算指定区域

                // Uses this bar's bollMa, set above, as the center, so that assignment must stay
                // before this loop. The loop covers positions i-period+1 through i, so the total
                // work is about list size times period. The divisor period-1 is at least 1 when
                // the period comes through initIndexData.
                for(int j=first_position;j<=i;j++){
                    float diff=(dataList.get(j).getClosePrice()-entity.getBollMa());
                    sumSquaredDiff+=diff*diff;
                }
                //标准差
                float standardDeviation=(float) Math.sqrt(sumSquaredDiff/( optInTimePeriod-1));


                entity.mb = entity.getBollMa();
                // Both bands use optInNbDevUp as the multiple. Example: with period 3, closes 1,
                // 2, 3 give an average of 2, squared gaps 1+0+1=2 and a deviation of sqrt(2/2)=1,
                // so with a multiple of 2 the bands are 4 and 0.
                entity.up=(entity.mb+( optInNbDevUp*standardDeviation));
                entity.dn=(entity.mb-( optInNbDevUp*standardDeviation));

            }
        }
    }
}
