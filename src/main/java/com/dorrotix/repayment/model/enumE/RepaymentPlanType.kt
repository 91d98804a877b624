/*
 * Plan states; unlike the sub type, the payment outcome and the execution outcome each get their
 * own success and error pair.
 */
package com.dorrotix.repayment.model.enumE

enum class RepaymentPlanType (type: String) {
    INIT("待执行"),
    DOING("处理中"),
    CANCEL("已取消"),
    STOP("已停止"),
    PAY_SUCCESS("支付成功"),
    PAY_ERROR("支付失败"),
    EXEC_SUCCESS("执行成功"),
    EXEC_ERROR("执行失败")
}
