package com.selreren.orderproject.orm;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.OrderEntity;
import unnamed.OrderRepository;
import unnamed.ShoppingCartItem;

/**
 * The app's local database: the dine-in orders confirmed on this phone and the dishes collected
 * per merchant. No annotation processor runs here, so OrderDatabase_Impl is written by hand the
 * way Room generates it (as unnamed.OrderDao is).
 */
@Database(entities = {OrderEntity.class, ShoppingCartItem.class}, version = 1, exportSchema = false)
public abstract class OrderDatabase extends RoomDatabase {
    private static volatile OrderDatabase instance;

    public static OrderDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (OrderDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), OrderDatabase.class, "order.db").build();
                }
            }
        }
        return instance;
    }

    public abstract OrderRepository getOrderDao();

    public abstract CollectDao getCollectDao();
}
