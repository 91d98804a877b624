/*
 * Marks a balance record as money spent or money received.
 */
package com.dorrotix.repayment.model.enumE

enum class BalanceRecordType(type:String) {
    OUTLAY("支出"),
    INCOME("收入")
}
