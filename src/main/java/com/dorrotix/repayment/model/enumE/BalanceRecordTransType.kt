/*
 * Classifies which account a balance record moves: balance, rebate or points.
 */
package com.dorrotix.repayment.model.enumE

enum class BalanceRecordTransType (type:String) {
    CON("余额"),
    REB("返佣"),
    INT("积分")
}
