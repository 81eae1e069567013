/*
 * Shopping tab that fetches the home-page panels, shows them in a list and opens each one in one
 * of three screens depending on its content. Loading starts once the phone-state permission
 * request ends, whatever its outcome. Each panel's second-level messages are fetched separately
 * and replace that panel's rows in the local database. This happens after the panels load and
 * again on each "get_second_level_msg" event. EventBus registration lasts from createView to
 * onDestroyView.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.DiscoverSecondLevelMsg;
import com.example.xhc.zijidedian.database.gen.DiscoverSecondLevelMsgDao;
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.nearby.NearbyModel;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.HomePageResponse;
import com.example.xhc.zijidedian.network.bean.nearby.DiscoverMsgRequest;
import com.example.xhc.zijidedian.network.bean.nearby.DiscoverMsgResponse;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.UserUtil;
import com.example.xhc.zijidedian.view.activity.main.HomePageSecondLevelMsgActivity;
import com.example.xhc.zijidedian.view.activity.main.HomePageShoppingWebViewActivity;
import com.example.xhc.zijidedian.view.activity.main.HomePageSubPageActivity;
import com.example.xhc.zijidedian.view.adapter.SubPageAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * @Description 首页（商城）：面板列表，收到 "get_second_level_msg" 时把各面板的二级消息存入数据库
 */
public class HomePageFragment extends BaseFragment {
    private Logger log = Logger.getLogger("HomePageFragment");

