package com.selreren.orderproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A dine-in order with its dishes and the bills it has been split into. Serializable because it
 * goes from screen to screen in a Bundle.
 */
public class OrderDetailBean implements Serializable {
    private String state;
    private String menuId;
    /**
     * Contains "group" for menus priced per adult and child; "package" for take-out.
     */
    private String menuType;
    private int dinerCount;
    private int adultCount;
    private int childCount;
    private double adultPrice;
    private double childPrice;
    private double seatPrice;
    private boolean enableSeparate;
    private boolean separateFinished;
    private List<OrderDishesListBean> orderDishesList;
    /**
     * Same bean as the dish lines; each entry's setMealDishesDetails lists the dishes of that set
     * meal.
     */
    private List<OrderDishesListBean> setMealDishesList;
    private List<OrderBillListBean> orderBillList;

    public String getState() {
        return state;
    }

    public String getMenuId() {
        return menuId;
    }

    /**
     * The value only has to contain "group" or "package", so test with contains, not equals.
     */
    public String getMenuType() {
        return menuType;
    }

    public int getDinerCount() {
        return dinerCount;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public double getAdultPrice() {
        return adultPrice;
    }

    public double getChildPrice() {
        return childPrice;
    }

    public double getSeatPrice() {
        return seatPrice;
    }

    public boolean isEnableSeparate() {
        return enableSeparate;
    }

    public boolean isSeparateFinished() {
        return separateFinished;
    }

    public List<OrderDishesListBean> getOrderDishesList() {
        return orderDishesList;
    }

    public List<OrderDishesListBean> getSetMealDishesList() {
        return setMealDishesList;
    }

    public List<OrderBillListBean> getOrderBillList() {
        return orderBillList;
    }

    /**
     * One bill of the order: the persons and dishes it pays for.
     */
    public static class OrderBillListBean implements Serializable {
        /**
         * Serializable because OrderDetailBean holds a list of it and goes between screens whole.
         */
        private String billId;
        private int dinerCount;
        private int adultCount;
        private int childCount;
        private double needsPayAmount;
        private List<OrderDishesListBean> orderDishesList;

        public String getBillId() {
            return billId;
        }

        public int getDinerCount() {
            return dinerCount;
        }

        public int getAdultCount() {
            return adultCount;
        }

        public int getChildCount() {
            return childCount;
        }

        public double getNeedsPayAmount() {
            return needsPayAmount;
        }

        public List<OrderDishesListBean> getOrderDishesList() {
            return orderDishesList;
        }
    }

    /**
     * A dish line of the order, or a set meal whose dishes are in setMealDishesDetails. select,
     * shareCount and setMeal are kept by BillDetailActivity while a bill is composed.
     */
    public static class OrderDishesListBean implements Serializable {
        /**
         * Serializable for the same reason; setMealDishesDetails nests this same type, so a set
         * meal writes its dishes along with it.
         */
        private String id;
        private String dishesName;
        private int count;
        /**
         * -1 for a dish at the current price that has no price yet.
         */
        private double discountPrice;
        private double totalAmount;
        private boolean currentPrice;
        private String state;
        /**
         * Null while the dish is on no bill.
         */
        private String billId;
        private List<OrderDishesListBean> setMealDishesDetails;
        /**
         * App state, but not transient: select, shareCount and setMeal travel with the bean
         * whenever it is put in a Bundle.
         */
        private boolean select;
        private int shareCount;
        private boolean setMeal;

        public String getId() {
            return id;
        }

        public String getDishesName() {
            return dishesName;
        }

        public int getCount() {
            return count;
        }

        /**
         * -1 is a marker, not an amount; test for it before formatting or adding it up.
         */
        public double getDiscountPrice() {
            return discountPrice;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public boolean isCurrentPrice() {
            return currentPrice;
        }

        public String getState() {
            return state;
        }

        /**
         * Null until the dish is on a bill, so call equals on the bill's id, not on this value.
         */
        public String getBillId() {
            return billId;
        }

        public List<OrderDishesListBean> getSetMealDishesDetails() {
            return setMealDishesDetails;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public boolean isSetMeal() {
            return setMeal;
        }

        public void setSetMeal(boolean setMeal) {
            this.setMeal = setMeal;
        }
    }
}
