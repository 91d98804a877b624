/*
 * Lists deposit record sources; matches BalanceRecordOrgType except that it has no member upgrade
 * or recommend entries.
 */
package com.dorrotix.repayment.model.enumE

enum class DepositRecordOrgType(type:String) {
    TRANSFER("调账"),
    FREEZE("冻结"),
    UNFREEZE("解冻"),
    DIS("分销"),
    HLB_REPAY("还款"),
    DEPOSIT_BALANCE("余额提现"),
    DEPOSIT_REBATE("返佣提现"),
    QUICK("快捷支付")
}
