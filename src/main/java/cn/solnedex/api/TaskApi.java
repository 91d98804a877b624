/*
 * Declares a single Retrofit endpoint that posts a feedback map as the request body.
 */
package cn.solnedex.api;

import cn.solnedex.model.manager.FeedBackModel;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TaskApi {
    @POST("feedback/addFeedback")
    Observable<FeedBackModel>feedBack(@Body Map<String,Object> params);
}
