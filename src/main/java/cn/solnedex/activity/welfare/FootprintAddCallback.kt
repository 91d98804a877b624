/*
 * A JsonCallBack for a BaseResponse<Any> whose start, finish, success and result hooks are all
 * empty, so the reply is ignored.
 */
package cn.solnedex.activity.welfare

import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import com.lzy.okgo.model.Response

/**
 * 新增足迹 callback
 */
class FootprintAddCallback : JsonCallBack<BaseResponse<Any>>() {
    override fun onStart() {

    }

    override fun onFinish() {

    }

    override fun onSuccess(response: Response<BaseResponse<Any>>) {

    }

    override fun onResult(response: BaseResponse<Any>) {
    }
}
