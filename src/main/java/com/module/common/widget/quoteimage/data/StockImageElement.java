/*
 * Mutable holder for one chart point, filled field by field by ImageDataParseUtil and read through
 * IElementData. The close is stored as now, volume as curVol and the timestamp as times, while
 * totalVol and totalValue hold the running sums that calcAverage writes for real-time points.
 */
package com.module.common.widget.quoteimage.data;

/**
 * 分时数据、key线数据
 * 
 * @ClassName: StockImageElement
 */
public class StockImageElement implements IElementData {
	/**
	 * Doubles stay 0 when a parser skips a missing key, and the two strings stay null.
	 */
	private double now;
	private String times;
	private double high;
	private double low;
	private double open;
	private double preClose;
	private double average;
	private double curVol;
	private String updownRate;
	private double curValue;
	/**
	 * Running sums up to and including this point; -1 when calcAverage found no previous element,
	 * 0 on K-line points.
	 */
	private double totalVol;
	private double totalValue;

	@Override
	public String getTimestamp() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public double getOpen() {
		return open;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	public double getHigh() {
		return high;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	/**
	 * Real-time parsers store the latest trade price here and K-line parsers the close.
	 */
	public double getClose() {
		return now;
	}

	public void setNow(double now) {
		this.now = now;
	}

	public double getLow() {
		return low;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public double getPreClose() {
		return preClose;
	}

	public void setPreClose(double preClose) {
		this.preClose = preClose;
	}

	public double getAverage() {
		return average;
	}

	public void setAverage(double average) {
		this.average = average;
	}

	public double getVol() {
		return curVol;
	}

	public void setCurVol(double curVol) {
		this.curVol = curVol;
	}

	public double getCurValue() {
		return curValue;
	}

	public void setCurValue(double curValue) {
		this.curValue = curValue;
	}

	public double getTotalVol() {
		return totalVol;
	}

	public void setTotalVol(double totalVol) {
		this.totalVol = totalVol;
	}

	public double getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(double totalValue) {
		this.totalValue = totalValue;
	}

	@Override
	public String updownRate() {
		return updownRate;
	}

	public void setUpdownRate(String updownRate) {
		this.updownRate = updownRate;
	}
}
