/*
 * Splits a repayment into a spending step and a paying-back step.
 */
package com.dorrotix.repayment.model.enumE

enum class RepaymentType (type:String) {
    PAY("消费"),
    REPAY("偿还")

}
