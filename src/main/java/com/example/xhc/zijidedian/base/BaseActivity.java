/*
 * Gives every screen one fixed start-up sequence and a fragment switcher that works by tag.
 * onCreate first restores the saved fragment tag, then sets the layout and binds views. It then
 * calls the no-op hooks in a fixed order for subclasses to override, and ends with
 * showDefaultFragment. addFragment and switchFragment keep currentFragmentTag and KeyEventHelper's
 * current fragment in step. onSaveInstanceState saves the tag so that a recreated activity can
 * point KeyEventHelper back at the same fragment. onDestroy releases subclass resources before it
 * unbinds the views.
 */
package com.example.xhc.zijidedian.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xhc.zijidedian.view.fragment.account.ForgotPasswordFragment;
import com.example.xhc.zijidedian.view.fragment.account.LoginFragment;
import com.example.xhc.zijidedian.view.fragment.main.BookCityFragment;
import com.example.xhc.zijidedian.view.fragment.main.ChatListFragment;
import com.example.xhc.zijidedian.view.fragment.main.ClassifyFragment;
import com.example.xhc.zijidedian.view.fragment.main.HomePageFragment;
import com.example.xhc.zijidedian.view.fragment.main.MyselfFragment;
import com.example.xhc.zijidedian.view.fragment.nearby.DiscoverMainFragment;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.view.activity.main.KeyEventHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 基类：设置布局、ButterKnife 绑定、按顺序调用初始化钩子，管理 fragment 切换
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {

    /**
     * Bundle key under which currentFragmentTag survives recreation of the activity.
     */
    private static final String KEY_CURRENT_TAG = "current_fragment_tag";

    /** switchFragment 按 tag 新建的 fragment */
    private static final Map<String, Class<? extends Fragment>> FRAGMENTS = new HashMap<>();

    static {
        // switchFragment looks tags up by exact string, so the strings passed to it must match
        // these keys exactly. A tag that is not registered here cannot be created.
        FRAGMENTS.put("discover_main", DiscoverMainFragment.class);
        FRAGMENTS.put("home_page", HomePageFragment.class);
        FRAGMENTS.put("classify", ClassifyFragment.class);
        FRAGMENTS.put("book_city", BookCityFragment.class);
        FRAGMENTS.put("chat2", ChatListFragment.class);
        FRAGMENTS.put("myself", MyselfFragment.class);
        FRAGMENTS.put("login", LoginFragment.class);
        FRAGMENTS.put("forgotPassword", ForgotPasswordFragment.class);
    }

    /** 当前显示的 fragment 的 tag */
    protected String currentFragmentTag;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already restored the fragment manager's fragments, so the saved tag
        // finds the live instance to hand to KeyEventHelper. findFragmentByTag gives null if the
        // saved tag was null or is not found.
        if (savedInstanceState != null) {
            currentFragmentTag = savedInstanceState.getString(KEY_CURRENT_TAG);
            KeyEventHelper.setCurrentFragment(getSupportFragmentManager().findFragmentByTag(currentFragmentTag));
        }
        // getLayoutId must return a real layout id at this point. A subclass that overrides
        // neither getLayoutId nor getLayoutResId gets 0 here.
        setContentView(getLayoutId());
        // Binding comes right after setContentView and before every hook, so the bound fields are
        // already set when initView and the later hooks run.
        unbinder = ButterKnife.bind(this);
        // The hooks run in this fixed order: finish event, view setup, data, listeners, presenter,
        // display, after-init. Anything a subclass sets up in an earlier hook is therefore
        // available in the later ones.
        postFinishEvent();
        initView();
        initViews();
        initData();
        initEvents();
        initPresenter();
        showInfo();
        onAfterInit();
        // Runs last and gets the Bundle, so a subclass can skip adding its default fragment when
        // the system has already restored fragments.
        showDefaultFragment(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tag so the next onCreate can find the same fragment again.
        outState.putString(KEY_CURRENT_TAG, currentFragmentTag);
    }

    @Override
    protected void onDestroy() {
        // Subclass resources are released while the views are still bound. Only then is the binder
        // released, before super.onDestroy.
        releaseResources();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /** 布局 id，子类覆写 getLayoutId 或 getLayoutResId 之一 */
    protected int getLayoutId() {
        // Example: a subclass that overrides only getLayoutResId gets its id through this call. A
        // subclass that overrides getLayoutId ignores getLayoutResId entirely.
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initEvents() {
    }

    protected void initPresenter() {
    }

    protected void showInfo() {
    }

    protected void onAfterInit() {
    }

    /** 打开时通知其他界面（如登录页）关闭，需要时子类覆写 */
    protected void postFinishEvent() {
    }

    protected void releaseResources() {
    }

    /** 首次创建（savedInstanceState 为 null）时显示默认的 fragment */
    public void showDefaultFragment(Bundle savedInstanceState) {
    }

    protected void initStatusBar() {
        // Delegates with this activity, so a subclass that overrides the one-argument form changes
        // both forms.
        initStatusBar(this);
    }

    /** 浅色状态栏，深色字体 */
    protected void initStatusBar(Activity activity) {
        StatusBarUtil.setLightStatusBar(activity, true);
    }

    /**
     * 公共标题栏：左右图标（ImageView 时设置图标）、标题和点击事件
     */
    protected void initHeader(boolean showLeft, boolean showRight, int leftIcon, int rightIcon,
                              int titleRes, View.OnClickListener listener) {
        // Both icons share one listener, so it must tell left from right by the id of the clicked
        // view. The layout must contain head_left_icon, head_right_icon and head_title, or these
        // calls throw a NullPointerException.
        initHeaderIcon(findViewById(R.id.head_left_icon), showLeft, leftIcon, listener);
        initHeaderIcon(findViewById(R.id.head_right_icon), showRight, rightIcon, listener);
        ((TextView) findViewById(R.id.head_title)).setText(titleRes);
    }

    private void initHeaderIcon(View icon, boolean show, int iconRes, View.OnClickListener listener) {
        // A GONE view receives no clicks, so the listener only fires for an icon shown with show
        // set to true. A view that is not an ImageView keeps its look, and iconRes is ignored for
        // it.
        icon.setVisibility(show ? View.VISIBLE : View.GONE);
        if (icon instanceof ImageView) {
            ((ImageView) icon).setImageResource(iconRes);
        }
        icon.setOnClickListener(listener);
    }

    public void addFragment(int containerId, Fragment fragment, String tag) {
        // add neither hides nor removes what the container already shows, so use it for the first
        // fragment in a container. commit is asynchronous, so findFragmentByTag may not see this
        // fragment until the transaction runs.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
        currentFragmentTag = tag;
        KeyEventHelper.setCurrentFragment(fragment);
    }

    /**
     * 从 currentTag 切换到 newTag：removeCurrent 为 true 时移除当前的（返回上一页），否则隐藏；
     * newTag 的 fragment 不存在时按 tag 新建，加到 containerId
     */
    public void switchFragment(int containerId, String currentTag, String newTag, boolean removeCurrent) {
        // Switching to the tag already shown does nothing, which also stops a second instance from
        // being added. newTag must not be null.
        if (newTag.equals(currentTag)) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A null currentTag (nothing shown yet) skips the hide or remove step.
        Fragment current = currentTag == null ? null : manager.findFragmentByTag(currentTag);
        if (current != null) {
            if (removeCurrent) {
                // Removing destroys the current fragment, so going back to it later builds a new
                // one from FRAGMENTS. Hiding keeps it, with its state, for a later show.
                transaction.remove(current);
            } else {
                transaction.hide(current);
            }
        }
        // An instance that was only hidden is reused. For example, switching from home_page to
        // classify and back shows the same HomePageFragment again.
        Fragment target = manager.findFragmentByTag(newTag);
        if (target == null) {
            // For a tag not registered in FRAGMENTS, get returns null and getName throws a
            // NullPointerException before anything is committed.
            target = Fragment.instantiate(this, FRAGMENTS.get(newTag).getName());
            transaction.add(containerId, target, newTag);
        } else {
            transaction.show(target);
        }
        // The tag and KeyEventHelper are updated right away, before the asynchronous commit has
        // run.
        transaction.commit();
        currentFragmentTag = newTag;
        KeyEventHelper.setCurrentFragment(target);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showNetError() {
        // Routes the BaseView callback to onNetworkError, which subclasses can override to change
        // the message.
        onNetworkError();
    }

    public void onNetworkError() {
        Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
    }
}
