package com.selreren.orderproject.bean.takeaway;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a merchant's customer comments. The comment screen stops loading more once it holds
 * pageNum comments.
 */
public class TaUserCommentBean {

    /**
     * This is compared with the number of comments held, not with a page index. While fewer
     * comments are held, more can be loaded.
     */
    public int pageNum;
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * One comment; createdAt is a raw time string and imageList holds image URLs.
     */
    public static class ListBean {
        public String username;
        public String content;
        public String createdAt;
        public double merchantScore;
        /**
         * Declared as ArrayList, so only an ArrayList or a subclass of it can be assigned here.
         */
        public ArrayList<String> imageList;

        public String getContent() {
            return content;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public ArrayList<String> getImageList() {
            return imageList;
        }

        public double getMerchantScore() {
            return merchantScore;
        }

        public String getUsername() {
            return username;
        }
    }
}
