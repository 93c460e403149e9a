/*
 * Room data-access implementation of OrderRepository for the `orders` table, where each of the
 * twelve columns is written with bindString or bindNull and read back with getString. The
 * constructor builds four reusable statement helpers on one RoomDatabase. Each write method opens
 * a transaction, runs one helper, marks success and ends the transaction in finally, so an
 * exception thrown mid-write leaves the transaction unmarked and its changes are not kept. The
 * read methods compile a pooled query, map cursor columns by name into OrderEntity objects, and
 * close the cursor and release the query in finally. observeAll connects getAll to Room's table
 * invalidation.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public final class OrderDao implements OrderRepository {
    /**
     * Database that every helper and query below runs against, and the owner of the transactions
     * the write methods open.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<OrderEntity> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<OrderEntity> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<OrderEntity> updateAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public OrderDao(RoomDatabase roomDatabase) {
        database = roomDatabase;
        // Binds the twelve entity fields to placeholders 1 to 12 in the column order of the INSERT
        // below; a null field is bound as SQL NULL, so nulls are stored instead of reaching
        // bindString.
        insertAdapter = new EntityInsertionAdapter<OrderEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, OrderEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUserId());
                }
                if (entity.getMobile() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getMobile());
                }
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                if (entity.getPrivateIp() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPrivateIp());
                }
                if (entity.getPublicIp() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getPublicIp());
                }
                if (entity.getImage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getImage());
                }
                if (entity.getTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTime());
                }
                if (entity.getPrice() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPrice());
                }
                if (entity.getOrderId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getOrderId());
                }
                if (entity.getTargetId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getTargetId());
                }
                if (entity.getMenuType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getMenuType());
                }
            }

            // SQL used by this adapter
            @Override
            public String createQuery() {
                // OR ABORT: on a constraint conflict SQLite aborts this statement and the insert
                // throws, which skips setTransactionSuccessful in insert() so the transaction is
                // not committed.
                return "INSERT OR ABORT INTO `orders` (`id`,`userId`,`mobile`,`name`,`privateIp`,`publicIp`,`image`,`time`,`price`,`orderId`,`targetId`,`menu_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds only the id, the single placeholder of the DELETE, so an entity matches a row by
        // id alone and its other fields are ignored.
        deleteAdapter = new EntityDeletionOrUpdateAdapter<OrderEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, OrderEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `orders` WHERE `id` = ?";
            }
        };
        // Placeholders 1 to 12 rewrite every column, including id, from the entity, and
        // placeholder 13 binds the same id again for the WHERE clause; a field left null on the
        // entity overwrites the stored value with NULL.
        updateAdapter = new EntityDeletionOrUpdateAdapter<OrderEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, OrderEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUserId());
                }
                if (entity.getMobile() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getMobile());
                }
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                if (entity.getPrivateIp() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPrivateIp());
                }
                if (entity.getPublicIp() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getPublicIp());
                }
                if (entity.getImage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getImage());
                }
                if (entity.getTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTime());
                }
                if (entity.getPrice() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPrice());
                }
                if (entity.getOrderId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getOrderId());
                }
                if (entity.getTargetId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getTargetId());
                }
                if (entity.getMenuType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getMenuType());
                }
                // WHERE `id` = ?
                if (entity.getId() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `orders` SET `id` = ?,`userId` = ?,`mobile` = ?,`name` = ?,`privateIp` = ?,`publicIp` = ?,`image` = ?,`time` = ?,`price` = ?,`orderId` = ?,`targetId` = ?,`menu_type` = ? WHERE `id` = ?";
            }
        };
        // One compiled statement reused across calls; deleteAll acquires it and must release it so
        // later calls can use it again.
        deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // No WHERE clause, so this empties the whole table.
                return "delete from orders";
            }
        };
    }

    /**
     * Returns the row whose id equals the argument, or null when none matches; a null id binds SQL
     * NULL, and `id=NULL` is never true in SQL, so findById(null) returns null.
     */
    @Override
    public OrderEntity findById(String id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM orders WHERE id=?", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        // Room's guard that throws if this blocking method is called from inside a suspending
        // (coroutine) transaction.
        database.assertNotSuspendingTransaction();
        OrderEntity entity = null;
        // Runs the query without Room's optional cursor copy and with no cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Column indexes are resolved by name once, before any row is read;
            // getColumnIndexOrThrow throws if a column is absent, so renaming a column needs the
            // same change here, in getAll and in the insert and update adapters.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int mobileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobile");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int privateIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privateIp");
            int publicIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publicIp");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
            int targetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetId");
            int menuTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "menu_type");
            // Only the first row is read; an empty cursor leaves entity null, and any further rows
            // are ignored.
            if (cursor.moveToFirst()) {
                String rowId = cursor.getString(idIndex);
                String userId = cursor.getString(userIdIndex);
                String mobile = cursor.getString(mobileIndex);
                String name = cursor.getString(nameIndex);
                String privateIp = cursor.getString(privateIpIndex);
                String publicIp = cursor.getString(publicIpIndex);
                String image = cursor.getString(imageIndex);
                String time = cursor.getString(timeIndex);
                String price = cursor.getString(priceIndex);
                String orderId = cursor.getString(orderIdIndex);
                String targetId = cursor.getString(targetIdIndex);
                String menuType = cursor.getString(menuTypeIndex);
                // The constructor argument order differs from the column order: after targetId
                // come image, name and menuType, so a change to OrderEntity's constructor
                // parameters must be matched here and in getAll.
                entity = new OrderEntity(rowId, userId, mobile, privateIp, publicIp, time, price, orderId, targetId, image,
                        name, menuType);
            }
        } finally {
            // Runs even when mapping throws; the query is returned to Room's pool only after the
            // cursor is closed.
            cursor.close();
            query.release();
        }
        return entity;
    }

    @Override
    public Flowable<List<OrderEntity>> observeAll() {
        // Re-runs getAll whenever the orders table changes, emitting every row of the table each
        // time.
        return RxRoom.createFlowable(database, false, new String[]{"orders"}, this::getAll);
    }

    /**
     * Overwrites the row having the entity's id inside its own transaction; the row count from
     * handle is discarded, so an id that matches no row leaves the table unchanged with no error.
     */
    @Override
    public void update(OrderEntity bean) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(bean);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The shared statement is acquired before the transaction begins and released after it ends,
     * in finally, so it is handed back even when executeUpdateDelete throws.
     */
    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }

    /**
     * Returns every row as a new list, empty rather than null for an empty table; observeAll uses
     * this method as its query callable.
     */
    @Override
    public List<OrderEntity> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM orders", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<OrderEntity> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int mobileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobile");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int privateIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privateIp");
            int publicIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publicIp");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
            int targetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetId");
            int menuTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "menu_type");
            // Capacity comes from getCount so the list does not have to grow while filling; a
            // 3-row table gives capacity 3.
            list = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (cursor.moveToNext()) {
                String rowId = cursor.getString(idIndex);
                String userId = cursor.getString(userIdIndex);
                String mobile = cursor.getString(mobileIndex);
                String name = cursor.getString(nameIndex);
                String privateIp = cursor.getString(privateIpIndex);
                String publicIp = cursor.getString(publicIpIndex);
                String image = cursor.getString(imageIndex);
                String time = cursor.getString(timeIndex);
                String price = cursor.getString(priceIndex);
                String orderId = cursor.getString(orderIdIndex);
                String targetId = cursor.getString(targetIdIndex);
                String menuType = cursor.getString(menuTypeIndex);
                list.add(new OrderEntity(rowId, userId, mobile, privateIp, publicIp, time, price, orderId, targetId,
                        image, name, menuType));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Inserts one entity in its own transaction; a conflicting row makes the OR ABORT insert throw
     * and nothing is committed.
     */
    @Override
    public void insert(OrderEntity orderEntity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(orderEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Each entity deletes the row with its id; an empty array runs no statement but still commits
     * an empty transaction, and an entity with a null id deletes nothing because `id = NULL` never
     * matches.
     */
    @Override
    public void delete(OrderEntity... orderEntities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All deletions share the transaction opened above, so if one throws, none of them is
            // committed.
            deleteAdapter.handleMultiple(orderEntities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
