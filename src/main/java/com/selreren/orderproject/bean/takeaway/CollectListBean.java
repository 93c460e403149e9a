package com.selreren.orderproject.bean.takeaway;

/**
 * One merchant in the user's takeaway favourites list (v1/user_favorite_merchant/list). No screen
 * reads its fields yet, so it carries none.
 */
public class CollectListBean {
}
