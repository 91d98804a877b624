/*
 * Marks a deposit record as spent or received, with the same constants as BalanceRecordType.
 */
package com.dorrotix.repayment.model.enumE

enum class DepositRecordType(type:String) {
    OUTLAY("支出"),
    INCOME("收入")
}
