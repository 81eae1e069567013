/*
 * Sends the shopkeeper-side requests and turns each response into a call on one listener field.
 * Every request carries userId() and sign() and is bound to the view's lifecycle with bind().
 * Responses typed as String go through request(), which parses the JSON and splits on code 0;
 * typed responses are checked with getCode() == 0 inline. Publishing a show chains Luban
 * compression, a multipart upload and the release request, keeping the loading indicator up until
 * the last step ends.
 */
package com.example.xhc.zijidedian.presenter.shopkeeper;

import android.content.Context;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseView;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.CurrentShopkeeperInfoRequest;
import com.example.xhc.zijidedian.network.bean.FollowersPageRequest;
import com.example.xhc.zijidedian.network.bean.HomePageJumpLevelTwoRequest;
import com.example.xhc.zijidedian.network.bean.HomePageResponse;
import com.example.xhc.zijidedian.network.bean.NearbySearchRequest;
import com.example.xhc.zijidedian.network.bean.PageRequest;
import com.example.xhc.zijidedian.network.bean.ShopkeeperDetailInfoResponse;
import com.example.xhc.zijidedian.network.bean.ShowKeeperShowReleaseRequest;
import com.example.xhc.zijidedian.network.bean.UpgradeResponse;
import com.example.xhc.zijidedian.presenter.BasePresenter;
import com.example.xhc.zijidedian.view.adapter.model.BlackListItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 店主相关的请求: 关注, 拉黑, 店主信息, 晒货 (自己的和别人的), 动态消息, 附近店主, 版本检查等。
 * 每个回调都由对应的 setXxx / attachView 设置, 结果到达时才读取。
 */
public class ShopkeeperPresenter extends BasePresenter {
    /**
     * Listener fields stay null until set; only the shopkeeper-info failure path checks for null,
     * so every other listener must be set before its request is made.
     */
    private ShopkeeperContract.FollowersView followersView;
    private ShopkeeperContract.RegisterListener registerListener;
    private ShopkeeperContract.LocationListener locationListener;
    private ShopkeeperContract.UserInfoListener userInfoListener;
    private ShopkeeperContract.FollowCallback followCallback;
    private ShopkeeperContract.UserBanCallback userBanCallback;
    private ShopkeeperContract.PullBlackCallback pullBlackCallback;
    private ShopkeeperContract.GetBlackCallback getBlackCallback;
    private ShopkeeperContract.CancelBlackCallback cancelBlackCallback;
    private ShopkeeperContract.DynamicPraiseView dynamicPraiseView;
    private ShopkeeperContract.NewMessageListView newMessageListView;
    private ShopkeeperContract.MessageClearView messageClearView;
    private ShopkeeperContract.ShowReleaseView showReleaseView;
    private ShopkeeperContract.OnCountListener onCountListener;
    private ShopkeeperContract.OnUrlListener onUrlListener;
    private ShopkeeperContract.NearbyShopkeepersView nearbyShopkeepersView;
    private ShopkeeperContract.OnJumpListener onJumpListener;
    private ShopkeeperContract.ShowListCallback showListCallback;

    public ShopkeeperPresenter(BaseView view) {
        super(view);
    }

    public void setView(ShopkeeperContract.FollowersView followersView) {
        this.followersView = followersView;
    }

