/*
 * Builds two Retrofit services over one shared OkHttp client and exposes each remote endpoint as a
 * static method. initServices must run first, because it sets the weixinApi and serviceApi fields
 * that every other method reads. It chooses base URLs and whether a response cache is used from
 * the zjdd.server system property. Each Observable-returning method forwards its arguments to one
 * service method and returns that Observable, which runs the request on an io thread and delivers
 * results on the Android main thread. The upload and download methods return a plain Retrofit Call
 * with no scheduling applied, and every request from either service passes through the User-Agent
 * interceptor.
 */
package com.example.xhc.zijidedian.network;

import android.webkit.WebSettings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.misc.StringConverterFactory;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.network.api.AppApiService;
import com.example.xhc.zijidedian.network.api.OauthApiService;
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
import com.example.xhc.zijidedian.network.bean.ThirdPartyUser;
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

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no instance state and is used only through static members, so the two service fields act
 * as process-wide singletons shared by every caller in the app.
 */
public class ApiServiceFacade {
    private static Logger logger = Logger.getLogger("RetrofitService");

    // 用 WebView 默认的 User-Agent 替换请求头
    private static final Interceptor userAgentInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // OkHttp requests are immutable, so a changed copy is built from the original rather
            // than editing it in place.
            Request request = chain.request();
            // removeHeader must run before addHeader, because addHeader appends; without the
            // removal, a request that already carried a User-Agent would go out with two values.
            // getDefaultUserAgent needs a Context, so this depends on ZJDDApplication returning an
            // app context at send time, and the value is looked up again for every request.
            Request requestWithUserAgent = request
                    .newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent",
                            WebSettings.getDefaultUserAgent(ZJDDApplication.getAppContext()))
                    .build();
            // Only the rewritten request continues down the chain, and the response comes back to
            // the caller unchanged.
            return chain.proceed(requestWithUserAgent);
        }
    };

    /**
     * Service for the weixin OAuth host, used by getThirdPartyUser and fetchWeixinData. It stays
     * null until initServices runs, so calling either of those methods earlier throws a
     * NullPointerException.
     */
    private static OauthApiService weixinApi;
    /**
     * Service for the app backend under the service/ path. Every other facade method dereferences
     * this field, so all of them share the same precondition that initServices has already run.
     */
    private static AppApiService serviceApi;

    /**
     * 初始化 ApiService
     */
    public static void initServices() {
        // 系统属性 zjdd.server (如 "http://127.0.0.1:8080/") 把两个服务都指向本机的替代服务器, 且不用缓存
        String server = System.getProperty("zjdd.server");
        // The cache is created before the choice below, but it is handed to the client only when
        // zjdd.server is absent. Its size limit is 100 * 1024 * 1024, which is 104,857,600 bytes,
        // stored in the HttpCache folder under the app cache directory.
        Cache cache = new Cache(new File(ZJDDApplication.getAppContext().getCacheDir(), "HttpCache"),
                100 * 1024 * 1024);// 100MB
        // One client serves both Retrofit instances, so they share this cache, the interceptor,
        // the connection pool and the timeouts. NO_PROXY makes every connection ignore any system
        // proxy. Only the connect timeout is set, to 20 seconds, so read and write timeouts keep
        // the OkHttp defaults. retryOnConnectionFailure lets OkHttp retry quietly after certain
        // connection failures instead of failing the call at once.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().cache(server == null ? cache : null)
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(userAgentInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();

        // Converter order matters here. Retrofit asks factories in the order they were registered
        // and uses the first one that returns a converter, and Gson accepts any type, so the
        // string factory must come first to have any chance at a type. The RxJava2 adapter is what
        // allows the interface methods to return Observable. With the override set, this service
        // uses the override value itself as its base.
        weixinApi = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(server != null ? server : "https://api.weixin.qq.com/")
                .build()
                .create(OauthApiService.class);

        // Same setup as weixinApi, except that with the override the base becomes the override
        // followed by service/. The two strings are joined with no separator, so the override must
        // end in a slash. For example, an override of host:8080/ gives a base of
        // host:8080/service/, which keeps the trailing slash that Retrofit requires on a base URL.
        serviceApi = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(server != null ? server + "service/" : "https://www.appserver.example/service/")
                .build()
                .create(AppApiService.class);
    }

    /**
     * Every Observable method below repeats this chain. The io subscribeOn sits nearest the
     * source, so the network call runs on an io thread, and the later mainThread subscribeOn does
     * not move that work. observeOn delivers results and errors on the main thread, so handlers
     * may touch views. unsubscribeOn runs disposal, which cancels the call, off the main thread.
     * Nothing is sent until a caller subscribes, and the params map goes to the service as given.
     */
    public static Observable<String> logout(Map<String, String> params) {
        return serviceApi.logout(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Goes through weixinApi rather than serviceApi, so it reaches the weixin host, or the
     * override root when zjdd.server is set, not the service/ path.
     */
    public static Observable<ThirdPartyUser> getThirdPartyUser(Map<String, String> params) {
        return weixinApi.getOauthUserInfo(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Adds the client info from ZJDDApplication as a fifth argument, while the other four values
     * go through unchanged. The result is the raw String body, and parsing it is left to the
     * caller.
     */
    public static Observable<String> judgeWechatUser(RequestBodyBean body, String accessUid,
            String aops, String uuid) {
        return serviceApi.queryWeChatUid(body, accessUid, aops, uuid, ZJDDApplication.getClientInfo()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Delegates to judgeWechatUser with the same four arguments, so both names send the identical
     * request and get back the same String result.
     */
    public static Observable<String> fetchRequestBodyWithToken(RequestBodyBean body, String accessUid,
            String aops, String uuid) {
        return judgeWechatUser(body, accessUid, aops, uuid);
    }

    /**
     * The page request and the two header values are forwarded unchanged. The reply is converted
     * to ShowNewMessageListResponse by the registered converters, which is unlike
     * checkNewDynamicMessage, whose result stays a String.
     */
    public static Observable<ShowNewMessageListResponse> getShowNewMessageList(PageRequest request,
            String accessUid, String aops) {
        return serviceApi.getMsgList(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * One of three calls that also forward an accessToken, along with resetPassword and
     * updateMyself. The single String param is passed as given, so any encoding of it is the
     * caller's job.
     */
    public static Observable<String> resetTelephone(String param, String accessUid,
            String aops, String accessToken) {
        return serviceApi.resetTel(param, accessUid, aops, accessToken).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * followNearbyUser and unfollowNearbyUser take identical arguments and differ only in the
     * service method they call, nearbyFollowDo versus nearbyFollowUndo.
     */
    public static Observable<String> followNearbyUser(String param, String accessUid, String aops) {
        return serviceApi.nearbyFollowDo(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Sends no uuid and no client info, unlike registerAccount and loginAccount, even though it
     * takes the same RequestBodyBean and returns the same ResultReturn type.
     */
    public static Observable<ResultReturn> forgotPassword(RequestBodyBean body,
            String accessUid, String aops) {
        return serviceApi.resetForgottenPassword(body, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    public static Observable<ResultReturn> registerAccount(RequestBodyBean body,
            String accessUid, String aops, String uuid) {
        // The client info comes from ZJDDApplication rather than from the caller. The caller
        // supplies only the body and the three header values.
        return serviceApi.registerAccount(body, accessUid, aops, uuid, ZJDDApplication.getClientInfo()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(
                AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Has the same argument shape as registerAccount, with client info added from ZJDDApplication,
     * and differs from it only in the service method called.
     */
    public static Observable<ResultReturn> loginAccount(RequestBodyBean body,
            String accessUid, String aops, String uuid) {
        return serviceApi.loginAccount(body, accessUid, aops, uuid, ZJDDApplication.getClientInfo()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(
                AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Has the same four-argument shape as resetTelephone, with the accessToken forwarded in the
     * same position.
     */
    public static Observable<String> resetPassword(String param, String accessUid,
            String aops, String accessToken) {
        return serviceApi.resetPassword(param, accessUid, aops, accessToken).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Mirrors followNearbyUser and returns the raw String body, so any success check on the result
     * is left to the caller.
     */
    public static Observable<String> unfollowNearbyUser(String param, String accessUid, String aops) {
        return serviceApi.nearbyFollowUndo(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Takes a structured RequestBodyBean but returns the raw String body, so parsing the search
     * results is left to the caller.
     */
    public static Observable<String> searchUserByName(RequestBodyBean body,
            String accessUid, String aops) {
        return serviceApi.searchByname(body, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Needs only the two header values, and this facade sends no body or param of its own. The
     * count comes back parsed as ShowNewMsgResponse.
     */
    public static Observable<ShowNewMsgResponse> getNewMessageCount(String accessUid, String aops) {
        return serviceApi.getNewMsg(accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Takes no identifier of its own, only the two header values, so nothing in this method
     * selects which messages are meant.
     */
    public static Observable<String> deleteMessage(String accessUid, String aops) {
        return serviceApi.deleteMessage(accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Returns the raw String body from getLatestShowFeeds, so any feed parsing is left to the
     * caller.
     */
    public static Observable<String> getLatestShowFeeds(String accessUid,
            String aops) {
        return serviceApi.getLatestShowFeeds(accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Calls the service method getHotUserInfo, and the result is parsed into UserInfoResponse, the
     * same type that getFollowersPage returns.
     */
    public static Observable<UserInfoResponse> getUserProfile(String accessUid,
            String aops) {
        return serviceApi.getHotUserInfo(accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Paging comes entirely from the PageRequest, because the facade keeps no cursor or page state
     * between calls. Each page must be requested with its own request object.
     */
    public static Observable<OwnShopkeeperShowResponse> getOwnShowFeeds(PageRequest request,
            String accessUid, String aops) {
        return serviceApi.getOwnShopShowFeeds(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Calls releaseShowKeeperShow, and deleteShopShow below is the matching removal that takes
     * only a String param.
     */
    public static Observable<String> publishShopShow(ShowKeeperShowReleaseRequest request,
            String accessUid, String aops) {
        return serviceApi.releaseShowKeeperShow(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Calls getRechargePayMsg and returns its raw String, so whatever the caller does with that
     * payment message happens outside this class.
     */
    public static Observable<String> payRecharge(RechargeRequest request,
            String accessUid, String aops) {
        return serviceApi.getRechargePayMsg(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    public static Observable<String> deleteShopShow(String param, String accessUid, String aops) {
        return serviceApi.deleteShopShow(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Takes only the header values. The categories come back parsed as ReleaseClassifyResponse,
     * separate from the NearbyClassifyResponse returned by getNearbyClassify.
     */
    public static Observable<ReleaseClassifyResponse> getReleaseClassify(String accessUid, String aops) {
        return serviceApi.getReleaseClassify(accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * The comment data travels in the single String param, so building it is the caller's job.
     */
    public static Observable<String> addComment(String param, String accessUid, String aops) {
        return serviceApi.addComment(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Calls storekeeperPublishProduct and passes the CommodityReleaseRequest through unchanged.
     * releaseNearbyCommodity is a separate publish path that uses a different request type.
     */
    public static Observable<String> publishCommodity(CommodityReleaseRequest request,
            String accessUid, String aops) {
        return serviceApi.storekeeperPublishProduct(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Like every Observable here it is cold, so no data point is reported unless some caller
     * subscribes to the returned Observable.
     */
    public static Observable<String> reportDataPoint(DataPointBuryingRequest request,
            String accessUid, String aops) {
        return serviceApi.dataPointBuryingRequest(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * getShopkeeperInfo and getShopkeeperDetail return the same ShopkeeperDetailInfoResponse type
     * from different service methods. This one takes a request object, and the other takes a plain
     * String param.
     */
    public static Observable<ShopkeeperDetailInfoResponse> getShopkeeperInfo(
            CurrentShopkeeperInfoRequest request, String accessUid, String aops) {
        return serviceApi.getShopkeeperDetailInfo(request, accessUid, aops).subscribeOn(
                Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getLoginUserInfobyId with a single String param and parses into the same response type
     * as getShopkeeperInfo.
     */
    public static Observable<ShopkeeperDetailInfoResponse> getShopkeeperDetail(
            String param, String accessUid, String aops) {
        return serviceApi.getLoginUserInfobyId(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Returns the list form, OtherShowKeeperShowResponse. getOtherShowKeeperShowDetail further
     * down calls getShopShowDetail for a single entry.
     */
    public static Observable<OtherShowKeeperShowResponse> getOtherShowKeeperShow(
            String param, String accessUid, String aops) {
        return serviceApi.getShopShowList(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Needs only the two header values, and the wallet state comes back parsed as
     * WalletInfoResponse.
     */
    public static Observable<WalletInfoResponse> getWalletInfo(String accessUid, String aops) {
        return serviceApi.getWalletInfo(accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * addWallet and updateWalletInfo both take one String param but call different service
     * methods, editWalletAdd and editWalletModification.
     */
    public static Observable<String> addWallet(String param, String accessUid, String aops) {
        return serviceApi.editWalletAdd(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Returns the raw String body, unlike getNewMessageCount, whose result is parsed into
     * ShowNewMsgResponse.
     */
    public static Observable<String> checkNewDynamicMessage(String accessUid, String aops) {
        return serviceApi.getNewShowMessage(accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Pairs with removeFromBlacklist. Both take one String param and return the raw String body.
     */
    public static Observable<String> addToBlacklist(String param, String accessUid, String aops) {
        return serviceApi.addBlacklist(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    public static Observable<String> updateWalletInfo(String param, String accessUid, String aops) {
        return serviceApi.editWalletModification(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Like logout, it takes only a map, and no separate header arguments are passed. The result is
     * parsed into ResultReturn.
     */
    public static Observable<ResultReturn> getUserInfo(Map<String, String> params) {
        return serviceApi.getUserInfo(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * The withdrawal details travel in the single String param, and the raw String reply is
     * returned for the caller to interpret.
     */
    public static Observable<String> withdraw(String param, String accessUid, String aops) {
        return serviceApi.withdraw(param, accessUid, aops).subscribeOn(
                Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls unbindWallet with one String param, following the same shape as the other wallet edit
     * calls.
     */
    public static Observable<String> unbindWalletAccount(String param, String accessUid, String aops) {
        return serviceApi.unbindWallet(param, accessUid, aops).subscribeOn(
                Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls cancelBlacklist and reverses addToBlacklist using the same argument shape.
     */
    public static Observable<String> removeFromBlacklist(String param, String accessUid, String aops) {
        return serviceApi.cancelBlacklist(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Paged with a PageRequest like getOwnShowFeeds, but it returns the raw String body rather
     * than a parsed response.
     */
    public static Observable<String> getBlacklist(PageRequest request,
            String accessUid, String aops) {
        return serviceApi.getBlacklist(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the AccusationBody unchanged and returns the raw String reply.
     */
    public static Observable<String> submitAccusation(AccusationBody body,
            String accessUid, String aops) {
        return serviceApi.accusationCreate(body, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * The location data is carried in the single String param, so it is encoded by the caller
     * before this call.
     */
    public static Observable<String> updateLocation(String param, String accessUid, String aops) {
        return serviceApi.userLocation(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * DiscoverMsgRequest and DiscoverMsgResponse come from the nearby bean package, like the
     * nearby calls that follow.
     */
    public static Observable<DiscoverMsgResponse> getDiscoverMessages(
            DiscoverMsgRequest request, String accessUid, String aops) {
        return serviceApi.getDiscoverMsg(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Calls getNearbyShowList, and paging or position, if any, comes from the request object.
     */
    public static Observable<NearbyDynamicResponse> getNearbyDynamics(NearbyDynamicRequest request,
            String accessUid, String aops) {
        return serviceApi.getNearbyShowList(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Calls getNearbyUser and parses the reply into NearbyPeopleResponse.
     */
    public static Observable<NearbyPeopleResponse> getNearbyPeople(NearbyPeopleRequest request,
            String accessUid, String aops) {
        return serviceApi.getNearbyUser(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Calls the service method named search and parses the reply into NearbyShopkeeperInfo rather
     * than a list response type.
     */
    public static Observable<NearbyShopkeeperInfo> searchNearbyShopkeepers(
            NearbySearchRequest request, String accessUid, String aops) {
        return serviceApi.search(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Calls postNearbyPublish with a ReleaseCommodityRequest, which is a different request type
     * from the one used by publishCommodity.
     */
    public static Observable<String> releaseNearbyCommodity(ReleaseCommodityRequest request,
            String accessUid, String aops) {
        return serviceApi.postNearbyPublish(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Takes a String param, while getNearbyClassify and getNearbyFollowCount take only the header
     * values.
     */
    public static Observable<NearbySellingResponse> getNearbySelling(String param,
            String accessUid, String aops) {
        return serviceApi.getNearbySelling(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    public static Observable<NearbyClassifyResponse> getNearbyClassify(String accessUid, String aops) {
        return serviceApi.getNearbyClassify(accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Returns the count as the raw String body, so converting it to a number is left to the
     * caller.
     */
    public static Observable<String> getNearbyFollowCount(String accessUid, String aops) {
        return serviceApi.getNearbyFollowCount(accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Forwards accessToken as a fourth value, like resetTelephone and resetPassword, with a
     * ModifyMyselfRequest as the body.
     */
    public static Observable<String> updateMyself(ModifyMyselfRequest request,
            String accessUid, String aops, String accessToken) {
        return serviceApi.userInfoUpdate(request, accessUid, aops, accessToken).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Needs only the header values, and the reply is parsed into HomePageResponse.
     */
    public static Observable<HomePageResponse> getHomePage(String accessUid, String aops) {
        return serviceApi.getHomePage(accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * The novel calls each take one String param: this one calls getNovelDetail, the next calls
     * getNovelChapter, and the one after calls getNovelCatalog.
     */
    public static Observable<NovelDetailResponse> getNovelDetail(String param,
            String accessUid, String aops) {
        return serviceApi.getNovelDetail(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    public static Observable<NovelChaptersResponse> getNovelChapters(String param,
            String accessUid, String aops) {
        return serviceApi.getNovelChapter(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Calls getNovelCatalog, even though its result type is NovelContentListResponse.
     */
    public static Observable<NovelContentListResponse> getNovelContentList(
            String param, String accessUid, String aops) {
        return serviceApi.getNovelCatalog(param, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the rest, it takes a url string and a map and passes both straight to
     * walletVerification. No accessUid or aops arguments are taken here.
     */
    public static Observable<String> verifyWalletPassword(String url, Map<String, String> params) {
        return serviceApi.walletVerification(url, params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Returns UserInfoResponse, the same type as getUserProfile, but it is built from a
     * FollowersPageRequest.
     */
    public static Observable<UserInfoResponse> getFollowersPage(FollowersPageRequest request,
            String accessUid, String aops) {
        return serviceApi.getFollowersPage(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the HomePageJumpLevelTwoRequest unchanged and returns its matching response type.
     */
    public static Observable<HomePageJumpLevelTwoResponse> getHomePageJumpLevelTwo(
            HomePageJumpLevelTwoRequest request, String accessUid, String aops) {
        return serviceApi.getHomePageJumpLevelTwo(request, accessUid, aops).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(
                AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The second call through weixinApi. The caller's map is forwarded unchanged, and the result
     * is the raw String body.
     */
    public static Observable<String> fetchWeixinData(Map<String, String> params) {
        return weixinApi.getOauthAccessToken(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
                AndroidSchedulers.mainThread());
    }

    /**
     * Calls updateTigase with one String param and returns the raw String reply.
     */
    public static Observable<String> updateTigase(String param,
                                                String accessUid,
                                                String aops) {
        return serviceApi.updateTigase(param, accessUid, aops)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The reply is parsed into UpgradeResponse, and deciding whether to act on it is left to the
     * caller.
     */
    public static Observable<UpgradeResponse> checkUpgrade(String param,
                                                String accessUid,
                                                String aops) {
        return serviceApi.checkUpgrade(param, accessUid, aops)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Needs only the header values, and the reply is parsed into DynamicUrlResponse.
     */
    public static Observable<DynamicUrlResponse> getDynamicUrl(String accessUid,
                                                String aops) {
        return serviceApi.getDynamicUrl(accessUid, aops)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls the service method verification with a RequestBodyBean, and unlike loginAccount it
     * sends no uuid or client info.
     */
    public static Observable<ResultReturn> verifyPassport(RequestBodyBean body,
                                                String accessUid,
                                                String aops) {
        return serviceApi.verification(body, accessUid, aops)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls upvote with one String param and returns the raw String reply.
     */
    public static Observable<String> upvote(String param,
                                               String accessUid,
                                               String aops) {
        return serviceApi.upvote(param, accessUid, aops)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The single-entry counterpart of getOtherShowKeeperShow, calling getShopShowDetail.
     */
    public static Observable<OtherShowKeeperShowDetailResponse> getOtherShowKeeperShowDetail(String param,
                                               String accessUid,
                                               String aops) {
        return serviceApi.getShopShowDetail(param, accessUid, aops)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This calls getWalletRecord on the service and returns a WalletRecordResponse.
     */
    public static Observable<WalletRecordResponse> getWalletRecord(WalletRecordRequest request,
                                                               String accessUid,
                                                               String aops) {
        // Any paging is carried by the WalletRecordRequest, and the facade keeps nothing between
        // calls.
        return serviceApi.getWalletRecord(request, accessUid, aops)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传多文件
     */
    public static Call<String> uploadMultipart(List<MultipartBody.Part> parts,
                                                  Map<String,String> header) {
        // Returns a Call, not an Observable, so no schedulers apply. execute blocks the calling
        // thread and must stay off the main thread, while enqueue runs the call in the background.
        // The parts list and header map are passed to commonUpload as given.
        return serviceApi.commonUpload(parts, header);
    }

    /**
     * 下载文件流
     */
    public static Call<ResponseBody> fetchRawByUrl(String fileUrl) {
        // Also a bare Call. The caller owns the returned ResponseBody and must close it after
        // reading, or the connection stays held.
        return serviceApi.downloadByUrl(fileUrl);
    }

    /**
     * 下载文件流
     */
    public static Call<ResponseBody> fetchRawResponseBody(String fileUrl) {
        // Has the same shape as fetchRawByUrl but calls downloadStream, so the same threading and
        // body-closing rules apply.
        return serviceApi.downloadStream(fileUrl);
    }

}
