/*
 * Talks to the backend for the "nearby" screens: new-message check, nearby classifications,
 * dynamics, people, discover messages, items for sale, release classifications, and publishing an
 * item with photos. Each load method calls ApiServiceFacade with the userId and sign fixed in the
 * constructor, composes the stream with the view's bindLifecycle, and sends the result to
 * whichever listener of the matching kind is set at reply time. A server reply with code 0 reaches
 * the listener's success callback; any other code, or a transport error, reaches its failure
 * callback. Publishing chains three steps: compress the images with Luban, upload them as
 * multipart, then release the item using the strings the upload returned.
 */
package com.example.xhc.zijidedian.nearby;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.base.BaseView;
import com.example.xhc.zijidedian.util.JsonUtil;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.nearby.DiscoverMsgRequest;
import com.example.xhc.zijidedian.network.bean.nearby.DiscoverMsgResponse;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyClassifyResponse;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyDynamicRequest;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyDynamicResponse;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyPeopleRequest;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyPeopleResponse;
import com.example.xhc.zijidedian.network.bean.nearby.NearbySelling;
import com.example.xhc.zijidedian.network.bean.nearby.NearbySellingResponse;
import com.example.xhc.zijidedian.network.bean.nearby.ReleaseClassify;
import com.example.xhc.zijidedian.network.bean.nearby.ReleaseClassifyResponse;
import com.example.xhc.zijidedian.network.bean.nearby.ReleaseCommodityRequest;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearbyModel {
    private Logger logger;
    /**
     * Each listener field holds at most one callback of its kind; setting a new one replaces the
     * old, and null silences that kind of result.
     */
    private ReleaseClassifyListener releaseClassifyListener;
    private SellingListener sellingListener;
    /**
     * Read once in the constructor, so a model built before a user id is stored keeps sending the
     * empty default.
     */
    private String userId;
    /**
     * Derived once from userId, so it changes only when a new model is created; every request in
     * this class sends this pair together.
     */
    private String sign;
    /**
     * Supplies bindLifecycle for every stream, and showLoading, hideLoading and showError for the
     * publish and classify paths.
     */
    private BaseView view;
    private DiscoverListener discoverListener;
    private ClassifyListener classifyListener;
    private PeopleListener nearbyPeopleListener;
    private DynamicListener dynamicListener;
    private NewMessageListener newMessageListener;
    private PublishListener publishListener;

    /**
     * The stored "user_id" defaults to "" when absent. The sign is computed from the id joined
     * with a fixed suffix, so both values stay in step.
     */
    public NearbyModel(BaseView view) {
        logger = Logger.getLogger("NearbyModel");
        userId = (String) SpUtil.get(ZJDDApplication.getContext(), "user_id", "");
        sign = ToastUtil.encrypt(userId + "YOUR_SIGN_SALT");
        this.view = view;
    }

    /**
     * The reply is a raw JSON string rather than a typed bean, so it is parsed here with JsonUtil.
     */
    public void checkNewMessage() {
        ApiServiceFacade.checkNewDynamicMessage(userId, sign).compose(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {


                    }

                    @Override
                    public void onNext(String data) {
                        handleCheckResponse(data);
                    }

                    private void handleCheckResponse(String data) {
                        // With no listener set, the reply is parsed by nobody and dropped, so set
                        // the listener before calling.
                        if (newMessageListener != null) {
                            // Each of these three lines parses the same string again; the cast
                            // needs "code" to come back as an integer.
                            int code = (int) JsonUtil.toMap(data).get("code");
                            String msg = (String) JsonUtil.toMap(data).get("msg");
                            String  result  = (String) JsonUtil.toMap(data).get("data");
                            if (code == 0) {
                                // Only the exact string "Y" counts as new: "Y" gives true, while
                                // "N", "" or a missing data value (null) gives false, since equals
                                // on a literal never throws on null.
                                boolean hasNew = "Y".equals(result);
                                newMessageListener.onCheckResult(hasNew);
                            } else {
                                newMessageListener.onError(msg);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    // Transport failures pass a fixed network-error text to the listener instead
                    // of the exception text, which goes only to the log.
                    @Override
                    public void onError(Throwable e) {
                        logger.error("MyShopLog:    获取新的动态消息失败   msg = " + e.toString());
                        if (newMessageListener != null) {
                            newMessageListener.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * Loads the classifications shown on the nearby screen; results go to classifyListener.
     */
    public void loadNearbyClassify() {
        ApiServiceFacade.getNearbyClassify(userId, sign).compose(view.bindLifecycle())
                .subscribe(new Observer<NearbyClassifyResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(NearbyClassifyResponse classifyResponse) {
                        handleClassifyResponse(classifyResponse);
                    }

                    private void handleClassifyResponse(NearbyClassifyResponse classifyResponse) {
                        if (classifyListener != null) {
                            int code = classifyResponse.getCode();
                            String msg = classifyResponse.getMsg();
                            if (code == 0) {
                                // getData() is dereferenced without a check, so a code-0 reply
                                // must carry a data object with its classify list.
                                ArrayList<NearbyClassifyResponse.NearbyClassify> classifys = classifyResponse.getData().getClassifys();
                                classifyListener.onClassifyLoaded(classifys);

                            } else {
                                classifyListener.onError(msg);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Unlike the other loaders, this one also tells the view to show its error
                    // state, and it does so even when no listener is set.
                    @Override
                    public void onError(Throwable e) {
                        logger.error("MyShopLog: 获取附近在卖的分类   msg = " + e.toString());
                        view.showError();
                        if (classifyListener != null) {
                            classifyListener.onError(e.toString());
                        }
                    }
                });
    }

    /**
     * All eight values are passed as strings in this order into NearbyDynamicRequest; no
     * conversion or checking happens here.
     */
    public void loadNearbyDynamic(String longitude, String latitude, String distance, String minAge, String maxAge, String pageSize, String pageIndex, String sex) {
        ApiServiceFacade.getNearbyDynamics(new NearbyDynamicRequest(longitude,
                latitude,
                distance,
                minAge,
                maxAge,
                pageSize,
                pageIndex,
                sex), userId, sign).compose(view.bindLifecycle())
                .subscribe(new Observer<NearbyDynamicResponse>() {
                    @Override
                    public void onComplete() {


                    }

                    @Override
                    public void onNext(NearbyDynamicResponse dynamicResponse) {
                        handleDynamicResponse(dynamicResponse);
                    }

                    private void handleDynamicResponse(NearbyDynamicResponse dynamicResponse) {
                        if (dynamicListener != null) {
                            int code = dynamicResponse.getCode();
                            String msg = dynamicResponse.getMsg();
                            if (code == 0) {
                                ArrayList<NearbyDynamicResponse.NearbyDynamic> dynamics = dynamicResponse.getData();
                                dynamicListener.onDynamicLoaded(dynamics);
                            } else {
                                dynamicListener.onDynamicLoadFailed(msg);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception text itself, not a fixed message, is what the listener
                        // receives.
                        logger.error("MyShopLog:  getNearbyDynamic   msg = " + e.toString());
                        if (dynamicListener != null) {
                            dynamicListener.onDynamicLoadFailed(e.toString());
                        }
                    }
                });
    }

    /**
     * The caller builds the whole request; only userId and sign are added here.
     */
    public void loadNearbyPeople(NearbyPeopleRequest request) {
        ApiServiceFacade.getNearbyPeople(request, userId, sign).compose(view.bindLifecycle())
                .subscribe(new Observer<NearbyPeopleResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(NearbyPeopleResponse peopleResponse) {
                        handlePeopleResponse(peopleResponse);
                    }

                    private void handlePeopleResponse(NearbyPeopleResponse peopleResponse) {
                        if (nearbyPeopleListener != null) {
                            int code = peopleResponse.getCode();
                            String msg = peopleResponse.getMsg();
                            if (code == 0) {
                                ArrayList<NearbyPeopleResponse.NearbyPeople> people = peopleResponse.getData();
                                nearbyPeopleListener.onPeopleLoaded(people);
                            } else {
                                nearbyPeopleListener.onPeopleLoadFailed(msg);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onError(Throwable e) {
                        logger.error("MyShopLog:  getNearbyPeople  msg = " + e.toString());
                        if (nearbyPeopleListener != null) {
                            nearbyPeopleListener.onPeopleLoadFailed(e.toString());
                        }
                    }
                });
    }

    /**
     * The same success/failure split as the other loaders, reported through discoverListener's
     * onError for both server and transport failures.
     */
    public void loadDiscoverMsg(DiscoverMsgRequest request) {
        ApiServiceFacade.getDiscoverMessages(request, userId, sign).compose(view.bindLifecycle())
                .subscribe(new Observer<DiscoverMsgResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(DiscoverMsgResponse msgResponse) {
                        handleDiscoverResponse(msgResponse);
                    }

                    private void handleDiscoverResponse(DiscoverMsgResponse msgResponse) {
                        if (discoverListener != null) {
                            int code = msgResponse.getCode();
                            String msg = msgResponse.getMsg();
                            if (code == 0) {
                                ArrayList<DiscoverMsgResponse.DataSupporter> data = msgResponse.getData();
                                discoverListener.onDiscoverLoaded(data);
                            } else {
                                discoverListener.onError(msg);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onError(Throwable e) {
                        logger.error("MyShopLog:  onError  msg = " + e.toString());
                        if (discoverListener != null) {
                            discoverListener.onError(e.toString());
                        }
                    }
                });
    }

    /**
     * The listener is read when the reply arrives, not when the request starts, so setting it
     * after calling a load method still delivers that reply.
     */
    public void setPublishListener(PublishListener publishListener) {
        this.publishListener = publishListener;
    }

    public void setReleaseClassifyListener(ReleaseClassifyListener releaseClassifyListener) {
        this.releaseClassifyListener = releaseClassifyListener;
    }

    public void setSellingListener(SellingListener sellingListener) {
        this.sellingListener = sellingListener;
    }

    public void setPeopleListener(PeopleListener peopleListener) {
        nearbyPeopleListener = peopleListener;
    }

    public void setNewMessageListener(NewMessageListener newMessageListener) {
        this.newMessageListener = newMessageListener;
    }

    public void setDynamicListener(DynamicListener dynamicListener) {
        this.dynamicListener = dynamicListener;
    }

    public void setClassifyListener(ClassifyListener classifyListener) {
        this.classifyListener = classifyListener;
    }

    public void setDiscoverListener(DiscoverListener discoverListener) {
        this.discoverListener = discoverListener;
    }

    /**
     * Shows loading, compresses every path with Luban, uploads all compressed files in one
     * multipart call, then releases the item. Each ending (compression error, empty or failed
     * upload, release result or release error) hides loading and reports once to publishListener.
     */
    public void publishCommodity(final Context context,
                                 final ArrayList<String> paths,
                                 final String goodsName,
                                 final String goodsDesc,
                                 final String longitude,
                                 final String latitude,
                                 final String cityName,
                                 final String distinctName,
                                 final int isNew,
                                 final double price,
                                 final double activityPrice,
                                 final double postFee,
                                 final String phoneType,
                                 final String wxAppId,
                                 final String firstClassifyName,
                                 final String secondClassifyName) {
        // Shared by all compression callbacks; its size is what signals that every image is done.
        final ArrayList<File> files = new ArrayList<>();
        view.showLoading();
        // 压缩图片，全部压缩完成后再上传
        Luban.with(context)
                .ignoreBy(100)
                .load(paths)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        files.add(file);
                        // Upload starts only when the count matches: with three paths, the first
                        // two onSuccess calls just collect files and the third builds and sends
                        // the request. If any image fails, onError fires instead and nothing is
                        // uploaded.
                        if (files.size() == paths.size()) {
                            // The builder exists only to produce Part objects; each image becomes
                            // its own part under the same form field "file" with its own file
                            // name.
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            for (File image : files) {
                                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), image);
                                builder.addFormDataPart("file", image.getName(), requestBody);
                            }
                            List<MultipartBody.Part> parts = builder.build().parts();
                            // The upload call takes the uid and sign as a header map instead of as
                            // separate arguments like the other calls.
                            Map<String, String> header = new HashMap<>();
                            header.put("access_uid", userId);
                            header.put("aops", sign);
                            ApiServiceFacade.uploadMultipart(parts, header)
                                    .enqueue(new Callback<String>() {
                                        @Override
                                        public void onResponse(Call<String> call, Response<String> response) {
                                            // A null body becomes "", which the next check treats
                                            // as a failure and reports with the HTTP status, e.g.
                                            // a 500 reply yields the server-returned prefix
                                            // followed by 500.
                                            String result = response.body() == null ? "" : response.body().toString();
                                            if (TextUtils.isEmpty(result)) {
                                                view.hideLoading();
                                                if (publishListener != null) {
                                                    publishListener.onPublishFailed("服务器返回:" + response.code());
                                                }
                                                return;
                                            }

                                            int resultCode = (int) JsonUtil.toMap(result).get("code");
                                            if (resultCode == 0) {
                                                // The strings under "data" from the upload reply go
                                                // into the release request; an empty list falls
                                                // through to the image-upload failure below.
                                                ArrayList<String> list = (ArrayList<String>) JsonUtil.toMap(response.body()).get("data");
                                                if (list != null && list.size() > 0) {
                                                        // The whole list is passed, and its first element is
                                                        // passed again as the final argument.
                                                        final ReleaseCommodityRequest rcRequest = new ReleaseCommodityRequest(
                                                                list,
                                                                goodsName,
                                                                goodsDesc,
                                                                longitude,
                                                                latitude,
                                                                cityName,
                                                                distinctName,
                                                                isNew,
                                                                price,
                                                                activityPrice,
                                                                postFee,
                                                                phoneType,
                                                                wxAppId,
                                                                firstClassifyName,
                                                                secondClassifyName,
                                                                list.get(0));

                                                        // The release request is signed with the same userId
                                                        // and sign as the upload.
                                                        ApiServiceFacade.releaseNearbyCommodity(rcRequest, userId, sign)
                                                                .compose(view.bindLifecycle())
                                                                .subscribe(new Observer<String>() {
                                                                    @Override
                                                                    public void onComplete() {

                                                                    }

                                                                    @Override
                                                                    public void onNext(String result) {
                                                                        handleReleaseResult(result);
                                                                    }

                                                                    private void handleReleaseResult(String result) {
                                                                        // Loading is hidden before the listener check so the
                                                                        // spinner stops even when no publish listener is
                                                                        // set.
                                                                        view.hideLoading();
                                                                        if (publishListener != null) {
                                                                            // On a non-zero code the listener gets a fixed
                                                                            // failure text.
                                                                            int code = (int) JsonUtil.toMap(result).get("code");
                                                                            String msg = (String) JsonUtil.toMap(result).get("msg");
                                                                            if (code == 0) {
                                                                                publishListener.onPublished();
                                                                            } else {
                                                                                publishListener.onPublishFailed("发布失败");
                                                                            }
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onSubscribe(Disposable d) {


                                                                    }

                                                                    @Override
                                                                    public void onError(Throwable e) {
                                                                        view.hideLoading();
                                                                        if (publishListener != null) {
                                                                            publishListener.onPublishFailed("网络异常");
                                                                        }
                                                                    }
                                                                });
                                                        // Returning here skips the shared failure path
                                                        // below, which would otherwise also report a
                                                        // failure.
                                                        return;
                                                }
                                            }
                                            // A non-zero code or an empty URL list ends the publish here.
                                            view.hideLoading();
                                            if (publishListener != null) {
                                                publishListener.onPublishFailed(context.getString(R.string.image_upload_failed));
                                            }
                                        }


                                        // Upload transport failures get the same localized
                                        // image-upload message as a rejected upload, with the
                                        // detail kept only in the log.
                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {
                                            logger.error("MyShopLog:   upload failed...   msg = " + t.getMessage());
                                            view.hideLoading();
                                            if (publishListener != null) {
                                                publishListener.onPublishFailed(context.getString(R.string.image_upload_failed));
                                            }
                                        }
                                    });
                        }
                    }

                    // A failure to compress any image ends the publish with the compress-failure
                    // message; images already compressed are never uploaded.
                    @Override
                    public void onError(Throwable e) {
                        logger.error("MyShopLog:   compress onError...   msg = " + e.getMessage());
                        view.hideLoading();
                        if (publishListener != null) {
                            publishListener.onPublishFailed(context.getString(R.string.image_compress_failed));
                        }
                    }
                })
                .launch();


    }

    /**
     * The body is built as a JSON string from these eight values. JSONException comes from
     * JSONObject.put, for example when longitude or latitude is NaN or infinite, and is thrown to
     * the caller before any request is sent.
     */
    public void loadNearbySelling(double longitude, double latitude, String classify, int pageIndex, int pageSize, String distance, int type, int classifyId) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("longitude", longitude);
        object.put("latitude", latitude);
        object.put("classify", classify);
        object.put("pageIndex", pageIndex);
        object.put("pageSize", pageSize);
        object.put("distance", distance);
        object.put("type", type);
        object.put("classifyId", classifyId);
        ApiServiceFacade.getNearbySelling(object.toString(), userId, sign).compose(view.bindLifecycle())
                .subscribe(new Observer<NearbySellingResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(NearbySellingResponse nearbySellingResponse) {
                        handleSellingResponse(nearbySellingResponse);
                    }

                    private void handleSellingResponse(NearbySellingResponse response) {
                        // The code and msg are read before the listener check, so a null response
                        // would fail here even with no listener set.
                        int code = response.getCode();
                        String msg = response.getMsg();
                        if (sellingListener != null) {
                            if (code == 0) {
                                // A code-0 reply must include a data object; its sellings list is
                                // handed over as is.
                                ArrayList<NearbySelling> sellings = response.getData().getSellings();
                                sellingListener.onSellingLoaded(sellings);
                            } else {
                                sellingListener.onLoadFailed(msg);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        logger.error("MyShopLog:  msg = " + e.toString());
                        if (sellingListener != null) {
                            sellingListener.onLoadFailed(e.toString());
                        }
                    }
                });
    }

    /**
     * Loads the classifications offered when releasing an item; a transport error yields a fixed
     * network-error text.
     */
    public void loadReleaseClassify() {
        ApiServiceFacade.getReleaseClassify(userId, sign).compose(view.bindLifecycle())
                .subscribe(new Observer<ReleaseClassifyResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ReleaseClassifyResponse releaseClassifyResponse) {
                        handleReleaseClassifyResponse(releaseClassifyResponse);
                    }

                    private void handleReleaseClassifyResponse(ReleaseClassifyResponse releaseClassifyResponse) {
                        if (releaseClassifyListener != null) {
                            int code = releaseClassifyResponse.getCode();
                            String msg = releaseClassifyResponse.getMsg();
                            if (code == 0) {
                                // getData() is passed directly, so the listener may receive null
                                // if a code-0 reply has no data.
                                releaseClassifyListener.onReleaseClassifyLoaded(releaseClassifyResponse.getData());
                            } else {
                                releaseClassifyListener.onLoadFailed(msg);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        logger.error("MyShopLog:   getReleaseClassify  msg = " + e.toString());
                        if (releaseClassifyListener != null) {
                            releaseClassifyListener.onLoadFailed("网络异常");
                        }
                    }
                });
    }

    /**
     * Release classifications; failure text is the server msg, or a fixed network-error text on
     * transport errors.
     */
    public interface ReleaseClassifyListener {
        void onReleaseClassifyLoaded(ArrayList<ReleaseClassify> releaseClassifies);

        void onLoadFailed(String msg);
    }

    /**
     * Items for sale; failure text is the server msg or the exception text.
     */
    public interface SellingListener {
        void onSellingLoaded(ArrayList<NearbySelling> sellings);

        void onLoadFailed(String msg);
    }

    /**
     * Publish result; failure text is one of the fixed or localized messages from
     * publishCommodity, or the upload's HTTP status text.
     */
    public interface PublishListener {
        void onPublished();

        void onPublishFailed(String msg);
    }

    /**
     * Discover messages; both server and transport failures arrive through onError.
     */
    public interface DiscoverListener {
        void onDiscoverLoaded(ArrayList<DiscoverMsgResponse.DataSupporter> supporters);

        void onError(String msg);
    }

    /**
     * Nearby people; failure text is the server msg or the exception text.
     */
    public interface PeopleListener {
        void onPeopleLoaded(ArrayList<NearbyPeopleResponse.NearbyPeople> people);

        void onPeopleLoadFailed(String msg);
    }

    /**
     * Nearby dynamics; failure text is the server msg or the exception text.
     */
    public interface DynamicListener {
        void onDynamicLoaded(ArrayList<NearbyDynamicResponse.NearbyDynamic> dynamics);

        void onDynamicLoadFailed(String msg);
    }

    /**
     * Nearby classifications; onError may run alongside the view's own error display.
     */
    public interface ClassifyListener {
        void onClassifyLoaded(ArrayList<NearbyClassifyResponse.NearbyClassify> classifys);

        void onError(String msg);
    }

    /**
     * New-message check; hasNew is true only for a "Y" data value.
     */
    public interface NewMessageListener {
        void onCheckResult(boolean hasNew);

        void onError(String msg);
    }
}
