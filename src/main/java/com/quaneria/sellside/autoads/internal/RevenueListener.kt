/*
 * Declares three callbacks that receive a revenue amount, two of them with a currency code.
 */
package com.quaneria.sellside.autoads.internal

interface RevenueListener {

  fun onRevenue(revenue: Double)

  fun onRevenueCurrency(revenue: Double, currencyCode: String)

  fun onRevenueLogged(revenue: Double, currencyCode: String)
}
