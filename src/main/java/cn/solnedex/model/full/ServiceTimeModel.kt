package cn.solnedex.model.full

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

//服务时间
@Parcelize
data class ServiceTimeModel(
    @SerializedName("endServiceTime")
    val endServiceTime: String,
    @SerializedName("startServiceTime")
    val startServiceTime: String,
    @SerializedName("weekbatch")
    val weekbatch: String
) : Parcelable
