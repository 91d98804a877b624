/*
 * States for a plan sub-item: not run, in progress, stopped, cancelled, failed or succeeded.
 */
package com.dorrotix.repayment.model.enumE

enum class RepaymentPlanSubType (type:String){
    INIT("未执行"),
    DOING("处理中"),
    STOP("已终止"),
    CANCEL("已取消"),
    FAILURE("执行失败"),
    SUCCESS("执行成功")
}
