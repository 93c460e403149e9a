package com.selreren.order.bean.order

/** Binds an invoice of the central server to one bill. */
data class RqInvoice(
    val address: String?,
    val billId: String,
    val cityName: String?,
    val companyName: String?,
    val companyTaxNo: String?,
    val countryCode: String?,
    val invoiceCompanyName: String?,
    val provinceCode: String?,
    val recipientCode: String?,
    val officialEmail: String?,
    val type: String,
    val userId: String?,
    val invoiceId: String,
    val zipCode: String?,
    val firstName: String?,
    val lastName: String?,
    val generalEmail: String?,
    val generalTaxNo: String?
)
