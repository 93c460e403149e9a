/*
 * Holds a menu as plain data. A menu with an id, name and type owns a list of TaMenuTypeListBean
 * groups, and each group owns a list of TaDishesListBean and a list of TaSetMealListBean.
 * TaDishesListAndSetMealListBean is not reached from that tree by any field; it is a flat entry
 * with a count, a cart id, remarks and an index. Every field is public and also has a getter and
 * setter, so callers may use either; only setCount adds logic. No list is created here, so each
 * list stays null until it is set.
 */
package com.selreren.orderproject.bean.takeaway;

import java.util.List;

public class TaMenuBean {
    public String menuId;
    public String menuName;
    public String menuType;
    /**
     * Null until setTypeList runs. getTypeList returns this same list, so a change made through it
     * changes the menu.
     */
    public List<TaMenuTypeListBean> typeList;

    public String getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuType() {
        return menuType;
    }

    public List<TaMenuTypeListBean> getTypeList() {
        return typeList;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public void setTypeList(List<TaMenuTypeListBean> typeList) {
        this.typeList = typeList;
    }

    public static class TaDishesListAndSetMealListBean {
        // 套餐 or 菜品
        public boolean isSetMeal;
        public String dishesId;
        public String name;
        public double price;
        public String image;
        public int count;
        public boolean enableCustomIngredient;

        /**
         * Neither constructor sets this, so it reads 0 until setInMenuListIndex is called.
         */
        public int inMenuListIndex;

        /**
         * The field keeps its upper-case name. It is null unless the second constructor or
         * setCartId supplies it.
         */
        public String CartId;

        public String remarks;

        /**
         * Leaves CartId, remarks and inMenuListIndex at null, null and 0. It also stores count as
         * given, without the clamp in setCount, so a count of -2 stays -2.
         */
        public TaDishesListAndSetMealListBean(String dishesId, String image, String name, double price, int count, boolean isSetMeal, boolean enableCustomIngredient) {
            this.dishesId = dishesId;
            this.image = image;
            this.name = name;
            this.price = price;
            this.count = count;
            this.isSetMeal = isSetMeal;
            this.enableCustomIngredient = enableCustomIngredient;
        }

        public TaDishesListAndSetMealListBean(String dishesId, String image, String name, double price, int count, boolean isSetMeal, String cartId, boolean enableCustomIngredient) {
            // this(...) must come first in a constructor, so the cart id is stored after the
            // shared fields are filled.
            this(dishesId, image, name, price, count, isSetMeal, enableCustomIngredient);
            CartId = cartId;
        }

        public String getCartId() {
            return CartId;
        }

        public int getCount() {
            return count;
        }

        public String getDishesId() {
            return dishesId;
        }

        public String getImage() {
            return image;
        }

        public int getInMenuListIndex() {
            return inMenuListIndex;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getRemarks() {
            return remarks;
        }

        public boolean isEnableCustomIngredient() {
            return enableCustomIngredient;
        }

        public boolean isSetMeal() {
            return isSetMeal;
        }

        public void setCartId(String cartId) {
            CartId = cartId;
        }

        public void setCount(int count) {
            this.count = count;
            // Stores the value, then replaces anything at or below zero with 0. So setCount(-3)
            // leaves 0, setCount(0) leaves 0 and setCount(4) leaves 4. Writing the public count
            // field directly skips this rule.
            if (count <= 0) this.count = 0;
        }

        public void setDishesId(String dishesId) {
            this.dishesId = dishesId;
        }

        public void setEnableCustomIngredient(boolean enableCustomIngredient) {
            this.enableCustomIngredient = enableCustomIngredient;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setInMenuListIndex(int inMenuListIndex) {
            this.inMenuListIndex = inMenuListIndex;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setSetMeal(boolean setMeal) {
            isSetMeal = setMeal;
        }
    }

    public static class TaMenuTypeListBean {
        /**
         * In both nested classes, the getter isSetMeal() and setter setSetMeal(boolean) form a
         * bean property named setMeal. The public field is named isSetMeal, so field-based and
         * property-based access see different names.
         */
        public boolean isSetMeal;
        public String dishesTypeId;
        public String dishesTypeName;
        public List<TaDishesListBean> dishesList;
        public List<TaSetMealListBean> setMealList;

        public List<TaDishesListBean> getDishesList() {
            return dishesList;
        }

        public String getDishesTypeId() {
            return dishesTypeId;
        }

        public String getDishesTypeName() {
            return dishesTypeName;
        }

        public List<TaSetMealListBean> getSetMealList() {
            return setMealList;
        }

        public boolean isSetMeal() {
            return isSetMeal;
        }

        public void setDishesList(List<TaDishesListBean> dishesList) {
            this.dishesList = dishesList;
        }

        public void setDishesTypeId(String dishesTypeId) {
            this.dishesTypeId = dishesTypeId;
        }

        public void setDishesTypeName(String dishesTypeName) {
            this.dishesTypeName = dishesTypeName;
        }

        public void setSetMeal(boolean setMeal) {
            isSetMeal = setMeal;
        }

        public void setSetMealList(List<TaSetMealListBean> setMealList) {
            this.setMealList = setMealList;
        }
    }
}
