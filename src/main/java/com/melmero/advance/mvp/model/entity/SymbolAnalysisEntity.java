/*
 * Models a nested analysis payload passed as the type argument of BaseEntity. DataBean aggregates
 * three single beans carrying buy, sell and neutral counts, a tip block, a moving-averages item
 * tree, and two lists of per-item rows and pivot rows. All classes are static nested Serializable
 * holders whose getters return the stored references, so a list obtained from a getter is the live
 * list held by the bean, and changes through it are seen by every other reader. Nothing is
 * computed or validated: unset objects and lists stay null and unset ints read 0.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the JVM derives one from the structure of each class. Adding,
 * removing or retyping a field in any nested bean makes earlier serialized forms of that bean fail
 * to deserialize.
 */
public class SymbolAnalysisEntity extends BaseEntity<SymbolAnalysisEntity.DataBean> implements Serializable {


    /**
     * Any field of DataBean may be null, so readers need a null check before iterating a list or
     * dereferencing a nested bean.
     */
    public static class DataBean implements Serializable {

        /**
         * summary, movingAverages and oscillators are three separate objects of three separate
         * classes. Setting one never fills or updates the others.
         */
        private SummaryBean summary;
        private MovingAveragesBean movingAverages;
        /**
         * movingAveragesItems is a different type from movingAverages: it holds lists of item rows
         * rather than counts.
         */
        private MovingAveragesItemsBean movingAveragesItems;
        private OscillatorsBean oscillators;
        private TipsBean tips;
        /**
         * The two list fields are declared as List, which is not itself Serializable.
         * Serialization succeeds only when the concrete list assigned, such as an ArrayList, is
         * serializable and so is each element.
         */
        private List<OscillatorsAndMovingBean> oscillatorsAndMoving;
        private List<PivotsBean> pivots;

        /**
         * Returns the stored MovingAveragesItemsBean itself, not a copy, so edits made through it
         * change this DataBean's state.
         */
        public MovingAveragesItemsBean getMovingAveragesItems() {
            return movingAveragesItems;
        }

        public void setMovingAveragesItems(MovingAveragesItemsBean movingAveragesItems) {
            this.movingAveragesItems = movingAveragesItems;
        }

        public MovingAveragesBean getMovingAverages() {
            return movingAverages;
        }

        public void setMovingAverages(MovingAveragesBean movingAverages) {
            this.movingAverages = movingAverages;
        }

        /**
         * Returns the tip object as stored; a null here means no tip was ever set, since the bean
         * supplies no default.
         */
        public TipsBean getTips() {
            return tips;
        }

        public void setTips(TipsBean tips) {
            this.tips = tips;
        }

        public SummaryBean getSummary() {
            return summary;
        }

        public void setSummary(SummaryBean summary) {
            this.summary = summary;
        }

        public OscillatorsBean getOscillators() {
            return oscillators;
        }

        public void setOscillators(OscillatorsBean oscillators) {
            this.oscillators = oscillators;
        }

        /**
         * Returns the list reference held by the bean, not a copy, so adding or removing items
         * through it alters the bean.
         */
        public List<OscillatorsAndMovingBean> getOscillatorsAndMoving() {
            return oscillatorsAndMoving;
        }

        public void setOscillatorsAndMoving(List<OscillatorsAndMovingBean> oscillatorsAndMoving) {
            this.oscillatorsAndMoving = oscillatorsAndMoving;
        }

        public List<PivotsBean> getPivots() {
            return pivots;
        }

        /**
         * Stores the caller's list without copying, so later changes the caller makes to that list
         * show up here too; passing null leaves the field null.
         */
        public void setPivots(List<PivotsBean> pivots) {
            this.pivots = pivots;
        }

        /**
         * MovingAveragesBean, OscillatorsBean and SummaryBean declare the same eleven fields but
         * share no supertype. Code written for one cannot take another, and a field added to one
         * must be added to the others by hand.
         */
        public static class MovingAveragesBean implements Serializable {

            /**
             * crawlTime and time are kept as Strings with no parsing, so their format is whatever
             * was set, and sorting them compares text, not instants.
             */
            private String crawlTime;
            /**
             * buy, sell and neutral are ints defaulting to 0. The bean neither checks that they
             * are non-negative nor ties their sum or balance to result.
             */
            private int buy;
            private int resultTag;
            private int timeTag;
            private String category;
            private int categoryTag;
            private String symbol;
            private int sell;
            /**
             * result is a String and resultTag an int. Both are stored separately, and nothing
             * here keeps one consistent with the other.
             */
            private String result;
            private int neutral;
            private String time;

            public String getCrawlTime() {
                return crawlTime;
            }

            public void setCrawlTime(String crawlTime) {
                this.crawlTime = crawlTime;
            }

            public int getBuy() {
                return buy;
            }

            public void setBuy(int buy) {
                this.buy = buy;
            }

            public int getResultTag() {
                return resultTag;
            }

