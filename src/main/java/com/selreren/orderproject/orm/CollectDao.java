package com.selreren.orderproject.orm;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import unnamed.ShoppingCartItem;

/**
 * The dishes collected at one merchant (table "collection").
 */
@Dao
public interface CollectDao {

    /**
     * A null mid binds NULL, and "= NULL" never matches, so the list is empty.
     */
    @Query("SELECT * FROM collection WHERE merchId = :mid")
    List<ShoppingCartItem> getByMid(String mid);
}
