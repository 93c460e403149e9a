/*
 * Holds one invoice record with every field nullable and defaulting to null, so an instance can be
 * built empty and filled field by field; the three Region fields carry the country, province and
 * city.
 */
package com.selreren.order.bean.order

/** An invoice of the central server; type 101 personal, 102 company, 103 public administration. */
data class InvoiceDetail(
    var id: String? = null,
    var type: Int? = null,
    var companyName: String? = null,
    var companyTaxNo: String? = null,
    var generalTaxNo: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var address: String? = null,
    var zipCode: String? = null,
    var recipientCode: String? = null,
    var officialEmail: String? = null,
    var country: Region? = null,
    var province: Region? = null,
    var city: Region? = null
) {
    /**
     * One place level; the same shape serves country, province and city, each with its id, name
     * and code.
     */
    data class Region(var id: String? = null, var name: String? = null, var code: String? = null)
}
