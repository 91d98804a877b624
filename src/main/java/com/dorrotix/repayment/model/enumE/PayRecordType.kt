/*
 * Payment record kinds; the constants are lowercase, so valueOf needs these exact lowercase names.
 */
package com.dorrotix.repayment.model.enumE

enum class PayRecordType (type:String) {
    speedpay("金铺"),
    quickpay("贝铺"),
    vippay("vip缴费"),
    evaluationpay("卡评测缴费")
}
