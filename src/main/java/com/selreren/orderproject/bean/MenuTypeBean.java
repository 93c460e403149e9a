/*
 * Describes one menu type: an enabled flag, an id, a name, a type string and a nested OrderBean
 * holding its own enabled flag, a seat price and a service percent. Both classes implement
 * Serializable, so a MenuTypeBean can be written with Java serialization together with its order.
 */
package com.selreren.orderproject.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * fields changes it, and serialized copies made before the change then fail to load.
 */
public class MenuTypeBean implements Serializable {
    /**
     * enabled : true
     * id : 0C39D5A72908F673E0130F741259996E
     * name : 堂食
     * order : {"enabled":true,"seatPrice":1,"servicePercent":10}
     * type : DingDian
     */

    public boolean enabled;
    public String id;
    public String name;
    public OrderBean order;
    public String type;


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Implements Serializable because the outer order field is written along with the outer bean;
     * without it, serializing a MenuTypeBean with a non-null order would throw
     * NotSerializableException.
     */
    public static class OrderBean implements Serializable{
        /**
         * enabled : true
         * seatPrice : 1.0
         * servicePercent : 10
         */

        public boolean enabled;
        public double seatPrice;
        /**
         * Held as int, so fractional values cannot be stored, while seatPrice is a double.
         */
        public int servicePercent;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public double getSeatPrice() {
            return seatPrice;
        }

        public void setSeatPrice(double seatPrice) {
            this.seatPrice = seatPrice;
        }

        public int getServicePercent() {
            return servicePercent;
        }

        public void setServicePercent(int servicePercent) {
            this.servicePercent = servicePercent;
        }
    }
}
