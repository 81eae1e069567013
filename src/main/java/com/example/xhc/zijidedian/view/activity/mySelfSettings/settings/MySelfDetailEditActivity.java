/*
 * Lets the user edit nickname, birthday and autograph on a UserProfile received from the profile
 * page, then saves it to the server when leaving. The profile arrives as the "myself_info" extra;
 * the nickname is edited in an InputDialog, the birthday in a date picker and the autograph in
 * ModifyAutographActivity, whose answer comes back through onActivityResult. Each edit updates
 * myselfInfo and its label at once; nothing is sent until the back icon or back key runs
 * finishWithResult, which sets the result intent and starts the update request.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.event.UserProfile;
import com.example.xhc.zijidedian.view.weight.InputDialog;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.ModifyMyselfRequest;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc:  我的信息编辑
 */

public class MySelfDetailEditActivity extends BaseActivity{

    @BindView(R.id.head_title)
    TextView mTitle;
    @BindView(R.id.head_right_icon)
    TextView mRightHeadView;
    @BindView(R.id.tv_nick_name)
    TextView mNickName;
    @BindView(R.id.tv_user_id)
    TextView mUserId;
    @BindView(R.id.tv_birthday)
    TextView mBirthTime;
    @BindView(R.id.tv_autograph)
    TextView mAutograph;
    @BindView(R.id.nick_name_layout)
    RelativeLayout mNickNameLayout;
    @BindView(R.id.user_id_layout)
    RelativeLayout mUserIdLayout;
    @BindView(R.id.birth_layout)
    RelativeLayout mBirthTimeLayout;
    @BindView(R.id.autograh_layout)
    RelativeLayout mAutographLayout;

    private Logger logger = Logger.getLogger("MySelfDetailEditActivity");
    /**
     * Null when the extra is absent; initViews and showInfo skip their work in that case.
     */
    private UserProfile myselfInfo;
    /**
     * Last confirmed nickname; it is also written into myselfInfo, which is what gets saved.
     */
    private String nickName;
    /**
     * Reset to null on cancel or confirm, so the next tap on the row builds a fresh dialog seeded
     * with the current nickname.
     */
    private InputDialog nickNameDialog;

    /**
     * Sets RESULT_OK with the edited profile before saving, so the result is already in place when
     * saveMyself finishes the activity.
     */
    private void finishWithResult(){
        Intent intent = new Intent();
        intent.putExtra("myself_info",myselfInfo);
        setResult(RESULT_OK,intent);
        saveMyself();
    }

