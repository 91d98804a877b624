package com.dorrotix.repayment.api;

import com.dorrotix.repayment.model.BankCardQuick.BankCardAddUserModel;
import com.dorrotix.repayment.model.BankCardQuick.BankCardDelUserModel;
import com.dorrotix.repayment.model.BankCardQuick.BankCardDepositUserModel;
import com.dorrotix.repayment.model.quick.BankCardListUserModel;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit interface for the 公共 endpoints (the user's quick-pay bank cards), created by
 * ApiManager.getAppApiService against Constants.base_url_app with the shared client. The user is
 * the one of the token header that client sends.
 */
public interface AppApi {

    /**
     * 获取用户银行卡列表
     */
    @GET("bankCard/user/list")
    Observable<BankCardListUserModel> bankCardListUser();

    /**
     * 用户添加银行卡
     */
    @POST("bankCard/user/add")
    Observable<BankCardAddUserModel> bankCardAddUser(@Body Map<String, Object> bodyParams);

    /**
     * 用户删除银行卡
     * @param id 卡id
     */
    @DELETE("bankCard/user/{id}")
    Observable<BankCardDelUserModel> bankCardDelUser(@Path("id") Integer id);

    /**
     * 设置结算卡
     * @param id 卡id
     */
    @PUT("bankCard/user/deposit/{id}")
    Observable<BankCardDepositUserModel> bankCardDepositUser(@Path("id") Integer id);
}
