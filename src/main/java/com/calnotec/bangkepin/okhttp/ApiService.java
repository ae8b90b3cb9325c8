/*
 * Declares the shop's HTTP endpoints as annotated methods, from which Retrofit builds the client,
 * so each annotation's verb and path string are the whole request mapping. Every method takes the
 * header map first, with no fixed headers on any of them. After that, each GET takes a query map
 * and each POST a request body. Each method returns an RxJava Observable of BaseEntity, whose type
 * argument is the shape the payload is parsed into. Retrofit's RxJava adapter sends the request
 * when that Observable is subscribed.
 */
package com.calnotec.bangkepin.okhttp;

import com.calnotec.bangkepin.entity.BaseEntity;
import com.calnotec.bangkepin.entity.AddressBean;
import com.calnotec.bangkepin.entity.AgreementBean;
import com.calnotec.bangkepin.entity.BurseDetailsBean;
import com.calnotec.bangkepin.entity.BurseEntity;
import com.calnotec.bangkepin.entity.BuyGoodsBean;
import com.calnotec.bangkepin.entity.CartBean;
import com.calnotec.bangkepin.entity.CartNumEntity;
import com.calnotec.bangkepin.entity.CategoryBean;
import com.calnotec.bangkepin.entity.CommissionEntity;
import com.calnotec.bangkepin.entity.CouponBean;
import com.calnotec.bangkepin.entity.ExpressBean;
import com.calnotec.bangkepin.entity.FavoriteEntity;
import com.calnotec.bangkepin.entity.GoodsBean;
import com.calnotec.bangkepin.entity.GoodsDetailBean;
import com.calnotec.bangkepin.entity.HistoryEntity;
import com.calnotec.bangkepin.entity.IntegralDeatilEntity;
import com.calnotec.bangkepin.entity.LoginBean;
import com.calnotec.bangkepin.entity.OrderAfterBean;
import com.calnotec.bangkepin.entity.OrderBean;
import com.calnotec.bangkepin.entity.OrderDetailBean;
import com.calnotec.bangkepin.entity.PaymentBean;
import com.calnotec.bangkepin.entity.PointsDetailEntity;
import com.calnotec.bangkepin.entity.PointsEntity;
import com.calnotec.bangkepin.entity.PosterBean;
import com.calnotec.bangkepin.entity.RecommendEnity;
import com.calnotec.bangkepin.entity.RefundBean;
import com.calnotec.bangkepin.entity.SpecBean;
import com.calnotec.bangkepin.entity.TeamBean;
import com.calnotec.bangkepin.entity.UserBean;
import com.calnotec.bangkepin.entity.UserInfoBean;
import com.calnotec.bangkepin.entity.VIPBean;
import com.calnotec.bangkepin.entity.WholeCityShopEntity;
import com.calnotec.bangkepin.entity.WholeDetailEntity;
import com.calnotec.bangkepin.entity.WholeEntity;
import com.calnotec.bangkepin.entity.WholeRegionDetailEntity;
import com.calnotec.bangkepin.entity.WholeShopEntity;
import com.calnotec.bangkepin.entity.WholeTaskBean;
import com.calnotec.bangkepin.entity.WholeUserEntity;
import com.calnotec.basics.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The shop API. Every call takes the headers from RetrofitFactory.getHandes first; reads send their
 * parameters as a query map (RetrofitFactory.getParams), writes as a JSON body
 * (RetrofitFactory.getRequestBody). The path ends in the method name, which is what the server
 * dispatches on. Answers with a code other than 1 arrive as errors (see ResponseConvertFactory).
 */
public interface ApiService {

