/*
 * Wraps one list of position rows, each a FollowPositionEntity bean of twenty-nine fields with
 * plain getters and setters and no logic. Twenty-six of the fields are Strings that read null
 * until set, and three are ints (decimalPlace, isWarn, locked) that read 0 until set. Prices,
 * quantities and money values stay as text, so parsing, rounding and comparison are left to
 * whoever reads a row.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

/**
 * @view 当前头寸持仓列表
 */
public class FollowPositionListEntity {


    /**
     * Null until setPosList runs, so an unset list reads as null, which is distinct from an empty
     * list.
     */
    private List<FollowPositionEntity> posList;

    /**
     * Hands back the stored list itself, so edits made through it change this entity.
     */
    public List<FollowPositionEntity> getPosList() {
        return posList;
    }

    public void setPosList(List<FollowPositionEntity> posList) {
        this.posList = posList;
    }

    /**
     * No constructor is declared, so each row starts with default values and every value arrives
     * through a setter.
     */
    public static class FollowPositionEntity {
        /**
         * posId : 持仓ID
         * orderNo : 订单号
         * contractId : 品种ID
         * contractName : 品种名称
         * symbol : 品种代码
         * contractTypeId : 品种类型 1：贵金属 2：外汇 3：股指 4：能源，后续可能扩展品种类型，请处理好show字段的描述
         * quantity : 持仓数量
         * partialClose : 部分平仓数量
         * minTradeSize : 最小下单数量
         * bsType : 订单类型 1：Buy 2:Sell
         * stopProfit : 止盈
         * stopLoss : 止损
         * openPrice : 开仓价
         * decimalPlace : 小数位数，接口中与价格相关的返回值的小数位数
         * marketPrice : 市场价
         * bidPrice : 买入价
         * askPrice : 卖出价
         * swap : Swap 库存费
         * profit : 利润
         * posTime : 入仓时间
         * posTimeDisplay : 入仓时间(显示用)
         * margin : 保证金
         * isWarn : 是否风险预警（1|0）
         * locked : 是否已锁仓（1|0）
         * traderName : 投顾名称
         * headPic : 头像地址
         * strategyId : 策略ID
         * followStatus : 跟单状态：已暂停、跟随中、已停止跟随
         * closeStatus : 平仓状态：1（已平仓）; 0（未平仓）
         */

        private String posId;
        private String orderNo;
        private String contractId;
        private String contractName;
        private String symbol;
        /**
         * contractTypeId is a String, so code that switches on the type compares text rather than
         * numbers; a value it does not recognise passes through here untouched.
         */
        private String contractTypeId;
        private String quantity;
        /**
         * partialClose and quantity are separate strings; nothing here subtracts one from the
         * other or checks that partialClose stays within quantity.
         */
        private String partialClose;
        private String minTradeSize;
        /**
         * bsType is a String while isWarn and locked are ints, so flag checks on one row need
         * comparisons of different types.
         */
        private String bsType;
        private String stopProfit;
        private String stopLoss;
        private String openPrice;
        /**
         * decimalPlace is the one numeric setting beside the price strings, and this class never
         * applies it to them; a reader formatting openPrice or marketPrice must do that itself. An
         * unset value reads 0, the same as an explicit 0.
         */
        private int decimalPlace;
        /**
         * marketPrice, bidPrice and askPrice are stored independently; nothing keeps bidPrice and
         * askPrice in any order or ties marketPrice to either of them.
         */
        private String marketPrice;
        private String bidPrice;
        private String askPrice;
        private String swap;
        private String profit;
        /**
         * posTime and posTimeDisplay are two unrelated strings here; setting one does not update
         * the other.
         */
        private String posTime;
        private String posTimeDisplay;
        private String margin;
        /**
         * isWarn and locked read 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int isWarn;
        private int locked;
        private String traderName;
        private String headPic;
        /**
         * strategyId is a String, matching the String strategyId in FollowingListEntity rows, so
         * rows from both classes can be matched by string equality.
         */
        private String strategyId;
        /**
         * followStatus and closeStatus are both Strings, and the row keeps no link between them,
         * so it can hold any pairing of values.
         */
        private String followStatus;
        private String closeStatus;

        public String getPosId() {
            return posId;
        }

        public void setPosId(String posId) {
            this.posId = posId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getContractTypeId() {
            return contractTypeId;
        }

        public void setContractTypeId(String contractTypeId) {
            this.contractTypeId = contractTypeId;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getPartialClose() {
            return partialClose;
        }

        public void setPartialClose(String partialClose) {
            this.partialClose = partialClose;
        }

        public String getMinTradeSize() {
            return minTradeSize;
        }

        public void setMinTradeSize(String minTradeSize) {
            this.minTradeSize = minTradeSize;
        }

        public String getBsType() {
            return bsType;
        }

        public void setBsType(String bsType) {
            this.bsType = bsType;
        }

        public String getStopProfit() {
            return stopProfit;
        }

        public void setStopProfit(String stopProfit) {
            this.stopProfit = stopProfit;
        }

        public String getStopLoss() {
            return stopLoss;
        }

        public void setStopLoss(String stopLoss) {
            this.stopLoss = stopLoss;
        }

        public String getOpenPrice() {
            return openPrice;
        }

        public void setOpenPrice(String openPrice) {
            this.openPrice = openPrice;
        }

        public int getDecimalPlace() {
            return decimalPlace;
        }

        public void setDecimalPlace(int decimalPlace) {
            this.decimalPlace = decimalPlace;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getBidPrice() {
            return bidPrice;
        }

        public void setBidPrice(String bidPrice) {
            this.bidPrice = bidPrice;
        }

        public String getAskPrice() {
            return askPrice;
        }

        public void setAskPrice(String askPrice) {
            this.askPrice = askPrice;
        }

        public String getSwap() {
            return swap;
        }

        public void setSwap(String swap) {
            this.swap = swap;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getPosTime() {
            return posTime;
        }

        public void setPosTime(String posTime) {
            this.posTime = posTime;
        }

        public String getPosTimeDisplay() {
            return posTimeDisplay;
        }

        public void setPosTimeDisplay(String posTimeDisplay) {
            this.posTimeDisplay = posTimeDisplay;
        }

        public String getMargin() {
            return margin;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        /**
         * Returns the raw int; callers that treat it as a flag decide for themselves what non-zero
         * values mean.
         */
        public int getIsWarn() {
            return isWarn;
        }

        public void setIsWarn(int isWarn) {
            this.isWarn = isWarn;
        }

        public int getLocked() {
            return locked;
        }

        public void setLocked(int locked) {
            this.locked = locked;
        }

        public String getTraderName() {
            return traderName;
        }

        public void setTraderName(String traderName) {
            this.traderName = traderName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }

        public String getCloseStatus() {
            return closeStatus;
        }

        public void setCloseStatus(String closeStatus) {
            this.closeStatus = closeStatus;
        }
    }
}
