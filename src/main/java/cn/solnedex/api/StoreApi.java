/*
 * Declares the client side of an HTTP store, order, payment, pension and account service as a
 * Retrofit interface, so that Retrofit.create builds a proxy whose methods each issue one request.
 * Every call returns an rx.Observable, so the Retrofit instance must have a call adapter for that
 * type registered, and the request is started through subscription rather than by the method call
 * itself. Inputs reach the server in four ways: path segments, single query values, whole query
 * maps, and JSON or form bodies built from typed value objects or plain maps. Relative paths are
 * resolved against the base URL configured on the Retrofit builder.
 */
package cn.solnedex.api;

import cn.solnedex.http.BasePageResponse;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.model.account.CustomerLoginModel;
import cn.solnedex.model.account.CustomerQuiteModel;
import cn.solnedex.model.account.CustomerRegisterModel;
import cn.solnedex.model.account.CustomerUpdateModel;
import cn.solnedex.model.account.GetTokenCustomerModel;
import cn.solnedex.model.account.cloud.CloudAccountCreateModel;
import cn.solnedex.model.account.integral.IntegralConfigModel;
import cn.solnedex.model.account.integral.IntegralDetailsModel;
import cn.solnedex.model.account.integral.IntegralReleaseModel;
import cn.solnedex.model.activity.ActivityDetailsModel;
import cn.solnedex.model.activity.ActivityListModel;
import cn.solnedex.model.activity.ActivityPayOrderCreateModel;
import cn.solnedex.model.activity.ActivityRefundModel;
import cn.solnedex.model.activity.CustomerActivityListModel;
import cn.solnedex.model.chat.ChatGetUserSigModel;
import cn.solnedex.model.chat.ChatGetUserSigVo;
import cn.solnedex.model.chat.ChatIsServiceModel;
import cn.solnedex.model.chat.ChatIsServiceVo;
import cn.solnedex.model.coupon.CouponListProviderModel;
import cn.solnedex.model.coupon.GoodsByCouponModel;
import cn.solnedex.model.full.ShopDefaultInfoFullModel;
import cn.solnedex.model.full.ShopDefaultUpdateFullModel;
import cn.solnedex.model.full.ShopDefaultUpdateFullVo;
import cn.solnedex.model.incentive.GetIncentiveByProviderModel;
import cn.solnedex.model.incentive.HasIncentiveByProviderModel;
import cn.solnedex.model.info.AddressListModel;
import cn.solnedex.model.info.BalanceInfoModel;
import cn.solnedex.model.info.CustomerInfoModel;
import cn.solnedex.model.info.ProviderInfoModel;
import cn.solnedex.model.info.RechargeRecordModel;
import cn.solnedex.model.info.ShopListByTypeModel;
import cn.solnedex.model.manager.AccountRechargeModel;
import cn.solnedex.model.manager.AuthApplyAutoModel;
import cn.solnedex.model.manager.AuthApplyByYSTModel;
import cn.solnedex.model.manager.BindPhoneYSTModel;
import cn.solnedex.model.manager.CollectBusinessAddModel;
import cn.solnedex.model.manager.CollectBusinessCancelModel;
import cn.solnedex.model.manager.ConfirmPayByAccountModel;
import cn.solnedex.model.manager.CouponGetModel;
import cn.solnedex.model.manager.CouponUpdateModel;
import cn.solnedex.model.manager.RefundApplyModel;
import cn.solnedex.model.manager.SmsCodeYSTModel;
import cn.solnedex.model.manager.address.AddressAddModel;
import cn.solnedex.model.manager.address.AddressDefaultModel;
import cn.solnedex.model.manager.address.AddressDeleteModel;
import cn.solnedex.model.manager.address.AddressUpdateModel;
import cn.solnedex.model.manager.order.OrderCompleteModel;
import cn.solnedex.model.manager.order.OrderStateModel;
import cn.solnedex.model.manager.order.PayOrderCreateModel;
import cn.solnedex.model.newApi.CommonManagerModel;
import cn.solnedex.model.newApi.manager.BankCardAddModel;
import cn.solnedex.model.newApi.manager.ImageUploadModel;
import cn.solnedex.model.newApi.manager.MerShopRegModel;
import cn.solnedex.model.newApi.manager.WalletDepositModel;
import cn.solnedex.model.newApi.trans.ChannelBindSMSModel;
import cn.solnedex.model.newApi.trans.CommonManagerTransModel;
import cn.solnedex.model.newApi.trans.ConfirmPayModel;
import cn.solnedex.model.newApi.trans.OrderQuickCreateModel;
import cn.solnedex.model.newApi.trans.OrderUpgradeCreateModel;
import cn.solnedex.model.newApi.trans.PayCardAddModel;
import cn.solnedex.model.newApi.trans.PayCardBindConfirmModel;
import cn.solnedex.model.newApi.trans.PayCardDeleteModel;
import cn.solnedex.model.newApi.trans.PayQuickSMSModel;
import cn.solnedex.model.newApi.trans.SpeedConfirmPayModel;
import cn.solnedex.model.newApi.trans.SpeedCreateOrderModel;
import cn.solnedex.model.newApi.trans.SpeedVipCreateOederModel;
import cn.solnedex.model.order.LogisticsModel;
import cn.solnedex.model.order.OrderCountModel;
import cn.solnedex.model.order.OrderCreateByIntegralModel;
import cn.solnedex.model.order.OrderCreateByShopModel;
import cn.solnedex.model.order.OrderCreateByShopVo;
import cn.solnedex.model.order.OrderCreateModel;
import cn.solnedex.model.order.OrderCreateVo;
import cn.solnedex.model.order.OrderListGroupModel;
import cn.solnedex.model.order.RefundListModel;
import cn.solnedex.model.pension.PensionCardBuyModel;
import cn.solnedex.model.pension.PensionCardExperienceModel;
import cn.solnedex.model.pension.PensionExchangeModel;
import cn.solnedex.model.pension.PensionPresentModel;
import cn.solnedex.model.pension.PensionRechargeModel;
import cn.solnedex.model.pension.doudou.DoudouPageModel;
import cn.solnedex.model.platformVip.PlatformVipPayOrderCreateModel;
import cn.solnedex.model.platformVip.WithdrawalStateModel;
import cn.solnedex.model.receiptor.DistrictDetailsModel;
import cn.solnedex.model.receiptor.DistrictDetailsVo;
import cn.solnedex.model.receiptor.ReceiptorListModel;
import cn.solnedex.model.receiptor.ReceiptorListVo;
import cn.solnedex.model.receiptor.ReceiptorOrderCreateModel;
import cn.solnedex.model.receiptor.ReceiptorOrderCreateVo;
import cn.solnedex.model.receiptor.ReceiptorPayOrderCreateModel;
import cn.solnedex.model.setUpShop.IsAddPlatformModel;
import cn.solnedex.model.setUpShop.LastShopInfoModel;
import cn.solnedex.model.setUpShop.OpenShopInfoListModel;
import cn.solnedex.model.setUpShop.OpenShopInfoModel;
import cn.solnedex.model.setUpShop.OpenShopOrderCreateModel;
import cn.solnedex.model.setUpShop.OpenShopPayOrderCreateModel;
import cn.solnedex.model.setUpShop.OpenShopPayOrderDetailsModel;
import cn.solnedex.model.setUpShop.ShopAuthModel;
import cn.solnedex.model.setUpShop.ShopAuthVo;
import cn.solnedex.model.setUpShop.ShopCreateModel;
import cn.solnedex.model.setUpShop.ShopTypeModel;
import cn.solnedex.model.shopcar.AddGoodsToShopCarModel;
import cn.solnedex.model.shopcar.ShopCarDeleteBatchModel;
import cn.solnedex.model.shopcar.ShopCarDeleteModel;
import cn.solnedex.model.shopcar.ShopCarListBusinessModel;
import cn.solnedex.model.shopcar.ShopCarListCommodityModel;
import cn.solnedex.model.shopcar.ShopCarUpdateBatchModel;
import cn.solnedex.model.shopcar.ShopCarUpdateModel;
import cn.solnedex.model.vip.CustomerLevelInfoModel;
import cn.solnedex.model.vip.CustomerTaskStateModel;
import cn.solnedex.model.vip.GrowthRecordModel;
import cn.solnedex.model.vip.LevelConfigModel;
import cn.solnedex.model.vip.LevelListModel;
import cn.solnedex.model.vip.ReceiveAwardModel;
import cn.solnedex.model.vip.SignInModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface StoreApi extends GoodsApi {
    
    //查询今日签到记录
    @GET("store/uapi/store-levels/sigin-record/{customerId}")
    Observable<SignInModel> signIn(@Path("customerId") String customerId);
    
    //自主养老任务列表查询
    @GET("store/uapi/store-levels/info/level-task/{customerId}")
    Observable<CustomerTaskStateModel> customerTaskState(@Path("customerId") String customerId);
    
    //领取任务奖励
    @GET("store/uapi/store-levels/receive/level-task/{customerId}")
    Observable<ReceiveAwardModel> receiveAward(@Path("customerId") String customerId, @Query("type") String type);
    
    //会员等级列表
    @GET("store/uapi/store-levels/list/levels/{providerId}")
    Observable<LevelListModel> levelList(@Path("providerId") String providerId);
    
    //当前登录用户会员等级信息
    @GET("store/uapi/store-levels/info/level/{customerId}")
    Observable<CustomerLevelInfoModel> customerLevelInfo(@Path("customerId") String customerId);
    
    //查询最新店铺信息
    @GET("store/uapi/shops/info/latest-shop/{providerId}")
    Observable<LastShopInfoModel> lastShopInfo(@Path("providerId") String providerId, @Query("customerId") String customerId);
    
    //查询会员等级配置信息
    @GET("store/uapi/store-levels/info/config/{providerId}")
    Observable<LevelConfigModel> levelConfig(@Path("providerId") String providerId);
    
    //返分配置信息
    @GET("store/uapi/store-providers/info/integral-config/{providerId}")
    Observable<IntegralConfigModel> integralConfig(@Path("providerId") String providerId);
    
    //已开店铺列表查询
    @GET("store/uapi/shops/list/open-shop/{providerId}")
    Observable<OpenShopInfoListModel> openShopInfoList(@Path("providerId") String providerId);
    
    //查询开店设置信息
    @GET("store/uapi/shops/info/open-shop")
    Observable<OpenShopInfoModel> openShopInfo(@QueryMap Map<String, Object> url);
    
    //查询返分明细
    @GET("store/uapi/customers/integral/detail/{customerId}")
    Observable<IntegralDetailsModel> integralDetails(@Path("customerId") String customerId);
    
    //手动释放返分
    @GET("store/uapi/customers/integral/manual-release/{customerId}")
    Observable<IntegralReleaseModel> integralRelease(@Path("customerId") String customerId);

    //会员成长值变化记录
    @GET("store/uapi/store-levels/page/level-records")
    Observable<GrowthRecordModel> growthRecord(@QueryMap Map<String, Object> url);
    
    //查询用户是否选中平台供应商
    @GET("store/uapi/shops/check/open-shop/selected/{providerId}")
    Observable<IsAddPlatformModel> isAddPlatform(@Path("providerId") String providerId, @Query("shopIdentity") String shopIdentity);
    
    //根据商家获取优惠券列表
    @GET("sale/uapi/provider-coupons/center/{providerId}")
    Observable<CouponListProviderModel> couponList(@Path("providerId") String providerId, @Query("customerId") String customerId);
    
    //根据券获取商品列表
    @POST("sale/uapi/provider-coupons/myCouponOfGoodsPageByPlatform")
    Observable<GoodsByCouponModel> goodsByCoupon(@QueryMap Map<String, Object> url);
    
    //消费者多角色参与活动列表
    @POST("sale/uapi/store-activitys/activityCustomer/page")
    Observable<CustomerActivityListModel> customerActivityList(@QueryMap Map<String, Object> url, @Body Map<String, Object> body);
    
    //活动订单退款
    @POST("order/uapi/refunds/refund/createActivityRefund")
    Observable<ActivityRefundModel> activityRefund(@Query("activityOrderNo") String activityOrderNo);
    
    //根据活动id查询活动详情
    @GET("sale/uapi/store-activitys/findStoreActivityInfo")
    Observable<ActivityDetailsModel> activityDetails(@Query("activityId") String activityId);
    
    //平台活动列表查询
    @POST("sale/uapi/store-activitys/activity/page")
    Observable<ActivityListModel> activityList(@QueryMap Map<String, Object> url, @Body Map<String, Object> body);
    
    //活动支付订单创建
    @POST("order/uapi/pays/activity")
    Observable<ActivityPayOrderCreateModel> activityPayOrderCreate(@Body Map<String, Object> body);
    
    //开店支付订单创建
    @POST("order/uapi/pays/open-shop")
    Observable<OpenShopPayOrderCreateModel> openShopPayOrderCreate(@Body Map<String, Object> body);
    
    //查询开店支付订单支付状态
    @GET("store/uapi/shops/info/open-shop-order/{orderNo}")
    Observable<OpenShopPayOrderDetailsModel> openShopPayOrderDetails(@Path("orderNo") String orderNo);
    
    //开店订单创建
    @POST("store/uapi/shops/open-shop-order")
    Observable<OpenShopOrderCreateModel> openShopOrderCreate(@Body Map<String, Object> body);
    
    //添加默认店铺收货信息
    @POST("sale/uapi/provider-coupons/addDefaultShopAddress")
    Observable<ShopDefaultUpdateFullModel> shopDefaultAddFull(@Body ShopDefaultUpdateFullVo body);
    
    //更新默认店铺收货信息
    @POST("sale/uapi/provider-coupons/updateDefaultShopAddress")
    Observable<ShopDefaultUpdateFullModel> shopDefaultUpdateFull(@Body ShopDefaultUpdateFullVo body);
    
    //查询默认自提店铺信息
    @GET("sale/uapi/provider-coupons/findMyDefaultShopAddress")
    Observable<BaseResponse<ShopDefaultInfoFullModel>> shopDefaultInfoFull(@QueryMap Map<String, Object> url);
    
    //选店自提
    @GET("sale/uapi/provider-coupons/choiceStockShopList")
    Observable<BaseResponse<BasePageResponse<ShopDefaultInfoFullModel>>> shopListFull(@QueryMap Map<String, Object> url);
    
    //商户认证
    @POST("store/uapi/shops/auth")
    Observable<ShopAuthModel> shopAuth(@Body ShopAuthVo body);
    
    //查询消费者信息
    @GET("store/uapi/customers/info-plus/{customerId}")
    Observable<CustomerInfoModel> customerInfo(@Path("customerId") String customerId, @Query("sign") String sign);
    
    
    //完善消费者信息
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @PUT("store/uapi/customers/improve-information")
    Observable<CustomerUpdateModel> customerUpdate(@QueryMap Map<String, Object> map);
    
    //消费者登录
    @GET("store/uapi/customers/login")
    Observable<CustomerLoginModel> customer_login(@QueryMap Map<String, Object> map);
    
    //创建平台订单
    @POST("order/uapi/orders")
    Observable<OrderCreateModel> orderCreate(@Body OrderCreateVo body);
    //按店铺创建平台订单
    @POST("order/uapi/orders/platform")
    Observable<OrderCreateByShopModel> createOrderByShop(@Body OrderCreateByShopVo body);
    
    //创建支付订单
    @POST("order/uapi/pays")
    Observable<PayOrderCreateModel> create_pay_order(@Body Map<String, Object> body);
    
    //平台会员升级创建支付单
    @POST("order/uapi/pays/vip")
    Observable<PlatformVipPayOrderCreateModel> platformVipPayOrderCreate(@Body Map<String, Object> body);
    
    //查询平台会员提现开关
    @GET("vip/myWithdrawalSwitch")
    Observable<WithdrawalStateModel> withdrawalState(@Query("customerId") String customerId, @Query("relateId") String relateId);

    //退款申请
    @POST("order/uapi/refunds")
    Observable<RefundApplyModel> refund_apply(@Body Map<String, Object> body);

    //物流信息
    @GET("order/uapi/logistics/{orderNo}")
    Observable<LogisticsModel> logistics(@Path("orderNo") String orderNo, @Query("sign") String sign);

    //养老金豆豆分页查询
    @GET("store/uapi/customers/page/pension")
    Observable<BaseResponse<BasePageResponse<DoudouPageModel>>> doudouPage(@QueryMap Map<String, Object> url);

    //养老金兑换
    @POST("customer/exchangePension")
    Observable<PensionExchangeModel> pensionExchange(@QueryMap Map<String, Object> url);

    //养老金充值
    @POST("pay/pensionRecharge")
    Observable<PensionRechargeModel> pensionRecharge(@Body Map<String, Object> body);

    //平台订单总数查询
    @GET("order/uapi/orders/order-total/{customerId}")
    Observable<OrderCountModel> orderCount(@Path("customerId") String customerId);

    //账户充值
    @POST("pay/accountRecharge")
    Observable<AccountRechargeModel> accountRecharge(@Body Map<String, Object> body);
    
    //图片上传
    @Multipart
    @POST("third/uapi/images")
    Observable<ImageUploadModel> upload_image(@QueryMap Map<String, String> token, @Part MultipartBody.Part image);
    
    /**
     * Sends the ReceiptorListVo as the request body, serialized by the registered converter, to a
     * flat receiptor/ path, and maps the reply onto ReceiptorListModel. Unlike most calls here, it
     * uses a typed value object rather than a Map, so the field names sent come from that class.
     */
    @POST("receiptor/showReceiptorList")
    Observable<ReceiptorListModel> receiptorList(@Body ReceiptorListVo body);
    
    /**
     * Follows the same pattern as receiptorList: a typed DistrictDetailsVo body is posted to the
     * flat receiptor/ path family, and the reply is parsed into DistrictDetailsModel. The
     * DistrictDetailsVo supplied is the only input, since there are no path or query parameters.
     */
    @POST("receiptor/findDistrictManagement")
    Observable<DistrictDetailsModel> districtDetails(@Body DistrictDetailsVo body);
    
    //创建升级区域服务商订单
    @POST("receiptor/createReceiptorEnterOrder")
    Observable<ReceiptorOrderCreateModel> receiptorOrderCreate(@Body ReceiptorOrderCreateVo body);

    //获取IM用户签名
    @POST("storeSign1/getUserSig")
    Observable<ChatGetUserSigModel> chatIsGetUserSig(@Body ChatGetUserSigVo body);

    //    判断是否有im服务权限
    @POST("customerService/isPayServece")
    Observable<ChatIsServiceModel> chatIsService(@Body ChatIsServiceVo body);

    //服务商入驻支付订单创建
    @POST("pay/createEnterPayOrder")
    Observable<ReceiptorPayOrderCreateModel> receiptorPayOrderCreate(@Body Map<String, Object> body);
    
    //发送云账号绑定手机号验证码
    @GET("store/uapi/store-clouds/send-code/{phone}")
    Observable<SmsCodeYSTModel> smsCodeYST(@Path("phone") String phone, @Query("isUnbind") boolean isUnbind);

    //校验短信验证码并绑定手机号
    @GET("store/uapi/store-clouds/bind-phone/{phone}")
    Observable<BindPhoneYSTModel> bindPhoneYST(@Path("phone") String phone, @Query("code") String code);

    //生成云账号
    @GET("store/uapi/store-clouds/create")
    Observable<CloudAccountCreateModel> cloudAccountCreate(@QueryMap Map<String, Object> params);
    
    //平台供应商配置信息
    @GET("store/uapi/store-providers/info/config/{providerId}")
    Observable<ProviderInfoModel> providerInfo(@Path("providerId") String providerId, @Query("sign") String sign);

    //消费者注册
    @POST("customer/register")
    Observable<CustomerRegisterModel> customer_register(@Body Map<String, Object> body);

    //消费者退出登录
    @GET("customer/quit")
    Observable<CustomerQuiteModel> customer_quite(@Query("token") String token);

    //根据token查询消费者
    @GET("customer/getTokenCustomer")
    Observable<GetTokenCustomerModel> getTokenCustomer(@QueryMap Map<String, Object> map);

    //自动实名认证
    @POST("customer/realNameApplyAuto")
    Observable<AuthApplyAutoModel> member_real_apply_auto(@Body Map<String, Object> body);

    //通联实名认证
    @POST("customer/realNameApplyByYST")
    Observable<AuthApplyByYSTModel> memberRealApplyByYST(@Body Map<String, Object> body);

    //赠送养老金
    @POST("customer/giftPension")
    Observable<PensionPresentModel> pensionPresent(@Body Map<String, Object> body);

    //查询服务商是否有可领取的奖励
    @GET("incentive/hasIncentiveByProvider")
    Observable<HasIncentiveByProviderModel> hasIncentiveByProvider(@QueryMap Map<String, Object> map);

    //领取服务商奖励
    @POST("incentive/getIncentiveByProvider")
    Observable<GetIncentiveByProviderModel> getIncentiveByProvider(@Body Map<String, Object> body);

    //收货地址列表
    @GET("address/findAddressList")
    Observable<AddressListModel> address_list(@QueryMap Map<String, Object> map);

    //添加收货地址
    @POST("address/addAddress")
    Observable<AddressAddModel> address_add(@Body Map<String, Object> body);

    //修改收货地址
    @POST("address/updateAddress")
    Observable<AddressUpdateModel> address_update(@Body Map<String, Object> body);

    //删除收货地址
    @POST("address/deleteAddress")
    Observable<AddressDeleteModel> address_delete(@Query("addressId") String addressId, @Query("sign") String sign);

    //设置默认收货地址
    @POST("address/setDefaultAddress")
    Observable<AddressDefaultModel> address_default(@Query("customerId") String customerId, @Query("addressId") String addressId, @Query("sign") String sign);

    //加入购物车
    @POST("shopcar/addGoodsToShopCar")
    Observable<AddGoodsToShopCarModel> addShopCar(@Body Map<String, Object> body);

    //购物车列表(按商家)
    @GET("shopcar/findShopCarByShop")
    Observable<ShopCarListBusinessModel> shopCarBusiness(@Query("storeId") String storeId);

    //购物车商品列表
    @POST("shopcar/findShopCarPage")
    Observable<ShopCarListCommodityModel> shopCarCommodity(@QueryMap Map<String, Object> url, @Body Map<String, Object> body);

    //修改购物车商品
    @POST("shopcar/updateShopCar")
    Observable<ShopCarUpdateModel> shopCarUpdate(@Body Map<String, Object> body);

    //批量修改购物车商品选中状态
    @POST("shopcar/updateShopCarBatch")
    Observable<ShopCarUpdateBatchModel> shopCarUpdateBatch(@Body Map<String, Object> body);

    //删除购物车商品
    @POST("shopcar/deleteShopCar")
    Observable<ShopCarDeleteModel> shopCarDelete(@Body Map<String, Object> body);

    //批量删除购物车商品
    @POST("shopcar/deleteShopCarBatch")
    Observable<ShopCarDeleteBatchModel> shopCarDeleteBatch(@Query("token") String token, @Body List<Integer> body);

    //收藏商家
    @POST("collect/addCollect")
    Observable<CollectBusinessAddModel> collect_business_add(@Body Map<String, Object> body);

    //取消收藏商家
    @POST("collect/cancelCollect")
    Observable<CollectBusinessCancelModel> collect_business_cancel(@Body Map<String, Object> body);

    //领取优惠券
    @POST("coupon/getCoupon")
    Observable<CouponGetModel> coupon_get(@Body Map<String, Object> body);

    //更新优惠券
    @POST("coupon/updateCoupon")
    Observable<CouponUpdateModel> couponUpdate(@Body Map<String, Object> body);

    //积分订单创建
    @POST("order/createOrderByIntegral")
    Observable<OrderCreateByIntegralModel> createOrderByIntegral(@Body Map<String, Object> body);

    //拼团订单列表
    @POST("order/findGroupOrderPage")
    Observable<OrderListGroupModel> orderListGroup(@QueryMap Map<String, Object> url, @Body Map<String, Object> body);

    //核销订单
    @POST("order/completeOrder")
    Observable<OrderCompleteModel> order_complete(@Body Map<String, Object> body);

    //更新订单状态
    @POST("order/updateOrderState")
    Observable<OrderStateModel> order_state(@Body Map<String, Object> body);

    //退款记录
    @POST("refund/findRefundPage")
    Observable<RefundListModel> refundList(@QueryMap Map<String, Object> url, @Body Map<String, Object> body);

    //商家类型
    @GET("shop/findShopTypeList")
    Observable<ShopTypeModel> shopType(@QueryMap Map<String, Object> map);

    //按类型查询商家列表
    @GET("shop/findShopPageByType")
    Observable<ShopListByTypeModel> shopListByType(@QueryMap Map<String, Object> map);

    //开店
    @POST("shop/createShop")
    Observable<ShopCreateModel> createShop(@Body Map<String, Object> body);

    //商户进件
    @POST("shop/merShopReg")
    Observable<MerShopRegModel> merShopReg(@Body Map<String, Object> body);

    //账户余额确认支付
    @POST("pay/confirmPayByAccount")
    Observable<ConfirmPayByAccountModel> confirmPayByAccount(@Body Map<String, Object> body);

    //确认支付
    @POST("pay/confirmPay")
    Observable<ConfirmPayModel> confirm_pay(@Body Map<String, Object> body);

    //创建快捷支付订单
    @POST("pay/createQuickPayOrder")
    Observable<OrderQuickCreateModel> create_quick_pay_order(@Body Map<String, Object> body);

    //创建升级订单
    @POST("pay/createUpgradePayOrder")
    Observable<OrderUpgradeCreateModel> create_upgrade_order(@Body Map<String, String> body);

    //发送快捷支付短信验证码
    @POST("pay/sendQuickPaySmsCode")
    Observable<PayQuickSMSModel> quick_sms_code(@Body Map<String, Object> body);

    //添加银行卡
    @POST("bankCard/addBankCard")
    Observable<BankCardAddModel> add_bank_card(@Body Map<String, Object> body);

    //删除银行卡
    @POST("bankCard/deleteBankCard")
    Observable<CommonManagerModel> delete_bank_card(@Query("memberId") String memberId, @Query("cardNo") String cardNo, @Query("sign") String sign);

    //设置提现卡
    @POST("bankCard/setDepositCard")
    Observable<CommonManagerModel> set_deposit_card(@Body Map<String, Object> body);

    //添加支付卡
    @POST("payCard/addPayCard")
    Observable<PayCardAddModel> add_pay_card(@Body Map<String, Object> body);

    //删除支付卡
    @POST("payCard/deletePayCard")
    Observable<PayCardDeleteModel> delete_pay_card(@Body Map<String, Object> body);

    //支付卡绑卡确认
    @POST("payCard/bindPayCardConfirm")
    Observable<PayCardBindConfirmModel> payCardBindConfirm(@Body Map<String, Object> body);

    //发送绑卡短信验证码
    @POST("payCard/sendBindPayCardSmsCode")
    Observable<ChannelBindSMSModel> sendBindPayCardSmsCode(@Body Map<String, Object> body);

    //查询用户余额
    @GET("yst/queryBalance")
    Observable<BalanceInfoModel> balanceInfo(@Query("bizUserId") String bizUserId, @Query("sign") String sign);

    //充值记录
    @GET("recharge/findRechargeRecordList")
    Observable<RechargeRecordModel> rechargeRecord(@QueryMap Map<String, Object> map);

    //钱包提现
    @POST("wallet/deposit")
    Observable<WalletDepositModel> walletDeposit(@Body Map<String, Object> body);

    //购买养老卡
    @POST("pensionCard/buyPensionCard")
    Observable<PensionCardBuyModel> pensionCardBuy(@Body Map<String, Object> body);

    //领取体验卡
    @POST("pensionCard/receiveExperienceCard")
    Observable<PensionCardExperienceModel> pensionCardExperience(@Body Map<String, Object> body);

    //快捷通道创建订单
    @POST("speed/createOrder")
    Observable<SpeedCreateOrderModel> speed_create_pay_order(@Body Map<String, Object> body);

    //快捷通道会员创建订单
    @POST("speed/createVipOrder")
    Observable<SpeedVipCreateOederModel> speedVipCreateOrder(@Body Map<String, Object> body);

    //快捷通道确认支付
    @POST("speed/confirmPay")
    Observable<SpeedConfirmPayModel> speed_confirm_pay(@Body Map<String, Object> body);

    //快捷通道短信验证码
    @POST("speed/sendSmsCode")
    Observable<CommonManagerTransModel> speed_sms_code(@Body Map<String, Object> body);
}