    /**
     * Shared with SubPageAdapter, so loadPanels clears and refills it in place and then notifies
     * the adapter.
     */
    private ArrayList<HomePageResponse.HomePageInfo> mPanels = new ArrayList<>();
    private SubPageAdapter mAdapter;

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_home_page, null);
        ((TextView) view.findViewById(R.id.head_title)).setText(R.string.shopping);
        ListView listView = view.findViewById(R.id.listView);
        mAdapter = new SubPageAdapter(getActivity(), mPanels);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // List rows map one-to-one to mPanels by position.
                openPanel(mPanels.get(position));
            }
        });
        EventBus.getDefault().register(this);
        // Both outcomes below call loadPanels, so denying the permission still shows the panels.
        HomePagePermissions.requestPhoneStatePermission(this);
        return view;
    }

    void onPhoneStatePermissionGranted() {
        loadPanels();
    }

    void onPhoneStatePermissionDenied() {
        loadPanels();
    }

    private void loadPanels() {
        String userId = (String) SpUtil.get(getActivity(), "user_id", "");
        // The request carries the stored user id and a signature that UserUtil.encrypt derives
        // from it. bindToLifecycle ties the subscription to the fragment's lifecycle, so a late
        // response does not update a destroyed view.
        ApiServiceFacade.getHomePage(userId, UserUtil.encrypt(userId + "YOUR_SIGN_SALT"))
                .compose(this.<HomePageResponse>bindToLifecycle()).subscribe(response -> {
            // Only code 0 with non-null data replaces the panels. Any other reply keeps the old
            // list and shows the server's message, and a failed call goes to onNetworkError.
            if (response.getCode() == 0 && response.getData() != null) {
                mPanels.clear();
                mPanels.addAll(response.getData());
                mAdapter.notifyDataSetChanged();
                // 第一次切到首页时 "get_second_level_msg" 先于本页发出，这里补一次
                loadSecondLevelMsgs();
            } else {
                showMessage(response.getMsg());
            }
        }, e -> onNetworkError());
    }

    /**
     * 有子面板打开二级列表，有 url 打开网页，否则打开二级消息
     */
    private void openPanel(HomePageResponse.HomePageInfo info) {
        Intent intent;
        // The checks run in this order, so a panel with both children and a url opens the sub-page
        // list. The url is used only when children are null or empty.
        if (info.getChilds() != null && info.getChilds().size() > 0) {
            intent = new Intent(getActivity(), HomePageSubPageActivity.class);
            intent.putExtra("sub_page_info", info);
        } else if (!TextUtils.isEmpty(info.getUrl())) {
            intent = new Intent(getActivity(), HomePageShoppingWebViewActivity.class);
            intent.putExtra("open_sub_web_url", info.getUrl());
            intent.putExtra("open_sub_web_name", info.getName());
            intent.putExtra("open_sub_web_describe", info.getMessage());
            intent.putExtra("open_sub_web_image", info.getImage());
        } else {
            intent = new Intent(getActivity(), HomePageSecondLevelMsgActivity.class);
            // The panel id is passed as a string, matching the pannelId under which saveMessages
            // stores that panel's rows.
            intent.putExtra("pannel_id", String.valueOf(info.getId()));
            intent.putExtra("pannel_image", info.getImage());
            intent.putExtra("pannel_name", info.getName());
            intent.putExtra("pannel_message", info.getMessage());
            intent.putExtra("shop_address", info.getHomeUrl());
        }
        startActivity(intent);
    }

    @Subscribe
    public void onPostEvent(PostEvent event) {
        // No thread mode is given, so this runs on the posting thread. Events with any other text
        // are ignored.
        if (!"get_second_level_msg".equals(event.getPostEvent())) return;
        loadSecondLevelMsgs();
    }

    private void loadSecondLevelMsgs() {
        // Each panel gets its own NearbyModel and listener, and each callback captures its panel
        // id, so responses arriving in any order are saved under the right panel. If no panels are
        // loaded yet, nothing is requested.
        for (HomePageResponse.HomePageInfo info : mPanels) {
            final String pannelId = String.valueOf(info.getId());
            NearbyModel model = new NearbyModel(this);
            model.setDiscoverListener(new NearbyModel.DiscoverListener() {
                @Override
                public void onDiscoverLoaded(ArrayList<DiscoverMsgResponse.DataSupporter> supporters) {
                    saveMessages(pannelId, supporters);
                }

                @Override
                public void onError(String msg) {
                    // A failure is only logged, and the panel's previously stored messages stay in
                    // place.
                    log.e("MyShopLog: load second level msg failed, msg = " + msg);
                }
            });
            model.loadDiscoverMsg(new DiscoverMsgRequest(info.getId()));
        }
    }

    /**
     * 替换该面板的二级消息；类型：有选项为4（列表），有图片为2（图文），否则为1（文本）
     */
    private void saveMessages(String pannelId, ArrayList<DiscoverMsgResponse.DataSupporter> supporters) {
        DiscoverSecondLevelMsgDao dao = DatabaseManager.getInstance().getDaoSession().getDiscoverSecondLevelMsgDao();
        // The delete runs before the null check, so a null list clears the panel's stored
        // messages. A failed request goes to onError and never reaches this point.
        dao.queryBuilder().where(DiscoverSecondLevelMsgDao.Properties.PannelId.eq(pannelId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        if (supporters == null) return;
        for (DiscoverMsgResponse.DataSupporter s : supporters) {
            DiscoverSecondLevelMsg msg = new DiscoverSecondLevelMsg();
            msg.setPannelId(pannelId);
            // Options take priority over images. For example, a message with 2 options and 3
            // images gets type 4, one with no options and 1 image gets 2, and one with neither
            // gets 1.
            msg.setType(s.getOptions() != null && s.getOptions().size() > 0 ? 4
                    : s.getImageUrls() != null && s.getImageUrls().size() > 0 ? 2 : 1);
            msg.setTime(s.getTime());
            msg.setTitle(s.getTitle());
            msg.setDesc(s.getDesc());
            msg.setContent(s.getContent());
            msg.setImageUrls(s.getImageUrls());
            msg.setJumpUrls(s.getJumpUrls());
            msg.setOptions(s.getOptions());
            // Each message is inserted as a new row under this panel id.
            dao.insert(msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in createView; without it, a destroyed view would keep
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, HomePagePermissions never sees the result of the request made
        // in createView.
        HomePagePermissions.handleRequestResult(this, requestCode, grantResults);
    }
}
