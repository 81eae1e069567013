/*
 * Declares the callbacks ShopkeeperPresenter reports to, one small interface per kind of request,
 * mostly pairing a success method with a failure method that takes a message. A screen registers
 * each through the presenter's matching setter or attachView; the presenter calls most of them
 * without a null check, so one must be registered before its request runs.
 */
package com.example.xhc.zijidedian.presenter.shopkeeper;

import com.example.xhc.zijidedian.network.bean.DynamicUrlResponse;
import com.example.xhc.zijidedian.network.bean.HomePageResponse;
import com.example.xhc.zijidedian.network.bean.NearbyShopkeeperInfo;
import com.example.xhc.zijidedian.network.bean.OtherShowKeeperShowResponse;
import com.example.xhc.zijidedian.network.bean.OwnShopkeeperShowResponse;
import com.example.xhc.zijidedian.network.bean.ShopkeeperDetailInfoResponse;
import com.example.xhc.zijidedian.network.bean.ShowNewMessageListResponse;
import com.example.xhc.zijidedian.network.bean.UpgradeResponse;
import com.example.xhc.zijidedian.network.bean.UserInfoResponse;
import com.example.xhc.zijidedian.view.adapter.model.BlackListItem;

import java.util.ArrayList;

/**
 * ShopkeeperPresenter 的回调, 每个页面实现自己用到的那几个
 */
public interface ShopkeeperContract {

    interface FollowersView {
        void onFollowersLoaded(ArrayList<UserInfoResponse.UserInfo> list);

        void onFollowersFailed(String reason);
    }

    interface LocationListener {
        /**
         * Receives the whole response JSON as a string, not just a message.
         */
        void onLocationUpdateSuccess(String msg);

        void onLocationUpdateFailed(String msg);
    }

    interface RegisterListener {
        void onReRegistrationSuccess();

        void onReRegistrationFailed();
    }

    interface UserInfoListener {
        /**
         * Called only when the check returns code 0 with data; other codes and errors call
         * nothing.
         */
        void showUpgradeDialog(UpgradeResponse.UpgradeSupporter upgradeSupporter);

        /**
         * Receives the first image URL of the latest show, or "" when there is none.
         */
        void postFragmentEvent(String imgUrl);

        void onLatestShowFailed(String msg);
    }

    /**
     * 店主信息; 关注和取消关注的结果只有店主页面要
     */
    interface FollowCallback {
        /**
         * The only method implementers must provide; the failure and follow results default to
         * doing nothing.
         */
        void onShopkeeperInfoLoaded(ShopkeeperDetailInfoResponse response);

        default void onGetShopkeeperInfoFailed(String errMsg) {
        }

        default void onFollowResult(boolean success, String errorMsg) {
        }

        default void onUnfollowResult(boolean success, String errorMsg) {
        }
    }

    /**
     * 取店主信息失败 (比如用户已注销)
     */
    interface UserBanCallback {
        /**
         * Receives the same message as onGetShopkeeperInfoFailed when both callbacks are
         * registered.
         */
        void onUserBanned(String reason);
    }

    interface PullBlackCallback {
        void onPullBlackSuccess();

        void onPullBlackFailed(String reason);
    }

    interface GetBlackCallback {
        void onGetBlackListSuccess(ArrayList<BlackListItem> items);

        void onGetBlackListFailed(String msg);
    }

    interface CancelBlackCallback {
        void onCancelBlackSuccess();

        void onCancelBlackFailed(String msg);
    }

    interface DynamicPraiseView {
        void onGetOwnShowInfoSuccess(ArrayList<OwnShopkeeperShowResponse.ShopKeeperShowInfo> showInfos);

        void onGetOwnShowInfoFailed(String reason);
    }

    interface NewMessageListView {
        void onGetNewMsgListSuccess(ShowNewMessageListResponse response);

        void onGetNewMsgListFailed(String reason);
    }

    interface MessageClearView {
        void showEmptyView();

        void onClearMsgFailed(String reason);
    }

    interface ShowReleaseView {
        /**
         * Receives the server's msg field, which is "" if absent.
         */
        void onReleaseSuccess(String msg);

        /**
         * Gets the image-compress or image-upload failure text, the server msg, or the network
         * error text.
         */
        void onReleaseFailed(String reason);
    }

    interface OnCountListener {
        /**
         * Missing counts arrive as 0.
         */
        void showFollowAndFansCount(int followCount, int fansCount);

        void onFollowAndFansFailed(String reason);
    }

    interface OnUrlListener {
        void onDynamicUrlsLoaded(ArrayList<DynamicUrlResponse.DynamicUrl> urls);

        void onDynamicUrlFailed(String reason);
    }

    interface NearbyShopkeepersView {
        void showNearbyShopkeepers(NearbyShopkeeperInfo info);

        /**
         * Called for transport errors instead of onNearbyFailed, with no message.
         */
        void showNetworkError();

        void onNearbyFailed(String msg);
    }

    interface OnJumpListener {
        /**
         * title is the info's own name, and info already carries the fetched URL.
         */
        void onGetJumpLevelTwoInfoSuccess(String title, HomePageResponse.HomePageInfo info);

        void onGetJumpLevelTwoInfoFailed(String msg);
    }

    interface ShowListCallback {
        void showItems(OtherShowKeeperShowResponse response);

        void onLoadError(String reason);
    }
}
