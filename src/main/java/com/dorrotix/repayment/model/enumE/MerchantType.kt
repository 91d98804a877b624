/*
 * Merchant legal forms: enterprise, public institution, individual business or personal.
 */
package com.dorrotix.repayment.model.enumE

enum class MerchantType(type:String) {
    ENTERPRISE("企业商户"),
    INSTITUTION("事业单位商户"),
    INDIVIDUALBISS("个体工商户"),
    PERSON("个人商户")
}
