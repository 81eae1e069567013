/*
 * Shares a web page or a local image to WeChat. Each public method fills a WXMediaMessage, and
 * send wraps it in a request sent through ToastUtil's shared API.
 */
package com.example.xhc.zijidedian.util;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信分享：scene 0 为好友会话，1 为朋友圈
 */
public class ShareUtil {

    /**
     * The activity and image arguments are not used; only the title, description and URL reach the
     * message.
     */
    public static void shareUrl(Activity activity, int scene, String title, String description,
                                String url, String image) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        send(message, scene, "webpage");
    }

    /** 与 shareUrl 相同，参数顺序为 url 在前 */
    public static void share(Activity activity, int scene, String url, String title,
                             String description, String image) {
        shareUrl(activity, scene, title, description, url, image);
    }

    /** 分享本地图片 */
    public static void shareImage(String path, int scene) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);
        send(new WXMediaMessage(imageObject), scene, "img");
    }

    private static void send(WXMediaMessage message, int scene, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction is the type plus the current millisecond, such as img followed by the time,
        // so requests can be told apart.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // Only 1 selects the timeline; any other value, not just 0, sends to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        ToastUtil.getWxApi().sendReq(req);
    }
}
