/*
 * Plain mutable bean that carries ready-to-display strings for an info bar, with one private field
 * and a matching getter and setter per quote value. It does no formatting or validation, and each
 * field stays null until its setter is called.
 */
package com.module.common.widget.quoteimage.data;

/**
 * 信息栏显示的已格式化文字（带标签的开、高、低、收、均价、量、时间和涨跌幅）
 */
public class InfoData {
	/**
	 * All fields are strings, so any number formatting or labels must be applied before they are
	 * set.
	 */
	private String open;
	private String high;
	private String low;
	private String close;
	private String avgPrice;
	private String vol;
	private String times;
	private String upDownRate;

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getVol() {
		return vol;
	}

	public void setVol(String vol) {
		this.vol = vol;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getUpDownRate() {
		return upDownRate;
	}

	public void setUpDownRate(String upDownRate) {
		this.upDownRate = upDownRate;
	}
}