    // ---- Sign-in, binding and regions ----
    @POST("index.php?s=/api/passport/appLogin")
    Observable<BaseEntity<LoginBean>> appLogin(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Read call whose payload is parsed as a plain String rather than an entity type.
     */
    @GET("index.php?s=/api/passport/authcode")
    Observable<BaseEntity<String>> authcode(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * POST with a String payload; its fields travel in the request body, not the URL.
     */
    @POST("index.php?s=/api/passport/bindInfo")
    Observable<BaseEntity<String>> bindInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Sent as POST, so its fields go in the body and never appear in the query string.
     */
    @POST("index.php?s=/api/passport/changePayPassword")
    Observable<BaseEntity<String>> changePayPassword(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Returns ProvinceBean from the shared basics library rather than a type from this app's
     * entity package.
     */
    @GET("index.php?s=/api/passport/getCity")
    Observable<BaseEntity<ProvinceBean>> getCity(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * GET with a String payload; it takes no body, so everything the request needs must be in the
     * query map.
     */
    @GET("index.php?s=/api/passport/getUserSms")
    Observable<BaseEntity<String>> getUserSms(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * POST with a String payload, carrying its form in the request body.
     */
    @POST("index.php?s=/api/passport/saveReal")
    Observable<BaseEntity<String>> saveReal(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // ---- User profile, points and membership ----
    @GET("index.php?s=/api/user/getAgreement")
    Observable<BaseEntity<AgreementBean>> getAgreement(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Payload is a JSON array, parsed into an ArrayList of IntegralDeatilEntity rather than a
     * wrapper object.
     */
    @GET("index.php?s=/api/user/getPointList")
    Observable<BaseEntity<ArrayList<IntegralDeatilEntity>>> getPointList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Like getPointList, the payload is a bare array, here of PointsDetailEntity.
     */
    @GET("index.php?s=/api/user/getPointsDetaileList")
    Observable<BaseEntity<ArrayList<PointsDetailEntity>>> getPointsDetaileList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Single PointsEntity payload, not a list.
     */
    @GET("index.php?s=/api/user/getTopPoints")
    Observable<BaseEntity<PointsEntity>> getTopPoints(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Parsed into UserBean; getUserInfo in the same module returns the separate UserInfoBean type.
     */
    @GET("index.php?s=/api/user/getUserDetail")
    Observable<BaseEntity<UserBean>> getUserDetail(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Returns UserInfoBean, a different shape from getUserDetail's UserBean, so the two results
     * are not interchangeable.
     */
    @GET("index.php?s=/api/user/getUserInfo")
    Observable<BaseEntity<UserInfoBean>> getUserInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Payload is one VIPBean object even though the path names a list.
     */
    @GET("index.php?s=/api/user/getViplist")
    Observable<BaseEntity<VIPBean>> getViplist(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Uses GET with query parameters, yet answers with PaymentBean, the same type the order
     * payment POSTs return.
     */
    @GET("index.php?s=/api/user/rechargePoint")
    Observable<BaseEntity<PaymentBean>> rechargePoint(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // ---- Invitation poster ----
    @GET("index.php?s=/api/user.poster/getUserPoster")
    Observable<BaseEntity<PosterBean>> getUserPoster(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // ---- Goods ----
    @GET("index.php?s=/api/goods/getGoodsDetail")
    Observable<BaseEntity<GoodsDetailBean>> getGoodsDetail(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * A listing sent as POST, so its filters go in the request body instead of the query map the
     * other goods reads use.
     */
    @POST("index.php?s=/api/goods/getGoodsLists")
    Observable<BaseEntity<GoodsBean>> getGoodsLists(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Payload parsed as SpecBean, in the same goods module as getGoodsDetail.
     */
    @GET("index.php?s=/api/goods/getGoodsSku")
    Observable<BaseEntity<SpecBean>> getGoodsSku(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Shares GoodsBean with getGoodsLists but sends its parameters as a GET query map.
     */
    @GET("index.php?s=/api/goods/getRandGoodsList")
    Observable<BaseEntity<GoodsBean>> getRandGoodsList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * POST that returns RecommendEnity; like getGoodsLists, its parameters go in the body.
     */
    @POST("index.php?s=/api/goods/getRecommend")
    Observable<BaseEntity<RecommendEnity>> getRecommend(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // ---- Categories ----
    @GET("index.php?s=/api/category/getcategoryList")
    Observable<BaseEntity<CategoryBean>> getcategoryList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // ---- Favourites ----
    @GET("index.php?s=/api/collect/addGoodsCollect")
    Observable<BaseEntity<String>> addGoodsCollect(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Shares the collect module with deleteGoodsCollect, but has its own path and so its own
     * server action.
     */
    @GET("index.php?s=/api/collect/deleteCollect")
    Observable<BaseEntity<String>> deleteCollect(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Path is separate from deleteCollect; both answer with a String payload and take only query
     * parameters.
     */
    @GET("index.php?s=/api/collect/deleteGoodsCollect")
    Observable<BaseEntity<String>> deleteGoodsCollect(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Payload is one FavoriteEntity object, not a bare array like getHistoryList's.
     */
    @GET("index.php?s=/api/collect/getCollectList")
    Observable<BaseEntity<FavoriteEntity>> getCollectList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // ---- Browsing history ----
    @GET("index.php?s=/api/history/deleteHistory")
    Observable<BaseEntity<String>> deleteHistory(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Payload is a bare array parsed into an ArrayList of HistoryEntity.
     */
    @GET("index.php?s=/api/history/getHistoryList")
    Observable<BaseEntity<ArrayList<HistoryEntity>>> getHistoryList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // ---- Cart ----
    @POST("index.php?s=/api/cart/addCart")
    Observable<BaseEntity<CartNumEntity>> addCart(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * POST with a String payload; its data travels in the request body.
     */
    @POST("index.php?s=/api/cart/changeGoodsSku")
    Observable<BaseEntity<String>> changeGoodsSku(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * A POST with a body, unlike deleteHistory and the collect deletions, which are GETs.
     */
    @POST("index.php?s=/api/cart/deleteCart")
    Observable<BaseEntity<String>> deleteCart(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * CartBean is also getOrderCart's payload type, so a change to that entity affects both calls.
     */
    @GET("index.php?s=/api/cart/getCartList")
    Observable<BaseEntity<CartBean>> getCartList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * POST with a String payload, unlike addCart, which returns a CartNumEntity.
     */
    @POST("index.php?s=/api/cart/subCart")
    Observable<BaseEntity<String>> subCart(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // ---- Order preview, submit and pay ----
    @GET("index.php?s=/api/order/buyOrderNow")
    Observable<BaseEntity<BuyGoodsBean>> buyOrderNow(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Sits in the order module but is parsed into the cart's CartBean, the same type getCartList
     * returns.
     */
    @GET("index.php?s=/api/order/getOrderCart")
    Observable<BaseEntity<CartBean>> getOrderCart(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * One of three order POSTs whose payload is PaymentBean; the others are orderPay and
     * postBuyOrderNow.
     */
    @POST("index.php?s=/api/order/orderCart")
    Observable<BaseEntity<PaymentBean>> orderCart(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * POST answering with PaymentBean, like orderCart and postBuyOrderNow.
     */
    @POST("index.php?s=/api/order/orderPay")
    Observable<BaseEntity<PaymentBean>> orderPay(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Shares its base name with the GET buyOrderNow, but is a POST returning PaymentBean rather
     * than BuyGoodsBean.
     */
    @POST("index.php?s=/api/order/postBuyOrderNow")
    Observable<BaseEntity<PaymentBean>> postBuyOrderNow(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // ---- My orders ----
    @GET("index.php?s=/api/user.order/getOrderLists")
    Observable<BaseEntity<OrderBean>> getOrderLists(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * POST with a String payload; the path's module segment is user.order, not order.
     */
    @POST("index.php?s=/api/user.order/orderCancel")
    Observable<BaseEntity<String>> orderCancel(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * GET returning OrderDetailBean, a different type from the OrderBean payload of getOrderLists.
     */
    @GET("index.php?s=/api/user.order/orderDetail")
    Observable<BaseEntity<OrderDetailBean>> orderDetail(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Payload parsed into ExpressBean.
     */
    @GET("index.php?s=/api/user.order/orderExpress")
    Observable<BaseEntity<ExpressBean>> orderExpress(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * POST with a String payload, sending its data in the body.
     */
    @POST("index.php?s=/api/user.order/orderReceipt")
    Observable<BaseEntity<String>> orderReceipt(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // ---- After-sale ----
    @GET("index.php?s=/api/user.refund/getRefundApply")
    Observable<BaseEntity<RefundBean>> getRefundApply(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Payload is one OrderAfterBean object, not a bare array.
     */
    @GET("index.php?s=/api/user.refund/getRefundLists")
    Observable<BaseEntity<OrderAfterBean>> getRefundLists(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * POST with a String payload, while getRefundApply reads with GET and returns RefundBean.
     */
    @POST("index.php?s=/api/user.refund/postRefundApply")
    Observable<BaseEntity<String>> postRefundApply(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // ---- Addresses ----
    @POST("index.php?s=/api/address/addAddress")
    Observable<BaseEntity<String>> addAddress(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * POST with a String payload, like the other address writes.
     */
    @POST("index.php?s=/api/address/deleteAddress")
    Observable<BaseEntity<String>> deleteAddress(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * POST with a String payload; the edited fields go in the request body.
     */
    @POST("index.php?s=/api/address/editAddress")
    Observable<BaseEntity<String>> editAddress(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Payload parsed into a single AddressBean object.
     */
    @GET("index.php?s=/api/address/getAddressList")
    Observable<BaseEntity<AddressBean>> getAddressList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // ---- Wallet ----
    @GET("index.php?s=/api/user.balance/getBalanceList")
    Observable<BaseEntity<BurseDetailsBean>> getBalanceList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Payload parsed into BurseEntity, while getBalanceList in the same module returns
     * BurseDetailsBean.
     */
    @GET("index.php?s=/api/user.balance/getBurse")
    Observable<BaseEntity<BurseEntity>> getBurse(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // ---- Coupons ----
    @GET("index.php?s=/api/user.coupon/getCouponList")
    Observable<BaseEntity<CouponBean>> getCouponList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // ---- Team and commission ----
    @GET("index.php?s=/api/user.team/getCommission")
    Observable<BaseEntity<CommissionEntity>> getCommission(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Shares TeamBean with getMyteamSon, so both calls parse the same shape.
     */
    @GET("index.php?s=/api/user.team/getMyTeam")
    Observable<BaseEntity<TeamBean>> getMyTeam(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Same TeamBean payload as getMyTeam.
     */
    @GET("index.php?s=/api/user.team/getMyteamSon")
    Observable<BaseEntity<TeamBean>> getMyteamSon(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // ---- Regional partner (whole-country) data ----
    @GET("index.php?s=/api/user.whole/getCityShopList")
    Observable<BaseEntity<ArrayList<WholeCityShopEntity>>> getCityShopList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Payload is one WholeTaskBean object.
     */
    @GET("index.php?s=/api/user.whole/getCityTaskDetail")
    Observable<BaseEntity<WholeTaskBean>> getCityTaskDetail(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Payload parsed into WholeShopEntity, while getCityShopList returns a bare array of
     * WholeCityShopEntity.
     */
    @GET("index.php?s=/api/user.whole/getShopDetail")
    Observable<BaseEntity<WholeShopEntity>> getShopDetail(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Single WholeRegionDetailEntity payload; getWholeDetailList is the call that returns an
     * array.
     */
    @GET("index.php?s=/api/user.whole/getWholeDetail")
    Observable<BaseEntity<WholeRegionDetailEntity>> getWholeDetail(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Bare array of WholeDetailEntity, the same element type getWholeList returns.
     */
    @GET("index.php?s=/api/user.whole/getWholeDetailList")
    Observable<BaseEntity<ArrayList<WholeDetailEntity>>> getWholeDetailList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Single WholeEntity payload.
     */
    @GET("index.php?s=/api/user.whole/getWholeIndex")
    Observable<BaseEntity<WholeEntity>> getWholeIndex(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Shares its ArrayList of WholeDetailEntity payload type with getWholeDetailList.
     */
    @GET("index.php?s=/api/user.whole/getWholeList")
    Observable<BaseEntity<ArrayList<WholeDetailEntity>>> getWholeList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Bare array of WholeUserEntity, the same type searchUser returns.
     */
    @GET("index.php?s=/api/user.whole/getWholeUserList")
    Observable<BaseEntity<ArrayList<WholeUserEntity>>> getWholeUserList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * GET whose parameters come from the query map; its results share getWholeUserList's element
     * type.
     */
    @GET("index.php?s=/api/user.whole/searchUser")
    Observable<BaseEntity<ArrayList<WholeUserEntity>>> searchUser(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * A change made with GET and query parameters; the payload is only a String.
     */
    @GET("index.php?s=/api/user.whole/setRegion")
    Observable<BaseEntity<String>> setRegion(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * GET with a String payload, with the same request form as setRegion.
     */
    @GET("index.php?s=/api/user.whole/unsetRegion")
    Observable<BaseEntity<String>> unsetRegion(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
}
