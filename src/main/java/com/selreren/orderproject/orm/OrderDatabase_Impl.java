package com.selreren.orderproject.orm;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.OrderDao;
import unnamed.OrderRepository;

/**
 * OrderDatabase as Room generates it: the schema of the two tables and the DAOs.
 */
public final class OrderDatabase_Impl extends OrderDatabase {
    private static final String IDENTITY_HASH = "selreren-order-db-1";
    private volatile OrderRepository orderDao;
    private volatile CollectDao collectDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`id` TEXT NOT NULL, `userId` TEXT, `mobile` TEXT, `name` TEXT, `privateIp` TEXT, `publicIp` TEXT, `image` TEXT, `time` TEXT, `price` TEXT, `orderId` TEXT, `targetId` TEXT, `menu_type` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `collection` (`id` TEXT NOT NULL, `name` TEXT, `privateIp` TEXT, `publicIp` TEXT, `image` TEXT, `price` TEXT, `dishId` TEXT, `merchId` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `orders`");
                db.execSQL("DROP TABLE IF EXISTS `collection`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "orders", "collection");
    }

    @Override
    public void clearAllTables() {
        performClear(false, "orders", "collection");
    }

    @Override
    public OrderRepository getOrderDao() {
        if (orderDao == null) {
            synchronized (this) {
                if (orderDao == null) {
                    orderDao = new OrderDao(this);
                }
            }
        }
        return orderDao;
    }

    @Override
    public CollectDao getCollectDao() {
        if (collectDao == null) {
            synchronized (this) {
                if (collectDao == null) {
                    collectDao = new CollectDao_Impl(this);
                }
            }
        }
        return collectDao;
    }
}
