package com.selreren.orderproject.bean.takeaway;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the takeaway cart lists (shop cart panel and OrderDetailsView): CartLevel0 is a set meal
 * or a single dish (item type 0), CartLevel1 a dish inside a set meal (item type 1), shown when
 * its set meal is expanded.
 */
public class TaCartViewBean {

    /**
     * Top-level cart row. price is the unit price; cartId is the cart line id (the set meal's cart
     * id, or the dish's cart line id).
     */
    public static class CartLevel0 extends BaseExpandNode implements MultiItemEntity {
        public String dishesId;
        public String name;
        public String image;
        public double price;
        public int count;
        public boolean isSetMeal;
        public String remarks;
        public String cartId;
        /**
         * Starts empty, never null, so addSubItem and getChildNode work before any child is added.
         */
        public List<BaseNode> subItems = new ArrayList<>();

        /**
         * price is per piece here; from a DishesListBean pass price / count, e.g. 24.0 / 3 = 8.0.
         */
        public CartLevel0(String dishesId, String name, String image, double price, int count, boolean isSetMeal, String remarks, String cartId) {
            this.dishesId = dishesId;
            this.name = name;
            this.image = image;
            this.price = price;
            this.count = count;
            this.isSetMeal = isSetMeal;
            this.remarks = remarks;
            this.cartId = cartId;
            // Rows start folded: the lists hold only top-level rows until a tap expands one.
            setExpanded(false);
        }

        /**
         * Adds to the same list getChildNode returns, not a copy.
         */
        public void addSubItem(CartLevel1 subItem) {
            subItems.add(subItem);
        }

        @Override
        public List<BaseNode> getChildNode() {
            return subItems;
        }

        /**
         * 0 for both set meals and single dishes; isSetMeal, not the item type, tells them apart.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        public String getCartId() {
            return cartId;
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

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getRemarks() {
            return remarks;
        }

        public boolean isSetMeal() {
            return isSetMeal;
        }
    }

    /**
     * A dish inside a set meal; cartId is its cart line id.
     */
    public static class CartLevel1 extends BaseNode implements MultiItemEntity {
        public String dishesId;
        public String name;
        public String remarks;
        public double price;
        public int count;
        public String cartId;

        /**
         * Takes no image; being a plain BaseNode, it cannot be expanded.
         */
        public CartLevel1(String dishesId, String name, String remarks, double price, int count, String cartId) {
            this.dishesId = dishesId;
            this.name = name;
            this.remarks = remarks;
            this.price = price;
            this.count = count;
            this.cartId = cartId;
        }

        /**
         * Null marks a leaf: a dish inside a set meal has no rows below it.
         */
        @Override
        public List<BaseNode> getChildNode() {
            return null;
        }

        /**
         * Item type 1 keeps these rows apart from top-level rows, which return 0.
         */
        @Override
        public int getItemType() {
            return 1;
        }

        public int getCount() {
            return count;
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
    }
}
