/*
 * Runs CollectDao's one query. It binds the merchant id, reads every matching row of collection
 * into a ShoppingCartItem built from eight text columns in constructor order, and then closes the
 * cursor and releases the pooled query.
 */
package com.selreren.orderproject.orm;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShoppingCartItem;

/**
 * CollectDao as Room generates it.
 */
public final class CollectDao_Impl implements CollectDao {
    private final RoomDatabase database;

    public CollectDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public List<ShoppingCartItem> getByMid(String mid) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM collection WHERE merchId = ?", 1);
        if (mid == null) {
            // A null id binds SQL NULL, and "merchId = NULL" matches no row, so the list comes
            // back empty.
            query.bindNull(1);
        } else {
            query.bindString(1, mid);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Sized to the row count, so adding the items never grows the list.
            List<ShoppingCartItem> items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The column order must match the ShoppingCartItem constructor; a missing column
                // makes getColumnIndexOrThrow throw.
                items.add(new ShoppingCartItem(
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "privateIp")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "publicIp")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "image")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "price")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "dishId")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "merchId"))));
            }
            return items;
        } finally {
            // Runs in finally, so the cursor is closed and the query returned to the pool even
            // when a column lookup throws.
            cursor.close();
            query.release();
        }
    }
}
