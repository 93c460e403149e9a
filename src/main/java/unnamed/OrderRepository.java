/*
 * Room data access interface for the orders table. It can observe all rows as a Flowable that
 * re-emits on table changes, look a row up by id, list the rows, and insert, update, delete or
 * clear them.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface OrderRepository {

    @Query("select * from orders")
    Flowable<List<OrderEntity>> observeAll();

    @Query("SELECT * FROM orders WHERE id=:id")
    OrderEntity findById(String id);

    @Query("SELECT * FROM orders")
    List<OrderEntity> getAll();

    @Update
    void update(OrderEntity order);

    @Delete
    void delete(OrderEntity... order);

    @Insert
    void insert(OrderEntity order);

    @Query("delete from orders")
    void deleteAll();
}
