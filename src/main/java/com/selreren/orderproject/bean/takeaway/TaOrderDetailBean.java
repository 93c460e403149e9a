/*
 * Holds one order's full detail as plain data: ids, time, amounts, receiver and merchant contacts
 * and coordinates, delivery and payment modes, deliverer, times, a CancelRemark, a coupon, an
 * invoice and two item lists. dishesList holds DishesListBean entries directly on the order.
 * setMealList holds SetMealListBean entries, and each of those carries its own DishesListBeanX
 * list, which gives a two-level tree. The two dish classes have the same fields but are separate
 * types, so a list of one cannot be assigned to a field of the other. Getters and setters read or
 * write fields with no checks and no copies.
 */
package com.selreren.orderproject.bean.takeaway;

import com.selreren.orderproject.bean.InvoiceBean;

import java.util.List;

public class TaOrderDetailBean {

    public String orderId;
    /**
     * orderId, takeoutId and orderNo are three separate strings, with no check that they agree or
     * are non-null.
     */
    public String takeoutId;
    public String orderNo;
    /**
     * orderTime, userArriveTime and expectDeliveryAt are kept as Strings. No format is checked or
     * parsed here, and comparing them compares text, not time.
     */
    public String orderTime;
    /**
     * totalAmount, packingAmount and deliveryAmount are independent doubles. Nothing here sums
     * them or ties totalAmount to the item lists, so a caller who changes one must update the
     * others itself.
     */
    public double totalAmount;
    public double packingAmount;
    public double deliveryAmount;
    public String remark;
    public String state;
    public String receiverName;
    public String receiverMobile;
    public String receiverAddress;
    public String receiverDetailAddress;
    /**
     * Receiver and merchant coordinates are doubles that default to 0.0, so an unset position
     * reads as 0.0, 0.0 rather than as missing.
     */
    public double receiverLatitude;
    public double receiverLongitude;
    public String merchantId;
    public String merchantLogo;
    public String merchantName;
    public String merchantMobile;
    public String merchantAddress;
    public String addressId;
    public double merchantLatitude;
    public double merchantLongitude;
    /**
     * deliveryType and paymentMode are free Strings; no allowed values are checked here.
     */
    public String deliveryType;
    public String paymentMode;
    public String deliverName;
    public String deliverMobile;
    /**
     * userArriveTime and expectDeliveryAt are separate strings, and nothing here checks how one
     * relates to the other.
     */
    public String userArriveTime;
    public String expectDeliveryAt;
    /**
     * Null unless set, so callers must check it before reading its type or remark.
     */
    public CancelRemark cancelRemark;
    /**
     * CouponBean is used without an import, so it comes from this package; InvoiceBean is imported
     * from the parent bean package. Both fields stay null until set.
     */
    public CouponBean coupon;
    public InvoiceBean userInvoice;
    /**
     * Dishes at order level. Set meals and the dishes inside them are held in setMealList instead.
     * Both lists stay null until set, and the getters return them uncopied.
     */
    public List<DishesListBean> dishesList;
    public List<SetMealListBean> setMealList;

    public String getAddressId() {
        return addressId;
    }

