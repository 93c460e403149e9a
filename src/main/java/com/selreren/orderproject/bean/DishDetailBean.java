/*
 * Describes one dine-in dish for its detail screen: price data, optional stock, cooking method,
 * allergens, its own ingredients, groups of custom ingredients, and the options that can be added
 * or removed and the tastes. The outer class has getters only. The nested types add setters for
 * the picked state (number and selected, currentSelectCount, active) and for option ids, so picked
 * state is kept in these objects themselves. The option types are Serializable so that they can
 * sit inside DishListBean.DishesDetailBean, which is itself Serializable.
 */
package com.selreren.orderproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one dine-in dish: price, stock, ingredients, allergens and the options that can be
 * added, removed or tasted.
 */
public class DishDetailBean {
    private String name;
    /**
     * Path relative to the shop's base URL.
     */
    private String image;
    /**
     * -1 for a dish sold at the current price that has no price yet.
     */
    private double price;
    /**
     * When true, price may hold the -1 placeholder instead of an amount, so test this flag or the
     * sign of price before adding price to any total.
     */
    private boolean currentPrice;
    private double groupPrice;
    /**
     * Null when the dish keeps no stock.
     */
    private Integer stock;
    private String cookingMethod;
    private List<IngredientListBean> ingredientList;
    private List<ScanCodeBean.AllergenListBean> allergenList;
    private List<IngredientGroupListBean> ingredientGroupList;
    private List<AddableIngredientListBean> addableIngredientList;
    private List<RemovableIngredientListBean> removableIngredientList;
    private List<TasteListBean> tasteList;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public boolean isCurrentPrice() {
        return currentPrice;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    /**
     * Returns the boxed value; assigning it to an int unboxes it and throws NullPointerException
     * when the dish keeps no stock.
     */
    public Integer getStock() {
        return stock;
    }

    public String getCookingMethod() {
        return cookingMethod;
    }

    public List<IngredientListBean> getIngredientList() {
        return ingredientList;
    }

    public List<ScanCodeBean.AllergenListBean> getAllergenList() {
        return allergenList;
    }

    public List<IngredientGroupListBean> getIngredientGroupList() {
        return ingredientGroupList;
    }

    public List<AddableIngredientListBean> getAddableIngredientList() {
        return addableIngredientList;
    }

    public List<RemovableIngredientListBean> getRemovableIngredientList() {
        return removableIngredientList;
    }

    public List<TasteListBean> getTasteList() {
        return tasteList;
    }

    /**
     * A group of custom ingredients, of which between minSelectableCount and maxSelectableCount
     * free units may be picked.
     */
    public static class IngredientGroupListBean {
        private String ingredientGroupId;
        private String name;
        private int minSelectableCount;
        private int maxSelectableCount;
        /**
         * Free units picked so far; kept by the app.
         */
        private int currentSelectCount;
        private List<IngredientListBean> ingredientList;

        public String getIngredientGroupId() {
            return ingredientGroupId;
        }

        public String getName() {
            return name;
        }

        public int getMinSelectableCount() {
            return minSelectableCount;
        }

        public int getMaxSelectableCount() {
            return maxSelectableCount;
        }

        public int getCurrentSelectCount() {
            return currentSelectCount;
        }

        /**
         * Stores any value, since nothing here holds it between minSelectableCount and
         * maxSelectableCount; with a maximum of 2, the caller must refuse a third free unit before
         * calling this.
         */
        public void setCurrentSelectCount(int currentSelectCount) {
            this.currentSelectCount = currentSelectCount;
        }

        public List<IngredientListBean> getIngredientList() {
            return ingredientList;
        }
    }

    /**
     * One ingredient, used both for the dish's own list and inside each IngredientGroupListBean.
     * Unlike the option types below it is not Serializable, so it cannot go into a Bundle or
     * Intent extra as it is.
     */
    public static class IngredientListBean {
        private String id;
        private String ingredientId;
        private String name;
        private double price;
        /**
         * Units picked; kept by the app like selected.
         */
        private int number;
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getIngredientId() {
            return ingredientId;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public int getNumber() {
            return number;
        }

        /**
         * Any int is stored, even zero or a negative, and selected is not changed with it.
         */
        public void setNumber(int number) {
            this.number = number;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * An option that can be added to the dish; active once the user picks it.
     */
    public static class AddableIngredientListBean implements Serializable {
        private String id;
        private String name;
        private double price;
        private boolean active;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public boolean isActive() {
            return active;
        }

        /**
         * Only this flag and id can change after the object is built, and the change is made in
         * place, so every list that holds this same instance sees it.
         */
        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Serializable for the same reason as AddableIngredientListBean; it has no price, so removing
     * an option never changes an amount held here.
     */
    public static class RemovableIngredientListBean implements Serializable {
        private String id;
        private String name;
        private boolean active;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Also kept by DishListBean.DishesDetailBean, hence Serializable; like the removable options,
     * it carries no price.
     */
    public static class TasteListBean implements Serializable {
        private String id;
        private String name;
        private boolean active;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
