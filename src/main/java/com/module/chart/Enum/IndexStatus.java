/*
 * Table of chart indicators. Each constant holds a display name in three variants (name, nameEn,
 * nameMs), a state, a unique index from 0 to 19, line counts and up to four parameter labels,
 * again in three variants. Constructors of growing length fill only as many label slots as a
 * constant needs and leave the rest null or 0. Static lookups scan values() for the constant whose
 * index matches and return one field, falling back to an empty string or 0 when none matches.
 * Setters change the shared constants themselves, so every caller and every lookup sees the
 * change.
 */
package com.module.chart.Enum;

import java.io.Serializable;

public enum IndexStatus implements Serializable {
  /**
   * MAIN and SUB use the five-argument constructor, so their lineNum, indexChangeNum and labels
   * stay 0 or null. state is 1 for MAIN, BOLL and MA, and 2 for every other constant.
   */
  MAIN("MAIN", "MAIN", "MAIN", 1, 0),
  /**
   * The label strings are grouped by variant, not by slot, so BOLL's six strings map in order to
   * indexOne, indexTwo, indexOneEn, indexTwoEn, indexOneMs and indexTwoMs.
   */
  BOLL("BOLL布林线", "BOLL", "BOLL", 3, 2, 1, 1, "计算周期", "股票特性参数", "Calculation cycle", "Stock characteristic paramet", "tempoh", "ciri-ciri parameter stok"),
  MA("MA移动平均线", "MA", "MA", 3, 3, 1, 2, "移动平均周期", "移动平均周期", "移动平均周期", "Moving average period", "Moving average period", "Moving average period", "tempoh MA", "tempoh MA", "tempoh MA"),
  SUB("SUB", "SUB", "SUB", 2, 3),
  /**
   * In every declared constant the number of labels given equals indexChangeNum; for example, MACD
   * has 3 labels and indexChangeNum 3.
   */
  MACD("MACD指数平滑移动平均线", "MACD", "MACD", 2, 3, 2, 4, "短周期", "长周期", "移动平均周期", "Short cycle", "Long cycle", "Moving average period", "jangka pendek", "jangka panjang", "tempoh MA"),
  KDJ("KDJ随机指标", "KDJ", "KDJ", 3, 3, 2, 5, "计算周期", "移动平均周期", "移动平均周期", "Calculation cycle", "Moving average period", "Moving average period", "tempoh", "tempoh MA", "tempoh MA"),
  RSI("RSI相对强弱指标", "RSI", "RSI", 3, 3, 2, 6, "移动平均周期", "移动平均周期", "移动平均周期", "Moving average period", "Moving average period", "Moving average period", "tempoh MA", "tempoh MA", "tempoh MA"),
  CCI("CCI商品通道指标", "CCI", "CCI", 1, 1, 2, 7, "计算周期", "Calculation cycle", "tempoh"),
  ATR("ATR真实波幅", "ATR", "ATR", 2, 1, 2, 10, "移动平均周期", "Moving average period", "tempoh MA"),
  DMA("DMA平行线差指标", "DMA", "DMA", 2, 3, 2, 11, "短周期", "长周期", "移动平均周期", "Short cycle", "Long cycle", "Moving average period", "jangka pendek", "jangka panjang", "tempoh MA"),
  WR("WR威廉指标", "WR", "WR", 2, 2, 2, 8, "计算周期", "计算周期", "Calculation cycle", "Calculation cycle", "tempoh", "tempoh"),
  BIAS("BIAS乖离率", "BIAS", "BIAS", 3, 3, 2, 9, "移动平均周期", "移动平均周期", "移动平均周期", "Moving average period", "Moving average period", "Moving average period", "tempoh MA", "tempoh MA", "tempoh MA"),
  OBV("OBV能量潮", "OBV", "OBV", 2, 1, 2, 12, "移动平均周期", "Moving average period", "tempoh MA"),
  /**
   * lineNum and indexChangeNum vary independently: DMI has lineNum 4 but only 2 labels.
   */
  DMI("DMI趋向指标", "DMI", "DMI", 4, 2, 2, 13, "移动平均周期", "移动平均周期", "Moving average period", "Moving average period", "tempoh MA", "tempoh MA"),
  ROC("ROC变动速率", "ROC", "ROC", 2, 2, 2, 14, "计算周期", "移动平均周期", "Calculation cycle", "Moving average period", "tempoh", "tempoh MA"),
  /**
   * StochRSI is the only constant that fills four label slots, and its indexChangeNum of 4 is the
   * highest.
   */
  StochRSI("StochRSI随机相对强弱指标", "StochRSI", "StochRSI", 2, 4, 2, 15, "RSI天数长度", "Stoch长度", "平滑K", "平滑D", "RSI Length", "Stochastic Length", "K", "D", "RSI Length", "Stochastic Length", "K", "D"),
  TRIX("TRIX三重指数平滑移动平均线", "TRIX", "TRIX", 2, 2, 2, 16, "TRIX", "MATRIX", "TRIX", "MATRIX", "TRIX", "MATRIX"),
  MFI("MFI资金流量指标", "MFI", "MFI", 1, 1, 2, 17, "移动平均周期", "Moving average period", "tempoh MA"),
  MTM("MTM动量指标", "MTM", "MTM", 2, 2, 2, 18, "MTM", "MAMTM", "MTM", "MAMTM", "MTM", "MAMTM"),
  VR("VR成交量比率", "VR", "VR", 2, 2, 2, 19, "VR", "MAVR", "VR", "MAVR", "VR", "MAVR");
  private String name;
  private String nameEn;
  private String nameMs;
  private int state;
  /**
   * Key that every static lookup matches on. The constants use each value from 0 to 19 once, in an
   * order different from their declaration (ATR is 10, WR is 8).
   */
  private int index;
  private int lineNum;        //线条数量
  private int indexChangeNum; //可切换几条线，如一条，两条或者三条
  private String indexOne;
  private String indexOneEn;
  private String indexOneMs;
  private String indexTwo;
  private String indexTwoEn;
  private String indexTwoMs;
  private String indexThree;
  private String indexThreeEn;
  private String indexThreeMs;
  private String indexFour;
  private String indexFourEn;
  private String indexFourMs;

