/*
 * Declares the restaurant server's Retrofit calls. Each returns an RxJava Observable of the {code,
 * msg, data} Result envelope, and nothing is sent until it is subscribed. Relative paths resolve
 * against the base URL the current OrderApi was built with, so they reach a restaurant only after
 * a table's QR code has set its address. The two @Url calls take absolute addresses instead.
 * @FormUrlEncoded calls send form fields, and @Body calls send a JSON object. Cart, bill and
 * confirm calls are keyed by the order id the table's order gives.
 */
package com.selreren.net;

import com.selreren.commonlibrary.net.retrofit.Result;
import com.selreren.order.bean.WelcomeBean;
import com.selreren.order.bean.cart.OrderDishes;
import com.selreren.order.bean.cart.RandomDiscount;
import com.selreren.order.bean.cart.RqAddDishes;
import com.selreren.order.bean.cart.RqAddSetMeal;
import com.selreren.order.bean.cart.RqCleanDishes;
import com.selreren.order.bean.cart.RqConfirm;
import com.selreren.order.bean.cart.RqPayBill;
import com.selreren.order.bean.cart.RqRandomDiscount;
import com.selreren.order.bean.cart.RsAddDishes;
import com.selreren.order.bean.confirm.OrderDetail;
import com.selreren.order.bean.menudishes.DishesDetails;
import com.selreren.order.bean.menudishes.DishesTypeItem;
import com.selreren.order.bean.merchant.MerchantInfo;
import com.selreren.order.bean.merchant.Points;
import com.selreren.order.bean.order.Allergen;
import com.selreren.order.bean.order.InvoiceDetail;
import com.selreren.order.bean.order.OpenTable;
import com.selreren.order.bean.order.RqInvoice;
import com.selreren.order.bean.order.TakeoutCreate;
import com.selreren.order.bean.requestbean.RequestOpenTable;
import com.selreren.order.bean.tabledetail.TableDetail;
import com.selreren.order.dialog.CodeAddDishesFragment;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The restaurant server's API (the address the table's QR code gives), as the order screens call
 * it through OrderMainActivity.
 */
public interface OrderApi {

    /** Any text answer, e.g. the console's key=value#… reading of a table QR code. */
    @GET
    Observable<Result<String>> getHttpString(@Url String url);

    /** userId, mobile, tableId, location: whether the table is open and what it offers. */
    @GET("api/v2/dining/table/pre_scan_open")
    Observable<Result<OpenTable>> scanOpenTable(@QueryMap Map<String, String> map);

    /**
     * The map's entries are sent as form fields, not as a query.
     */
    @FormUrlEncoded
    @POST("api/v2/dining/table/verify_password")
    Observable<Result<Object>> verifyTablePassword(@FieldMap Map<String, String> map);

    /** tableUsingId, userId */
    @GET("api/v2/dining/table/detail")
    Observable<Result<TableDetail>> getTableDetail(@QueryMap Map<String, String> map);

    /**
     * Sent as a JSON body; the answer has the same TableDetail shape as getTableDetail.
     */
    @POST("api/v2/dining/table/scan_open")
    Observable<Result<TableDetail>> postOpenTable(@Body RequestOpenTable body);

    /** userId, mobile: a self-service packaged order. */
    @FormUrlEncoded
    @POST("api/v2/dining/takeout/create")
    Observable<Result<TakeoutCreate>> takeoutCreate(@FieldMap Map<String, String> map);

    /**
     * Takes no parameters, so the restaurant is fixed by the base URL alone.
     */
    @GET("api/v2/mch/welcome_picture")
    Observable<Result<WelcomeBean>> getWelcomePicture();

    @GET("api/v2/mch/detail")
    Observable<Result<MerchantInfo>> getMerchantDetail();

    /**
     * Looks the diner up by mobile as a query parameter.
     */
    @GET("api/v2/mch/user/points")
    Observable<Result<Points>> getUserPoints(@Query("mobile") String mobile);

    /**
     * The ids the diner picks here go back through updateAllergen as one comma-joined string.
     */
    @GET("api/v2/dining/allergen/list")
    Observable<Result<ArrayList<Allergen>>> getAllergenList();

    /** allergenIds ("a,b,"), orderId, userId */
    @FormUrlEncoded
    @POST("api/v2/dining/order/allergen/update")
    Observable<Result<Object>> updateAllergen(@FieldMap Map<String, String> map);

