package cn.solnedex.api;

import cn.solnedex.model.account.member.CancelAccountModel;
import cn.solnedex.model.account.member.CancelAccountVo;
import cn.solnedex.model.account.member.ChangePhoneModel;
import cn.solnedex.model.account.member.ChangePhoneVo;
import cn.solnedex.model.account.member.UpdateLoginPwdModel;
import cn.solnedex.model.account.member.UpdateTransPwdModel;
import cn.solnedex.model.app.code.VerificationCodeModel;
import cn.solnedex.model.app.code.VerificationCodeVo;
import cn.solnedex.model.newApi.info.MemberShareListModel;
import cn.solnedex.model.newApi.other.SharePicModel;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit service whose methods each return an Observable of the Gson-parsed model. Paths have no
 * leading slash, so they resolve under the gateway base URL. member_share_list sends paging as
 * query parameters and the filters as a JSON body. sharePic sends its map as query parameters.
 */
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

}
