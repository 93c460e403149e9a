package com.selreren.orderproject.bean.takeaway;

/**
 * Request body for commenting on a takeaway order (v1/user_comment/create). No screen builds one
 * yet, so it carries no fields.
 */
public class RequestCreateCommentBean {
}
