package com.selreren.order.bean.order

import java.io.Serializable

/** An allergen; select marks it chosen (isSelect is the same flag under the name the lists use). */
data class Allergen(var id: String? = null, var name: String? = null, var select: Boolean = false) : Serializable {
    /**
     * Both names reach one field, so select and isSelect never disagree.
     */
    var isSelect: Boolean
        get() = select
        /**
         * By default Kotlin would name this setter setSelect, which would clash with select's own
         * setter.
         */
        @JvmName("setIsSelect") set(value) {
            select = value
        }
}
