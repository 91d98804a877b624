/*
 * Declares the Retrofit HTTP endpoints behind the goods, shop, order, collection, search, points,
 * pension card, coupon, activity, review and wallet screens. Each method maps to a path relative
 * to the Retrofit base URL and returns an RxJava 1 Observable that emits the response parsed into
 * the named model class. Arguments reach the server in three ways. @Query adds single URL
 * parameters, @QueryMap turns every map entry into a URL parameter, and @Body serializes a map or
 * list with the converter the Retrofit instance was built with.
 */
package cn.solnedex.api;

import cn.solnedex.model.activity.ActivityDetailsModel;
import cn.solnedex.model.activity.ActivityListModel;
import cn.solnedex.model.activity.ActivityPayOrderCreateModel;
import cn.solnedex.model.activity.ActivityRefundModel;
import cn.solnedex.model.activity.CustomerActivityListModel;
import cn.solnedex.model.balance.BalanceRechargeRecordModel;
import cn.solnedex.model.evaluate.EvaluateAddModel;
import cn.solnedex.model.evaluate.EvaluateCountModel;
import cn.solnedex.model.evaluate.EvaluateListModel;
import cn.solnedex.model.goods.GoodsInfoModel;
import cn.solnedex.model.goods.GoodsListModel;
import cn.solnedex.model.goods.GoodsPlatformTypeListModel;
import cn.solnedex.model.goods.GoodsSpecByGoodsNoModel;
import cn.solnedex.model.goods.GoodsSpecBySpecIdModel;
import cn.solnedex.model.goods.GoodsStockModel;
import cn.solnedex.model.goods.GoodsTypeListModel;
import cn.solnedex.model.info.AiDouDouListModel;
import cn.solnedex.model.info.CollectBusinessListModel;
import cn.solnedex.model.info.CollectBusinessStateModel;
import cn.solnedex.model.info.CollectCommodityStateModel;
import cn.solnedex.model.info.CouponListModel;
import cn.solnedex.model.info.IntegralListModel;
import cn.solnedex.model.info.IntegralTotalModel;
import cn.solnedex.model.info.PensionCardInfoModel;
import cn.solnedex.model.info.PensionCardTypeListModel;
import cn.solnedex.model.info.PensionReceiveInfoModel;
import cn.solnedex.model.info.PensionRecordListModel;
import cn.solnedex.model.info.SearchGoodsListByShopModel;
import cn.solnedex.model.info.SearchGoodsListModel;
import cn.solnedex.model.info.SearchShopListModel;
import cn.solnedex.model.info.ShopInfoModel;
import cn.solnedex.model.info.shop.ShopUrlFindModel;
import cn.solnedex.model.newApi.info.WalletRebateRecordModel;
import cn.solnedex.model.newApi.trans.SpeedChannelListModel;
import cn.solnedex.model.order.LogisticsModel;
import cn.solnedex.model.order.OrderInfoModel;
import cn.solnedex.model.order.OrderListModel;
import cn.solnedex.model.order.OrderShippingFeeModel;
import cn.solnedex.model.order.OrderShippingFeeRequest;
import cn.solnedex.model.pension.PensionRechargeRecordModel;
import cn.solnedex.model.shopcar.AddGoodsToShopCarModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Paged POST lists such as goods, orders, points, pension records and coupons send pageNo and
 * pageSize as query parameters and the filters as the JSON body. Other lists pass paging inside a
 * query map. Several lookups send a sign value next to the id, while logistics, evaluateCount,
 * activityDetails and activityRefund send only the id. collect_state and collect_business_state
 * call the same collect/isCollect path and parse the reply into different models. integralList is
 * overloaded, and the two versions call different paths.
 */
public interface GoodsApi {

    //商品分类
    @POST("goodsType/findGoodsTypeList")
    Observable<GoodsTypeListModel>findGoodsTypeList(@Body Map<String,Object> params);

