/*
 * Wraps one NearbyModel, built from the given view in the constructor, and forwards each load call
 * and listener setter to it with the same arguments. The proxy adds only a null check on the
 * model, so results, errors and the JSONException from loadNearbySelling behave exactly as they do
 * in NearbyModel.
 */
package com.example.xhc.zijidedian.nearby;

import android.content.Context;

import com.example.xhc.zijidedian.base.BaseView;
import com.example.xhc.zijidedian.network.bean.nearby.DiscoverMsgRequest;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyPeopleRequest;

import java.util.ArrayList;

import org.json.JSONException;

public class NearbyModelProxy {
    /**
     * Assigned only in the constructor; every method in this class works on this one instance.
     */
    private NearbyModel model;

    /**
     * Building the model here also reads the stored user id and computes the sign, so a proxy
     * created before login keeps the empty id.
     */
    public NearbyModelProxy(BaseView view) {
        model = new NearbyModel(view);
    }

    public void loadReleaseClassify(){
        if (model != null) {
            model.loadReleaseClassify();
        }
    }

    /**
     * JSONException from building the JSON body is not caught here and reaches the caller.
     */
    public void loadNearbySelling(double longitude, double latitude, String classify, int pageIndex, int pageSize, String distance, int type, int classifyId) throws JSONException {
        if (model != null) {
          model.loadNearbySelling(longitude,latitude,classify,pageIndex,pageSize,distance,type,classifyId);
        }
    }

    /**
     * Arguments pass through unchanged; the outcome arrives on the listener set through
     * setPublishListener, so set it first.
     */
    public void publishCommodity(Context context,
                                 ArrayList<String> paths,
                                 String goodsName,
                                 String goodsDesc,
                                 String longitude,
                                 String latitude,
                                 String cityName,
                                 String distinctName,
                                 int isNew,
                                 double price,
                                 double activityPrice,
                                 double postFee,
                                 String phoneType,
                                 String wxAppId,
                                 String firstClassifyName,
                                 String secondClassifyName){
        if (this.model != null) {
            this.model.publishCommodity(context,paths,goodsName,goodsDesc,longitude,latitude,cityName,distinctName,isNew,price,activityPrice,
                    postFee,phoneType,wxAppId,firstClassifyName,secondClassifyName);
        }
    }
    /**
     * Listeners set here are stored in the model, so one proxy and its model carry a single
     * listener of each kind.
     */
    public void setDiscoverListener(NearbyModel.DiscoverListener listener) {
        if (model != null) {
            model.setDiscoverListener(listener);
        }
    }

    public void setClassifyListener(NearbyModel.ClassifyListener listener) {
        if (model != null) {
            model.setClassifyListener(listener);
        }
    }

    public void setDynamicListener(NearbyModel.DynamicListener listener) {
        if (model != null) {
            model.setDynamicListener(listener);
        }
    }

    public void setNewMessageListener(NearbyModel.NewMessageListener listener) {
        if (model != null) {
            model.setNewMessageListener(listener);
        }
    }

    public void setPeopleListener(NearbyModel.PeopleListener listener) {
        if (model != null) {
            model.setPeopleListener(listener);
        }
    }

    public void setSellingListener(NearbyModel.SellingListener listener) {
        if (model != null) {
            this.model.setSellingListener(listener);
        }
    }

    public void setReleaseClassifyListener(NearbyModel.ReleaseClassifyListener releaseClassifyListener) {
        if (model != null) {
            this.model.setReleaseClassifyListener(releaseClassifyListener);
        }
    }

    public void setPublishListener(NearbyModel.PublishListener listener) {
        if (model != null) {
            this.model.setPublishListener(listener);
        }
    }
    /**
     * The caller's request object is forwarded as given; results go to the discover listener.
     */
    public void loadDiscoverMsg(DiscoverMsgRequest request) {
        if (model != null) {
            model.loadDiscoverMsg(request);
        }
    }

    public void loadNearbyPeople(NearbyPeopleRequest request) {
        if (model != null) {
            model.loadNearbyPeople(request);
        }
    }

    public void loadNearbyDynamic(String longitude, String latitude, String distance, String minAge, String maxAge, String pageSize, String pageIndex, String sex){
        if (model != null) {
            model.loadNearbyDynamic(longitude, latitude, distance, minAge, maxAge, pageSize, pageIndex, sex);
        }
    }

    public void loadNearbyClassify(){
        if (model != null) {
            model.loadNearbyClassify();
        }
    }

    /**
     * The result arrives on the listener set by setNewMessageListener; with none set, the reply is
     * dropped.
     */
    public void checkNewMessage(){
        if (model != null) {
            model.checkNewMessage();
        }
    }

}
