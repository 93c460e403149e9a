/*
 * Declares the client's HTTP endpoints as a Retrofit interface: Retrofit builds the
 * implementation, and each call returns an RxJava 2 Observable holding a Result of the decoded
 * reply type. Methods with an @Url parameter take their address from the caller, while the others
 * resolve the path in @GET or @POST against the Retrofit base URL. Request data goes out as form
 * fields from @FieldMap under @FormUrlEncoded, query strings from @Query or @QueryMap, a
 * converter-serialized @Body object, or multipart parts. The Retrofit instance needs an RxJava 2
 * call adapter, and no request is sent until the returned Observable is subscribed.
 */
package com.selreren.orderproject.net;

import com.selreren.commonlibrary.base.PackageInfoBean;
import com.selreren.commonlibrary.net.retrofit.Result;
import com.selreren.orderproject.bean.AccountBean;
import com.selreren.orderproject.bean.AddDishListBean;
import com.selreren.orderproject.bean.CodeOrderRequestBean;
import com.selreren.orderproject.bean.CodeOrderResponseBean;
import com.selreren.orderproject.bean.CountryOrProvinceOrCityBean;
import com.selreren.orderproject.bean.DishAddShopCartBean;
import com.selreren.orderproject.bean.DishDetailBean;
import com.selreren.orderproject.bean.DishListBean;
import com.selreren.orderproject.bean.IntegarBean;
import com.selreren.orderproject.bean.InvoiceBean;
import com.selreren.orderproject.bean.InvoiceDetailBean;
import com.selreren.orderproject.bean.InvoiceInformationRequestBean;
import com.selreren.orderproject.bean.MchDetailBean;
import com.selreren.orderproject.bean.MealOrderDetailBean;
import com.selreren.orderproject.bean.MerchantListBean;
import com.selreren.orderproject.bean.OpenTableResultBean;
import com.selreren.orderproject.bean.OrderDetailBean;
import com.selreren.orderproject.bean.OrderGetDetailBean;
import com.selreren.orderproject.bean.OrderRequestBean;
import com.selreren.orderproject.bean.PageBean;
import com.selreren.orderproject.bean.PictureBean;
import com.selreren.orderproject.bean.PointsShop;
import com.selreren.orderproject.bean.RegisterResultBean;
import com.selreren.orderproject.bean.ReservationDetailBean;
import com.selreren.orderproject.bean.ReservationMerchantBean;
import com.selreren.orderproject.bean.ReservationOrderBean;
import com.selreren.orderproject.bean.ReservationRequestBean;
import com.selreren.orderproject.bean.ReservationSuccessBean;
import com.selreren.orderproject.bean.ReservationTypeBean;
import com.selreren.orderproject.bean.ScanCodeBean;
import com.selreren.orderproject.bean.ShopCartBean;
import com.selreren.orderproject.bean.SubAccountPayRequestBean;
import com.selreren.orderproject.bean.TableBean;
import com.selreren.orderproject.bean.TableDetailBean;
import com.selreren.orderproject.bean.TableMessageBean;
import com.selreren.orderproject.bean.request.AddCardRequest;
import com.selreren.orderproject.bean.request.AddSetMealRequest;
import com.selreren.orderproject.bean.request.CleanShopCartRequest;
import com.selreren.orderproject.bean.request.InvoiceRequest;
import com.selreren.orderproject.bean.request.PayRequest;
import com.selreren.orderproject.bean.request.ReservationTableRequset;
import com.selreren.orderproject.bean.share.InviteBean;
import com.selreren.orderproject.bean.takeaway.CollectListBean;
import com.selreren.orderproject.bean.takeaway.CouponBean;
import com.selreren.orderproject.bean.takeaway.CurrentOrderBean;
import com.selreren.orderproject.bean.takeaway.PayUrlBean;
import com.selreren.orderproject.bean.takeaway.RequestCreateCommentBean;
import com.selreren.orderproject.bean.takeaway.ResponseDeliveryAmount;
import com.selreren.orderproject.bean.takeaway.TaAddSubDishesResponseBean;
import com.selreren.orderproject.bean.takeaway.TaAllCartDeleteBean;
import com.selreren.orderproject.bean.takeaway.TaAllCartOneBean;
import com.selreren.orderproject.bean.takeaway.TaCartOneBean;
import com.selreren.orderproject.bean.takeaway.TaDishesDetailBean;
import com.selreren.orderproject.bean.takeaway.TaMenuBean;
import com.selreren.orderproject.bean.takeaway.TaMerchantInfoBean;
import com.selreren.orderproject.bean.takeaway.TaMerchantListBean;
import com.selreren.orderproject.bean.takeaway.TaOrderCreateBean;
import com.selreren.orderproject.bean.takeaway.TaOrderDetailBean;
import com.selreren.orderproject.bean.takeaway.TaOrderListBean;
import com.selreren.orderproject.bean.takeaway.TaRequestCommitOrderBean;
import com.selreren.orderproject.bean.takeaway.TaUserCommentBean;
import com.selreren.orderproject.bean.takeaway.UploadImageBean;
import com.selreren.orderproject.bean.takeaway.address.AddressBean;
import com.selreren.orderproject.bean.wifi.WifiBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网络请求接口
 *
 */