    //商品
    @POST("goods/findGoodsPage")
    Observable<GoodsListModel>find_goods_list(@Query("pageNo")int pageNo , @Query("pageSize") int pageSize,@Body Map<String,Object> params);

    //商品详情
    @GET("goods/findGoodsInfo")
    Observable<GoodsInfoModel>goods_info(@Query("goodsNo")String goodsNo, @Query("sign") String sign);

    //商家
    @POST("shop/findShopInfoByshopId")
    Observable<ShopInfoModel>shop_info(@Query("shopId")String shopId, @Query("sign") String sign);

    //商品库存
    @GET("goods/getGoodsStock")
    Observable<GoodsStockModel>goods_stock(@Query("goodsNo")String shopId, @Query("sign") String sign);

    //根据平台查询快递费用
    @POST("order/getShippingFeeByPlatform")
    Observable<OrderShippingFeeModel>orderShippingFee(@Body List<OrderShippingFeeRequest> paramsArr);

    //加入购物车
    @POST("shopcar/addGoodsToShopCar")
    Observable<AddGoodsToShopCarModel>add_goods_to_shop_car(@Body Map<String,Object> params);

    //收藏状态
    @GET("collect/isCollect")
    Observable<CollectCommodityStateModel>collect_state(@QueryMap Map<String,Object> params);

    //订单列表
    @POST("order/findOrderPage")
    Observable<OrderListModel>find_order_list(@Query("pageNo")int pageNo , @Query("pageSize") int pageSize,@Body Map<String,Object> params);

    //订单详情
    @GET("order/findOrderInfo")
    Observable<OrderInfoModel>find_order_info(@Query("orderNo")String orderNo, @Query("sign") String sign);

    //收藏状态
    @GET("collect/isCollect")
    Observable<CollectBusinessStateModel>collect_business_state(@QueryMap Map<String,Object> params);

    //收藏列表
    @GET("collect/findCollectShopPage")
    Observable<CollectBusinessListModel>collect_business_list(@QueryMap Map<String,Object> params);


    //查询商品规格商品编码
    @GET("goodsSpec/findGoodsSpecListApi")
    Observable<GoodsSpecByGoodsNoModel> goods_spec_by_goodsno(@Query("goodsNo")String goodsCode, @Query("sign") String sign);

    //查询商品规格 规格编码
    @GET("goodsSpec/findGoodsSpecByGoodsSpecId")
    Observable<GoodsSpecBySpecIdModel> goods_spec_by_specid(@Query("goodsSpecId")Long goodsSpecId, @Query("sign") String sign);

    //搜索商品
    @GET("elasticSearch/searchAllGoodsPage")
    Observable<SearchGoodsListModel> searchGoodsList(@QueryMap Map<String, Object>map);

    //搜索商家
    @GET("elasticSearch/searchShopPage")
    Observable<SearchShopListModel> searchShopList(@QueryMap Map<String, Object>map);

    //根据商家搜索商品
    @GET("elasticSearch/searchShopGoodsPage")
    Observable<SearchGoodsListByShopModel> searchGoodsListByShop(@QueryMap Map<String, Object>map);

    //查询配送方式列表
    @GET("speed/speedChannelList")
    Observable<SpeedChannelListModel> speed_channel_list(@Query("providerId")String providerId, @Query("sign") String sign);

    //查询积分总额
    @POST("integral/findTotalIntegral")
    Observable<IntegralTotalModel> integralTotal(@Body Map<String,Object> params);

    //查询积分列表
    @POST("integral/pageIntegral")
    Observable<IntegralListModel> integralList(@Query("pageNo")int pageNo , @Query("pageSize") int pageSize,@Body Map<String,Object> params);

    //查询积分列表
    @POST("customer/findIntegralLogPage")
    Observable<IntegralListModel> integralList(@QueryMap Map<String,Object> params);

