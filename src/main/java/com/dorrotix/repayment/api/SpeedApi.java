/*
 * Declares the remote endpoints the app calls through Retrofit: channel lists, balances and bank
 * cards, repayment plans and their sub-tasks, VIP cards and orders, credit card appraisal,
 * quick-pay orders and SMS codes. ApiManager.getSpeedApiService builds the implementation against
 * Constants.base_url_speed over the shared client, so each call carries whatever cookie and token
 * headers ApiManager's map holds. Every method returns an RxJava Observable. Under
 * RxJavaCallAdapterFactory it issues its HTTP request only when subscribed, and again on each new
 * subscription.
 */
package com.dorrotix.repayment.api;

import com.dorrotix.repayment.model.appraisal.AppraisalNumModel;
import com.dorrotix.repayment.model.appraisal.AppraisalRecordModel;
import com.dorrotix.repayment.model.appraisal.AuthSmsCheckModel;
import com.dorrotix.repayment.model.appraisal.AuthSmsModel;
import com.dorrotix.repayment.model.appraisal.CreditCardAppraisalModel;
import com.dorrotix.repayment.model.quick.BindCardHlbModel;
import com.dorrotix.repayment.model.quick.BindCardHlbSmsModel;
import com.dorrotix.repayment.model.quick.ChannelsListModel;
import com.dorrotix.repayment.model.quick.FindGatewayByBankNameModel;
import com.dorrotix.repayment.model.quick.OrderCreatePayModel;
import com.dorrotix.repayment.model.quick.PayConfirmModel;
import com.dorrotix.repayment.model.quick.PaySmsCodeModel;
import com.dorrotix.repayment.model.repayment.BalanceModel;
import com.dorrotix.repayment.model.repayment.BalanceRepayModel;
import com.dorrotix.repayment.model.repayment.BindAreaModel;
import com.dorrotix.repayment.model.repayment.CardAddModel;
import com.dorrotix.repayment.model.repayment.CardDeleteModel;
import com.dorrotix.repayment.model.repayment.CardInfoModel;
import com.dorrotix.repayment.model.repayment.CardInfoUpdateModel;
import com.dorrotix.repayment.model.repayment.CardListModel;
import com.dorrotix.repayment.model.repayment.CityCodeInfoModel;
import com.dorrotix.repayment.model.repayment.PlanCancelModel;
import com.dorrotix.repayment.model.repayment.PlanCreateModel;
import com.dorrotix.repayment.model.repayment.PlanExecutionModel;
import com.dorrotix.repayment.model.repayment.PlanListModel;
import com.dorrotix.repayment.model.repayment.PlanRestartModel;
import com.dorrotix.repayment.model.repayment.PlanSmsModel;
import com.dorrotix.repayment.model.repayment.PlanStopModel;
import com.dorrotix.repayment.model.repayment.PlanSubCancelModel;
import com.dorrotix.repayment.model.repayment.PlanSubListModel;
import com.dorrotix.repayment.model.repayment.RecordCardRepaymentModel;
import com.dorrotix.repayment.model.repayment.RecordRepaymentModel;
import com.dorrotix.repayment.model.repayment.SendSmsModel;
import com.dorrotix.repayment.model.repayment.TipsModel;
import com.dorrotix.repayment.model.vip.ChannelsVipModel;
import com.dorrotix.repayment.model.vip.OrderRecordModel;
import com.dorrotix.repayment.model.vip.VipCardsModel;
import com.dorrotix.repayment.model.vip.VipInfoModel;
import com.dorrotix.repayment.model.vip.VipOrderCreateModel;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SpeedApi {
    /**
     * 用于获取当前类型的通道列表
     */
    @GET("v2/speed/channels/{type}")
    Observable<ChannelsListModel> channelsList(@Path("type")String type);

    /**
     * 获取账户余额
     * @param memberId 用户id
     */
    @GET("{memberId}/balance")
    Observable<BalanceModel> balance(@Path("memberId")String memberId);

    /**
     * 获取指定账户下商户银行卡列表
     * @param memberId 用户id
     */
    @GET("card/list/{memberId}/{channelType}")
    Observable<CardListModel> cardList(@Path("memberId")String memberId, @Path("channelType")String channelType);

    /**
     * 历史还款记录
     */
    @POST("hlb/repay/balance/record/page")
    Observable<RecordRepaymentModel> recordRepayment(@QueryMap Map<String,Object> params, @Body Map<String, Object> bodyParams);


    /**
     * 获取流水明细
     * @param params 参数
     */
    @GET("repay/task/card/list")
    Observable<RecordCardRepaymentModel> recordCardRepayment(@QueryMap Map<String,Object> params);

    /**
     * 根据银行卡号获取银行卡信息
     * @param cardNo 银行卡号
     */
    @GET("query/cardInfo")
    Observable<CardInfoModel> cardInfo(@Query("cardNo")String cardNo);


    /**
     * 修改银行卡信息
     */
    @PUT("update")
    Observable<CardInfoUpdateModel> cardInfoUpdate(@Body Map<String, Object> params);

    /**
     * 新增银行卡
     */
    @PUT("add")
    Observable<CardAddModel> cardAdd(@Body Map<String, Object> bodyParams);


    /**
     * 删除银行卡
     * @param id 卡id
     * @param memberId 商户id
     */
    @DELETE("card/{id}/{memberId}")
    Observable<CardDeleteModel> cardDelete(@Path("id")Integer id, @Path("memberId")String memberId);

    /**
     * 绑定地区
     * @param code 地区标识
     */
    @GET("hlb/repay/area/bind/{memberId}")
    Observable<BindAreaModel> bindArea(@Path("memberId")String memberId,@Query("code")String code);

    /**
     * 创建计划
     */
    @POST("createPlant")
    Observable<PlanCreateModel> planCreate(@Body Map<String, Object> bodyParams);

    /**
     * 执行计划
     */
    @POST("confirmPay")
    Observable<PlanExecutionModel> planExecution(@Body Map<String, Object> bodyParams);

    /**
     * 获取计划短信
     * @param taskNo 任务编号
     */
    @GET("confirmPlant/{taskNo}")
    Observable<PlanSmsModel> planSms(@Path("taskNo")String taskNo);

    /**
     * 计划重跑
     */
    @GET("task/restart")
    Observable<PlanRestartModel> planRestart(@QueryMap Map<String, Object> params);

    /**
     * 计划停止
     */
    @GET("task/stop")
    Observable<PlanStopModel> planStop(@QueryMap Map<String, Object> params);

    /**
     * 计划取消
     */
    @GET("task/cancel")
    Observable<PlanCancelModel> planCancel(@QueryMap Map<String, Object> params);

    /**
     * 获取计划子任列表
     */
    @GET("repay/task/sub")
    Observable<PlanSubListModel> planSubList(@QueryMap Map<String, Object> params);

    /**
     * 获取计划列表
     */
    @GET("repay/task/list")
    Observable<PlanListModel> planList(@QueryMap Map<String, Object> params);

    /**
     * 银行卡省市查询
     */
    @GET("hlb/repay/area/code")
    Observable<CityCodeInfoModel> areaCode(@Query("channelType")String channelType);

    /**
     * 子任务取消
     */
    @GET("task/sub/cancel")
    Observable<PlanSubCancelModel> planSubCancel(@QueryMap Map<String, Object> params);

    /**
     * 余额还款
     */
    @POST("balance/repay")
    Observable<BalanceRepayModel> balanceRepay(@Body Map<String, Object> bodyParams);

    /**
     * 获取还款方通道代码
     * @param params 参数
     */
    @GET("bankChannel/findGateWayCnListByBankNameCn")
    Observable<FindGatewayByBankNameModel> findGatewayByBankName(@QueryMap Map<String,Object> params);

    /**
     * 获取Vip卡种而列表
     */
    @GET("v2/speed/vip/cards")
    Observable<VipCardsModel> vipCards();

    /**
     * 获取vip通道列表
     */
    @GET("v2/speed/channel/vip")
    Observable<ChannelsVipModel> channelsVip();

    /**
     * 获取vip记录
     * @param params 参数
     */
    @POST("v2/speed/order/page")
    Observable<OrderRecordModel> orderRecord(@QueryMap Map<String,Object> params, @Body Map<String,Object> bodyParams);

    /**
     * 获取vip信息
     */
    @GET("v2/speed/vip/info")
    Observable<VipInfoModel> vipInfo();

    /**
     * vip开通
     */
    @POST("v2/speed/order/vip/create")
    Observable<VipOrderCreateModel> vipOrderCreate(@QueryMap Map<String,Object> params);

    /**
     * 获取评估记录
     * @param params 参数
     */
    @POST("v2/speed/blackVerify/blackVerifyLogLogs")
    Observable<AppraisalRecordModel> appraisalRecord(@QueryMap Map<String,Object> params, @Body Map<String,Object> bodyParams);

    /**
     * 查询某个通道的提示语
     * @param providerId 通道id
     */
    @GET("config/tipText/{providerId}/{isLand}")
    Observable<TipsModel> tips(@Path("providerId")String providerId,@Path("isLand")String isLand);

    /**
     * 获取评估信息
     */
    @POST("v2/speed/blackVerify/creditCardEvaluateNum")
    Observable<AppraisalNumModel> appraisalNum(@Query("providerId")String providerId);

    /**
     *授权评估发送
     */
    @POST("v2/speed/blackVerify/authorizedSms")
    Observable<AuthSmsModel> authSms(@Body Map<String,Object> bodyParams);

    /**
     * 授权评估检测
     */
    @POST("v2/speed/blackVerify/authorizedSmsCheck")
    Observable<AuthSmsCheckModel> authSmsCheck(@Body Map<String,Object> bodyParams);
    /**
     * 授权评估
     */
    @POST("v2/speed/blackVerify/creditCardEvaluate")
    Observable<CreditCardAppraisalModel> creditCardAppraisal(@Query("memberId")String memberId,@Body Map<String,Object> bodyParams);

    /**
     * 秒刷交易确认
     */
    @POST("v2/speed/pay/confirm")
    Observable<PayConfirmModel> payConfirm(@Body Map<String,Object> bodyParams);

    /**
     * 秒刷交易发送验证码
     */
    @POST("v2/speed/pay/sendPageSmsCode")
    Observable<PaySmsCodeModel> paySmsCode(@Body Map<String,Object> bodyParams);

    /**
     * 秒刷订单创建
     */
    @POST("v2/speed/order/create")
    Observable<OrderCreatePayModel> orderCreate(@Body Map<String,Object> bodyParams);

    /**
     * 银行卡绑定获取验证码
     */
    @POST("v2/hlbBindCardSms")
    Observable<BindCardHlbSmsModel> bindCardHlbSms(@Body Map<String,Object> bodyParams);

    /**
     * 银行卡绑定
     */
    @POST("v2/hlbBindCard")
    Observable<BindCardHlbModel> bindCardHlb(@Body Map<String,Object> bodyParams);

    /**
     * 获取短信接口
     */
    @POST("send/smsCode")
    Observable<SendSmsModel> sendSms(@Body Map<String,Object> bodyParams);
}
