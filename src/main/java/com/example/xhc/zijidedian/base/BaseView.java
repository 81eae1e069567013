/*
 * Contract that both base classes fulfil: loading hooks, a network-error hook and an RxLifecycle
 * transformer. The two default methods are aliases that only forward to the others.
 */
package com.example.xhc.zijidedian.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 界面的公共能力：加载框、网络错误提示、跟随生命周期取消订阅
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    <T> LifecycleTransformer<T> bindToLifecycle();

    void showNetError();

    /** bindToLifecycle 的另一个名字（NearbyModel 用它） */
    default <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    /** showNetError 的另一个名字（NearbyModel 用它） */
    default void showError() {
        showNetError();
    }
}
