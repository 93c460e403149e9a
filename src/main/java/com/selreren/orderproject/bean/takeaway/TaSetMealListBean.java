/*
 * Describes a set meal as a tree: the meal holds plan groups, each group holds selectable dishes,
 * and each dish can carry ingredient id lists and IngredientList id-count pairs.
 * CommitDishesListBean repeats the same ingredient, taste and remark fields in a flat shape filled
 * from constructor arguments, so a chosen dish's values can be copied across. Only DishesListBean
 * guards its state, clamping a negative count to zero in setCount. Every other accessor stores or
 * returns its field unchanged, and all fields are public.
 */
package com.selreren.orderproject.bean.takeaway;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖菜单套餐的bean
 */

public class TaSetMealListBean implements Serializable {

    /**
     * Both flags and both discount bounds are stored exactly as given. The class keeps no relation
     * between enableRandomDiscount, minDiscount and maxDiscount.
     */
    public boolean enableCustomIngredient;
    public boolean enableRandomDiscount;

    public double maxDiscount;
    public double minDiscount;
    public String setMealTypeId;
    public String alias;
    public String code;
    public String description;
    public String id;
    public String image;
    public String initials;
    public String name;
    /**
     * The element type is Serializable, as are the dish and IngredientList types beneath it.
     * Whether a whole meal serializes therefore rests on the List implementations placed in these
     * fields.
     */
    public List<PlanDishesListBean> planDishesList;
    public double price;

