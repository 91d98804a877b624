/*
 * Declares the Retrofit calls for the cloud account area: account info and balance, bank card
 * binding and unbinding, phone binding, real-name authentication and signing. It also covers
 * verification codes, deposits, transfers and the related pay orders. Most calls POST a Map that
 * Gson writes as a JSON object, and each returns an RxJava 1 Observable whose request runs when it
 * is subscribed. The service comes from ApiManager.getCloudAccountApiService, so every call
 * carries the header map and shared client set up there.
 */
package cn.solnedex.api;

import cn.solnedex.model.account.FindTaxModel;
import cn.solnedex.model.account.cloud.CloudAccountBalanceModel;
import cn.solnedex.model.account.cloud.CloudAccountInfoModel;
import cn.solnedex.model.account.cloud.CloudAccountInfoRealTimeModel;
import cn.solnedex.model.account.cloud.CloudAccountPayOrderCreateModel;
import cn.solnedex.model.account.cloud.CloudAuthModel;
import cn.solnedex.model.account.cloud.CloudBankCardApplyModel;
import cn.solnedex.model.account.cloud.CloudBankCardBindModel;
import cn.solnedex.model.account.cloud.CloudBankCardListModel;
import cn.solnedex.model.account.cloud.CloudBankCardUnbindModel;
import cn.solnedex.model.account.cloud.CloudBindPhoneModel;
import cn.solnedex.model.account.cloud.CloudConfirmDepositModel;
import cn.solnedex.model.account.cloud.CloudDepositModel;
import cn.solnedex.model.account.cloud.CloudSendMessageModel;
import cn.solnedex.model.account.cloud.CloudSignModel;
import cn.solnedex.model.account.cloud.DepositRecordModel;
import cn.solnedex.model.account.cloud.TransferToCloudModel;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Paths without a leading slash are resolved under base_url_gateway, so the cloud/, withdrawals/,
 * pay/, yst/ and store/ prefixes all hang off the gateway path. depositRecord is a POST with no
 * body: its map goes into the query string, and a null value in it makes Retrofit throw before
 * sending. cloudVerifyCheck takes no arguments, so the only caller data it sends is the headers
 * the client adds.
 */
public interface CloudAccountApi {

    /**云科账户信息查询*/
    @POST("cloud/cloudAccountInfo")
    public Observable<CloudAccountInfoModel> cloudAccountInfo(@Body Map<String,Object> filterMap);

    /**
     * A GET with cloudId as a query parameter; a null cloudId is dropped from the URL rather than
     * sent empty.
     */
    @GET("yst/getMemberInfo")
    public Observable<CloudAccountInfoRealTimeModel> cloudAccountInfoRealTime(@Query("cloudId") String cloudId);

    /**云科验证账号是否存在*/
    @GET("store/uapi/store-clouds/verify")
    public Observable<CloudAccountInfoModel> cloudVerifyCheck();

    /**查询手续费*/
    @POST("withdrawals/findWithdrawTax")
    public Observable<FindTaxModel> findTax(@Body Map<String,Object> filterMap);

    /**查询云科账户余额*/
    @POST("cloud/queryBalance")
    public Observable<CloudAccountBalanceModel> cloudAccountBalance(@Body Map<String,Object> filterMap);

    /**查询绑定的银行卡列表*/
    @POST("cloud/queryBankCard")
    public Observable<CloudBankCardListModel> cloudBankCardList(@Body Map<String,Object> filterMap);

    /**发送批量验证码*/
    @POST("cloud/sendVerificationCode")
    public Observable<CloudSendMessageModel> cloudSendMessage(@Body Map<String,Object> filterMap);

    /**云科充值申请*/
    @POST("withdrawals/withdrawals")
    public Observable<CloudDepositModel> ystDeposit(@Body Map<String,Object> filterMap );

    /**查询云科转入历史*/
    @POST("withdrawals/findPageByRelateMan")
    public Observable<DepositRecordModel> depositRecord(@QueryMap Map<String,Object> filterMap );

    /**云科充值支付**/
    @POST("pay/pay")
    public Observable<CloudConfirmDepositModel> ystConfirmDeposit(@Body Map<String,Object> filterMap);

    /**银行卡绑定申请*/
    @POST("cloud/applyBindBankCard")
    public Observable<CloudBankCardApplyModel> cloudBankCardApply(@Body Map<String,Object> filterMap);

    /**银行卡绑定*/
    @POST("cloud/bindBankCard")
    public Observable<CloudBankCardBindModel> cloudBankCardBind(@Body Map<String,Object> filterMap);

    /**银行卡解绑*/
    @POST("cloud/unBindBankCard")
    public Observable<CloudBankCardUnbindModel> cloudBankCardUnbind(@Body Map<String,Object> filterMap);

    /**云科绑定手机号*/
    @POST("cloud/bindPhone")
    public Observable<CloudBindPhoneModel> cloudBindPhone(@Body Map<String,Object> filterMap);

    /**转账转入臻选金*/
    @POST("withdrawals/transferToYun")
    public Observable<TransferToCloudModel> transToCloud(@Body Map<String,Object> filterMap);

    /**云科账户实名认证接口**/
    @POST("cloud/realName")
    public Observable<CloudAuthModel> cloudAuth(@Body Map<String,Object> filterMap);

    /**云科账户实名认证签约接口**/
    @POST("cloud/signContract")
    public Observable<CloudSignModel> cloudSign(@Body Map<String,Object> filterMap);

    /**创建臻选金虚拟充值订单*/
    @POST("pay/createCloudAccountPayOrder")
    public Observable<CloudAccountPayOrderCreateModel> cloudAccountPayOrderCreate(@Body Map<String,Object> filterMap);

}
