/*
 * Selects balance or rebate funds; both constants carry the same label, so only their names
 * differ.
 */
package com.dorrotix.repayment.model.enumE

enum class DepositType(type:String) {
    BALANCE("余额"),
    REBATE("余额")
}