    public String getAlias() {
        return alias;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getInitials() {
        return initials;
    }


    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * meal.
     */
    public List<PlanDishesListBean> getPlanDishesList() {
        return planDishesList;
    }

    public double getPrice() {
        return price;
    }

    public String getSetMealTypeId() {
        return setMealTypeId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanDishesList(List<PlanDishesListBean> planDishesList) {
        this.planDishesList = planDishesList;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSetMealTypeId(String setMealTypeId) {
        this.setMealTypeId = setMealTypeId;
    }

    public double getMaxDiscount() {
        return maxDiscount;
    }

    public double getMinDiscount() {
        return minDiscount;
    }

    public void setMaxDiscount(double maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public void setMinDiscount(double minDiscount) {
        this.minDiscount = minDiscount;
    }

    public boolean isEnableCustomIngredient() {
        return enableCustomIngredient;
    }

    public boolean isEnableRandomDiscount() {
        return enableRandomDiscount;
    }

    public void setEnableCustomIngredient(boolean enableCustomIngredient) {
        this.enableCustomIngredient = enableCustomIngredient;
    }

    public void setEnableRandomDiscount(boolean enableRandomDiscount) {
        this.enableRandomDiscount = enableRandomDiscount;
    }

    /**
     * One group of dishes within the meal. minSelectableCount and maxSelectableCount are plain
     * ints, and no code here compares them with the size of dishesList or with the dishes' count
     * values.
     */
    public static class PlanDishesListBean implements Serializable {
        public int maxSelectableCount;
        public int minSelectableCount;
        public String id;
        public String name;
        public List<DishesListBean> dishesList;

        public List<DishesListBean> getDishesList() {
            return dishesList;
        }

        public String getId() {
            return id;
        }

        public int getMaxSelectableCount() {
            return maxSelectableCount;
        }

        public int getMinSelectableCount() {
            return minSelectableCount;
        }

        public String getName() {
            return name;
        }

        public void setDishesList(List<DishesListBean> dishesList) {
            this.dishesList = dishesList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaxSelectableCount(int maxSelectableCount) {
            this.maxSelectableCount = maxSelectableCount;
        }

        public void setMinSelectableCount(int minSelectableCount) {
            this.minSelectableCount = minSelectableCount;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * A dish inside a plan group that also holds per-order choices such as count, remark and
         * ingredient lists. ingredientIdList (ids only) and ingredientList (id with count) exist
         * side by side and are set independently.
         */
        public static class DishesListBean implements Serializable {
            public String id;
            public String alias;
            public String code;
            public boolean enableCustomIngredient;
            public boolean enableRandomDiscount;
            public String image;
            public String initials;
            public String name;
            public String allergenIds;
            public String cookingMethod;
            /**
             * defaultPrice and price are each set on their own; nothing here derives one from the
             * other.
             */
            public double defaultPrice;
            public String dishesTypeId;
            public List<String> tasteldList;
            public List<String> ingredientIdList;
            public List<String> addIngredientIdList;
            /**
             * The field name starts with a capital letter. Its setter assigns it without this,
             * because the parameter planDishesId differs only in case.
             */
            public String PlanDishesId;
            public List<String> removeIngredientIdList;
            public List<IngredientList> ingredientList;
            /**
             * maxCount is a String while count is an int, so any comparison must parse it first.
             * Integer.parseInt throws NumberFormatException on null or non-numeric text.
             */
            public String maxCount;
            public double price;
            public String remark;
            /**
             * Starts at zero for every new dish. Only setCount keeps it non-negative; a direct
             * write to this public field bypasses that check.
             */
            public int count =0;


            public List<String> getAddIngredientIdList() {
                return addIngredientIdList;
            }

            public String getAlias() {
                return alias;
            }

            public String getAllergenIds() {
                return allergenIds;
            }

            public String getCode() {
                return code;
            }

            public String getCookingMethod() {
                return cookingMethod;
            }

            public int getCount() {
                return count;
            }

            public double getDefaultPrice() {
                return defaultPrice;
            }

            public String getDishesTypeId() {
                return dishesTypeId;
            }

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public List<String> getIngredientIdList() {
                return ingredientIdList;
            }

            public List<IngredientList> getIngredientList() {
                return ingredientList;
            }

            public String getInitials() {
                return initials;
            }

            public String getMaxCount() {
                return maxCount;
            }

            public String getName() {
                return name;
            }

            public String getPlanDishesId() {
                return PlanDishesId;
            }

            public double getPrice() {
                return price;
            }

            public String getRemark() {
                return remark;
            }

            public List<String> getRemoveIngredientIdList() {
                return removeIngredientIdList;
            }

            public List<String> getTasteldList() {
                return tasteldList;
            }

            public boolean isEnableCustomIngredient() {
                return enableCustomIngredient;
            }

            public boolean isEnableRandomDiscount() {
                return enableRandomDiscount;
            }

            public void setAddIngredientIdList(List<String> addIngredientIdList) {
                this.addIngredientIdList = addIngredientIdList;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setAllergenIds(String allergenIds) {
                this.allergenIds = allergenIds;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setCookingMethod(String cookingMethod) {
                this.cookingMethod = cookingMethod;
            }

            /**
             * Clamps at zero without throwing. setCount(-1) leaves count at 0 and setCount(3)
             * stores 3, so a decrement written as setCount(getCount() - 1) stays at 0. No upper
             * bound is applied, not even maxCount.
             */
            public void setCount(int count) {
                if (count < 0) {
                    this.count = 0;
                    return;
                }
                this.count = count;
            }

            public void setDefaultPrice(double defaultPrice) {
                this.defaultPrice = defaultPrice;
            }

            public void setDishesTypeId(String dishesTypeId) {
                this.dishesTypeId = dishesTypeId;
            }

            public void setEnableCustomIngredient(boolean enableCustomIngredient) {
                this.enableCustomIngredient = enableCustomIngredient;
            }

            public void setEnableRandomDiscount(boolean enableRandomDiscount) {
                this.enableRandomDiscount = enableRandomDiscount;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setIngredientIdList(List<String> ingredientIdList) {
                this.ingredientIdList = ingredientIdList;
            }

            public void setIngredientList(List<IngredientList> ingredientList) {
                this.ingredientList = ingredientList;
            }

            public void setInitials(String initials) {
                this.initials = initials;
            }

            public void setMaxCount(String maxCount) {
                this.maxCount = maxCount;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPlanDishesId(String planDishesId) {
                PlanDishesId = planDishesId;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setRemoveIngredientIdList(List<String> removeIngredientIdList) {
                this.removeIngredientIdList = removeIngredientIdList;
            }

            public void setTasteldList(List<String> tasteldList) {
                this.tasteldList = tasteldList;
            }
        }

    }

    /**
     * A flat record of one chosen dish. Unlike the other nested types, it is not Serializable and
     * has no accessors, only public fields.
     */
    public  static  class  CommitDishesListBean {
        public String dishesId;
        public String setMealPlanId;
        public String remark;
        public List<String> tasteldList;
        public int count;
        public List<String> removeIngredientIdList;
        public List<String> addIngredientIdList;
        public List<String> ingredientIdList;
        public List<IngredientList> ingredientList;

        /**
         * The short form sets only the dish id, count and setMealPlanId, leaving remark and all
         * four lists null. count is stored as given, with no clamp like DishesListBean.setCount.
         */
        public CommitDishesListBean(String dishesId, int count, String setMealPlanId) {
            this.dishesId = dishesId;
            this.count = count;
            this.setMealPlanId = setMealPlanId;
        }

        /**
         * Arguments run: the removal list, then add (stored in addIngredientIdList), then
         * tasteldList and remark, then ingredientIdList and ingredientList. This differs from the
         * field order, so swapping two List<String> arguments still compiles. Lists are kept as
         * the same references, so later edits to a dish's lists after building also show up here.
         */
        public CommitDishesListBean(String dishesId, int count, String setMealPlanId, List<String> removeIngredientIdList, List<String> add, List<String> tasteldList, String remark ,List<String> ingredientIdList, List<IngredientList> ingredientList) {
            this.dishesId = dishesId;
            this.count = count;
            this.setMealPlanId = setMealPlanId;
            this.remark = remark;
            this.tasteldList = tasteldList;
            this.addIngredientIdList = add;
            this.removeIngredientIdList = removeIngredientIdList;
            this.ingredientIdList = ingredientIdList;
            this.ingredientList = ingredientList;

        }
    }



    /**
     * One ingredient id paired with a count, used by both DishesListBean and CommitDishesListBean.
     * Unlike DishesListBean.setCount, this setCount accepts negative values unchanged.
     */
    public static class IngredientList implements Serializable {
        public String id;
        public int count;

        public IngredientList(String id, int count) {
            this.id = id;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public String getId() {
            return id;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
