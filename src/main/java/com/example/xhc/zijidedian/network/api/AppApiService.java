package com.example.xhc.zijidedian.network.api;

import io.reactivex.Observable;

import com.example.xhc.zijidedian.network.bean.AccusationBody;
import com.example.xhc.zijidedian.network.bean.CommodityReleaseRequest;
import com.example.xhc.zijidedian.network.bean.CurrentShopkeeperInfoRequest;
import com.example.xhc.zijidedian.network.bean.DataPointBuryingRequest;
import com.example.xhc.zijidedian.network.bean.DynamicUrlResponse;
import com.example.xhc.zijidedian.network.bean.FollowersPageRequest;
import com.example.xhc.zijidedian.network.bean.HomePageJumpLevelTwoRequest;
import com.example.xhc.zijidedian.network.bean.HomePageJumpLevelTwoResponse;
import com.example.xhc.zijidedian.network.bean.HomePageResponse;
import com.example.xhc.zijidedian.network.bean.ModifyMyselfRequest;
import com.example.xhc.zijidedian.network.bean.NearbySearchRequest;
import com.example.xhc.zijidedian.network.bean.NearbyShopkeeperInfo;
import com.example.xhc.zijidedian.network.bean.OtherShowKeeperShowDetailResponse;
import com.example.xhc.zijidedian.network.bean.OtherShowKeeperShowResponse;
import com.example.xhc.zijidedian.network.bean.OwnShopkeeperShowResponse;
import com.example.xhc.zijidedian.network.bean.PageRequest;
import com.example.xhc.zijidedian.network.bean.RequestBodyBean;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.network.bean.ShopkeeperDetailInfoResponse;
import com.example.xhc.zijidedian.network.bean.ShowKeeperShowReleaseRequest;
import com.example.xhc.zijidedian.network.bean.ShowNewMessageListResponse;
import com.example.xhc.zijidedian.network.bean.ShowNewMsgResponse;
import com.example.xhc.zijidedian.network.bean.UpgradeResponse;
import com.example.xhc.zijidedian.network.bean.UserInfoResponse;
import com.example.xhc.zijidedian.network.bean.nearby.DiscoverMsgRequest;
import com.example.xhc.zijidedian.network.bean.nearby.DiscoverMsgResponse;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyClassifyResponse;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyDynamicRequest;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyDynamicResponse;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyPeopleRequest;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyPeopleResponse;
import com.example.xhc.zijidedian.network.bean.nearby.NearbySellingResponse;
import com.example.xhc.zijidedian.network.bean.nearby.ReleaseClassifyResponse;
import com.example.xhc.zijidedian.network.bean.nearby.ReleaseCommodityRequest;
import com.example.xhc.zijidedian.network.bean.novel.NovelChaptersResponse;
import com.example.xhc.zijidedian.network.bean.novel.NovelContentListResponse;
import com.example.xhc.zijidedian.network.bean.novel.NovelDetailResponse;
import com.example.xhc.zijidedian.network.bean.wallet.RechargeRequest;
import com.example.xhc.zijidedian.network.bean.wallet.WalletInfoResponse;
import com.example.xhc.zijidedian.network.bean.wallet.WalletRecordRequest;
import com.example.xhc.zijidedian.network.bean.wallet.WalletRecordResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppApiService {

    /**
     * resetForgottenPassword sends only the access_uid and aops pair and no access_token, unlike
     * resetPassword. Its RequestBodyBean body goes through the registered converter. The reply is
     * mapped to ResultReturn, the same result type as loginAccount, registerAccount, verification
     * and getUserInfo.
     */
    @POST("userInfo/forgot_pw")
    Observable<ResultReturn> resetForgottenPassword(@Body RequestBodyBean requestBodyBean,
                                                @Header("access_uid") String access_uid,
                                                @Header("aops") String aops);

    /**
     * 获取首页接口
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("panel/indexn")
    Observable<HomePageResponse> getHomePage(@Header("access_uid") String accessUid,
                                       @Header("aops") String aops);

    /**
     * 获取首页跳二级页面的地址
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("dispatch/get")
    Observable<HomePageJumpLevelTwoResponse> getHomePageJumpLevelTwo(@Body HomePageJumpLevelTwoRequest request,
                                                                @Header("access_uid") String accessUid,
                                                                @Header("aops")String aops);

    /**
     * 获取店主秀列表
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("circlefriends/list")
    Observable<OtherShowKeeperShowResponse> getShopShowList(@Body String request,
                                                   @Header("access_uid") String accessUid,
                                                   @Header("aops") String aops);

    /**
     * 删除店主秀
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("circlefriends/delete")
    Observable<String> deleteShopShow(@Body String request,
                             @Header("access_uid") String accessUid,
                             @Header("aops") String aops);

    /**
     * 店主秀详情
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("circlefriends/detail")
    Observable<OtherShowKeeperShowDetailResponse> getShopShowDetail(@Body String request,
                                                              @Header("access_uid") String accessUid,
                                                              @Header("aops") String aops);

    /**
     * 点赞
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("like/upvote")
    Observable<String> upvote(@Body String request,
                 @Header("access_uid") String accessUid,
                 @Header("aops") String aops);



    /**
     * 已关注用户
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("nearby/follow/list")
    Observable<UserInfoResponse> getFollowersPage(@Body FollowersPageRequest request,
                                             @Header("access_uid") String accessUid,
                                             @Header("aops") String aops);

    /**
     * 账户信息
     * @param accessUid
     * @param aops
     * @return
     */
    @GET("wallet/info")
    Observable<WalletInfoResponse> getWalletInfo(@Header("access_uid") String accessUid,
                                        @Header("aops") String aops);

    /**
     * 添加支付账户
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("wallet/add")
    Observable<String> editWalletAdd(@Body String request,
                                  @Header("access_uid") String accessUid,
                                  @Header("aops") String aops);
    /**
     * 获取动态地址
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("dynamic/url")
    Observable<DynamicUrlResponse> getDynamicUrl(@Header("access_uid") String accessUid,
                                          @Header("aops") String aops);

    /**
     * 获取新消息数量
     * @param accessUid
     * @param aops
     * @return
     */
    @GET("message/count")
    Observable<ShowNewMsgResponse> getNewMsg(@Header("access_uid") String accessUid,
                                    @Header("aops") String aops);

    /**
     * 获取消息列表
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("message/getList")
    Observable<ShowNewMessageListResponse> getMsgList(@Body PageRequest request,
                                                @Header("access_uid") String accessUid,
                                                @Header("aops") String aops);

    /**
     * 删除消息
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("message/delete")
    Observable<String> deleteMessage(@Header("access_uid") String accessUid,
                              @Header("aops") String aops);

    /**
     * 根据id获取用户信息
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("userInfo/search_byId")
    Observable<ShopkeeperDetailInfoResponse> getLoginUserInfobyId(@Body String request,
                                                     @Header("access_uid") String accessUid,
                                                     @Header("aops") String aops);
    /**
     * 更新 tigase 信息
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("userInfo/update/tigase")
    Observable<String> updateTigase(@Body String request,
                              @Header("access_uid") String accessUid,
                              @Header("aops") String aops);

    /**
     * 同步最新店主秀数据
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("circlefriends/pullLast")
    Observable<String> getLatestShowFeeds(@Header("access_uid") String accessUid,
                                 @Header("aops") String aops);

    /**
     * 获取用户自己的店主秀信息
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("circlefriends/pullFeeds")
    Observable<OwnShopkeeperShowResponse> getOwnShopShowFeeds(@Body PageRequest request,
                                                        @Header("access_uid") String accessUid,
                                                        @Header("aops") String aops);

    /**
     * 意见反馈
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("accusation/create")
    Observable<String> accusationCreate(@Body AccusationBody request,
                                    @Header("access_uid") String accessUid,
                                    @Header("aops") String aops);

    /**
     * 添加评论
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("comment/add")
    Observable<String> addComment(@Body String request,
                                 @Header("access_uid") String accessUid,
                                 @Header("aops") String aops);

    /**
     * 添加至黑名单
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("blackList/add")
    Observable<String> addBlacklist(@Body String request,
                               @Header("access_uid") String accessUid,
                               @Header("aops") String aops);

    /**
     * 获取黑名单
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("blackList/getBlackList")
    Observable<String> getBlacklist(@Body PageRequest request,
                               @Header("access_uid") String accessUid,
                               @Header("aops") String aops);

    /**
     * 取消黑名单
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("blackList/cancle")
    Observable<String> cancelBlacklist(@Body String request,
                                   @Header("access_uid") String accessUid,
                                   @Header("aops") String aops);

    /**
     * 用户发现地理位置更新接口
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("userInfo/location")
    Observable<String> userLocation(@Body String request,
                               @Header("access_uid") String accessUid,
                               @Header("aops") String aops);

    /**
     *账户信息修改
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("wallet/modificaiton/info")
    Observable<String> editWalletModification(@Body String request,
                                @Header("access_uid") String accessUid,
                                @Header("aops") String aops);

    /**
     * 获取店主秀消息
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("nearby/show/msg")
    Observable<String> getNewShowMessage(@Header("access_uid") String accessUid,
                                @Header("aops") String aops);

    /**
     * 获取附近店主秀列表
     */
    @POST("nearby/circle/list")
    Observable<NearbyDynamicResponse> getNearbyShowList(@Body NearbyDynamicRequest nearbyDynamicRequest,
                                                   @Header("access_uid") String access_uid,
                                                   @Header("aops") String aops);

    /**
     * 发布店主秀
     * @param request
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("nearby/circle/publish")
    Observable<String> releaseShowKeeperShow(@Body ShowKeeperShowReleaseRequest request,
                                      @Header("access_uid") String access_uid,
                                      @Header("aops") String aops);

    /**
     * 获取店主分类
     */
    @GET("nearby/classify")
    Observable<ReleaseClassifyResponse> getReleaseClassify(@Header("access_uid") String access_uid,
                                                           @Header("aops") String aops);

    /**
     * 获取附近分类
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("nearby/last/classify")
    Observable<NearbyClassifyResponse> getNearbyClassify(@Header("access_uid") String access_uid,
                                                     @Header("aops") String aops);

    /**
     * 发现消息
     * @param discoverMsgRequestBody
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("panel/msg")
    Observable<DiscoverMsgResponse> getDiscoverMsg(@Body DiscoverMsgRequest discoverMsgRequestBody,
                                            @Header("access_uid") String access_uid,
                                            @Header("aops") String aops);

    /**
     * 搜索
     * @param nearbySearchRequest
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("storekeeper/search")
    Observable<NearbyShopkeeperInfo> search(
            @Body NearbySearchRequest nearbySearchRequest,
            @Header("access_uid") String access_uid,
            @Header("aops") String aops);

    /**
     * 获取热门用户信息
     * @param access_uid
     * @param aops
     * @return
     */
    @GET("userInfo/hotInfo")
    Observable<UserInfoResponse> getHotUserInfo(@Header("access_uid") String access_uid,
                                         @Header("aops") String aops);

    /**
     * 获取钱包记录
     * @param walletRecordRequest
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("wallet_record/list")
    Observable<WalletRecordResponse> getWalletRecord(@Body WalletRecordRequest walletRecordRequest,
                                                @Header("access_uid") String access_uid,
                                                @Header("aops") String aops);

    /**
     * 充值下单
     */
    @POST("order/pay")
    Observable<String> getRechargePayMsg(@Body RechargeRequest rechargeRequest,
                                    @Header("access_uid") String access_uid,
                                    @Header("aops") String aops);

    /**
     * 发布附近商品
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("nearby/publish")
    Observable<String> postNearbyPublish(@Body ReleaseCommodityRequest request,
                                          @Header("access_uid") String accessUid,
                                          @Header("aops") String aops);

    /**
     * 发现店主附近商品列表
     * @param nearbySellingRequest
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("nearby/selling")
    Observable<NearbySellingResponse> getNearbySelling(@Body String nearbySellingRequest,
                                                   @Header("access_uid") String access_uid,
                                                   @Header("aops") String aops);

    /**
     * 获取发现附近的人
     * @param nearbyPeopleRequest
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("nearby/user")
    Observable<NearbyPeopleResponse> getNearbyUser(@Body NearbyPeopleRequest nearbyPeopleRequest,
                                              @Header("access_uid") String access_uid,
                                              @Header("aops") String aops);

    /**
     * 修改用户资料
     * @param modifyMyselfRequest
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("userInfo/update")
    Observable<String> userInfoUpdate(@Body ModifyMyselfRequest modifyMyselfRequest,
                                 @Header("access_uid") String access_uid,
                                 @Header("aops") String aops,
                                 @Header("access_token") String access_token);

    /**
     *取消关注
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("nearby/follow/undo")
    Observable<String> nearbyFollowUndo(@Body String request,
                                         @Header("access_uid") String accessUid,
                                         @Header("aops") String aops);

    /**
     *关注
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("nearby/follow/do")
    Observable<String> nearbyFollowDo(@Body String request,
                                 @Header("access_uid") String accessUid,
                                 @Header("aops") String aops);

    /**
     * 获取关注数量
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("nearby/follow/count")
    Observable<String> getNearbyFollowCount(@Header("access_uid") String access_uid,
                                         @Header("aops") String aops);

    /**
     *钱包密码验证
     * @param request
     * @param headerMap
     * @return
     */
    @POST("wallet/vertification/password")
    Observable<String> walletVerification(@Body String request,
                                         @HeaderMap Map<String,String> headerMap);

    /**
     * 获取用户信息
     * @param headerMap
     * @return
     */
    @GET("userInfo/")
    Observable<ResultReturn> getUserInfo(@HeaderMap Map<String,String> headerMap);

    /**
     * 修改密码
     * @param request
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("userInfo/reset/password")
    Observable<String> resetPassword(@Body String request,
                                @Header("access_uid") String access_uid,
                                @Header("aops") String aops,
                                @Header("access_token") String access_token);

    /**
     * 根据用户名搜索
     * @param request
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("userInfo/search_byname")
    Observable<String> searchByname(@Body RequestBodyBean request,
                                  @Header("access_uid") String access_uid,
                                  @Header("aops") String aops);

    /**
     * 提现
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("order/withdraw")
    Observable<String> withdraw(@Body String request,
                               @Header("access_uid") String accessUid,
                               @Header("aops") String aops);

    /**
     *退出登录
     * @param headerMap
     * @return
     */
    @POST("passport/logout")
    Observable<String> logout(@HeaderMap Map<String, String> headerMap);

    /**
     * 解绑支付账户
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("wallet/unbind/account")
    Observable<String> unbindWallet(@Body String request,
                               @Header("access_uid") String accessUid,
                               @Header("aops") String aops);
    /**
     * 判断微信用户
     * @param requestBodyBean
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("userInfo/wechat/judge")
    Observable<String> queryWeChatUid(@Body RequestBodyBean requestBodyBean,
                                 @Header("access_uid") String access_uid,
                                 @Header("aops") String aops,
                                 @Header("uuid") String uuid,
                                 @Header("bchannel") String bchannel);

    /**
     * 重置手机号
     * @param request
     * @param accessUid
     * @param aops
     * @return
     */
    @POST("userInfo/reset/tel")
    Observable<String> resetTel(@Body String request,
                                   @Header("access_uid") String accessUid,
                                   @Header("aops") String aops,
                                   @Header("access_token") String access_token);
    /**
     * 登录
     * @param requestBodyBean
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("passport/login")
    Observable<ResultReturn> loginAccount(@Body RequestBodyBean requestBodyBean,
                                     @Header("access_uid") String access_uid,
                                     @Header("aops") String aops,
                                     @Header("uuid") String uuid,
                                     @Header("bchannel") String bchannel);

    /**
     * 注册
     * @param requestBodyBean
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("passport/reg")
    Observable<ResultReturn> registerAccount(@Body RequestBodyBean requestBodyBean,
                                        @Header("access_uid") String access_uid,
                                        @Header("aops") String aops,
                                        @Header("uuid") String uuid,
                                        @Header("bchannel") String bchannel);

    /**
     * 账户验证
     * @param requestBodyBean
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("passport/verification")
    Observable<ResultReturn> verification(@Body RequestBodyBean requestBodyBean,
                                        @Header("access_uid") String access_uid,
                                        @Header("aops") String aops);

    /**
     * 获取店主详情
     * @param currentShopkeeperInfoBody
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("storekeeper/info")
    Observable<ShopkeeperDetailInfoResponse> getShopkeeperDetailInfo(@Body CurrentShopkeeperInfoRequest currentShopkeeperInfoBody,
                                                                @Header("access_uid") String access_uid,
                                                                @Header("aops") String aops);

    /**
     * 发布运营实体商品
     * @param commodityReleaseBody
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("storekeeper/publishProduct")
    Observable<String> storekeeperPublishProduct(@Body CommodityReleaseRequest commodityReleaseBody,
                                            @Header("access_uid") String access_uid,
                                            @Header("aops") String aops);

    /**
     * 数据点上报
     * @param dataPointBuryingBody
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("point/analysis")
    Observable<String> dataPointBuryingRequest(@Body DataPointBuryingRequest dataPointBuryingBody,
                                          @Header("access_uid") String access_uid,
                                          @Header("aops") String aops);

    /**
     * 检查应用更新
     * @param request
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("app/update")
    Observable<UpgradeResponse> checkUpgrade(@Body String request,
                                      @Header("access_uid") String access_uid,
                                      @Header("aops") String aops);

    /**
     * 获取小说章节
     * @param request
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("book_content/chapter")
    Observable<NovelChaptersResponse> getNovelChapter(@Body String request,
                                               @Header("access_uid") String access_uid,
                                               @Header("aops") String aops);

    /**
     * 获取小说目录
     * @param request
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("book_content/catalog")
    Observable<NovelContentListResponse> getNovelCatalog(@Body String request,
                                                  @Header("access_uid") String access_uid,
                                                  @Header("aops") String aops);

    /**
     * 获取小说详情
     * @param request
     * @param access_uid
     * @param aops
     * @return
     */
    @POST("book_info/detail")
    Observable<NovelDetailResponse> getNovelDetail(@Body String request,
                                            @Header("access_uid") String access_uid,
                                            @Header("aops") String aops);

    /**
     * 上传文件
     * @param file
     * @param headerMap
     * @return
     */
    @Multipart
    @POST("common/upload")
    Call<String> commonUpload(@Part List<MultipartBody.Part> file,
                                @HeaderMap Map<String, String> headerMap);

    /**
     * 按地址下载
     */
    @GET
    Call<ResponseBody> downloadByUrl(@Url String url);

    /**
     * 按地址以流方式下载
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadStream(@Url String url);

}
