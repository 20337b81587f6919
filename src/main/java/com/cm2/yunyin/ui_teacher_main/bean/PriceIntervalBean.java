/*
 * Response model that wraps one nested IntervalBean holding a minimum and maximum age and a
 * minimum and maximum unit price, each reached through plain getters and setters.
 */
package com.cm2.yunyin.ui_teacher_main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class PriceIntervalBean extends BaseResponse {

    /**
     * Stays null until setInterval is called, so callers must check it before reading the bounds.
     */
    private IntervalBean interval;

    public IntervalBean getInterval() {
        return interval;
    }

    public void setInterval(IntervalBean interval) {
        this.interval = interval;
    }

    public static class IntervalBean {

        private int maxAge;
        /**
         * The prices are boxed Double, so they stay null until set, while the int ages start at 0;
         * unboxing an unset price into a double throws.
         */
        private Double maxUniprice;
        private int minAge;
        private Double minUniprice;

        public int getMaxAge() {
            return maxAge;
        }

        public void setMaxAge(int maxAge) {
            this.maxAge = maxAge;
        }

        public int getMinAge() {
            return minAge;
        }

        public void setMinAge(int minAge) {
            this.minAge = minAge;
        }

        public Double getMaxUniprice() {
            return maxUniprice;
        }

        public void setMaxUniprice(Double maxUniprice) {
            this.maxUniprice = maxUniprice;
        }

        public Double getMinUniprice() {
            return minUniprice;
        }

        public void setMinUniprice(Double minUniprice) {
            this.minUniprice = minUniprice;
        }
    }
}
