package com.example.xhc.zijidedian.network;

import android.webkit.WebSettings;

import c.a.h_2;

import com.d.a.a.a.g;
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
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Header;

public class ApiServiceFacade {
    private static Logger logger = Logger.getLogger("RetrofitService");

    // 用 WebView 默认的 User-Agent 替换请求头
    private static final Interceptor userAgentInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The removeHeader call is needed because addHeader appends rather than replaces.
            // Without it, a request whose interface method sets its own User-Agent would go out
            // with two such headers.
            Request requestWithUserAgent = request
                    .newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent",
                            WebSettings.getDefaultUserAgent(ZJDDApplication.getAppContext()))
                    .build();
            // This is added with addInterceptor, so it runs once per call, before the cache and
            // before any retry. Cached entries are therefore stored under the rewritten request.
            return chain.proceed(requestWithUserAgent);
        }
    };

    private static OauthApiService weixinApi;
    private static AppApiService serviceApi;

    /**
     * 初始化 ApiService
     */
    public static void initServices() {
        // 100 * 1024 * 1024 = 104,857,600 bytes, which still fits in an int. OkHttp only stores
        // responses that HTTP caching rules allow. Entries beyond this size are evicted, oldest
        // first.
        Cache cache = new Cache(new File(ZJDDApplication.getAppContext().getCacheDir(), "HttpCache"),
                100 * 1024 * 1024);// 100MB
        // NO_PROXY makes every request ignore the device's system proxy. Only the connect timeout
        // is raised, to 20 seconds. Read and write timeouts keep the OkHttp defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().cache(cache)
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(userAgentInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();

        // Retrofit tries converter factories in the order they are added. StringConverterFactory
        // is therefore consulted before Gson for every body and response type. Gson has to stay
        // last, because it accepts any type and would shadow anything added after it.
        weixinApi = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(g.a())
                .baseUrl("https://api.weixin.qq.com/")
                .build()
                .create(OauthApiService.class);

        // This uses the same OkHttpClient as weixinApi, so both services share one cache, one
        // connection pool and the user agent interceptor.
        serviceApi = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(g.a())
                .baseUrl("https://www.appserver.example/service/")
                .build()
                .create(AppApiService.class);
    }

    /**
     * Every wrapper below applies the same four calls, in the same order, to the result of the
     * service method. A new wrapper should copy this chain exactly, so that callers get the same
     * behaviour from every endpoint.
     */
    public static h_2<String> logout(Map<String, String> params) {
        return serviceApi.logout(params).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    /**
     * This goes to weixinApi, not serviceApi, so the params map must already hold whatever that
     * host expects. No access_uid or aops values are added here.
     */
    public static h_2<ThirdPartyUser> getThirdPartyUser(Map<String, String> params) {
        return weixinApi.getOauthUserInfo(params).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> judgeWechatUser(RequestBodyBean body, String param,
            String accessUid, String aops) {
        // The client info is read from ZJDDApplication on each call and passed as an extra
        // argument. registerAccount and loginAccount do the same.
        return serviceApi.judgeWechatUser(body, param, accessUid, aops, ZJDDApplication.getClientInfo()).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<ShowNewMessageListResponse> getShowNewMessageList(PageRequest request,
            String accessUid, String aops) {
        return serviceApi.getMessageList(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> resetTelephone(String param, String extraParam,
            String accessUid, String aops) {
        return serviceApi.resetTelephone(param, extraParam, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> followNearbyUser(String param, String accessUid, String aops) {
        return serviceApi.followNearbyUser(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<ResultReturn> forgotPassword(RequestBodyBean body,
            String accessUid, String aops) {
        return serviceApi.forgotPassword(body, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<ResultReturn> registerAccount(RequestBodyBean body,
            String param, String accessUid, String aops) {
        // The client info comes from ZJDDApplication rather than from the caller. The caller
        // supplies only the body, param and the two header values.
        return serviceApi.registerAccount(body, param, accessUid, aops, ZJDDApplication.getClientInfo()).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(
                c.a.a.b.a_2.a()).a(c.a.a.b.a_2.a());
    }

    public static h_2<ResultReturn> loginAccount(RequestBodyBean body,
            String param, String accessUid, String aops) {
        return serviceApi.loginAccount(body, param, accessUid, aops, ZJDDApplication.getClientInfo()).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(
                c.a.a.b.a_2.a()).a(c.a.a.b.a_2.a());
    }

    public static h_2<String> resetPassword(String param, String extraParam,
            String accessUid, String aops) {
        return serviceApi.resetPassword(param, extraParam, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> unfollowNearbyUser(String param, String accessUid, String aops) {
        return serviceApi.unfollowNearbyUser(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<ResultReturn> searchUserByName(RequestBodyBean body,
            String accessUid, String aops) {
        return serviceApi.searchUserByName(body, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<ShowNewMsgResponse> getNewMessageCount(String accessUid, String aops) {
        return serviceApi.getNewMessageCount(accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> deleteMessage(String accessUid, String aops) {
        return serviceApi.deleteMessage(accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> getLatestShowFeeds(@Header("access_uid") String accessUid,
            @Header("aops") String aops) {
        return serviceApi.getLatestShowFeeds(accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<UserInfoResponse> getUserProfile(@Header("access_uid") String accessUid,
            @Header("aops") String aops) {
        return serviceApi.getUserProfile(accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<OwnShopkeeperShowResponse> getOwnShowFeeds(PageRequest request,
            String accessUid, String aops) {
        return serviceApi.getOwnShowFeeds(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> publishShopShow(ShowKeeperShowReleaseRequest request,
            String accessUid, String aops) {
        return serviceApi.publishShopShow(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> payRecharge(RechargeRequest request,
            String accessUid, String aops) {
        return serviceApi.payRecharge(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> deleteShopShow(String param, String accessUid, String aops) {
        return serviceApi.deleteShopShow(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<ReleaseClassifyResponse> getReleaseClassify(String accessUid, String aops) {
        return serviceApi.getReleaseClassify(accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> addComment(String param, String accessUid, String aops) {
        return serviceApi.addComment(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> publishCommodity(CommodityReleaseRequest request,
            String accessUid, String aops) {
        return serviceApi.publishCommodity(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> reportDataPoint(DataPointBuryingRequest request,
            String accessUid, String aops) {
        return serviceApi.reportDataPoint(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<ShopkeeperDetailInfoResponse> getShopkeeperInfo(
            CurrentShopkeeperInfoRequest request, String accessUid, String aops) {
        return serviceApi.getShopkeeperInfo(request, accessUid, aops).b(
                c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(c.a.a.b.a_2.a());
    }

    public static h_2<ShopkeeperDetailInfoResponse> getShopkeeperDetail(
            String param, String accessUid, String aops) {
        return serviceApi.getShopkeeperDetail(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<OtherShowKeeperShowResponse> getOtherShowKeeperShow(
            String param, String accessUid, String aops) {
        return serviceApi.getOtherShowKeeperShow(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<WalletInfoResponse> getWalletInfo(String accessUid, String aops) {
        return serviceApi.getWalletInfo(accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> addWallet(String param, String accessUid, String aops) {
        return serviceApi.addWallet(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> getNearbyShowMessage(String accessUid, String aops) {
        return serviceApi.getNearbyShowMessage(accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> addToBlacklist(String param, String accessUid, String aops) {
        return serviceApi.addToBlacklist(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> updateWalletInfo(String param, String accessUid, String aops) {
        return serviceApi.updateWalletInfo(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    /**
     * The whole map goes to the service method unchanged. Unlike most wrappers here, no separate
     * access_uid or aops arguments are taken.
     */
    public static h_2<ResultReturn> getUserInfo(Map<String, String> params) {
        return serviceApi.getUserInfo(params).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> withdraw(String param, String accessUid, String aops) {
        return serviceApi.withdraw(param, accessUid, aops).b(
                c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(c.a.a.b.a_2.a());
    }

    public static h_2<String> unbindWalletAccount(String param, String accessUid, String aops) {
        return serviceApi.unbindWalletAccount(param, accessUid, aops).b(
                c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(c.a.a.b.a_2.a());
    }

    public static h_2<String> removeFromBlacklist(String param, String accessUid, String aops) {
        return serviceApi.removeFromBlacklist(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> getBlacklist(PageRequest request,
            String accessUid, String aops) {
        return serviceApi.getBlacklist(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> submitAccusation(AccusationBody body,
            String accessUid, String aops) {
        return serviceApi.createAccusation(body, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> updateLocation(String param, String accessUid, String aops) {
        return serviceApi.updateLocation(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<DiscoverMsgResponse> getDiscoverMessages(
            DiscoverMsgRequest request, String accessUid, String aops) {
        return serviceApi.getDiscoverMessages(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<NearbyDynamicResponse> getNearbyDynamics(NearbyDynamicRequest request,
            String accessUid, String aops) {
        return serviceApi.getNearbyDynamics(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<NearbyPeopleResponse> getNearbyPeople(NearbyPeopleRequest request,
            String accessUid, String aops) {
        return serviceApi.getNearbyPeople(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<NearbyShopkeeperInfo> searchNearbyShopkeepers(
            NearbySearchRequest request, String accessUid, String aops) {
        return serviceApi.searchNearbyShopkeepers(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> releaseNearbyCommodity(ReleaseCommodityRequest request,
            String accessUid, String aops) {
        return serviceApi.publishNearbyCommodity(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<NearbySellingResponse> getNearbySelling(String param,
            String accessUid, String aops) {
        return serviceApi.getNearbySelling(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<NearbyClassifyResponse> getNearbyClassify(String accessUid, String aops) {
        return serviceApi.getNearbyClassify(accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> getNearbyFollowCount(String accessUid, String aops) {
        return serviceApi.getNearbyFollowCount(accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> updateMyself(ModifyMyselfRequest request,
            String param, String accessUid, String aops) {
        return serviceApi.updateMyself(request, param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<HomePageResponse> getHomePage(String accessUid, String aops) {
        return serviceApi.getHomePage(accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<NovelDetailResponse> getNovelDetail(String param,
            String accessUid, String aops) {
        return serviceApi.getNovelDetail(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<NovelChaptersResponse> getNovelChapters(String param,
            String accessUid, String aops) {
        return serviceApi.getNovelChapters(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<NovelContentListResponse> getNovelContentList(
            String param, String accessUid, String aops) {
        return serviceApi.getNovelContentList(param, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    /**
     * Both the url and the params map are passed through unchanged. The caller decides the full
     * target of the request.
     */
    public static h_2<String> verifyWalletPassword(String url, Map<String, String> params) {
        return serviceApi.verifyWalletPassword(url, params).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<UserInfoResponse> getFollowersPage(FollowersPageRequest request,
            String accessUid, String aops) {
        return serviceApi.getFollowersPage(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<HomePageJumpLevelTwoResponse> getHomePageJumpLevelTwo(
            HomePageJumpLevelTwoRequest request, String accessUid, String aops) {
        return serviceApi.getHomePageJumpLevelTwo(request, accessUid, aops).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(
                c.a.a.b.a_2.a()).a(c.a.a.b.a_2.a());
    }

    /**
     * This calls getOauthAccessToken on weixinApi. The result is returned as a String, so any
     * parsing is left to the caller.
     */
    public static h_2<String> fetchWeixinData(Map<String, String> params) {
        return weixinApi.getOauthAccessToken(params).b(c.a.i.a_2.b()).c(c.a.i.a_2.b()).b(c.a.a.b.a_2.a()).a(
                c.a.a.b.a_2.a());
    }

    public static h_2<String> bindWalletAccount(String param,
                                                String accessUid,
                                                String aops) {
        return serviceApi.bindWalletAccount(param, accessUid, aops)
                .b(c.a.i.a_2.b())
                .c(c.a.i.a_2.b())
                .b(c.a.a.b.a_2.a())
                .a(c.a.a.b.a_2.a());
    }

    public static h_2<UpgradeResponse> checkUpgrade(String param,
                                                String accessUid,
                                                String aops) {
        return serviceApi.checkAppUpdate(param, accessUid, aops)
                .b(c.a.i.a_2.b())
                .c(c.a.i.a_2.b())
                .b(c.a.a.b.a_2.a())
                .a(c.a.a.b.a_2.a());
    }

    public static h_2<DynamicUrlResponse> getDynamicUrl(String accessUid,
                                                String aops) {
        return serviceApi.getDynamicUrl(accessUid, aops)
                .b(c.a.i.a_2.b())
                .c(c.a.i.a_2.b())
                .b(c.a.a.b.a_2.a())
                .a(c.a.a.b.a_2.a());
    }

    public static h_2<String> verifyPassport(RequestBodyBean body,
                                                String accessUid,
                                                String aops) {
        return serviceApi.verifyPassport(body, accessUid, aops)
                .b(c.a.i.a_2.b())
                .c(c.a.i.a_2.b())
                .b(c.a.a.b.a_2.a())
                .a(c.a.a.b.a_2.a());
    }

    public static h_2<String> upvote(String param,
                                               String accessUid,
                                               String aops) {
        return serviceApi.upvote(param, accessUid, aops)
                .b(c.a.i.a_2.b())
                .c(c.a.i.a_2.b())
                .b(c.a.a.b.a_2.a())
                .a(c.a.a.b.a_2.a());
    }

    public static h_2<OtherShowKeeperShowDetailResponse> getOtherShowKeeperShowDetail(String param,
                                               String accessUid,
                                               String aops) {
        return serviceApi.getOtherShowKeeperShowDetail(param, accessUid, aops)
                .b(c.a.i.a_2.b())
                .c(c.a.i.a_2.b())
                .b(c.a.a.b.a_2.a())
                .a(c.a.a.b.a_2.a());
    }

    /**
     * This calls getWalletRecords on the service and returns a WalletRecordResponse.
     */
    public static h_2<WalletRecordResponse> postFormWithParams(WalletRecordRequest request,
                                                               String accessUid,
                                                               String aops) {
        return serviceApi.getWalletRecords(request, accessUid, aops)
                .b(c.a.i.a_2.b())
                .c(c.a.i.a_2.b())
                .b(c.a.a.b.a_2.a())
                .a(c.a.a.b.a_2.a());
    }

    /**
     * 上传多文件
     */
    public static Call<String> uploadMultipart(List<MultipartBody.Part> parts,
                                                  Map<String,String> header) {
        // This returns the raw Call without the chain the other wrappers apply. The caller picks
        // the thread: execute() on Android's main thread throws NetworkOnMainThreadException, and
        // enqueue() runs it asynchronously. A Call can be executed only once, so use clone() to
        // retry.
        return serviceApi.uploadFile(parts, header);
    }

    /**
     * 下载文件流
     */
    public static Call<ResponseBody> fetchRawByUrl(String fileUrl) {
        // The caller owns the returned ResponseBody and must close it, or the connection is not
        // released. Like uploadMultipart, this skips the shared chain and must be executed or
        // enqueued by the caller.
        return serviceApi.downloadByUrl(fileUrl);
    }

    /**
     * 下载文件流
     */
    public static Call<ResponseBody> fetchRawResponseBody(String fileUrl) {
        // The ownership and threading rules are the same as for fetchRawByUrl. The only difference
        // is the AppApiService method that builds the request.
        return serviceApi.downloadStream(fileUrl);
    }

}
