/*
 * Lists where a balance record comes from: adjustment, freeze, unfreeze, distribution, repayment,
 * withdrawals, member upgrade or recommendation, and quick pay.
 */
package com.dorrotix.repayment.model.enumE

enum class BalanceRecordOrgType(type:String) {
    TRANSFER("调账"),
    FREEZE("冻结"),
    UNFREEZE("解冻"),
    DIS("分销系统"),
    HLB_REPAY("还款"),
    DEPOSIT_BALANCE("余额提现"),
    DEPOSIT_REBATE("返佣提现"),
    MEMBER_UPGRADE("用户升级"),
    MEMBER_RECOMMEND("用户推荐"),
    QUICK("快捷支付")
}
