/*
 * Base class for fragments. createView supplies the root view, ButterKnife binds it, then initView
 * and initViews run on that view, and the binding is released in onDestroyView. Key events come in
 * through onFragmentKeyDown, which tries four overridable handlers in order and stops at the first
 * one that consumes the key.
 */
package com.example.xhc.zijidedian.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.xhc.zijidedian.R;
import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：createView 生成布局，ButterKnife 绑定后调用 initView/initViews
 */
public abstract class BaseFragment extends RxFragment implements BaseView {

    private Unbinder unbinder;

    protected abstract View createView(LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater);
        // Binding comes before the init hooks, so bound fields are set when those hooks run.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Cleared so that a second onDestroyView, with no new onCreateView in between, does
            // not unbind twice.
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    /**
     * tab 页收到的按键（KeyEventHelper 调用），子类按各自的名字覆写其一，消费时返回 true
     */
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // The handlers are tried left to right and stop at the first true. For example, if
        // handleBackKey returns true for KEYCODE_BACK, onKey, onKeyDown and onKeyEvent are never
        // called. All four defaults return false, so a fragment that overrides none of them
        // consumes no key.
        return handleBackKey(keyCode, event) || onKey(keyCode, event)
                || onKeyDown(keyCode, event) || onKeyEvent(keyCode, event);
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /** 使用布局里的 Toolbar 作为 ActionBar，标题由布局自己的 TextView 显示 */
    protected void setupToolbar(Toolbar toolbar, AppCompatActivity activity) {
        // Pass the activity that hosts this toolbar. The up arrow is shown, but this method sets
        // no click handling for it.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    public void showMessage(String message) {
        // Call this only while the fragment is attached, because the Toast uses the activity as
        // its Context.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNetError() {
        onNetworkError();
    }

    public void onNetworkError() {
        // Skipped when the fragment is detached, since a late network callback would have no
        // Context for the Toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
    }
}
