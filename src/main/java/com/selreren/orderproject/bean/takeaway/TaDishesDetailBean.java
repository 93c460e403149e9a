/*
 * Read-only detail of one takeaway dish: a base record (name, image, price, cooking method) plus
 * five lists of small nested types. Plain ingredient and allergen entries carry only a name.
 * Addable and removable ingredients carry an id, name and price, and tastes carry an id and name,
 * so only those three kinds can be referred to by id. Any list may be null when nothing filled it.
 */
package com.selreren.orderproject.bean.takeaway;

import java.util.List;

/**
 * Detail of one takeaway dish: what it is made of, its allergens, and the ingredients and tastes
 * a customer may add, remove or choose. Only addable ingredients change the price.
 */
public class TaDishesDetailBean {

    public String name;
    public String image;
    /**
     * The base price of one piece. Under the pricing rule above, a dish at 8.00 with one addable
     * ingredient at 1.50 comes to 9.50.
     */
    public double price;
    public String cookingMethod;
    public List<IngredientListBean> ingredientList;
    public List<AllergenListBean> allergenList;
    public List<AddableIngredientListBean> addableIngredientList;
    public List<RemovableIngredientListBean> removableIngredientList;
    public List<TasteListBean> tasteList;

    public List<AddableIngredientListBean> getAddableIngredientList() {
        return addableIngredientList;
    }

    public List<AllergenListBean> getAllergenList() {
        return allergenList;
    }

    public String getCookingMethod() {
        return cookingMethod;
    }

    public String getImage() {
        return image;
    }

    public List<IngredientListBean> getIngredientList() {
        return ingredientList;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public List<RemovableIngredientListBean> getRemovableIngredientList() {
        return removableIngredientList;
    }

    public List<TasteListBean> getTasteList() {
        return tasteList;
    }

    public static class IngredientListBean {
        public String name;

        public String getName() {
            return name;
        }
    }

    /**
     * A different type from ScanCodeBean.AllergenListBean: this one holds only a name and is not
     * Serializable.
     */
    public static class AllergenListBean {
        public String name;

        public String getName() {
            return name;
        }
    }

    public static class AddableIngredientListBean {
        public String id;
        public String name;
        public double price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }
    }

    /**
     * Has the same id, name and price fields as AddableIngredientListBean, but the two are
     * distinct types, so a list of one cannot be assigned to the other.
     */
    public static class RemovableIngredientListBean {
        public String id;
        public String name;
        public double price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }
    }

    public static class TasteListBean {
        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