    public CancelRemark getCancelRemark() {
        return cancelRemark;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public String getDeliverMobile() {
        return deliverMobile;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public double getDeliveryAmount() {
        return deliveryAmount;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public List<DishesListBean> getDishesList() {
        return dishesList;
    }

    public String getExpectDeliveryAt() {
        return expectDeliveryAt;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public double getMerchantLatitude() {
        return merchantLatitude;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public double getMerchantLongitude() {
        return merchantLongitude;
    }

    public String getMerchantMobile() {
        return merchantMobile;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public double getPackingAmount() {
        return packingAmount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverDetailAddress() {
        return receiverDetailAddress;
    }

    public double getReceiverLatitude() {
        return receiverLatitude;
    }

    public double getReceiverLongitude() {
        return receiverLongitude;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getRemark() {
        return remark;
    }

    public List<SetMealListBean> getSetMealList() {
        return setMealList;
    }

    public String getState() {
        return state;
    }

    public String getTakeoutId() {
        return takeoutId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getUserArriveTime() {
        return userArriveTime;
    }

    public InvoiceBean getUserInvoice() {
        return userInvoice;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCancelRemark(CancelRemark cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public void setDeliverMobile(String deliverMobile) {
        this.deliverMobile = deliverMobile;
    }

    public void setDeliverName(String deliverName) {
        this.deliverName = deliverName;
    }

    public void setDeliveryAmount(double deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDishesList(List<DishesListBean> dishesList) {
        this.dishesList = dishesList;
    }

    public void setExpectDeliveryAt(String expectDeliveryAt) {
        this.expectDeliveryAt = expectDeliveryAt;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantLatitude(double merchantLatitude) {
        this.merchantLatitude = merchantLatitude;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public void setMerchantLongitude(double merchantLongitude) {
        this.merchantLongitude = merchantLongitude;
    }

    public void setMerchantMobile(String merchantMobile) {
        this.merchantMobile = merchantMobile;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPackingAmount(double packingAmount) {
        this.packingAmount = packingAmount;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverDetailAddress(String receiverDetailAddress) {
        this.receiverDetailAddress = receiverDetailAddress;
    }

    public void setReceiverLatitude(double receiverLatitude) {
        this.receiverLatitude = receiverLatitude;
    }

    public void setReceiverLongitude(double receiverLongitude) {
        this.receiverLongitude = receiverLongitude;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSetMealList(List<SetMealListBean> setMealList) {
        this.setMealList = setMealList;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTakeoutId(String takeoutId) {
        this.takeoutId = takeoutId;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUserArriveTime(String userArriveTime) {
        this.userArriveTime = userArriveTime;
    }

    public void setUserInvoice(InvoiceBean userInvoice) {
        this.userInvoice = userInvoice;
    }

    /**
     * Both fields are Strings written only through the public fields or the setters, and type is
     * not checked against any set of values.
     */
    public static class CancelRemark {
        public String type;
        public String remark;

        public String getRemark() {
            return remark;
        }

        public String getType() {
            return type;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


    /**
     * Each set meal keeps its own count and totalAmount beside its inner dish list. Nothing here
     * derives totalAmount from the dishes or from count, so for a count of 2 a caller must supply
     * the matching total itself.
     */
    public static class SetMealListBean {
        public String setMealId;
        public String setMealName;
        public int count;
        public double totalAmount;
        /**
         * Holds DishesListBeanX, not DishesListBean. A dish object from the order-level list
         * therefore cannot be placed here without copying its fields across.
         */
        public List<DishesListBeanX> dishesList;

        public int getCount() {
            return count;
        }

        public List<DishesListBeanX> getDishesList() {
            return dishesList;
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
         * Stores count as given, with no clamp to zero, unlike setCount on the menu's dish entry.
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
         * Has the same fields as DishesListBean but is a distinct nested class. Code that handles
         * both must be written for each type or copy fields between them.
         */
        public static class DishesListBeanX {
            public String name;
            public double price;
            public int count;
            /**
             * amount is stored beside price and count rather than computed. A price of 12.5 with a
             * count of 2 gives an amount of 25.0 only if whoever sets amount works out that
             * product.
             */
            public double amount;
            public String remark;
            public String imageUrl;
            /**
             * enableCustomIngredient is a plain flag. Nothing here empties or rejects
             * addIngredientList or removeIngredientList when it is false.
             */
            public boolean enableCustomIngredient;
            /**
             * The taste list and both ingredient lists reuse TaCartOneBean.InfoBean, and each is
             * null until set.
             */
            public List<TaCartOneBean.InfoBean> tasteList;
            public List<TaCartOneBean.InfoBean> addIngredientList;
            public List<TaCartOneBean.InfoBean> removeIngredientList;

            public List<TaCartOneBean.InfoBean> getAddIngredientList() {
                return addIngredientList;
            }

            public double getAmount() {
                return amount;
            }

            public int getCount() {
                return count;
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

            public List<TaCartOneBean.InfoBean> getRemoveIngredientList() {
                return removeIngredientList;
            }

            public List<TaCartOneBean.InfoBean> getTasteList() {
                return tasteList;
            }

            public boolean isEnableCustomIngredient() {
                return enableCustomIngredient;
            }

            public void setAddIngredientList(List<TaCartOneBean.InfoBean> addIngredientList) {
                this.addIngredientList = addIngredientList;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setEnableCustomIngredient(boolean enableCustomIngredient) {
                this.enableCustomIngredient = enableCustomIngredient;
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

            public void setRemoveIngredientList(List<TaCartOneBean.InfoBean> removeIngredientList) {
                this.removeIngredientList = removeIngredientList;
            }

            public void setTasteList(List<TaCartOneBean.InfoBean> tasteList) {
                this.tasteList = tasteList;
            }
        }
    }

    /**
     * Order-level dish entry; its fields match DishesListBeanX one for one.
     */
    public static class DishesListBean {
        public String name;
        public double price;
        public int count;
        /**
         * amount is stored, not derived, so setting price or count leaves it unchanged. For
         * example, after setCount(3) on a 10.0 item whose amount is 20.0, amount is still 20.0.
         */
        public double amount;
        public String remark;
        public String imageUrl;
        /**
         * As in DishesListBeanX, this flag is not enforced against the add and remove lists.
         */
        public boolean enableCustomIngredient;
        /**
         * Null until set. The getter returns the stored list itself, so changes made through it
         * change this entry.
         */
        public List<TaCartOneBean.InfoBean> tasteList;
        public List<TaCartOneBean.InfoBean> addIngredientList;
        public List<TaCartOneBean.InfoBean> removeIngredientList;

        public List<TaCartOneBean.InfoBean> getAddIngredientList() {
            return addIngredientList;
        }

        public double getAmount() {
            return amount;
        }

        public int getCount() {
            return count;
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

        public List<TaCartOneBean.InfoBean> getRemoveIngredientList() {
            return removeIngredientList;
        }

        public List<TaCartOneBean.InfoBean> getTasteList() {
            return tasteList;
        }

        public boolean isEnableCustomIngredient() {
            return enableCustomIngredient;
        }

        public void setAddIngredientList(List<TaCartOneBean.InfoBean> addIngredientList) {
            this.addIngredientList = addIngredientList;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCount(int count) {
            // No clamp here: a negative count is stored as given, unlike the menu entry's
            // setCount, which turns it into 0.
            this.count = count;
        }

        public void setEnableCustomIngredient(boolean enableCustomIngredient) {
            this.enableCustomIngredient = enableCustomIngredient;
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

        public void setRemoveIngredientList(List<TaCartOneBean.InfoBean> removeIngredientList) {
            this.removeIngredientList = removeIngredientList;
        }

        public void setTasteList(List<TaCartOneBean.InfoBean> tasteList) {
            this.tasteList = tasteList;
        }
    }
}
