/*
 * A Room row for one saved dine-in order. It holds the order's ids, the user and merchant
 * addresses and its display fields, all as strings. Room fills it through the twelve-argument
 * constructor, whose parameter names match the fields. The fields are public and mutable beside
 * their getters.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity stored in the table "orders": one row per dine-in order at a merchant.
 */
@Entity(
        tableName = "orders"
)
public class OrderEntity {

    /**
     * The order id joined with the merchant's public IP.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    public String id;

    /**
     * OrderFragment lists only the rows whose userId equals the current user's id, so rows saved
     * under another account stay out of that list.
     */
    @ColumnInfo(name = "userId")
    public String userId;

    @ColumnInfo(name = "mobile")
    public String mobile;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "privateIp")
    public String privateIp;

    @ColumnInfo(name = "publicIp")
    public String publicIp;

    @ColumnInfo(name = "image")
    public String image;

    /**
     * Holds a whole number as text. OrderFragment sorts and formats rows with Long.parseLong of
     * this value, so a time that is not a number fails there.
     */
    @ColumnInfo(name = "time")
    public String time;

    /**
     * Shown as stored after the euro_tip text in the order list; no arithmetic is done on it.
     */
    @ColumnInfo(name = "price")
    public String price;

    @ColumnInfo(name = "orderId")
    public String orderId;

    @ColumnInfo(name = "targetId")
    public String targetId;

    /**
     * The column name differs from the field name (menu_type against menuType), so raw queries
     * must use menu_type.
     */
    @ColumnInfo(name = "menu_type")
    public String menuType;

    /**
     * The argument order is not the column order: image and name come near the end (see OrderDao).
     */
    public OrderEntity(@NonNull String id, String userId, String mobile, String privateIp, String publicIp, String time,
                       String price, String orderId, String targetId, String image, String name, String menuType) {
        this.id = id;
        this.userId = userId;
        this.mobile = mobile;
        this.privateIp = privateIp;
        this.publicIp = publicIp;
        this.time = time;
        this.price = price;
        this.orderId = orderId;
        this.targetId = targetId;
        this.image = image;
        this.name = name;
        this.menuType = menuType;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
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

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getMenuType() {
        return menuType;
    }
}
