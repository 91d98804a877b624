/*
 * Gson maps group-order list JSON onto these classes, with each @SerializedName binding a property
 * to its JSON key. The outer class serves twice: as the response envelope it is read for code,
 * message and data, while each element of data.list is again an OrderListGroupModel read for its
 * order fields. Nested classes hold the page wrapper, the goods summary and the customers who
 * joined.
 */
package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

data class OrderListGroupModel(
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("customerNum")
    val customerNum: Int,
    @SerializedName("expireDate")
    val expireDate: String,
    @SerializedName("finishDate")
    val finishDate: String,
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("groupId")
    val groupId: Int,
    @SerializedName("groupName")
    val groupName: String,
    @SerializedName("groupOrderCustomerList")
    val groupOrderCustomerList: List<GroupOrderCustomer>,
    @SerializedName("groupOrderGoods")
    val groupOrderGoods: GroupOrderGoods,
    @SerializedName("groupOrderNo")
    val groupOrderNo: String,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("state")
    val state: String,
    // The presenter call (OrderListGroupImple) reads the page in its envelope under this name.
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Data
) {
    /**
     * The page wrapper: list holds this page's group orders, and total is taken as given, with
     * nothing checking it against list.size.
     */
    data class Data(
        @SerializedName("list")
        val list: List<OrderListGroupModel>,
        @SerializedName("total")
        val total: Int
    )

    /**
     * The goods summary for one group order; goodsGroupAmount comes from the JSON number as a
     * Double.
     */
    data class GroupOrderGoods(
        @SerializedName("goodsDescribe")
        val goodsDescribe: String,
        @SerializedName("goodsGroupAmount")
        val goodsGroupAmount: Double,
        @SerializedName("goodsImg")
        val goodsImg: String,
        @SerializedName("goodsName")
        val goodsName: String
    )

    /**
     * One customer of the group order, with its own groupOrderNo, state and stateDate read
     * separately from the enclosing order's fields.
     */
    data class GroupOrderCustomer(
        @SerializedName("avatar")
        val avatar: String,
        @SerializedName("createDate")
        val createDate: String,
        @SerializedName("customerId")
        val customerId: String,
        @SerializedName("groupOrderNo")
        val groupOrderNo: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("nickname")
        val nickname: String,
        @SerializedName("phone")
        val phone: String,
        @SerializedName("state")
        val state: String,
        @SerializedName("stateDate")
        val stateDate: String
    )
}
