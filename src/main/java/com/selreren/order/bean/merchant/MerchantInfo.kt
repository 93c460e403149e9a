/*
 * Holds restaurant details as the merchant detail call returns them.
 */
package com.selreren.order.bean.merchant

/** The restaurant. */
data class MerchantInfo(
    var name: String? = null,
    var image: String? = null,
    var phone: String? = null,
    var address: String? = null,
    var orderSetting: OrderSetting? = null
) {
    /**
     * The flag stays null when the server sends no value for it.
     */
    data class OrderSetting(var enableCustomerAddDishesByCode: Boolean? = null)
}
