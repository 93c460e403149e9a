package com.selreren.orderproject.bean.takeaway;

import java.util.List;

/**
 * One page of the takeaway merchant search; total is the number of merchants over all pages.
 */
public class TaMerchantListBean {

    /**
     * total can be larger than list.size() on every page but the last.
     */
    public int total;
    public List<TaMerchantItemBean> list;

    public List<TaMerchantItemBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One merchant row. distance and maxDistance are null when unknown (no location, or no
     * delivery limit).
     */
    public static class TaMerchantItemBean {
        public String id;
        public String name;
        public String image;
        public double score;
        /**
         * These are boxed Doubles so that null, meaning unknown, stays distinct from a real 0.
         * Check for null before unboxing, or a NullPointerException follows.
         */
        public Double distance;
        public Double maxDistance;
        public boolean enableDelivery;
        public boolean enableSelf;

        public Double getDistance() {
            return distance;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public Double getMaxDistance() {
            return maxDistance;
        }

        public String getName() {
            return name;
        }

        public double getScore() {
            return score;
        }

        public boolean isEnableDelivery() {
            return enableDelivery;
        }

        public boolean isEnableSelf() {
            return enableSelf;
        }
    }
}
