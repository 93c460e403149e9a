/*
 * Serializable cart of one merchant: the merchant and menu ids, a list of set meals and a list of
 * single dishes. Each set meal nests its own dishes as DishesListBeanX. Both dish types point to
 * InfoBean lists for tastes and for added or removed ingredients. The fields are public and also
 * have accessors; both reach the same storage. Lists are stored and returned as given, not copied,
 * and stay null until something sets them.
 */
package com.selreren.orderproject.bean.takeaway;

import java.io.Serializable;
import java.util.List;

/**
 * One merchant's takeaway cart: its set meals and its single dishes. Serializable, with every
 * nested type, since the cart is passed whole to the confirm-order screen.
 */
public class TaCartOneBean implements Serializable {

    public String merchantId;
    public String merchantName;
    public String menuId;
    /**
     * A cart can hold set meals only, dishes only, or both. Nothing here initializes either list,
     * so readers should check for null before iterating.
     */
    public List<SetMealListBean> setMealList;
    public List<DishesListBean> dishesList;

    public List<DishesListBean> getDishesList() {
        return dishesList;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public List<SetMealListBean> getSetMealList() {
        return setMealList;
    }

    /**
     * Keeps the caller's list object itself, so later changes made through either reference show
     * up in both places. setSetMealList behaves the same way.
     */
    public void setDishesList(List<DishesListBean> dishesList) {
        this.dishesList = dishesList;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setSetMealList(List<SetMealListBean> setMealList) {
        this.setMealList = setMealList;
    }

    /**
     * A chosen taste or an added/removed ingredient of a dish; only its name is shown.
     */
    public static class InfoBean implements Serializable {
        public String name;

        public String getName() {
            return name;
        }
    }

    /**
     * A set meal in the cart. setMealCartId is its cart line id; totalAmount is the line total for
     * all count pieces.
     */
    public static class SetMealListBean implements Serializable {
        public String setMealId;
        /**
         * setMealId names the set meal on the menu, while setMealCartId names this line in the
         * cart. Deleting a line goes by the cart id, since TaAllCartDeleteBean.cartSetMealIdList
         * holds cart ids, not menu ids.
         */
        public String setMealCartId;
        public String setMealName;
        public int count;
        public double totalAmount;
        /**
         * The dishes inside this set meal use the nested DishesListBeanX type, not the top-level
         * DishesListBean, even though the two share the same fields.
         */
        public List<DishesListBeanX> dishesList;

        public int getCount() {
            return count;
        }

        public List<DishesListBeanX> getDishesList() {
            return dishesList;
        }

        public String getSetMealCartId() {
            return setMealCartId;
        }

        public String getSetMealId() {
            return setMealId;
        }

        public String getSetMealName() {
            return setMealName;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        /**
         * Does not recompute totalAmount, which covers all count pieces. Going from 1 to 2 pieces
         * of a 12.50 meal needs setTotalAmount(25.00) as well, or the line total stays 12.50.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setDishesList(List<DishesListBeanX> dishesList) {
            this.dishesList = dishesList;
        }

        public void setSetMealId(String setMealId) {
            this.setMealId = setMealId;
        }

        public void setSetMealName(String setMealName) {
            this.setMealName = setMealName;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        /**
         * A dish inside a set meal; id is its cart line id.
         */
        public static class DishesListBeanX implements Serializable {
            public String id;
            /**
             * dishesId identifies the dish on the menu, unlike id above it, which is the cart line
             * id.
             */
            public String dishesId;
            public String name;
            public double price;
            public int count;
            public String remark;
            public String imageUrl;
            /**
             * The taste list and the added and removed ingredient lists each hold InfoBean
             * entries, which carry only a name. Any of the three may be null.
             */
            public List<InfoBean> tasteList;
            public List<InfoBean> addIngredientList;
            public List<InfoBean> removeIngredientList;

            public List<InfoBean> getAddIngredientList() {
                return addIngredientList;
            }

            public int getCount() {
                return count;
            }

            public String getDishesId() {
                return dishesId;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public double getPrice() {
                return price;
            }

            public String getRemark() {
                return remark;
            }

            public List<InfoBean> getRemoveIngredientList() {
                return removeIngredientList;
            }

            public List<InfoBean> getTasteList() {
                return tasteList;
            }

            public void setAddIngredientList(List<InfoBean> addIngredientList) {
                this.addIngredientList = addIngredientList;
            }

            public void setCount(int count) {
                this.count = count;
            }

            /**
             * imageUrl has a setter here but no getter, so code reading it uses the public field
             * directly.
             */
            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setRemoveIngredientList(List<InfoBean> removeIngredientList) {
                this.removeIngredientList = removeIngredientList;
            }

            public void setTasteList(List<InfoBean> tasteList) {
                this.tasteList = tasteList;
            }
        }
    }

    /**
     * A single dish in the cart; id is its cart line id and price the line total for all count
     * pieces.
     */
    public static class DishesListBean implements Serializable {
        /**
         * Has the same fields as DishesListBeanX but is a separate class, so one cannot be passed
         * where the other is expected. Code handling both has to copy them field by field.
         */
        public String id;
        public String dishesId;
        public String name;
        /**
         * Because price is the line total, the unit price is price / count: 3 pieces at price
         * 27.00 make 9.00 each. That division needs count above zero. TaCartViewBean.CartLevel0,
         * by contrast, holds a unit price.
         */
        public double price;
        public int count;
        public String remark;
        public String imageUrl;
        public List<InfoBean> tasteList;
        public List<InfoBean> addIngredientList;
        public List<InfoBean> removeIngredientList;

        public List<InfoBean> getAddIngredientList() {
            return addIngredientList;
        }

        public int getCount() {
            return count;
        }

        public String getDishesId() {
            return dishesId;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }

        public List<InfoBean> getRemoveIngredientList() {
            return removeIngredientList;
        }

        public List<InfoBean> getTasteList() {
            return tasteList;
        }

        public void setAddIngredientList(List<InfoBean> addIngredientList) {
            this.addIngredientList = addIngredientList;
        }

        /**
         * Leaves price untouched even though price is the line total. Changing count from 2 to 3
         * at 9.00 each also needs setPrice to move from 18.00 to 27.00.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRemoveIngredientList(List<InfoBean> removeIngredientList) {
            this.removeIngredientList = removeIngredientList;
        }

        public void setTasteList(List<InfoBean> tasteList) {
            this.tasteList = tasteList;
        }
    }
}
