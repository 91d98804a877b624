/*
 * Holds one rebate record as ten mutable String properties, each starting as null, so any unset
 * value must be handled.
 */
package cn.solnedex.model.newApi.info

class RecordRebateModel {
    var createDate: String? = null
    var expend: String? = null
    var income: String? = null
    var mobile: String? = null
    var orderNo: String? = null
    var producer: String? = null
    var providerId: String? = null
    var rebateType: String? = null
    var token: String? = null
    var transType: String? = null
}
