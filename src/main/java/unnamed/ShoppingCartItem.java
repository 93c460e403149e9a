/*
 * A Room entity stored in the table "collection", one row per item, keyed by a non-null id. It has
 * columns for name, privateIp, publicIp, image, price, dishId and merchId, all held as Strings.
 * Each field is public and also has a getter and setter, and the single constructor takes every
 * column in field order, so Room can build rows through it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "collection"
)
public class ShoppingCartItem {

    /**
     * Primary key, so each row's id is unique in the table, and it must not be null.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    public String id;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "privateIp")
    public String privateIp;

    @ColumnInfo(name = "publicIp")
    public String publicIp;

    @ColumnInfo(name = "image")
    public String image;

    /**
     * Stored as text, so any arithmetic on it needs parsing first.
     */
    @ColumnInfo(name = "price")
    public String price;

    @ColumnInfo(name = "dishId")
    public String dishId;

    @ColumnInfo(name = "merchId")
    public String merchId;

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    /**
     * Parameter names match the field names, which lets Room map columns to this constructor.
     */
    public ShoppingCartItem(@NonNull String id, String name, String privateIp, String publicIp, String image, String price, String dishId, String merchId) {
        this.id = id;
        this.name = name;
        this.privateIp = privateIp;
        this.publicIp = publicIp;
        this.image = image;
        this.price = price;
        this.dishId = dishId;
        this.merchId = merchId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrivateIp() {
        return privateIp;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivateIp(String privateIp) {
        this.privateIp = privateIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMerchId() {
        return merchId;
    }

    public void setMerchId(String merchId) {
        this.merchId = merchId;
    }
}
