/*
 * The current user's own posts, with the same fields as OtherShowKeeperShowResponse.ItemData. Each
 * post also carries the likes and comments attached to it.
 */
package com.example.xhc.zijidedian.network.bean;

import java.util.ArrayList;
import com.example.xhc.zijidedian.network.bean.nearby.CommentUser;
import com.example.xhc.zijidedian.network.bean.nearby.Like;

public class OwnShopkeeperShowResponse {
    private int code;
    private String msg;
    private ArrayList<ShopKeeperShowInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ShopKeeperShowInfo> getData() {
        return data;
    }

    public static class ShopKeeperShowInfo {
        private String id;
        private String content;
        private ArrayList<String> image;
        private long createTime;
        /**
         * The two lists use Like and CommentUser from the nearby package. Either list stays null
         * when the reply omits it, so check it before counting likes or comments.
         */
        private ArrayList<Like> likeVos;
        private ArrayList<CommentUser> commentVos;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public ArrayList<String> getImage() {
            return image;
        }

        public long getCreateTime() {
            return createTime;
        }

        public ArrayList<Like> getLikeVos() {
            return likeVos;
        }

        public ArrayList<CommentUser> getCommentVos() {
            return commentVos;
        }
    }
}