    /**
     * 用 updateMyself 保存昵称, 生日和签名, 保存后通知"我的"页刷新再关闭, 所以返回时显示的是新资料
     */
    private void saveMyself() {
        // Stays 0 when the birth text is null or not in yyyy-MM-dd form; the request is still sent
        // with that 0.
        long birth = 0;
        try {
            birth = new SimpleDateFormat("yyyy-MM-dd").parse(myselfInfo.getBirthTime()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user id and access token come from shared preferences; the id with a fixed suffix
        // appended is passed through UserUtil.encrypt to form the second argument.
        String userId = (String) SpUtil.get(this, "user_id", "");
        ModifyMyselfRequest request = new ModifyMyselfRequest(myselfInfo.getNickName(), birth, myselfInfo.getAutograph());
        ApiServiceFacade.updateMyself(request, userId, UserUtil.encrypt(userId + "YOUR_SIGN_SALT"),
                (String) SpUtil.get(this, "access_token", ""))
                .subscribe(result -> {
                    EventBus.getDefault().post("modify_notify");
                    finish();
                }, e -> {
                    logger.debug("MyShopLog:  updateMyself failed  msg = " + e);
                    finish();
                });
    }

    private void showBirthPicker() {
        // Today's year, month and day are formatted one at a time; Double.parseDouble ignores the
        // trailing space in each pattern and the cast keeps the whole number, so a month of "07 "
        // becomes 7.
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy ");
        double year = Double.parseDouble(format.format(currentDate));
        int maxYear = (int)year;
        format = new SimpleDateFormat("MM ");
        double month = Double.parseDouble(format.format(currentDate));
        int maxMonth = (int)month;
        format = new SimpleDateFormat("dd ");
        double day = Double.parseDouble(format.format(currentDate));
        int maxDay = (int)day;

        Calendar selectCalendar = Calendar.getInstance();
        if(myselfInfo != null) {
            try {
                String birthTime = myselfInfo.getBirthTime();
                // Seeds the picker with the stored birthday: Calendar months start at 0, so month
                // 07 in the text becomes 6. A null or malformed value throws inside the try and
                // the picker opens on the current date.
                String[] timeArray = birthTime.split("-");
                int selectYear = Integer.valueOf(timeArray[0]);
                int selectMonth = Integer.valueOf(timeArray[1]) - 1;
                int selectDay = Integer.valueOf(timeArray[2]);
                selectCalendar.set(selectYear, selectMonth, selectDay);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        Calendar startCalendar=Calendar.getInstance();
        startCalendar.set(1900,0,1);
        Calendar endCalendar = Calendar.getInstance();
        // The same minus one maps today's month to Calendar's zero-based month for the upper
        // bound.
        endCalendar.set(maxYear,maxMonth-1,maxDay);
        // 日期选择器：只显示年月日，范围从1900年1月1日到今天

        new TimePickerBuilder(this,new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String content = sdf.format(date);
                    Log.d("MyShopLog:", "===>>>  date = " + content);
                    myselfInfo.setBirthTime(content);
                    mBirthTime.setText(content);
                }
        })
        .setType(new boolean[]{true, true, true, false, false, false})
        .setCancelText(getString(R.string.cancel_text))
        .setSubmitText(getString(R.string.confirm_text))
        .setOutSideCancelable(false)
        .setDate(selectCalendar)
        .setLabel("年","月","日","","","")
        .setRangDate(startCalendar,endCalendar)
        .build()
        .show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_myself_detail_edit;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setStatusBarMode(this, true);
        mRightHeadView.setVisibility(View.GONE);
        mTitle.setText(R.string.personal_info);
        // nickName starts as the passed profile's nickname.
        myselfInfo = (UserProfile) getIntent().getSerializableExtra("myself_info");
        if(myselfInfo != null)
            nickName = myselfInfo.getNickName();
    }

    @Override
    protected void showInfo() {
        if(myselfInfo != null){
            mNickName.setText(myselfInfo.getNickName());
            mUserId.setText(myselfInfo.getId());
            mBirthTime.setText(myselfInfo.getBirthTime());
            // An empty autograph leaves the layout's default text in the label.
            if(!TextUtils.isEmpty(myselfInfo.getAutograph()))
                mAutograph.setText(myselfInfo.getAutograph());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x104 matches the request code used when opening ModifyAutographActivity; data is read
        // only when that screen returned RESULT_OK.
        if(requestCode == 0x104 && resultCode == RESULT_OK){
            String autograph = data.getStringExtra("myself_autograph");
            myselfInfo.setAutograph(autograph);
            mAutograph.setText(autograph);
        }
    }

    @OnClick({R.id.head_left_icon,R.id.nick_name_layout,R.id.user_id_layout,R.id.birth_layout,R.id.autograh_layout})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.head_left_icon:
                finishWithResult();
                break;
            case R.id.nick_name_layout:
                if (nickNameDialog == null) {
                    nickNameDialog = new InputDialog(this, getString(R.string.modify_nick_name));
                    nickNameDialog.setContent(myselfInfo.getNickName());
                    nickNameDialog.setListener(new InputDialog.InputDialogListener() {
                        @Override
                        public void onCancel() {
                            nickNameDialog = null;
                        }

                        @Override
                        public void onConfirm(String msg) {
                            nickName = msg;
                            myselfInfo.setNickName(nickName);
                            mNickName.setText(nickName);
                            nickNameDialog = null;
                        }
                    });
                }
                nickNameDialog.show();
                break;
            // Tapping the id row does nothing; the id is shown but not editable here.
            case R.id.user_id_layout:

                break;
            case R.id.birth_layout:
                showBirthPicker();
                break;
            case R.id.autograh_layout:
                // The current autograph is passed so the other screen starts from it; its answer
                // arrives in onActivityResult under the same key.
                Intent autographIntent = new Intent(this,ModifyAutographActivity.class);
                autographIntent.putExtra("myself_autograph",myselfInfo.getAutograph());
                startActivityForResult(autographIntent,0x104);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through finishWithResult, so leaving by the key also saves;
        // the default back handling does not run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
