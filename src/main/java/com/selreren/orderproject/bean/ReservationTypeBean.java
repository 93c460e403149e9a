package com.selreren.orderproject.bean;

import java.util.List;

/**
 * The menu types and cuisines that reservations can be filtered by.
 */
public class ReservationTypeBean {
    private List<MerchantBean> menuTypeList;
    /**
     * Holds CuisineBean, which declares no fields, so its elements carry nothing.
     */
    private List<CuisineBean> cuisineList;

    public List<MerchantBean> getMenuTypeList() {
        return menuTypeList;
    }

    public List<CuisineBean> getCuisineList() {
        return cuisineList;
    }

    /**
     * Element type of menuTypeList; only its name is carried.
     */
    public static class MerchantBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Declares no fields, since no caller reads one.
     */
    public static class CuisineBean {
    }
}