  /**
   * Sets only name; every other field keeps its default, so nameEn stays null, and equalName
   * depends on nameEn.
   */
  IndexStatus(String name) {
    this.name = name;
  }

  IndexStatus(String name, String nameEn, String nameMs, int state, int index) {
    this.name = name;
    this.nameEn = nameEn;
    this.nameMs = nameMs;
    this.state = state;
    this.index = index;
  }

  /**
   * One-label form, used by CCI, ATR, OBV and MFI; the slots from indexTwo to indexFour stay null.
   */
  IndexStatus(String name, String nameEn, String nameMs, int lineNum, int indexChangeNum, int state, int index, String indexOne, String indexOneEn, String indexOneMs) {
    this.name = name;
    this.nameEn = nameEn;
    this.nameMs = nameMs;
    this.lineNum = lineNum;
    this.indexChangeNum = indexChangeNum;
    this.state = state;
    this.index = index;
    this.indexOne = indexOne;
    this.indexOneEn = indexOneEn;
    this.indexOneMs = indexOneMs;
  }


  /**
   * Two-label form with arguments grouped by variant (base pair, En pair, Ms pair), used by BOLL,
   * WR, DMI, ROC, TRIX, MTM and VR.
   */
  IndexStatus(String name, String nameEn, String nameMs, int lineNum, int indexChangeNum, int state, int index, String indexOne, String indexTwo,
              String indexOneEn, String indexTwoEn, String indexOneMs, String indexTwoMs) {
    this.name = name;
    this.nameEn = nameEn;
    this.nameMs = nameMs;
    this.lineNum = lineNum;
    this.indexChangeNum = indexChangeNum;
    this.state = state;
    this.index = index;
    this.indexOne = indexOne;
    this.indexTwo = indexTwo;
    this.indexOneEn = indexOneEn;
    this.indexTwoEn = indexTwoEn;
    this.indexOneMs = indexOneMs;
    this.indexTwoMs = indexTwoMs;

  }

  /**
   * Three-label form with the same grouping by variant, used by MA, MACD, KDJ, RSI, DMA and BIAS.
   */
  IndexStatus(String name, String nameEn, String nameMs, int lineNum, int indexChangeNum, int state, int index, String indexOne, String indexTwo, String indexThree,
              String indexOneEn, String indexTwoEn, String indexThreeEn, String indexOneMs, String indexTwoMs, String indexThreeMs) {

    this.name = name;
    this.nameEn = nameEn;
    this.nameMs = nameMs;
    this.lineNum = lineNum;
    this.indexChangeNum = indexChangeNum;
    this.state = state;
    this.index = index;
    this.indexOne = indexOne;
    this.indexTwo = indexTwo;
    this.indexThree = indexThree;
    this.indexOneEn = indexOneEn;
    this.indexTwoEn = indexTwoEn;
    this.indexThreeEn = indexThreeEn;
    this.indexOneMs = indexOneMs;
    this.indexTwoMs = indexTwoMs;
    this.indexThreeMs = indexThreeMs;

  }

  /**
   * Four-label form, used only by StochRSI.
   */
  IndexStatus(String name, String nameEn, String nameMs, int lineNum, int indexChangeNum, int state, int index, String indexOne, String indexTwo, String indexThree,
              String indexFour, String indexOneEn, String indexTwoEn, String indexThreeEn, String indexFourEn,
              String indexOneMs, String indexTwoMs, String indexThreeMs, String indexFourMs) {
    this.name = name;
    this.nameEn = nameEn;
    this.nameMs = nameMs;
    this.lineNum = lineNum;
    this.indexChangeNum = indexChangeNum;
    this.state = state;
    this.index = index;
    this.indexOne = indexOne;
    this.indexTwo = indexTwo;
    this.indexThree = indexThree;
    this.indexFour = indexFour;
    this.indexOneEn = indexOneEn;
    this.indexTwoEn = indexTwoEn;
    this.indexThreeEn = indexThreeEn;
    this.indexFourEn = indexFourEn;
    this.indexOneMs = indexOneMs;
    this.indexTwoMs = indexTwoMs;
    this.indexThreeMs = indexThreeMs;
    this.indexFourMs = indexFourMs;
  }

