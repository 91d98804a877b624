/*
 * Writes the evaluation total into a count label when a page response arrives; the page items
 * themselves are not read.
 */
package cn.solnedex.activity.vip.platform

import android.widget.TextView

import cn.solnedex.entity.goods.evaluate.EvaluatePageEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack

import com.lzy.okgo.model.Response

class EvaluatePageCallback(private val tvCount: TextView) : JsonCallBack<BaseResponse<BasePageResponse<EvaluatePageEntity>>>() {

    override fun onStart() {}
    override fun onFinish() {}
    override fun onResult(response: BaseResponse<BasePageResponse<EvaluatePageEntity>>) {
        val basePageResponse: BasePageResponse<EvaluatePageEntity>? = response.data
        // A null data field makes the !! throw inside this try, so the error is printed and the
        // label keeps its previous text.
        try {
            val total: Int = basePageResponse!!.total
            // Totals below 100 are shown exactly, so 42 gives "共42条"; 100 or more is capped as
            // "共99+条".
            tvCount.text = if (total < 100) "共${total}条" else "共99+条"
            if (total <= 0) return
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSuccess(response: Response<BaseResponse<BasePageResponse<EvaluatePageEntity>>>) {}
}