            public void setResultTag(int resultTag) {
                this.resultTag = resultTag;
            }

            public int getTimeTag() {
                return timeTag;
            }

            public void setTimeTag(int timeTag) {
                this.timeTag = timeTag;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public int getCategoryTag() {
                return categoryTag;
            }

            public void setCategoryTag(int categoryTag) {
                this.categoryTag = categoryTag;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public int getSell() {
                return sell;
            }

            public void setSell(int sell) {
                this.sell = sell;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public int getNeutral() {
                return neutral;
            }

            public void setNeutral(int neutral) {
                this.neutral = neutral;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * Field-for-field twin of MovingAveragesBean, kept as its own type. Values set on one
         * object are never copied to the other, so each must be filled separately.
         */
        public static class OscillatorsBean implements Serializable {

            private String crawlTime;
            /**
             * As in the other count beans, an omitted count reads 0, so a caller cannot
             * distinguish zero votes from a missing value.
             */
            private int buy;
            private int resultTag;
            /**
             * timeTag and categoryTag are plain ints with no defined set of values here; any int
             * is accepted and returned.
             */
            private int timeTag;
            private String category;
            private int categoryTag;
            /**
             * symbol is stored per bean, so nothing makes the symbols of summary, movingAverages
             * and oscillators match each other.
             */
            private String symbol;
            private int sell;
            private String result;
            private int neutral;
            private String time;

            public String getCrawlTime() {
                return crawlTime;
            }

            public void setCrawlTime(String crawlTime) {
                this.crawlTime = crawlTime;
            }

            public int getBuy() {
                return buy;
            }

            public void setBuy(int buy) {
                this.buy = buy;
            }

            public int getResultTag() {
                return resultTag;
            }

            public void setResultTag(int resultTag) {
                this.resultTag = resultTag;
            }

            public int getTimeTag() {
                return timeTag;
            }

            public void setTimeTag(int timeTag) {
                this.timeTag = timeTag;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public int getCategoryTag() {
                return categoryTag;
            }

            public void setCategoryTag(int categoryTag) {
                this.categoryTag = categoryTag;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public int getSell() {
                return sell;
            }

            public void setSell(int sell) {
                this.sell = sell;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public int getNeutral() {
                return neutral;
            }

            public void setNeutral(int neutral) {
                this.neutral = neutral;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * Three free-text String fields, all null until set. link is not parsed, so an invalid
         * link is only noticed where it is used.
         */
        public static class TipsBean implements Serializable {

            private String title;
            private String content;
            private String link;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }

        /**
         * Holds two separate views. norm is a list of groups, each pairing an Integer choose list
         * with its own ValueBean list, while others is a flat ValueBean list with no group around
         * it.
         */
        public static class MovingAveragesItemsBean implements Serializable {
            private List<NormBean> norm;
            /**
             * others reuses NormBean.ValueBean as its element type, so a change to ValueBean's
             * fields alters the items of both lists.
             */
            private List<NormBean.ValueBean> others;


            /**
             * Returns the live list of groups; each group's inner lists are likewise returned by
             * reference from NormBean.
             */
            public List<NormBean> getNorm() {
                return norm;
            }

            public void setNorm(List<NormBean> norm) {
                this.norm = norm;
            }

            public List<NormBean.ValueBean> getOthers() {
                return others;
            }

            public void setOthers(List<NormBean.ValueBean> others) {
                this.others = others;
            }

            public static class NormBean implements Serializable {

                /**
                 * choose is a List of Integer, so elements may be null, and unboxing a null
                 * element into an int throws NullPointerException.
                 */
                private List<Integer> choose;
                /**
                 * value is a list of ValueBean objects, distinct from ValueBean's own String field
                 * that is also named value.
                 */
                private List<ValueBean> value;

                public List<Integer> getChoose() {
                    return choose;
                }

                public void setChoose(List<Integer> choose) {
                    this.choose = choose;
                }

                public List<ValueBean> getValue() {
                    return value;
                }

                public void setValue(List<ValueBean> value) {
                    this.value = value;
                }

                /**
                 * ValueBean's int field chooce is separate from NormBean's choose list, and
                 * nothing here links or syncs the two.
                 */
                public static class ValueBean implements Serializable {

                    /**
                     * ValueBean carries the same fields as OscillatorsAndMovingBean plus chooce
                     * and type, but the two share no supertype, so neither can be passed where the
                     * other is expected.
                     */
                    private String crawlTime;
                    private int resultTag;
                    private String name;
                    private String symbol;
                    /**
                     * value is a String, so numeric use needs parsing by the caller. A null or
                     * non-numeric text is not rejected here.
                     */
                    private String value;
                    private String category;
                    private int categoryTag;
                    /**
                     * chooce and type are ints defaulting to 0, so an item whose source omitted
                     * them is indistinguishable from one set to 0.
                     */
                    private int chooce;
                    private String result;
                    private int type;
                    private int timeTag;
                    /**
                     * time and crawlTime are unparsed Strings, as in the count beans, so ordering
                     * items by them is text ordering.
                     */
                    private String time;

                    public String getCrawlTime() {
                        return crawlTime;
                    }

                    public void setCrawlTime(String crawlTime) {
                        this.crawlTime = crawlTime;
                    }

                    public int getResultTag() {
                        return resultTag;
                    }

                    public void setResultTag(int resultTag) {
                        this.resultTag = resultTag;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getSymbol() {
                        return symbol;
                    }

                    public void setSymbol(String symbol) {
                        this.symbol = symbol;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    public String getCategory() {
                        return category;
                    }

                    public void setCategory(String category) {
                        this.category = category;
                    }

                    public int getCategoryTag() {
                        return categoryTag;
                    }

                    public void setCategoryTag(int categoryTag) {
                        this.categoryTag = categoryTag;
                    }

                    public int getChooce() {
                        return chooce;
                    }

                    public void setChooce(int chooce) {
                        this.chooce = chooce;
                    }

                    public String getResult() {
                        return result;
                    }

                    public void setResult(String result) {
                        this.result = result;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public int getTimeTag() {
                        return timeTag;
                    }

                    public void setTimeTag(int timeTag) {
                        this.timeTag = timeTag;
                    }

                    public String getTime() {
                        return time;
                    }

                    public void setTime(String time) {
                        this.time = time;
                    }
                }
            }
        }

        /**
         * Element type of DataBean's oscillatorsAndMoving list, one object per row. It holds a
         * name and a String value with the same tag fields as the count beans, but no buy, sell or
         * neutral counts.
         */
        public static class OscillatorsAndMovingBean implements Serializable {

            /**
             * resultTag, timeTag and categoryTag default to 0 when unset; result and category
             * remain null, so the int and String forms can disagree.
             */
            private int resultTag;
            private String name;
            private String crawlTime;
            /**
             * value is text, so any numeric display or comparison depends on the caller parsing
             * it.
             */
            private String value;
            private String symbol;
            private String result;
            private int timeTag;
            private String time;
            private String category;
            private int categoryTag;


            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public int getCategoryTag() {
                return categoryTag;
            }

            public void setCategoryTag(int categoryTag) {
                this.categoryTag = categoryTag;
            }

            public int getResultTag() {
                return resultTag;
            }

            public void setResultTag(int resultTag) {
                this.resultTag = resultTag;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCrawlTime() {
                return crawlTime;
            }

            public void setCrawlTime(String crawlTime) {
                this.crawlTime = crawlTime;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public int getTimeTag() {
                return timeTag;
            }

            public void setTimeTag(int timeTag) {
                this.timeTag = timeTag;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * Same eleven fields as MovingAveragesBean and OscillatorsBean. The summary is not derived
         * from those two here: its counts are whatever was set on it.
         */
        public static class SummaryBean implements Serializable {

            private String crawlTime;
            /**
             * Like its siblings, nothing stops buy, sell and neutral from holding values that
             * conflict with result.
             */
            private int buy;
            private int resultTag;
            private int timeTag;
            private String category;
            private int categoryTag;
            private String symbol;
            private int sell;
            private String result;
            private int neutral;
            private String time;

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getCrawlTime() {
                return crawlTime;
            }

            public void setCrawlTime(String crawlTime) {
                this.crawlTime = crawlTime;
            }

            public int getBuy() {
                return buy;
            }

            public void setBuy(int buy) {
                this.buy = buy;
            }

            public int getResultTag() {
                return resultTag;
            }

            public void setResultTag(int resultTag) {
                this.resultTag = resultTag;
            }

            public int getTimeTag() {
                return timeTag;
            }

            public void setTimeTag(int timeTag) {
                this.timeTag = timeTag;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public int getCategoryTag() {
                return categoryTag;
            }

            public void setCategoryTag(int categoryTag) {
                this.categoryTag = categoryTag;
            }

            public int getSell() {
                return sell;
            }

            public void setSell(int sell) {
                this.sell = sell;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public int getNeutral() {
                return neutral;
            }

            public void setNeutral(int neutral) {
                this.neutral = neutral;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * Element type of DataBean's pivots list. All five fields are Strings stored verbatim.
         */
        public static class PivotsBean implements Serializable {

            private String classic;
            private String fibonacci;
            private String dm;
            /**
             * The field pivots shares its name with this class and with DataBean's list field, but
             * it is just one text value per row.
             */
            private String pivots;
            private String symbol;

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getPivots() {
                return pivots;
            }

            public void setPivots(String pivots) {
                this.pivots = pivots;
            }

            public String getClassic() {
                return classic;
            }

            public void setClassic(String classic) {
                this.classic = classic;
            }

            public String getFibonacci() {
                return fibonacci;
            }

            public void setFibonacci(String fibonacci) {
                this.fibonacci = fibonacci;
            }

            public String getDm() {
                return dm;
            }

            public void setDm(String dm) {
                this.dm = dm;
            }

        }
    }
}
