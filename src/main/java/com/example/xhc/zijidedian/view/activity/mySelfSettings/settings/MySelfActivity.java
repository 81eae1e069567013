/*
 * Shows the signed-in user's own profile page and keeps a UserProfile in step with what is
 * displayed, so the edit screen can be opened with it. Each onResume starts two requests: the
 * follow presenter fetches user info (birth time and follower count), and the shopkeeper presenter
 * fetches the shopkeeper record for the stored user id. Their callbacks fill myselfInfo and the
 * labels and banner. The banner's auto-play is stopped in onPause.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.event.UserProfile;
import com.example.xhc.zijidedian.misc.BannerImageLoader;
import com.example.xhc.zijidedian.presenter.account.chat.ChatListeners;
import com.example.xhc.zijidedian.presenter.account.chat.ChatPresenter;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.util.DateUtil;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.network.bean.CurrentShopkeeperInfoRequest;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.network.bean.ShopkeeperDetailInfoResponse;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * Acts as the view for both presenters; their callbacks arrive on the methods below and write into
 * myselfInfo, so that object must already exist when a response comes back.
 */
public class MySelfActivity extends BaseActivity implements ChatListeners.UserInfoView,
                                                                    ShopkeeperContract.FollowCallback{

    @BindView(R.id.head_title)
    TextView mTitle;
    @BindView(R.id.head_right_icon)
    TextView mRightView;
    @BindView(R.id.image_banner)
    Banner mImageBanner;
    @BindView(R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.sex_icon)
    ImageView mSex_icon;
    @BindView(R.id.ll_sex_age_layout)
    LinearLayout mSex_age_layout;
    @BindView(R.id.age_text)
    TextView mAge;
    @BindView(R.id.tv_constellation)
    TextView mConstellation;
    @BindView(R.id.tv_autograph)
    TextView mAutograph;
    @BindView(R.id.tv_follows)
    TextView mFollowsView;

    private Logger logger = Logger.getLogger("MySelfActivity");
    /**
     * Raw birth time from the user-info response, kept as the number the server sent; myselfInfo
     * holds it as formatted text instead.
     */
    private long birthTime;
    private int followerCount;
    /**
     * Profile built up from both responses and handed to the edit screen; created once in
     * initViews, its fields are overwritten by every later response.
     */
    private UserProfile myselfInfo;
    private ShopkeeperPresenter shopkeeperPresenter;
    private ChatPresenter followPresenter;
    /**
     * Read from shared preferences in initViews, defaulting to an empty string when no id is
     * stored; used as the shopkeeper lookup key on every resume.
     */
    private String userId;

    @Override
    public void saveUserInfo(ResultReturn resultReturn) {
        logger.debug("MyShopLog:  onGetInfoSuccess...");
        birthTime = resultReturn.getData().getBirthTime();
        followerCount = resultReturn.getData().getFollower();

        myselfInfo.setBirthTime(DateUtil.formatDate(birthTime));
        // Appending an empty string turns the int into text; passing the int itself to setText
        // would be read as a string resource id.
        mFollowsView.setText(followerCount+"");
    }


    @Override
    public void onShopkeeperInfoLoaded(ShopkeeperDetailInfoResponse response) {
        logger.debug("MyShopLog:  onGetShopkeeperInfoSuccess...");
        ShopkeeperDetailInfoResponse.ShopkeeperInfo shopkeeperInfo = response.getData();
        if (shopkeeperInfo != null) {
            myselfInfo.setSellerImages(shopkeeperInfo.getSeller_images());
            myselfInfo.setId(shopkeeperInfo.getId());
            myselfInfo.setNickName(shopkeeperInfo.getUsername());
            myselfInfo.setAge(shopkeeperInfo.getAge());
            myselfInfo.setConstellation(shopkeeperInfo.getConstellation());
            myselfInfo.setAutograph(shopkeeperInfo.getAutograph());
            myselfInfo.setSex(shopkeeperInfo.getSex());

            // The banner is set only when there is at least one seller image. The name, sex, age,
            // constellation and autograph labels are set either way.
            List<String> images = shopkeeperInfo.getSeller_images();
            if (images != null && images.size() != 0) {
                mImageBanner.setImageLoader(new BannerImageLoader());
                mImageBanner.setImages(images);
                // Slides advance every 2000 ms; the banner's click listener does nothing.
                mImageBanner.setDelayTime(2000);
                mImageBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                });
                mImageBanner.start();
            }
            mUserName.setText(shopkeeperInfo.getUsername());
            // Only the string "0" selects the female icon and pink background; any other value,
            // including null, gets the male style.
            if("0".equals(shopkeeperInfo.getSex())) {
                mSex_icon.setImageResource(R.mipmap.female_white);
                mSex_age_layout.setBackgroundResource(R.drawable.corners_sex_woman_btn);
            }else{
                mSex_icon.setImageResource(R.mipmap.man_white);
                mSex_age_layout.setBackgroundResource(R.drawable.corners_sex_man_btn);
            }
            // Converted to text by concatenation for the same reason as the follower count, so an
            // age of 25 shows as "25".
            String ageText = shopkeeperInfo.getAge()+"";
            mAge.setText(ageText);
            mConstellation.setText(shopkeeperInfo.getConstellation());
            String autographStr = shopkeeperInfo.getAutograph();
            // A null or empty autograph leaves whatever text the label already has.
            if(!TextUtils.isEmpty(autographStr))
                mAutograph.setText(autographStr);
        }
    }

    @Override
    public void onUserInfoFailed(String errMsg) {
        logger.debug("MyShopLog:   onGetInfoFailed...");
    }

    @Override
    public void onGetShopkeeperInfoFailed(String errMsg) {
        logger.debug("MyShopLog:  onGetShopkeeperInfoFailed...");
    }

    @Override
    public void onNetworkError() {
        ToastUtil.show(this, getString(R.string.network_exception));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_myself;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setStatusBarMode(this, true);
        mTitle.setText(R.string.personal_page);
        mRightView.setText(R.string.edit_text);

        // onResume calls both presenters, so they and the profile must exist by then.
        myselfInfo = new UserProfile();
        shopkeeperPresenter = new ShopkeeperPresenter(this);
        shopkeeperPresenter.attachView(this);
        followPresenter = new ChatPresenter(this);
        followPresenter.attachView(this);
        userId = (String) SpUtil.get(this,"user_id","");
    }

    @Override
    protected void showInfo() {
    }

    @OnClick({R.id.head_left_icon,R.id.head_right_icon})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.head_left_icon:
                finish();
                break;
            case R.id.head_right_icon:
                Intent intent = new Intent(this, MySelfDetailEditActivity.class);
                intent.putExtra("myself_info",myselfInfo);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        // Stops the banner's timer while the page is hidden; it starts again only when a
        // shopkeeper response with images arrives.
        if (mImageBanner != null) {
            mImageBanner.stopAutoPlay();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are reissued on every resume, not only the first, so changes saved on the
        // edit screen show up on return.
        followPresenter.getUserInfo();
        // The request pairs a fixed "0" with the stored user id; an empty id is sent as is.
        CurrentShopkeeperInfoRequest currentShopkeeperInfoRequest = new CurrentShopkeeperInfoRequest("0", userId);
        shopkeeperPresenter.getShopkeeperInfo(currentShopkeeperInfoRequest);
    }
}
