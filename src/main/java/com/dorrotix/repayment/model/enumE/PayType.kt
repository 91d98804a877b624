/*
 * Payment products SPEED and QUICK, plus a VIP fee whose label ties it to SPEED.
 */
package com.dorrotix.repayment.model.enumE

enum class PayType(type:String) {
    SPEED("金铺"),
    QUICK("贝铺"),
    SPEED_VIP("金铺VIP缴费"),
}