  /**
   * Compares against nameEn, not name, and is case-sensitive; every declared constant sets nameEn.
   * Example: BOLL.equalName("BOLL") is true, and equalName(null) is false.
   */
  public boolean equalName(String nameEn) {
    return this.nameEn.equals(nameEn);
  }

  /**
   * Linear scan over values(); since each index is used once, at most one constant matches.
   * Example: getName(1) returns BOLL's name, while getName(20) returns "".
   */
  public static String getName(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.name;
      }
    }
    return "";
  }

  public static String getNameEn(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.nameEn;
      }
    }
    return "";
  }

  /**
   * Returns 0 both for an unknown index and for MAIN (0) or SUB (3), whose constructor leaves
   * lineNum unset, so a 0 result does not prove the index exists.
   */
  public static int getLineNum(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.lineNum;
      }
    }
    return 0;
  }

  public static int getIndexChangeNum(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.indexChangeNum;
      }
    }
    return 0;
  }

  public static int getState(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.state;
      }
    }
    return 0;
  }

  /**
   * The empty-string fallback covers only an unknown index; a known constant without this slot
   * returns null, as getIndexOne(0) does for MAIN and getIndexTwo(7) for CCI.
   */
  public static String getIndexOne(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.indexOne;
      }
    }
    return "";
  }

  public static String getIndexOneEn(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.indexOneEn;
      }
    }
    return "";
  }

  public static String getIndexTwo(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.indexTwo;
      }
    }
    return "";
  }

  public static String getIndexTwoEn(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.indexTwoEn;
      }
    }
    return "";
  }

  public static String getIndexThree(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.indexThree;
      }
    }
    return "";
  }

  public static String getIndexThreeEn(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.indexThreeEn;
      }
    }
    return "";
  }

  /**
   * Only StochRSI (index 15) has indexFour set, so every other known index returns null here.
   */
  public static String getIndexFour(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.indexFour;
      }
    }
    return "";
  }

  public static String getIndexFourEn(int index) {
    for (IndexStatus i : IndexStatus.values()) {
      if (i.getIndex() == index) {
        return i.indexFourEn;
      }
    }
    return "";
  }

  public String getName() {
    return name;
  }

  /**
   * Setters write to the enum constant itself, which is shared across the process, so a change
   * alters what every caller and every static lookup sees.
   */
  public void setName(String name) {
    this.name = name;
  }

  public String getNameEn() {
    return nameEn;
  }

  /**
   * The Ms variants have no static lookup by index; they can only be read from a constant
   * directly.
   */
  public String getNameMs() {
    return nameMs;
  }

  public String getIndexOneMs() {
    return indexOneMs;
  }

  public String getIndexTwoMs() {
    return indexTwoMs;
  }

  public String getIndexThreeMs() {
    return indexThreeMs;
  }

  public String getIndexFourMs() {
    return indexFourMs;
  }

  public void setNameEn(String nameEn) {
    this.nameEn = nameEn;
  }

  public int getLineNum() {
    return lineNum;
  }

  public void setLineNum(int lineNum) {
    this.lineNum = lineNum;
  }

  public int getIndexChangeNum() {
    return indexChangeNum;
  }

  public void setIndexChangeNum(int indexChangeNum) {
    this.indexChangeNum = indexChangeNum;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public int getIndex() {
    return index;
  }

  /**
   * Changing index changes which constant the static lookups find. If two constants end up with
   * the same index, the one declared first wins.
   */
  public void setIndex(int index) {
    this.index = index;
  }

  public String getIndexOne() {
    return indexOne;
  }

  public void setIndexOne(String indexOne) {
    this.indexOne = indexOne;
  }

  public String getIndexOneEn() {
    return indexOneEn;
  }

  public void setIndexOneEn(String indexOneEn) {
    this.indexOneEn = indexOneEn;
  }

  public String getIndexTwo() {
    return indexTwo;
  }

  public void setIndexTwo(String indexTwo) {
    this.indexTwo = indexTwo;
  }

  public String getIndexTwoEn() {
    return indexTwoEn;
  }

  public void setIndexTwoEn(String indexTwoEn) {
    this.indexTwoEn = indexTwoEn;
  }

  public String getIndexThree() {
    return indexThree;
  }

  public void setIndexThree(String indexThree) {
    this.indexThree = indexThree;
  }

  public String getIndexThreeEn() {
    return indexThreeEn;
  }

  public void setIndexThreeEn(String indexThreeEn) {
    this.indexThreeEn = indexThreeEn;
  }

  public String getIndexFour() {
    return indexFour;
  }

  public void setIndexFour(String indexFour) {
    this.indexFour = indexFour;
  }

  public String getIndexFourEn() {
    return indexFourEn;
  }

  public void setIndexFourEn(String indexFourEn) {
    this.indexFourEn = indexFourEn;
  }
}
