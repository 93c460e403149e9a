package com.selreren.orderproject.bean;

import java.util.List;

/**
 * One page of a paged list of T.
 */
public class PageBean<T> {
    /**
     * No setter and no default, so it is null unless the answer fills it.
     */
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
