/*
 * Maps the JSON of an order response onto nested immutable Kotlin objects that Gson fills in a
 * single fromJson call. The top-level object holds a status code, two separate message keys and a
 * Data payload. Data nests a GroupOrder with its customer list, plus a list of OrderGoods lines.
 * No parsing or checking happens here: dates stay raw strings and amounts stay Double.
 */
package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

/**
 * Gson fills this class by reflection without running its constructor, so a key absent from the
 * JSON leaves that property null despite its non-null Kotlin type; message and msg are read
 * independently and neither falls back to the other.
 */
data class OrderInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * The Any-typed fields givePoints and shippingCode take Gson's default mapping: a JSON string
     * stays a String, a number becomes a Double, an object a LinkedTreeMap and an array an
     * ArrayList, so callers must check the runtime type before use.
     */
    data class Data(
        @SerializedName("addressContact")
        val addressContact: String,
        @SerializedName("addressInfo")
        val addressInfo: String,
        @SerializedName("addressPhone")
        val addressPhone: String,
        @SerializedName("amount")
        val amount: Double,
        @SerializedName("area")
        val area: String,
        @SerializedName("city")
        val city: String,
        @SerializedName("customerId")
        val customerId: String,
        @SerializedName("discount")
        val discount: Double,
        @SerializedName("givePoints")
        val givePoints: Any,
        @SerializedName("groupOrder")
        val groupOrder: GroupOrder,
        @SerializedName("groupOrderNo")
        val groupOrderNo: String,
        @SerializedName("logisticCode")
        val logisticCode: String,
        @SerializedName("orderDate")
        val orderDate: String,
        @SerializedName("orderGoodsList")
        val orderGoodsList: List<OrderGoods>,
        @SerializedName("orderNo")
        val orderNo: String,
        @SerializedName("orderType")
        val orderType: String,
        @SerializedName("payFrom")
        val payFrom: String,
        @SerializedName("platformOrderNo")
        val platformOrderNo: String,
        @SerializedName("province")
        val province: String,
        @SerializedName("seatName")
        val seatName: String,
        @SerializedName("shippingCode")
        val shippingCode: Any,
        @SerializedName("shippingFee")
        val shippingFee: Double,
        @SerializedName("shippingMode")
        val shippingMode: String,
        @SerializedName("shopId")
        val shopId: String,
        @SerializedName("shopName")
        val shopName: String,
        @SerializedName("state")
        val state: String
    ) {
        // customerNum and groupId are Int, so a JSON value with a fraction such as 2.5 makes Gson
        // throw a JsonSyntaxException for the whole response; groupOrderGoods follows the same Any
        // mapping as the fields of Data.
        data class GroupOrder(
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
            val groupOrderGoods: Any,
            @SerializedName("groupOrderNo")
            val groupOrderNo: String,
            @SerializedName("shopId")
            val shopId: String,
            @SerializedName("state")
            val state: String
        ) {
            /**
             * One entry of groupOrderCustomerList; its groupOrderNo repeats the parent's key, and
             * nothing here checks that the two match.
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

        // One goods line of orderGoodsList; the amounts are Double, so a sum across lines carries
        // binary rounding, for example 0.1 + 0.2 gives 0.30000000000000004.
        data class OrderGoods(
            @SerializedName("goodsAmount")
            val goodsAmount: Double,
            @SerializedName("goodsDiscount")
            val goodsDiscount: Double,
            @SerializedName("goodsImage")
            val goodsImage: String,
            @SerializedName("goodsName")
            val goodsName: String,
            @SerializedName("goodsNo")
            val goodsNo: String,
            @SerializedName("goodsNum")
            val goodsNum: Int,
            @SerializedName("goodsSpecName")
            val goodsSpecName: String,
            @SerializedName("pensionAmount")
            val pensionAmount: Double
        )
    }
}
