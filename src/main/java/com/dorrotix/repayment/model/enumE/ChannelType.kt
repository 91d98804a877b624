/*
 * Names the payment channels, with HLB split into two variants by label.
 */
package com.dorrotix.repayment.model.enumE

enum class ChannelType(type:String) {
    HLB("合利宝不落地"),
    HLB_LAND("合利宝落地"),
    YY("闪电还款")
}
