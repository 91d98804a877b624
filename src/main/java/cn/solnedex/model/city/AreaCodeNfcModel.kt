/*
 * Gson reads a three-tier area tree into nested data classes, where each node carries a code, a
 * level and a name.
 */
package cn.solnedex.model.city

import com.google.gson.annotations.SerializedName

data class AreaCodeNfcModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("level")
    val level: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("subs")
    val subs: List<Sub>
) {
    /**
     * Second tier: its subs list holds Sub1 nodes, not further Sub nodes.
     */
    data class Sub(
        @SerializedName("code")
        val code: String,
        @SerializedName("level")
        val level: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("subs")
        val subs: List<Sub1>
    ) {
        /**
         * Deepest tier: it has no subs field, so the nesting stops here.
         */
        data class Sub1(
            @SerializedName("code")
            val code: String,
            @SerializedName("level")
            val level: String,
            @SerializedName("name")
            val name: String
        )
    }
}
