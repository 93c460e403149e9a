/*
 * Opens one SQLite file, order.db, for the whole process and hands out one OrderDao and one
 * CollectDao per database object. Each DAO is made on first request under a lock. Room drives the
 * open through createOpenHelper: on a fresh file createAllTables makes both tables plus Room's
 * master table holding IDENTITY_HASH, and every open ends in onOpen, which starts the tracker from
 * createInvalidationTracker on that connection. The names orders and collection appear in the
 * create, drop, tracker and clear steps, so a rename has to touch all four, along with
 * IDENTITY_HASH.
 */
package com.selreren.orderproject.orm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import kotlin.jvm.JvmClassMappingKt;
import unnamed.OrderDao;

/**
 * The app's Room database: the orders table of OrderEntity, read and written through OrderDao, and
 * the dishes collected per merchant (table collection) through CollectDao.
 * No annotation processor runs here, so this class is what Room would generate as its _Impl.
 */
public class OrderDatabase extends RoomDatabase {
    // Stored in room_master_table and checked on open; a schema change changes it and the version.
    private static final String IDENTITY_HASH = "orders-collection-1";
    /**
     * volatile so that a thread reading it outside the lock never sees a half-built database; the
     * second null check inside the lock keeps two racing first callers from building two.
     */
    private static volatile OrderDatabase instance;
    private volatile OrderDao orderDao;
    private volatile CollectDao collectDao;

    public static OrderDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (OrderDatabase.class) {
                if (instance == null) {
                    // The application context is used so the database, which lives as long as the
                    // process, holds no activity alive.
                    instance = new RoomDatabase.Builder<>(JvmClassMappingKt.getKotlinClass(OrderDatabase.class),
                            "order.db", OrderDatabase::new, context.getApplicationContext()).build();
                }
            }
        }
        return instance;
    }

    /**
     * Same double-checked pattern as getInstance, but locked on this database object; both DAO
     * getters share that lock.
     */
    public OrderDao getOrderDao() {
        if (orderDao == null) {
            synchronized (this) {
                if (orderDao == null) {
                    orderDao = new OrderDao(this);
                }
            }
        }
        return orderDao;
    }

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

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The 1 given to Delegate is the schema version; RoomOpenHelper checks it and
        // IDENTITY_HASH against what the file records before any connection is used.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`id` TEXT NOT NULL, `userId` TEXT, `mobile` TEXT, "
                        + "`name` TEXT, `privateIp` TEXT, `publicIp` TEXT, `image` TEXT, `time` TEXT, `price` TEXT, "
                        + "`orderId` TEXT, `targetId` TEXT, `menu_type` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `collection` (`id` TEXT NOT NULL, `name` TEXT, `privateIp` TEXT, "
                        + "`publicIp` TEXT, `image` TEXT, `price` TEXT, `dishId` TEXT, `merchId` TEXT, PRIMARY KEY(`id`))");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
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
                // Keeps the opened connection in the base class and sets the tracker up on it, so
                // change notifications for both tables start from this open.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables and no views, only the two real
        // tables watched for writes.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "orders", "collection");
    }

    @Override
    public void clearAllTables() {
        // false tells Room there are no foreign keys to suspend while both tables are emptied; the
        // CREATE statements declare none.
        performClear(false, "orders", "collection");
    }
}
