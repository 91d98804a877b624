/*
 * Classifies deposit records by account: balance, rebate, points, or WITHDRAW.
 */
package com.dorrotix.repayment.model.enumE

enum class DepositRecordTransType(type:String) {
    CON("余额"),
    REB("返佣"),
    INT("积分"),
    WITHDRAW("3(积分)")
}