    public void setRegisterListener(ShopkeeperContract.RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public void setLocationListener(ShopkeeperContract.LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void setUserInfoListener(ShopkeeperContract.UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    /**
     * Shares one field with setFollowCallback; the later call replaces the earlier.
     */
    public void attachView(ShopkeeperContract.FollowCallback followCallback) {
        this.followCallback = followCallback;
    }

    public void attachView(ShopkeeperContract.ShowReleaseView showReleaseView) {
        this.showReleaseView = showReleaseView;
    }

    public void attachView(ShopkeeperContract.NearbyShopkeepersView nearbyShopkeepersView) {
        this.nearbyShopkeepersView = nearbyShopkeepersView;
    }

    public void setFollowCallback(ShopkeeperContract.FollowCallback followCallback) {
        this.followCallback = followCallback;
    }

    public void setUserBanCallback(ShopkeeperContract.UserBanCallback userBanCallback) {
        this.userBanCallback = userBanCallback;
    }

    public void setPullBlackCallback(ShopkeeperContract.PullBlackCallback pullBlackCallback) {
        this.pullBlackCallback = pullBlackCallback;
    }

    public void setGetBlackCallback(ShopkeeperContract.GetBlackCallback getBlackCallback) {
        this.getBlackCallback = getBlackCallback;
    }

    public void setCancelBlackCallback(ShopkeeperContract.CancelBlackCallback cancelBlackCallback) {
        this.cancelBlackCallback = cancelBlackCallback;
    }

    public void setDynamicPraiseView(ShopkeeperContract.DynamicPraiseView dynamicPraiseView) {
        this.dynamicPraiseView = dynamicPraiseView;
    }

    public void setNewMessageListView(ShopkeeperContract.NewMessageListView newMessageListView) {
        this.newMessageListView = newMessageListView;
    }

    public void setMessageClearView(ShopkeeperContract.MessageClearView messageClearView) {
        this.messageClearView = messageClearView;
    }

    public void setOnCountListener(ShopkeeperContract.OnCountListener onCountListener) {
        this.onCountListener = onCountListener;
    }

    public void setOnUrlListener(ShopkeeperContract.OnUrlListener onUrlListener) {
        this.onUrlListener = onUrlListener;
    }

    public void setOnJumpListener(ShopkeeperContract.OnJumpListener onJumpListener) {
        this.onJumpListener = onJumpListener;
    }

    public void setShowListCallback(ShopkeeperContract.ShowListCallback showListCallback) {
        this.showListCallback = showListCallback;
    }

    /**
     * 返回 String 的请求: code 为 0 时把整个 json 交给 ok, 否则把 msg (网络异常时是固定文字) 交给 failed
     */
    private void request(Observable<String> observable, final Consumer<JSONObject> ok, final Consumer<String> failed) {
        // Parsing runs inside onNext, and RxJava's lambda observer routes an exception thrown
        // there, or thrown by ok itself, to the error consumer, so malformed JSON or a field read
        // with a get method that is absent reaches failed as the network error text.
        observable.compose(this.<String>bind()).subscribe(s -> {
            JSONObject json = new JSONObject(s);
            // An absent code reads as -1 and fails: {"code":0} goes to ok, {"code":2,"msg":"x"}
            // and {"msg":"x"} both give failed("x"), and an absent msg gives "".
            if (json.optInt("code", -1) == 0) {
                ok.accept(json);
            } else {
                failed.accept(json.optString("msg"));
            }
        }, e -> failed.accept(networkError()));
    }

    /**
     * 关注我的人 (粉丝) 列表
     */
    public void loadFollowers(FollowersPageRequest request) {
        // followersView is used on every outcome without a null check, so setView must come first.
        ApiServiceFacade.getFollowersPage(request, userId(), sign()).compose(bind()).subscribe(response -> {
            if (response.getCode() == 0) {
                followersView.onFollowersLoaded(response.getData());
            } else {
                followersView.onFollowersFailed(response.getMsg());
            }
        }, e -> followersView.onFollowersFailed(networkError()));
    }

    /**
     * 上传自己的位置, json: {longitude, latitude}
     */
    public void uploadLocation(String json) {
        // The success callback gets the full response JSON re-serialized, not a message field.
        request(ApiServiceFacade.updateLocation(json, userId(), sign()),
                result -> locationListener.onLocationUpdateSuccess(result.toString()),
                msg -> locationListener.onLocationUpdateFailed(msg));
    }

    /**
     * 检查新版本, json: {version, type}; 服务器只在有新版本时返回 code 0 和新版本信息
     */
    public void checkAppVersion(String json) {
        // Non-zero codes, absent data and network errors end silently; the dialog appears only for
        // code 0 with data.
        ApiServiceFacade.checkUpgrade(json, userId(), sign()).compose(this.<UpgradeResponse>bind()).subscribe(response -> {
            if (response.getCode() == 0 && response.getData() != null) {
                userInfoListener.showUpgradeDialog(response.getData());
            }
        }, e -> {
        });
    }

    /**
     * 最新一条晒货的图片, 给"我的"页面显示
     */
    public void refreshMessages() {
        request(ApiServiceFacade.getLatestShowFeeds(userId(), sign()),
                result -> {
                    // data and image are read with opt methods, so an absent object or empty array
                    // yields "": data {"image":["a.jpg","b.jpg"]} posts "a.jpg", data {"image":[]}
                    // posts "".
                    JSONObject show = result.optJSONObject("data");
                    JSONArray images = show == null ? null : show.optJSONArray("image");
                    userInfoListener.postFragmentEvent(images != null && images.length() > 0 ? images.getString(0) : "");
                },
                msg -> userInfoListener.onLatestShowFailed(msg));
    }

    public void getShopkeeperInfo(CurrentShopkeeperInfoRequest request) {
        handleShopkeeperInfo(ApiServiceFacade.getShopkeeperInfo(request, userId(), sign()));
    }

    public void loadShopkeeperInfo(CurrentShopkeeperInfoRequest request) {
        getShopkeeperInfo(request);
    }

    /**
     * 按用户id取店主信息, json: {userId}
     */
    public void getShopkeeperInfoByUserId(String json) {
        handleShopkeeperInfo(ApiServiceFacade.getShopkeeperDetail(json, userId(), sign()));
    }

    /**
     * Shared by both lookups: code 0 goes to followCallback, which must be set; any other code or
     * a transport error goes to onShopkeeperInfoFailed.
     */
    private void handleShopkeeperInfo(Observable<ShopkeeperDetailInfoResponse> observable) {
        observable.compose(this.<ShopkeeperDetailInfoResponse>bind()).subscribe(response -> {
            if (response.getCode() == 0) {
                followCallback.onShopkeeperInfoLoaded(response);
            } else {
                onShopkeeperInfoFailed(response.getMsg());
            }
        }, e -> onShopkeeperInfoFailed(networkError()));
    }

    /**
     * Notifies each callback that is present, followCallback first; with neither set, the failure
     * is dropped.
     */
    private void onShopkeeperInfoFailed(String msg) {
        if (followCallback != null) {
            followCallback.onGetShopkeeperInfoFailed(msg);
        }
        if (userBanCallback != null) {
            userBanCallback.onUserBanned(msg);
        }
    }

    /**
     * 关注, json: {followUserId}
     */
    public void follow(String json) {
        // Success reports a null error message; both outcomes go to followCallback, so it must be
        // set.
        request(ApiServiceFacade.followNearbyUser(json, userId(), sign()),
                result -> followCallback.onFollowResult(true, null),
                msg -> followCallback.onFollowResult(false, msg));
    }

    public void unfollow(String json) {
        request(ApiServiceFacade.unfollowNearbyUser(json, userId(), sign()),
                result -> followCallback.onUnfollowResult(true, null),
                msg -> followCallback.onUnfollowResult(false, msg));
    }

    /**
     * 拉黑, json: {userId}
     */
    public void pullBlack(String json) {
        // pullBlackCallback must be set; success carries no data from the response.
        request(ApiServiceFacade.addToBlacklist(json, userId(), sign()),
                result -> pullBlackCallback.onPullBlackSuccess(),
                msg -> pullBlackCallback.onPullBlackFailed(msg));
    }

    /**
     * 取消拉黑, json: {userId}
     */
    public void cancelPullBlack(String json) {
        request(ApiServiceFacade.removeFromBlacklist(json, userId(), sign()),
                result -> cancelBlackCallback.onCancelBlackSuccess(),
                msg -> cancelBlackCallback.onCancelBlackFailed(msg));
    }

    public void getBlackList(PageRequest request) {
        request(ApiServiceFacade.getBlacklist(request, userId(), sign()),
                result -> {
                    JSONArray data = result.optJSONArray("data");
                    // An absent data array is parsed as "[]", giving an empty list rather than
                    // null; the anonymous TypeToken keeps the element type so Gson builds
                    // BlackListItem objects.
                    ArrayList<BlackListItem> items = new Gson().fromJson(data == null ? "[]" : data.toString(),
                            new TypeToken<ArrayList<BlackListItem>>() {
                            }.getType());
                    getBlackCallback.onGetBlackListSuccess(items);
                },
                msg -> getBlackCallback.onGetBlackListFailed(msg));
    }

    /**
     * 自己的晒货
     */
    public void getOwnShowInfo(PageRequest request) {
        // dynamicPraiseView must be set; the response's data list is passed on as returned.
        ApiServiceFacade.getOwnShowFeeds(request, userId(), sign()).compose(bind()).subscribe(response -> {
            if (response.getCode() == 0) {
                dynamicPraiseView.onGetOwnShowInfoSuccess(response.getData());
            } else {
                dynamicPraiseView.onGetOwnShowInfoFailed(response.getMsg());
            }
        }, e -> dynamicPraiseView.onGetOwnShowInfoFailed(networkError()));
    }

    /**
     * 别人的晒货, json: {userId, pageNo, pageSize}
     */
    public void loadShowList(String json) {
        // The whole response goes to showItems, not only its data.
        ApiServiceFacade.getOtherShowKeeperShow(json, userId(), sign()).compose(bind()).subscribe(response -> {
            if (response.getCode() == 0) {
                showListCallback.showItems(response);
            } else {
                showListCallback.onLoadError(response.getMsg());
            }
        }, e -> showListCallback.onLoadError(networkError()));
    }

    /**
     * 晒货的新消息 (点赞和评论) 列表
     */
    public void getNewMessageList(PageRequest request) {
        // The whole response goes to the listener so it can read paging and items itself.
        ApiServiceFacade.getShowNewMessageList(request, userId(), sign()).compose(bind()).subscribe(response -> {
            if (response.getCode() == 0) {
                newMessageListView.onGetNewMsgListSuccess(response);
            } else {
                newMessageListView.onGetNewMsgListFailed(response.getMsg());
            }
        }, e -> newMessageListView.onGetNewMsgListFailed(networkError()));
    }

    public void clearMessages() {
        // On success the screen shows its empty state; no data is read from the response.
        request(ApiServiceFacade.deleteMessage(userId(), sign()),
                result -> messageClearView.showEmptyView(),
                msg -> messageClearView.onClearMsgFailed(msg));
    }

    /**
     * 发布晒货: 纯文字直接发布; 有图片时先压缩, 一次上传全部图片, 再用返回的地址发布
     */
    public void publishShow(final Context context, final ShowKeeperShowReleaseRequest request, boolean isPlaintext) {
        // Loading is shown before either branch; every path ends in releaseShow or a failure
        // callback, and both hide it.
        view.showLoading();
        final ArrayList<String> paths = request.getImages();
        // With isPlaintext true the request is released as is, even if images is non-empty; null
        // or empty images take the same branch.
        if (isPlaintext || paths == null || paths.isEmpty()) {
            releaseShow(request);
            return;
        }
        // Collects compressed results across callbacks; it belongs to this one call, so separate
        // publishes do not mix.
        final ArrayList<File> files = new ArrayList<>();
        // ignoreBy(100) sets Luban's size threshold below which an image is returned as is rather
        // than recompressed.
        Luban.with(context).ignoreBy(100).load(paths).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                files.add(file);
                // Upload starts only once every path has succeeded: with 3 paths it starts on the
                // third onSuccess; if one of the 3 fails, files stops at 2 and no upload happens.
                // Files keep the order in which onSuccess delivers them.
                if (files.size() == paths.size()) {
                    uploadImages(context, files, request);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Each compression error sends a failure with the image_compress_failed text.
                showReleaseView.onReleaseFailed(context.getString(R.string.image_compress_failed));
            }
        }).launch();
    }

    private void uploadImages(final Context context, ArrayList<File> files, final ShowKeeperShowReleaseRequest request) {
        // All files go in one FORM multipart body, each as a part named "file" with its own file
        // name.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        // The header map carries access_uid and aops only, built by hand because this call takes a
        // map instead of the id and sign arguments.
        Map<String, String> header = new HashMap<>();
        header.put("access_uid", userId());
        header.put("aops", sign());
        // enqueue runs the call with Retrofit callbacks instead of RxJava, so this step is not
        // tied to the view lifecycle by bind().
        ApiServiceFacade.uploadMultipart(builder.build().parts(), header).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body (as Retrofit gives for an HTTP error status), unparsable JSON or
                    // an absent data array throws and is caught, so each falls through to
                    // onFailure; data is read before code is checked.
                    JSONObject json = new JSONObject(response.body());
                    JSONArray data = json.getJSONArray("data");
                    // Success needs code 0 and at least one URL: {"code":0,"data":["u1","u2"]}
                    // releases with ["u1","u2"], while {"code":0,"data":[]} counts as failure.
                    if (json.getInt("code") == 0 && data.length() > 0) {
                        ArrayList<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            urls.add(data.getString(i));
                        }
                        // The caller's request object is changed in place; its images now hold the
                        // returned URLs instead of the local paths.
                        request.setImages(urls);
                        releaseShow(request);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every non-success response goes through onFailure with a null Throwable, so both
                // paths show the same upload-failed text.
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                view.hideLoading();
                showReleaseView.onReleaseFailed(context.getString(R.string.image_upload_failed));
            }
        });
    }

    /**
     * Final step of publishing; both outcomes hide the loading shown in publishShow, and the
     * success text is the server msg, "" if absent.
     */
    private void releaseShow(ShowKeeperShowReleaseRequest request) {
        request(ApiServiceFacade.publishShopShow(request, userId(), sign()),
                result -> {
                    view.hideLoading();
                    showReleaseView.onReleaseSuccess(result.optString("msg"));
                },
                msg -> {
                    view.hideLoading();
                    showReleaseView.onReleaseFailed(msg);
                });
    }

    /**
     * "我的"页面里几个网页的地址
     */
    public void getDynamicUrls() {
        // onUrlListener must be set; failures pass the server msg or the network text.
        ApiServiceFacade.getDynamicUrl(userId(), sign()).compose(bind()).subscribe(response -> {
            if (response.getCode() == 0) {
                onUrlListener.onDynamicUrlsLoaded(response.getData());
            } else {
                onUrlListener.onDynamicUrlFailed(response.getMsg());
            }
        }, e -> onUrlListener.onDynamicUrlFailed(networkError()));
    }

    /**
     * 关注数和粉丝数
     */
    public void refresh() {
        // data is read with getJSONObject, so an absent object throws inside ok and, through
        // request(), reaches onFollowAndFansFailed as the network error text; absent counts become
        // 0.
        request(ApiServiceFacade.getNearbyFollowCount(userId(), sign()),
                result -> {
                    JSONObject data = result.getJSONObject("data");
                    onCountListener.showFollowAndFansCount(data.optInt("followCount"), data.optInt("fansCount"));
                },
                msg -> onCountListener.onFollowAndFansFailed(msg));
    }

    /**
     * 附近的店主 (可在子线程调用)
     */
    public void searchNearby(NearbySearchRequest request) {
        // A transport error calls showNetworkError with no text, unlike the other methods, which
        // pass networkError().
        ApiServiceFacade.searchNearbyShopkeepers(request, userId(), sign()).compose(bind()).subscribe(info -> {
            if (info.getCode() == 0) {
                nearbyShopkeepersView.showNearbyShopkeepers(info);
            } else {
                nearbyShopkeepersView.onNearbyFailed(info.getMsg());
            }
        }, e -> nearbyShopkeepersView.showNetworkError());
    }

    /**
     * 首页二级面板的跳转地址, 取到后写进 info 再回调
     */
    public void getJumpLevelTwoInfo(HomePageJumpLevelTwoRequest request, final HomePageResponse.HomePageInfo info) {
        // On success info is changed in place: its url becomes the response data before the
        // listener gets info.getName() and info.
        ApiServiceFacade.getHomePageJumpLevelTwo(request, userId(), sign()).compose(bind()).subscribe(response -> {
            if (response.getCode() == 0) {
                info.setUrl(response.getData());
                onJumpListener.onGetJumpLevelTwoInfoSuccess(info.getName(), info);
            } else {
                onJumpListener.onGetJumpLevelTwoInfoFailed(response.getMsg());
            }
        }, e -> onJumpListener.onGetJumpLevelTwoInfoFailed(networkError()));
    }
}
