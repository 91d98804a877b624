/*
 * Declares the Retrofit calls for the member-facing part of the app: login, registration and
 * logout, password and phone changes, account cancellation, verification codes and member info. It
 * also covers wallets and cards, sharing, banners, dynamics, push records and app version checks.
 * Each method names a path relative to base_url_gateway and returns an RxJava 1 Observable; with
 * the adapter ApiManager installs, each subscription issues its own HTTP call. Bodies, whether
 * Maps or Vo objects, go out as JSON through Gson, and replies are parsed into the Model types.
 * Instances come from ApiManager.getAppApiService, so Authorization reflects the token as of the
 * last getInstence call.
 */
package cn.solnedex.api;

import cn.solnedex.model.account.member.CancelAccountModel;
import cn.solnedex.model.account.member.CancelAccountVo;
import cn.solnedex.model.account.member.ChangePhoneModel;
import cn.solnedex.model.account.member.ChangePhoneVo;
import cn.solnedex.model.account.member.UpdateLoginPwdModel;
import cn.solnedex.model.account.member.UpdateTransPwdModel;
import cn.solnedex.model.app.code.VerificationCodeModel;
import cn.solnedex.model.app.code.VerificationCodeVo;
import cn.solnedex.model.info.RecordJPushModel;
import cn.solnedex.model.member.MemberLoginModel;
import cn.solnedex.model.member.MemberLogoutModel;
import cn.solnedex.model.account.member.MemberRegisterModel;
import cn.solnedex.model.member.MemberSyncModel;
import cn.solnedex.model.account.member.ResetLoginPwdModel;
import cn.solnedex.model.newApi.CommonManagerModel;
import cn.solnedex.model.newApi.info.BankCardListModel;
import cn.solnedex.model.newApi.info.MemberChannelModel;
import cn.solnedex.model.newApi.info.MemberInfoModel;
import cn.solnedex.model.newApi.info.MemberShareListModel;
import cn.solnedex.model.newApi.info.WalletModel;
import cn.solnedex.model.newApi.info.WalletRecordModel;
import cn.solnedex.model.app.code.SmsCodeModel;
import cn.solnedex.model.newApi.manager.UpgradeModel;
import cn.solnedex.model.newApi.other.BannerPicModel;
import cn.solnedex.model.newApi.other.DynamicInfoModel;
import cn.solnedex.model.newApi.other.SharePicModel;
import cn.solnedex.model.newApi.trans.PayCardListModel;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AppApi {

    //获取分享数据
    @POST("shareLogs")
    public Observable<MemberShareListModel> member_share_list(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Body Map<String,Object> filterMap);

    //按分享类型查询分享图片列表
    @GET("findPaySharePicListByShareType")
    public Observable<SharePicModel> sharePic(@QueryMap Map<String,Object> filterMap);

    //校验验证码
    @POST("validMessageCode")
    public Observable<VerificationCodeModel> verificationCode(@Body VerificationCodeVo verificationCodeVo);

    //更改账户手机号
    @POST("modify/memberModifyPhone")
    public Observable<ChangePhoneModel> changePhone(@Body ChangePhoneVo accountVo);

    //更改登录密码
    @PUT("member/updateMemberPwd")
    public Observable<UpdateLoginPwdModel> update_login_pwd(@Body Map<String,Object> filterMap);

    //变更交易密码
    @POST("updateTransPwd")
    public Observable<UpdateTransPwdModel> update_trans_pwd(@Body Map<String,Object> filterMap);

    //注销账户
    @POST("cancel/platformMemberApplyCancel")
    public Observable<CancelAccountModel> cancelAccount(@Body CancelAccountVo accountVo);

    //会员登录
    @POST("member/login")
    public Observable<MemberLoginModel> member_login(@Body Map<String,Object> filterMap);

    //会员注册
    @POST("member/register")
    public Observable<MemberRegisterModel> member_register(@Body Map<String,Object> filterMap);

    //会员退出登录
    @POST("member/logout")
    public Observable<MemberLogoutModel> memberLogout();

    //重置登录密码
    @PUT("member/resetMemberPwd")
    public Observable<ResetLoginPwdModel> reset_login_pwd(@Body Map<String,Object> filterMap);

    //会员信息
    @GET("member/findMemberInfo")
    public Observable<MemberInfoModel> member_info(@Query("memberId") String memberId, @Query("sign") String sign);

    //根据手机号查询会员信息
    @GET("member/findMemberInfoByPhone")
    public Observable<MemberInfoModel> member_info_by_phone(@Query("phone") String phone, @Query("providerId") String providerId, @Query("sign") String sign);

    //根据token查询会员信息
    @GET("member/findMemberInfoByToken")
    public Observable<MemberInfoModel> member_info_by_token(@Query("token") String token, @Query("sign") String sign);

    //会员通道
    @GET("member/findMemberChannel")
    public Observable<MemberChannelModel> member_channel(@QueryMap Map<String,Object> filterMap);

    //会员同步
    @POST("member/sync")
    public Observable<MemberSyncModel> member_sync(@Body Map<String,String> filterMap);

    //会员实名认证
    @POST("member/realNameApply")
    public Observable<CommonManagerModel> member_real_apply(@Body Map<String,Object> filterMap);

    //我的钱包
    @GET("wallet/findWallet")
    public Observable<WalletModel> member_wallet(@Query("memberId") String memberId, @Query("sign") String sign);

    //钱包记录
    @POST("wallet/record")
    public Observable<WalletRecordModel> memberWalletRecord(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Body Map<String,Object> filterMap);

    //银行卡列表
    @GET("bankCard/findBankCardList")
    public Observable<BankCardListModel> bankCardList(@Query("memberId") String memberId, @Query("sign") String sign);

    //支付卡列表
    @GET("payCard/findPayCardList")
    public Observable<PayCardListModel> pay_card_list(@Query("memberId") String memberId, @Query("gateway") String gateway, @Query("sign") String sign);

    //发送短信验证码
    @POST("sendMessageCode")
    public Observable<SmsCodeModel> sms_code(@Query("messageTemp") String messageTemp, @Body Map<String,Object> filterMap);

    //版本更新
    @GET("app/findAppVersion")
    public Observable<UpgradeModel> upgrade(@QueryMap Map<String,String> filterMap);

    //轮播图
    @GET("banner/findBannerPicList")
    public Observable<BannerPicModel> bannerPic(@QueryMap Map<String,Object> filterMap);

    //动态
    @POST("dynamic/findDynamicPage")
    public Observable<DynamicInfoModel> dynamicInfo(@QueryMap Map<String,Object> url, @Body Map<String,Object> filterMap);

    //消息推送记录
    @POST("jpush/findRecordPage")
    public Observable<RecordJPushModel> recordJPush(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Body Map<String,Object> filterMap);

}
