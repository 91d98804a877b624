/*
 * Merchant review states, running from pending through first review and qualification review to
 * rejected, overruled or approved.
 */
package com.dorrotix.repayment.model.enumE

enum class MerchantState(state:String) {
    INIT("待审核"),
    FIRST_REFUSE("初审失败"),
    FIRST_AUDITED("初审通过"),
    QUALIFIC_REFUSE("资质审核失败"),
    OVERRULE("申请驳回"),
    AUDITED("审核通过")
}
