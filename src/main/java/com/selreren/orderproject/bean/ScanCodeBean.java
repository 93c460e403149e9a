package com.selreren.orderproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A scanned table before it is opened: the menus and allergens to choose from, as pre_scan_open
 * answers. SelectAllergenActivity fills in the choices and sends it back to scan_open.
 */
public class ScanCodeBean implements Serializable {
    /**
     * Carried from the scan answer back to scan_open; no caller reads it.
     */
    private String tableId;
    /**
     * Head counts as text; the ones that do not apply to the menu type are "0".
     */
    public String dinerCount;
    /**
     * Parse the counts before adding: "2" + "1" as strings is "21", not 3.
     */
    public String adultCount;
    public String childCount;
    private String menuId;
    /**
     * The bean is Serializable, so these lists and their elements must be too, or writing it out
     * fails.
     */
    private List<MenuTypeBean> menuList;
    private List<AllergenListBean> allergenList;
    /**
     * Set separately from the active flags in allergenList; nothing here keeps the two in step.
     */
    private List<String> allergenIdList;

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public List<MenuTypeBean> getMenuList() {
        return menuList;
    }

    public List<AllergenListBean> getAllergenList() {
        return allergenList;
    }

    public void setAllergenList(List<AllergenListBean> allergenList) {
        this.allergenList = allergenList;
    }

    public void setAllergenIdList(List<String> allergenIdList) {
        this.allergenIdList = allergenIdList;
    }

    /**
     * An allergen; also the element type of the ingredient and taste lists of cart lines.
     */
    public static class AllergenListBean implements Serializable {
        private String id;
        private String name;
        private boolean active;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The only access to active; no getter reads it here.
         */
        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