    /** userId, menuId, menuType, allergenIds, [tableUsingId] */
    @GET("api/v2/dining/menu/dishes/list")
    Observable<Result<ArrayList<DishesTypeItem>>> getMenuDishesList(@QueryMap Map<String, String> map);

    /** menuId, dishesId, setMealId, setMealGroupId */
    @GET("api/v2/dining/menu/dishes/detail")
    Observable<Result<DishesDetails>> getDishesDetail(@QueryMap Map<String, String> map);

    /**
     * Sends orderId alone as a form field; the data is a Boolean.
     */
    @FormUrlEncoded
    @POST("api/v2/dining/order/dishes/is_confirmed")
    Observable<Result<Boolean>> getIsConfirmed(@Field("orderId") String orderId);

    /**
     * Gives the cart split into this diner's dishes and set meals and the other diners'.
     */
    @GET("api/v2/dining/order/dishes/list")
    Observable<Result<OrderDishes>> getOderDishesList(@Query("orderId") String orderId);

    /**
     * The answer names the cart line the dish landed on.
     */
    @POST("api/v2/dining/order/dishes/add")
    Observable<Result<RsAddDishes>> addDishes(@Body RqAddDishes body);

    /**
     * Raises the count of a cart line, and decrementDishes lowers it; both answer with the updated
     * line.
     */
    @FormUrlEncoded
    @POST("api/v2/dining/order/dishes/increment")
    Observable<Result<RsAddDishes>> incrementDishes(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/dining/order/dishes/decrement")
    Observable<Result<RsAddDishes>> decrementDishes(@FieldMap Map<String, String> map);

    /**
     * The data is read as a plain Object, so its content has no fixed shape here.
     */
    @POST("api/v2/dining/order/set_meal/add")
    Observable<Result<Object>> addSetMeal(@Body RqAddSetMeal body);

    /**
     * Set meal counts change through form maps, like the dish counts above.
     */
    @FormUrlEncoded
    @POST("api/v2/dining/order/set_meal/increment")
    Observable<Result<Object>> incrementSetMeal(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/dining/order/set_meal/decrement")
    Observable<Result<Object>> decrementSetMeal(@FieldMap Map<String, String> map);

    /**
     * Takes set meal ids and dish line ids together in one JSON body.
     */
    @POST("api/v2/dining/order/dishes/delete")
    Observable<Result<Object>> cleanAllDishes(@Body RqCleanDishes body);

    /**
     * Called before a dish is added, keyed by order, menu, diner and dish.
     */
    @POST("api/v2/dining/order/dishes/random_discount")
    Observable<Result<RandomDiscount>> randomDiscount(@Body RqRandomDiscount body);

    /**
     * Both the request and the answer types are nested in CodeAddDishesFragment.
     */
    @POST("api/v2/dining/order/dishes/add_by_code")
    Observable<Result<CodeAddDishesFragment.RsCodeAddDishes>> addByCode(@Body CodeAddDishesFragment.CodeAddDishes body);

    /**
     * Answers with the whole order detail after confirming.
     */
    @POST("api/v2/dining/order/dishes/confirm")
    Observable<Result<OrderDetail>> confirmOrder(@Body RqConfirm body);

    @GET("api/v2/dining/order/detail")
    Observable<Result<OrderDetail>> getOrderDetail(@Query("orderId") String orderId);

    /**
     * The answer is the order detail, including its bill list.
     */
    @POST("api/v2/dining/order/bill/pay")
    Observable<Result<OrderDetail>> payBill(@Body RqPayBill body);

    /**
     * One bill needs both ids; batch cancel below needs only the order id.
     */
    @FormUrlEncoded
    @POST("api/v2/dining/order/bill/cancel")
    Observable<Result<OrderDetail>> postBillCancel(@Field("orderId") String orderId, @Field("billId") String billId);

    @FormUrlEncoded
    @POST("api/v2/dining/order/bill/batch_cancel")
    Observable<Result<OrderDetail>> postBillBatchCancel(@Field("orderId") String orderId);

    /** The central server's invoice (url: its invoice detail address). */
    @GET
    Observable<Result<InvoiceDetail>> getInvoiceDetail(@Url String url, @Query("id") String id);

    /**
     * JSON body that binds an invoice to a bill.
     */
    @POST("api/v2/dining/order/bill/invoice/bind")
    Observable<Result<Object>> bindInvoice(@Body RqInvoice body);
}