public interface ApiService {
    /**
     * 测试请求
     *
     * @param url
     * @return
     */
    @GET
    Observable<Result<Object>> test(@Url String url);

    /***
     * 设置过敏原
     */
    @FormUrlEncoded
    @POST
    Observable<Result<Object>> updateAllergen(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 检测是否下过订单
     */
    @FormUrlEncoded
    @POST
    Observable<Result<Boolean>> getIsFirstOrder(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 过敏原列表
     */
    @GET
    Observable<Result<List<ScanCodeBean.AllergenListBean>>> getAllergenList(@Url String url);

    /**
     * 上传信息
     */
    @FormUrlEncoded
    @POST
    Observable<Result<Object>> postInfo(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 创建包信息
     */
    @FormUrlEncoded
    @POST
    Observable<Result<PackageInfoBean>> creatPackageId(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 添加菜品到购物车
     *
     * @param url
     * @param body
     * @return
     */
    @POST
    Observable<Result<Object>> addDish(@Url String url, @Body AddCardRequest body);

    /**
     * 添加套餐
     *
     * @return
     */
    @POST
    Observable<Result<Object>> addSetMeal(@Url String url, @Body AddSetMealRequest request);

    /**
     * 首页数据
     *
     * @param url
     * @return
     */
    @GET
    Observable<Result<PointsShop>> getIntegral(@Url String url, @QueryMap Map<String, String> map);

    /**
     * 首页数据
     *
     * @param url
     * @return
     */
    @GET
    Observable<Result<List<IntegarBean>>> getIntegralList(@Url String url, @QueryMap Map<String, String> map);

    /**
     * 扫码
     *
     * @param url
     * @return
     */
    @GET
    Observable<Result<ScanCodeBean>> pre_scan_open(@Url String url, @QueryMap Map<String, String> map);

    /**
     * 商家信息
     */
    @GET
    Observable<Result<MchDetailBean>> getMchDetail(@Url String url);

    /**
     * Posts the map entries as URL-encoded form fields to the address the caller passes. Retrofit
     * joins a relative address to the base URL and uses an absolute one as is. The reply decodes
     * into AddDishListBean, the same type that addToShopCart returns. Retrofit rejects a null map,
     * or a null key or value inside it, with an IllegalArgumentException when the request is
     * built, while an empty map gives an empty form body.
     */
    @FormUrlEncoded
    @POST
    Observable<Result<AddDishListBean>> getDiscount(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 菜品列表
     *
     * @return
     */
    @GET
    Observable<Result<List<DishListBean>>> getDishList(@Url String url, @QueryMap Map<String, String> map);

    /**
     * 菜品详情
     */
    @GET
    Observable<Result<DishDetailBean>> getDishDetail(@Url String url, @QueryMap Map<String, String> params);

    /**
     * 检查是否能够支付
     *
     * @param url
     * @param dishesIDs
     * @return
     */
    @POST
    Observable<Result<Object>> checkApply(@Url String url, @Body Map<String, List<Long>> dishesIDs);

    /**
     * 添加到购物车
     *
     * @param url
     * @param shopCartBean
     * @return
     */
    @POST
    Observable<Result<AddDishListBean>> addToShopCart(@Url String url, @Body DishAddShopCartBean shopCartBean);

    /**
     * 获取购物车列表
     *
     * @param url
     * @return
     */
    @GET
    Observable<Result<ShopCartBean>> queryShopCart(@Url String url, @QueryMap Map<String, String> map);

    /**
     * 删除购物车商品
     *
     * @param shopCartBean
     * @return
     */
    @POST
    Observable<Result<Object>> deleteShopCart(@Url String url, @Body CleanShopCartRequest shopCartBean);

    /***
     * 购物车--修改数量
     */
    @FormUrlEncoded
    @POST
    Observable<Result<Object>> reduceShop(@Url String url, @FieldMap Map<String, String> map);

    /***
     * 按编码添加
     */
    @POST
    Observable<Result<CodeOrderResponseBean>> addByCode(@Url String url, @Body CodeOrderRequestBean codeOrderRequestBean);

    /***
     * 下单
     */
    @POST
    Observable<Result<OrderGetDetailBean>> toOrder(@Url String url, @Body OrderRequestBean orderRequestBean);

    /**
     * 详单
     */
    @GET
    Observable<Result<TableBean>> getTableBean(@Url String url,@QueryMap Map<String,String> map);

    /*
     * 下单等待
     */
    @GET
    Observable<Result<Object>> getOrderList(@Url String url);

    /**
     * 订单详情
     *
     * @param url
     * @param params
     * @return
     */
    @GET
    Observable<Result<OrderDetailBean>> getOrderDetail(@Url String url, @QueryMap Map<String, String> params);

    /**
     * 绑定发票抬头
     *
     * @param url
     * @param invoiceRequest
     * @return
     */
    @POST
    Observable<Result<Object>> bindFapiao(@Url String url, @Body InvoiceRequest invoiceRequest);

    /**
     * 发票绑定
     */
    @GET
    Observable<Result<Object>> invoiceBind(@Url String url, @QueryMap Map<String, String> map);


    /***
     * 申请子账户
     */
    @FormUrlEncoded
    @POST
    Observable<Result<Object>> applySubAccountPay(@Url String url, @FieldMap Map<String, String> map);

    /***
     * 点菜付款
     */
    @POST
    Observable<Result<Object>> payOrder(@Url String url, @Body PayRequest payRequest);


    /***
     * 子账户付款
     */

    @POST
    Observable<Result<Object>> subAccountPay(@Url String url, @Body SubAccountPayRequestBean requestBean);

    /*
     * 获取积分消费明细
     */
    @GET
    Observable<Result<MealOrderDetailBean>> getBillDetail(@Url String url, @QueryMap Map<String, String> map);

    @GET
    Observable<Result<TableDetailBean>> tableDetail(@Url String url, @QueryMap Map<String, String> map);;

    /**
     * 二维码扫描开台
     */
    @POST
    Observable<Result<OpenTableResultBean>> scan_open(@Url String url, @Body ScanCodeBean scanCodeBean);

    /**
     * 校验餐桌密码
     */
    @FormUrlEncoded
    @POST
    Observable<Result<Object>> verifyTablePassword(@Url String url, @FieldMap Map<String, String> map);

    /*
     * 套餐数量加一
     */
    @FormUrlEncoded
    @POST("v1/user_cart/increase_set_meal")
    Observable<Result<Object>> addSetMealOne(@FieldMap Map<String, String> map);

    /*
     * 套餐数量减一
     */
    @FormUrlEncoded
    @POST("v1/user_cart/decrease_set_meal")
    Observable<Result<Object>> subSetMealOne(@FieldMap Map<String, String> map);

    /**
     * 发送短信
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v1/verification_code/send")
    Observable<Result<Object>> sendVerificationCode(@FieldMap Map<String, String> map);

    /**
     * 返回短信验证
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v1/verification_code/check")
    Observable<Result<Object>> checkVerificationCode(@FieldMap Map<String, String> map);

    /**
     * 跟餐预下单
     *
     * @param requset
     * @return
     */
    @POST("v1/reservation/preorder")
    Observable<Result<List<TableMessageBean>>> preOrder(@Body ReservationTableRequset requset);

    /**
     * 快速注册
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v1/register")
    Observable<Result<RegisterResultBean>> register(@FieldMap Map<String, String> map);

    /**
     * 登录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v1/login")
    Observable<Result<RegisterResultBean>> loginWithPassword(@FieldMap Map<String, String> map);

    /**
     * code登录
     */
    @POST("v1/register_or_login")
    Observable<Result<RegisterResultBean>> loginWithVerificationCode(@QueryMap Map<String, String> map);

    /**
     * 预定下单
     *
     * @param requestBean
     * @return
     */
    @POST("v1/reservation/order")
    Observable<Result<ReservationSuccessBean>> reservationOrder(@Body ReservationRequestBean requestBean);

    /***
     * 预定详情
     */

    @GET("v1/user/reservation/detail")
    Observable<Result<ReservationDetailBean>> getReservationDetail(@QueryMap Map<String, Object> map);


    /***
     * 预定列表
     */
    @GET("v1/user/reservation/list")
    Observable<Result<List<ReservationOrderBean>>> getReservationList();

    /***
     * 取消预定
     */
    @FormUrlEncoded
    @POST("v1/reservation/cancel")
    Observable<Result<Object>> reservationCancel(@FieldMap Map<String, String> map);

    /**
     * 删除预定
     */
    @FormUrlEncoded
    @POST("v1/reservation/delete")
    Observable<Result<Object>> reservationDetele(@FieldMap Map<String, String> map);

    /**
     * 忘记密码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v1/forget_password")
    Observable<Result<Object>> forgetPassword(@FieldMap Map<String, String> map);

    /*
     * 更新密码
     */
    @FormUrlEncoded
    @POST("v1/user/password/update")
    Observable<Result<Object>> updatePassword(@FieldMap Map<String, String> map);

    @POST("v1/upload/image")
    @Multipart
    Observable<Result<PictureBean>> uploadImage(@Part("description") RequestBody description, @Part MultipartBody.Part face);

    /*
     *
     * 上传头像
     */
    @FormUrlEncoded
    @POST("v1/user/avatar/update")
    Observable<Result<Object>> updateIcon(@FieldMap Map<String, String> map);

    /*
     * 上传姓名
     */
    @FormUrlEncoded
    @POST("v1/user/nickname/update")
    Observable<Result<Object>> updateName(@FieldMap Map<String, String> map);

    /*
     * 更新邮箱
     */
    @FormUrlEncoded
    @POST("v1/user/email/update")
    Observable<Result<Object>> updateEmail(@FieldMap Map<String, String> map);

    /*
     * 更新生日
     */
    @FormUrlEncoded
    @POST("v1/user/birthday/update")
    Observable<Result<Object>> updateBirthday(@FieldMap Map<String, String> map);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("v1/feedback/create")
    Observable<Result<Object>> feedback(@FieldMap Map<String, String> map);

    /***
     * 创建发票
     */
    @POST("v1/user/invoice/create")
    Observable<Result<Object>> createInvoice(@Body InvoiceBean invoiceBean);


    /**
     * 修改发票
     */
    @POST("v1/user/invoice/update")
    Observable<Result<Object>> updateInvoice(@Body InvoiceBean invoiceBean);

    /**
     * 删除发票
     */
    @FormUrlEncoded
    @POST("v1/user/invoice/delete")
    Observable<Result<Object>> deleteInvoice(@FieldMap Map<String, String> map);

    /**
     * 获取发票列表
     *
     * @return
     */
    @GET("v1/user/invoice/list")
    Observable<Result<List<InvoiceBean>>> getInvoiceList();

    /**
     * 发票详情
     */
    @GET("v1/user/invoice/detail")
    Observable<Result<InvoiceDetailBean>> getInvoiceDetail(@QueryMap Map<String, String> map);

    /**
     * 更新账户信息
     *
     * @param map
     * @return
     */
    @POST("v1/user/update")
    Observable<Result<AccountBean>> updateUser(@Body AccountBean map);

    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("v1/user/detail")
    Observable<Result<AccountBean>> getUserMessage();

    /**
     * 查询国家id
     */
    @GET("v1/region/country/list")
    Observable<Result<List<CountryOrProvinceOrCityBean>>> queryCountryId();

    /**
     * 查询省份id
     */
    @GET("v1/region/province/list")
    Observable<Result<List<CountryOrProvinceOrCityBean>>> queryProvinceId(@QueryMap Map<String, String> map);

    /**
     * 查询城市id
     */
    @GET("v1/region/city/list")
    Observable<Result<List<CountryOrProvinceOrCityBean>>> queryCityId(@QueryMap Map<String, String> map);

    /**
     * 获取历史预定
     *
     * @return
     */
    @GET("v1/reservation/merchant/history")
    Observable<Result<PageBean<MerchantListBean>>> queryReservationHistory(@QueryMap Map<String, String> map);

    /**
     * 获取底部商家列表
     *
     * @return
     */
    @GET("v1/merchant/nearby")
    Observable<Result<PageBean<MerchantListBean>>> queryReservationNearbyMerchant(@QueryMap Map<String, String> map);

    /**
     * 获取底部商家类型
     *
     * @return
     */
    @GET("v1/merchant/search_type")
    Observable<Result<ReservationTypeBean>> queryReservationType();

    /**
     * 获取关键字商家
     *
     * @return
     */
    @GET("v1/reservation/merchant/search")
    Observable<Result<PageBean<MerchantListBean>>> searchReservationKeyword(@QueryMap Map<String, String> map);

    /**
     * 获取预定商家详情
     *
     * @return
     */
    @GET("v1/reservation/merchant/detail")
    Observable<Result<ReservationMerchantBean>> queryReservationMerchantDetail(@QueryMap Map<String, String> map);

    /**
     * 预定的评论
     */
    @FormUrlEncoded
    @POST
    Observable<Result<Object>> comment(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 查询发票详情
     *
     * @param map
     * @return
     */
    @GET("v1/user/invoice/detail")
    Observable<Result<InvoiceInformationRequestBean>> queryInvoiceDetail(@QueryMap Map<String, String> map);

    /**
     * 获取最近的wifi
     *
     * @param map GPS
     * @return
     */
    @GET("v1/merchant/nearest")
    Observable<Result<WifiBean>> getNearlyWifiInfo(@QueryMap Map<String, String> map);

    /**
     * 上传设备信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user/device")
    Observable<Result<Object>> sendCloudMessage(@FieldMap Map<String, String> map);


    /**
     *添加新的地址
     * @param body
     * @return
     */
    @POST("v1/user_address/create")
    Observable<Result<Object>> addNewAddress(@Body RequestBody body);

    /**
     * 更新用户地址
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user/address/update")
    Observable<Result<Object>> updateAddress(@FieldMap Map<String, String> map);

        /**
     * 更新地址
     * @param body
     * @return
     */
    @POST("v1/user_address/update")
    Observable<Result<Object>> updateAddress(@Body RequestBody body);

        /**
     * 删除地址
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user_address/delete")
    Observable<Result<Object>> deleteAddress(@FieldMap Map<String,String> map);

        /**
     *获取所有的地址
     * @param map
     * @return
     */
    @GET("v1/user_address/list")
    Observable<Result<List<AddressBean>>> allAddress(@QueryMap Map<String, String> map);

    /**
     * 查询外卖当前所有菜单
     *
     * @return
     */
    @GET("v1/takeout/menu/current")
    Observable<Result<TaMenuBean>> getTaAllMenu(@QueryMap Map<String, String> map);

    /**
     * 查询外卖商家的详细信息
     *
     * @return
     */
    @GET("v1/takeout/merchant/intro")
    Observable<Result<TaMerchantInfoBean>> getTaMerchantInfo(@QueryMap Map<String, String> map);

    /**
     * 商家搜索列表
     *
     * @return
     */
    @GET("v1/takeout/merchant/search")
    Observable<Result<TaMerchantListBean>> getTaShopList(@QueryMap Map<String, String> map);

    /**
     * 菜品详情
     *
     * @return
     */
    @GET("v1/takeout/menu/dishes/detail")
    Observable<Result<TaDishesDetailBean>> getDishesDetail(@QueryMap Map<String, String> map);

    /**
     * 增加删除减少购物车所需要接口菜品加app端
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user_cart/increase")
    Observable<Result<TaAddSubDishesResponseBean>> addDishesToCart(@FieldMap Map<String, String> map);

    /**
     * 添加菜品到购物车数据接口
     *
     * @return
     */
    @POST("v1/user_cart/create")
    Observable<Result<TaAddSubDishesResponseBean>> createDishesToCart(@Body RequestBody body);

    /**
     * 添加套餐到购物车
     *
     * @return
     */
    @POST("v1/user_cart/create_set_meal")
    Observable<Result<Object>> addSetMealToCart(@Body RequestBody body);

    /**
     * 增加删除减少购物车所需要接口菜品减app端
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user_cart/decrease")
    Observable<Result<TaAddSubDishesResponseBean>> removeDishesToCart(@FieldMap Map<String, String> map);

    /**
     * 删除购物车中的套餐和菜品
     *
     * @return
     */
    @POST("v1/user_cart/delete_set_meal_and_dishes")
    Observable<Result<Object>> deleteSetMealAndDishes(@Body TaAllCartDeleteBean body);

    /**
     * 查询获取购物车里全部所需的商品数据接口
     *
     * @return
     */
    @GET("v1/user_cart/list")
    Observable<Result<List<TaAllCartOneBean>>> getCartAllData();

    /**
     * 查询获取购物车指定商家数据接口
     *
     * @return
     */
    @GET("v1/user_cart/list_by_merchant_id")
    Observable<Result<TaCartOneBean>> getShoppingCart(@QueryMap Map<String, String> map);

    /**
     * 清空购物车所有商品
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user_cart/clean")
    Observable<Result<Object>> removeAllToCart(@FieldMap Map<String, String> map);

    /**
     * 更新外卖订单信息
     *
     * @return
     */
    @POST("v1/takeout/order/remark/update")
    Observable<Result<Object>> updateOrder(@Body RequestBody map);

    /**
     * 获取配送费
     *
     * @return
     */
    @GET("v1/user_address/delivery_amount")
    Observable<Result<ResponseDeliveryAmount>> getDeliveryAmount(@QueryMap Map<String, String> map);

    /**
     * 获取用户外卖的商家收藏列表
     *
     * @return
     */
    @GET("v1/user_favorite_merchant/list")
    Observable<Result<List<CollectListBean>>> getFavoriteMerchant(@QueryMap Map<String, String> map);

    /**
     * 添加商家收藏
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user_favorite_merchant/create")
    Observable<Result<Object>> addMerchantCollection(@FieldMap Map<String, String> map);

    /**
     * 取消商家收藏
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user_favorite_merchant/delete")
    Observable<Result<Object>> removeMerchantCollection(@FieldMap Map<String, String> map);

    /**
     * 点击去结算
     */
    @POST("v1/takeout/order/create")
    Observable<Result<TaOrderCreateBean>> commitOrder(@Body TaRequestCommitOrderBean map);

    /**
     * 查看用户订单
     *
     * @return
     */
    @GET("v1/user_center/order/detail")
    Observable<Result<TaOrderDetailBean>> getTaOrderDetail(@QueryMap Map<String, String> map);

    /**
     * 删除用户订单
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user_center/order/delete")
    Observable<Result<Object>> deleteOrder(@FieldMap Map<String, String> map);

    /**
     * 查询用户订单分类
     *
     * @return
     */
    @GET("v1/user_center/order/all")
    Observable<Result<TaOrderListBean>> getAllOrder(@QueryMap Map<String, String> map);

    /**
     * 查询用户订单未评论分类
     *
     * @return
     */
    @GET("v1/user_center/order/un_comment")
    Observable<Result<TaOrderListBean>> getUnCommentOrder(@QueryMap Map<String, String> map);

    /**
     * 查询用户订单当前分类
     *
     * @return
     */
    @GET("v1/user_center/order/current")
    Observable<Result<CurrentOrderBean>> getCurrentOrder();

    /**
     * 请求获取微信或支付宝支付信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v1/takeout/pay/pay_url")
    Observable<Result<PayUrlBean>> getPayUrl(@FieldMap Map<String, String> map);

    /**
     * 待支付订单取消订单
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v1/takeout/order/cancel")
    Observable<Result<Object>> cancelOrder(@FieldMap Map<String, String> map);

    /**
     * 已支付订单确认收货
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v1/takeout/order/receive_confirm")
    Observable<Result<Object>> receiveConfirm(@FieldMap Map<String, String> map);

    /**
     * 用户订单评论下单
     *
     * @return
     */
    @POST("v1/user_comment/create")
    Observable<Result<Object>> createComment(@Body RequestCreateCommentBean map);

    /**
     * 用户获取订单的评论列表
     *
     * @return
     */
    @GET("v1/user_comment/list")
    Observable<Result<TaUserCommentBean>> getAllComment(@QueryMap Map<String, String> map);

    /**
     * 获取订单用户优惠券
     *
     * @return
     */
    @GET("v1/takeout/coupon/list")
    Observable<Result<List<CouponBean>>> getTakeoutCouponList(@Query("status") String status);

    /**
     * 获取订单用户可使用优惠券
     *
     * @return
     */
    @GET("v1/takeout/coupon/list_usable")
    Observable<Result<List<CouponBean>>> getUsableCouponList(@QueryMap Map<String, String> map);

    /**
     * 评论上传订单图片
     *
     * @return
     */
    @Multipart
    @POST("v1/user_comment/image/upload")
    Observable<Result<UploadImageBean>> uploadImage(@Part MultipartBody.Part requestBody);

    /**
     * 外卖模拟回调
     *
     * @return
     */
    @GET("v1/takeout/pay/fake_pay_call_back")
    Observable<Result<Object>> payOk(@QueryMap Map<String, String> map);

    /**
     * 内容分享获取信息
     */

    /***
     * 获取邀请人信息接口列表
     */
    @GET("v1/invitation/list")
    Observable<Result<InviteBean>> getInvitationList();

    /**
     * 获取批量下载页url接口
     */
    @GET("v1/invitation/apply_url")
    Observable<Result<String>> getInvitationApplyUrl();

    /**
     * 获取电子版页的url接口
     */
    @GET("v1/invitation/register_url")
    Observable<Result<String>> getInvitationRegisterUrl();

    /***
     * 同意隐私政策
     */
    @FormUrlEncoded
    @POST("v1/user/policy/update")
    Observable<Result<Object>> aggreePrivacy(@FieldMap Map<String, Boolean> map);
}
