/*
 * Merchant categories for repayment spending, from retail and dining to travel and other.
 */
package com.dorrotix.repayment.model.enumE

/**
 * Unlike the other enums, type is a var property, so each label can be read and reassigned on the
 * shared constant.
 */
enum class RepaymentMerchantType (var type:String) {
    SCBH("商超百汇"),
    CY("餐饮"),
    YL("娱乐"),
    DQ("电器"),
    LYPW("旅游票务"),
    QT("其他")
}
