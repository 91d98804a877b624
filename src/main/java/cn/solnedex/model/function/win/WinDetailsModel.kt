/*
 * Describes the JSON body of a response as nested immutable classes that Gson fills by matching
 * each @SerializedName key, and that @Parcelize makes Parcelable so a parsed result can travel in
 * an Intent or Bundle and be rebuilt on the other side. WinDetailsModel carries code, message and
 * msg plus one Data object; Data holds activity fields and two lists, and each GiftgoodsVo entry
 * may in turn hold a FullnameGift and a GoodsVo. Every nested type implements Parcelable because
 * the generated parcel code must be able to write each property, list elements included.
 */
package cn.solnedex.model.function.win

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class WinDetailsModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
) : Parcelable {
    /**
     * Only openprizeDate and rule are nullable, so only they are declared to accept a missing or
     * JSON-null value. Both lists keep the order of their JSON arrays, and an empty array yields
     * an empty list rather than null.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class Data(
        @SerializedName("activityId")
        val activityId: Int,
        @SerializedName("activityName")
        val activityName: String,
        @SerializedName("listFullnameGoods")
        val listFullnameGoods: List<FullnameGoods>,
        @SerializedName("listGiftgoodsVo")
        val listGiftgoodsVo: List<GiftgoodsVo>,
        @SerializedName("openprizeDate")
        val openprizeDate: String? = null,
        @SerializedName("pictureUrl")
        val pictureUrl: String,
        @SerializedName("quota")
        val quota: Int,
        @SerializedName("repurchase")
        val repurchase: String,
        @SerializedName("rule")
        val rule: String? = null,
        @SerializedName("shopsplatformId")
        val shopsplatformId: String,
        @SerializedName("startDate")
        val startDate: String,
        @SerializedName("state")
        val state: Int,
        @SerializedName("userValidity")
        val userValidity: Int
    ) : Parcelable {
        /**
         * goodsSpecId is a Long, so spec ids beyond the Int range still parse, while the other ids
         * here are Int. cost and price are Doubles stored as sent; nothing in this class computes
         * totals from them, and a value such as 0.1 is held as the nearest binary double.
         */
        @SuppressLint("ParcelCreator")
        @Parcelize
        data class FullnameGoods(
            @SerializedName("activityId")
            val activityId: Int,
            @SerializedName("cost")
            val cost: Double,
            @SerializedName("goodsId")
            val goodsId: Int,
            @SerializedName("goodsImg")
            val goodsImg: String,
            @SerializedName("goodsName")
            val goodsName: String,
            @SerializedName("goodsNo")
            val goodsNo: String,
            @SerializedName("goodsSpecId")
            val goodsSpecId: Long,
            @SerializedName("goodsSpecName2")
            val goodsSpecName2: String? = null,
            @SerializedName("norms")
            val norms: String? = null,
            @SerializedName("number")
            val number: Int,
            @SerializedName("price")
            val price: Double,
            @SerializedName("specTitle1")
            val specTitle1: String? = null,
            @SerializedName("specTitle2")
            val specTitle2: String? = null,
            @SerializedName("stock")
            val stock: Int
        ) : Parcelable

        /**
         * fullnameGift and goodsVo are each optional, so any mix of the two may be null and
         * callers must check before reading their fields.
         */
        @SuppressLint("ParcelCreator")
        @Parcelize
        data class GiftgoodsVo(
            @SerializedName("activityId")
            val activityId: Int,
            @SerializedName("fullnameGift")
            val fullnameGift: FullnameGift? = null,
            @SerializedName("giftNumber")
            val giftNumber: Int,
            @SerializedName("giftPrice")
            val giftPrice: Double,
            @SerializedName("giftgoodsNo")
            val giftgoodsNo: String? = null,
            @SerializedName("giftgoodsSurpriseNo")
            val giftgoodsSurpriseNo: String? = null,
            @SerializedName("gifttotalNumber")
            val gifttotalNumber: Int,
            @SerializedName("goodsVo")
            val goodsVo: GoodsVo? = null,
            @SerializedName("id")
            val id: Int
        ) : Parcelable {
            /**
             * createDate is the one nullable field of a gift; the other gift fields are declared
             * non-null.
             */
            @SuppressLint("ParcelCreator")
            @Parcelize
            data class FullnameGift(
                @SerializedName("createDate")
                val createDate: String? = null,
                @SerializedName("giftId")
                val giftId: Int,
                @SerializedName("giftName")
                val giftName: String,
                @SerializedName("giftNo")
                val giftNo: String,
                @SerializedName("giftPrice")
                val giftPrice: Double,
                @SerializedName("giftStock")
                val giftStock: Int,
                @SerializedName("pictureUrl")
                val pictureUrl: String,
                @SerializedName("shopsplatformId")
                val shopsplatformId: String
            ) : Parcelable

            /**
             * Every field of GoodsVo is declared non-null, though the GoodsVo object itself may be
             * absent from its parent.
             */
            @SuppressLint("ParcelCreator")
            @Parcelize
            data class GoodsVo(
                @SerializedName("goodsAmount")
                val goodsAmount: Double,
                @SerializedName("goodsCost")
                val goodsCost: Double,
                @SerializedName("goodsImg")
                val goodsImg: String,
                @SerializedName("goodsName")
                val goodsName: String,
                @SerializedName("goodsNo")
                val goodsNo: String,
                @SerializedName("goodsStock")
                val goodsStock: Int
            ) : Parcelable
        }
    }
}