    //查询商家地址
    @GET("shop/findShopUrl")
    Observable<ShopUrlFindModel> shopUrlFind(@Query("shopId")String shopId, @Query("sign") String sign);


    //查询物流信息
    @GET("logistics/logisticsQuery")
    Observable<LogisticsModel> logistics(@Query("orderNo")String orderNo);


    //养老卡信息展示
    @GET("pensionCard/findPensionCardInfo")
    Observable<PensionCardInfoModel> pensionCardInfo(@Query("customerId")String customerId, @Query("sign") String sign);

    //养老卡充值记录
    @POST("pensionAmount/findPensionRechargePage")
    Observable<PensionRechargeRecordModel> pensionRechargeRecord(@QueryMap Map<String,Object> params);


    //养老账户不是实体卡会员 声明成为虚拟会员选择购卡类型
    @GET("pensionCard/findVirtualCardTypeList")
    Observable<PensionCardTypeListModel> pensionCardTypeList(@Query("providerId")String providerId, @Query("sign") String sign);

    //余额充值 充值记录
    @POST("recharge/findRechargeRecordPage")
    Observable<BalanceRechargeRecordModel> balanceRechargeRecord(@QueryMap Map<String,Object> qData,@Body Map<String,Object> params);

    //送铸币卡  铸币卡 明细记录
    @POST("pensionAmount/findRecordPage")
    Observable<PensionRecordListModel> pensionRecordList(@Query("pageNo")int pageNo , @Query("pageSize") int pageSize,@Body Map<String,Object> params);

    //我的爱豆豆 产生爱豆豆记录
    @POST("customer/findPensionLogPage")
    Observable<AiDouDouListModel> aiDouDouList(@QueryMap Map<String,Object> params);


    //查询赠送养老金领取人
    @POST("customer/findGiftPensionReceiveMan")
    Observable<PensionReceiveInfoModel> pensionReceiveInfo(@QueryMap Map<String,Object> params);

    //优惠券
    @POST("coupon/findCouponPage")
    Observable<CouponListModel> couponList(@Query("pageNo")int pageNo , @Query("pageSize") int pageSize, @Body Map<String,Object> params);

    //优惠活动列表
    @POST("activity/page")
    Observable<ActivityListModel> activityList(@QueryMap Map<String,Object> qData, @Body Map<String,Object> params);

    //会员优惠活动列表
    @POST("activity/customer/page")
    Observable<CustomerActivityListModel> customerActivityList(@QueryMap Map<String,Object> qData, @Body Map<String,Object> params);

    //优惠活动详情
    @GET("activity/info")
    Observable<ActivityDetailsModel> activityDetails(@Query("activityId") String activityId);

    //创建优惠活动订单
    @POST("pay/createActivityPayOrder")
    Observable<ActivityPayOrderCreateModel> activityPayOrderCreate(@Body Map<String, Object> params);

    //优惠活动退款
    @POST("refund/createActivityRefund")
    Observable<ActivityRefundModel> activityRefund(@Query("activityOrderNo") String activityOrderNo);

    //商品平台分类
    @POST("goodsPlatformType/findGoodsPlatformTypeList")
    Observable<GoodsPlatformTypeListModel> goodsPlatformTypeList(@Body Map<String,Object> params);

    //商品评论列表
    @POST("assess/findPage")
    Observable<EvaluateListModel> evaluateList(@QueryMap Map<String,Object> qData);

    //商品评论数
    @GET("assess/assessGoodsCount")
    Observable<EvaluateCountModel> evaluateCount(@Query("goodsNo") String goodsNo);

    //添加评论
    @POST("assess/addAssess")
    Observable<EvaluateAddModel> evaluateAdd(@Body Map<String,Object> params);

    //我的钱包-返利记录
    @POST("wallet/walletRebate/record")
    Observable<WalletRebateRecordModel> memberWalletRebateRecord(@QueryMap Map<String,Object> params);
}
