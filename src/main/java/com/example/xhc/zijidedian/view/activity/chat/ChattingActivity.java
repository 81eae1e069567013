/*
 * One-to-one chat screen. initData loads the signed-in user from SpUtil and the peer from the
 * intent, then fills mMessages with stored history. Click, recorder and activity-result callbacks
 * feed upload and send, and onChatMessage appends incoming messages. send is the single path that
 * transmits over XMPP, writes the message and the ChatUser conversation row, and refreshes the
 * list, so the database, mMessages and the adapter stay in step. EventBus is registered in
 * initData and unregistered in releaseResources.
 */
package com.example.xhc.zijidedian.view.activity.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.ChatMessageEvent;
import com.example.xhc.zijidedian.database.entity.ChatUser;
import com.example.xhc.zijidedian.database.gen.ChatMessageEventDao;
import com.example.xhc.zijidedian.database.gen.ChatUserDao;
import com.example.xhc.zijidedian.misc.CacheManager;
import com.example.xhc.zijidedian.misc.MediaManager;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.util.JsonUtil;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.view.weight.audioRecorder.AudioRecorderButton;
import com.example.xhc.zijidedian.view.weight.emojicon.FaceRelativeLayout;
import com.example.xhc.zijidedian.xmpp.MessageExtension;
import com.example.xhc.zijidedian.xmpp.XmppConnectionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 与一个用户(extras chat_user_id / chat_user_name / chat_user_head_image)的单聊界面.
 * 历史消息来自数据库; 文字、语音(类型 2, 消息体是上传后的地址)和图片(类型 4, 同上)经 Smack 发出并存库;
 * XMPPService 收到的该用户的消息(ChatMessageEvent)实时显示. 视图由 ChattingActivity_ViewBinding 绑定.
 */
public class ChattingActivity extends BaseActivity implements AudioRecorderButton.AudioRecorderListener {

    /**
     * Message type codes stored in each ChatMessageEvent and sent in MessageExtension; the adapter
     * and item clicks branch on them, and only 1, 2 and 4 are sent from this screen.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_VOICE = 2;
    private static final int TYPE_CARD = 3;
    private static final int TYPE_IMAGE = 4;
    /**
     * Request codes that tell the album picker result from the camera result in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 100;
    private static final int REQUEST_TAKE_PHOTO = 101;

    /**
     * mTitle and mChatListView are used in initData, so the binding has to be in place before it
     * runs.
     */
    ImageView mLeftView;
    ImageView mRightView;
    TextView mTitle;
    ImageView mChatVoiceView;
    ImageView mChatEmojiView;
    ImageView mChatMoreView;
    AudioRecorderButton mRecorderBtn;
    ImageView mChatSendView;
    ListView mChatListView;
    LinearLayout mChatParentLayout;
    FaceRelativeLayout mBottomLayout;
    LinearLayout mRecorderLayout;
    ImageView mRecorderIcon;
    ImageView mVoiceLevel;
    TextView mRecorderLabel;
    RelativeLayout mFaceChooseLayout;
    RelativeLayout mMoreChooseLayout;

    private EditText mInputView;
    private String mUserId;
    private String mUserName;
    private String mUserHeadImage;
    private String mChatUserId;
    private String mChatUserName;
    private String mChatUserHeadImage;
    /**
     * Messages in display order; the adapter, item-click positions and setSelection all index into
     * this list.
     */
    private final List<ChatMessageEvent> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chatting;
    }

    @Override
    protected void initData() {
        mInputView = findViewById(R.id.et_sendmessage);
        // user_id is the access_uid saved by UserUtil.saveUserInfo, and it owns every message and
        // conversation row queried here.
        mUserId = (String) SpUtil.get(this, "user_id", "");
        mUserName = (String) SpUtil.get(this, "user_nick_name", "");
        mUserHeadImage = (String) SpUtil.get(this, "user_image", "");
        Intent intent = getIntent();
        mChatUserId = intent.getStringExtra("chat_user_id");
        mChatUserName = intent.getStringExtra("chat_user_name");
        mChatUserHeadImage = intent.getStringExtra("chat_user_head_image");
        mTitle.setText(mChatUserName);
        // 从商品页进来时, 把商品信息放进输入框, 由用户决定是否发送
        String productUrl = intent.getStringExtra("product_url");
        if (!TextUtils.isEmpty(productUrl)) {
            // For example, desc Shoes, price 99 and url u give the text Shoes ￥99 u.
            mInputView.setText(intent.getStringExtra("product_desc") + " ￥" + intent.getStringExtra("product_price") + " " + productUrl);
        }

        // History is filtered to this user and this peer and sorted by ascending time, so the
        // newest message comes last.
        mMessages.addAll(DatabaseManager.getInstance().getDaoSession().getChatMessageDao().queryBuilder()
                .where(ChatMessageEventDao.Properties.UserId.eq(mUserId),
                        ChatMessageEventDao.Properties.ChatUserId.eq(mChatUserId))
                .orderAsc(ChatMessageEventDao.Properties.Time).list());
        mAdapter = new MessageAdapter();
        mChatListView.setAdapter(mAdapter);
        // Scrolls to the last row, the newest message.
        mChatListView.setSelection(mMessages.size() - 1);
        // Registered only after mAdapter exists, because onChatMessage uses it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvents() {
        mRecorderBtn.setAudioRecorderListener(this);
        mChatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match mMessages because the adapter adds no header or footer rows.
                ChatMessageEvent message = mMessages.get(position);
                if (message.getMessageType() == TYPE_VOICE) {
                    // A voice message sent from this device keeps the recorded file path, so it
                    // plays locally; otherwise the body, the uploaded address, is played.
                    MediaManager.play(TextUtils.isEmpty(message.getAudioPath()) ? message.getBody() : message.getAudioPath(), null);
                } else if (message.getMessageType() == TYPE_IMAGE) {
                    Drawable drawable = ((ImageView) view.findViewById(R.id.chat_msg_image)).getDrawable();
                    // Only an image that has already loaded can be opened; its bitmap reaches
                    // BigImageActivity through CacheManager under show_image_bitmap, not through
                    // the intent.
                    if (drawable instanceof BitmapDrawable) {
                        CacheManager.getInstance().put("show_image_bitmap", ((BitmapDrawable) drawable).getBitmap());
                        startActivity(new Intent(ChattingActivity.this, BigImageActivity.class));
                    }
                }
            }
        });
    }

    @Override
    protected void releaseResources() {
        EventBus.getDefault().unregister(this);
        // Stops any voice still playing once the screen is released.
        MediaManager.stop();
    }

    /**
     * Single click handler for the header, voice, send, album and camera controls.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_icon:
                finish();
                break;
            case R.id.head_right_icon:
                // 对方的店铺页(ShopKeeperActivity)
                Intent intent = new Intent().setClassName(this,
                        "com.example.xhc.zijidedian.view.activity.otherShopkeeper.ShopKeeperActivity");
                intent.putExtra("access_uid", mChatUserId);
                startActivity(intent);
                break;
            case R.id.btn_chat_voice:
                // The voice button toggles: with the recorder shown it returns to the text field,
                // otherwise the recorder appears only after the audio permission callback.
                if (mRecorderBtn.getVisibility() == View.VISIBLE) {
                    mRecorderBtn.setVisibility(View.GONE);
                    mInputView.setVisibility(View.VISIBLE);
                } else {
                    ChatPermissions.requestAudio(this);
                }
                break;
            case R.id.btn_send:
                String text = mInputView.getText().toString();
                // The trimmed text only decides emptiness; the original text is sent, and the
                // field is cleared only when sending succeeds, so a failed message stays editable.
                if (!TextUtils.isEmpty(text.trim()) && send(text, TYPE_TEXT, 0, null)) {
                    mInputView.setText("");
                }
                break;
            case R.id.btn_album:
                // Single-image selection without the picker's own camera entry.
                MultiImageSelector.create().showCamera(false).count(1).start(this, REQUEST_ALBUM);
                break;
            case R.id.btn_take_photo:
                ChatPermissions.requestCamera(this);
                break;
        }
    }

    void onAudioPermissionGranted() {
        mInputView.setVisibility(View.GONE);
        mRecorderBtn.setVisibility(View.VISIBLE);
    }

    void onAudioPermissionDenied() {
        ToastUtil.show(this, R.string.chat_audio_permission_denied);
    }

    void onCameraPermissionGranted() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    void onCameraPermissionDenied() {
        ToastUtil.show(this, R.string.permission_denied_text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChatPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture, or a result without data, is ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ALBUM) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                // Only the first path is used, matching the single-image limit set in onClick.
                upload(paths.get(0), TYPE_IMAGE, 0);
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null) {
            // 没有指定输出文件时, 相机只返回缩略图
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // The thumbnail is saved as a JPEG at quality 90 in the cache directory, named by the
            // current millisecond, because upload works from a file path.
            File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                upload(file.getAbsolutePath(), TYPE_IMAGE, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        // The overlay is hidden only in the normal state; in any other state the label reads
        // cancel when the finger wants to cancel and release otherwise.
        mRecorderLayout.setVisibility(state == AudioRecorderButton.STATE_NORMAL ? View.GONE : View.VISIBLE);
        mRecorderLabel.setText(state == AudioRecorderButton.STATE_WANT_TO_CANCEL
                ? R.string.weight_recorder_cancel : R.string.weight_recorder_release);
    }

    @Override
    public void onFinished(float seconds, String filePath) {
        // The recording goes through upload like an image, carrying its length in seconds for
        // display.
        upload(filePath, TYPE_VOICE, seconds);
    }

    /** XMPPService 收到的消息, 只显示与当前聊天对象的; 显示了就不算未读 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessage(ChatMessageEvent event) {
        // Both the owner and the peer must match, so messages for other conversations or other
        // signed-in accounts are ignored.
        if (TextUtils.equals(mUserId, event.getUserId()) && TextUtils.equals(mChatUserId, event.getChatUserId())) {
            ChatUser chatUser = findChatUser();
            if (chatUser != null) {
                // The message is on screen, so the conversation's unread count is reset; the
                // message itself is not stored here.
                chatUser.setUnreadCount(0);
                DatabaseManager.getInstance().getDaoSession().getChatUserDao().update(chatUser);
            }
            mMessages.add(event);
            mAdapter.notifyDataSetChanged();
            mChatListView.setSelection(mMessages.size() - 1);
        }
    }

    /** 上传语音或图片文件, 成功后把文件地址作为消息发出 */
    private void upload(final String path, final int type, final float duration) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // A single multipart part named file carries the whole file; the headers send the user id
        // and aops, which is ToastUtil.encrypt of that id plus a fixed suffix.
        List<MultipartBody.Part> parts = Collections.singletonList(
                MultipartBody.Part.createFormData("file", file.getName(), requestBody));
        Map<String, String> header = new HashMap<>();
        header.put("access_uid", mUserId);
        header.put("aops", ToastUtil.encrypt(mUserId + "YOUR_SIGN_SALT"));
        ApiServiceFacade.uploadMultipart(parts, header).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                // 回调不一定在主线程(只有 Android 上的 Retrofit 切回主线程)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> result = response.body() == null ? null : JsonUtil.toMap(response.body());
                        // Success needs a parsed body whose code equals Integer 0; then the first
                        // address in data becomes the message body.
                        if (result != null && Integer.valueOf(0).equals(result.get("code"))) {
                            List<String> urls = (List<String>) result.get("data");
                            // A voice message keeps the local path as audioPath so that playback
                            // can skip the network; images pass null.
                            send(urls.get(0), type, duration, type == TYPE_VOICE ? path : null);
                        } else {
                            ToastUtil.show(ChattingActivity.this, R.string.chat_send_failed);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ChattingActivity.this, R.string.network_exception);
                    }
                });
            }
        });
    }

    /** 经 Smack 发出一条消息, 成功后存库(消息和会话)并显示 */
    private boolean send(String body, int type, float duration, String audioPath) {
        // One timestamp is shared by the XMPP extension, the stored message and the conversation
        // row, so all three agree on ordering.
        long time = System.currentTimeMillis();
        MessageExtension extension = new MessageExtension(mUserName, mUserHeadImage, time, type, duration);
        // If the XMPP send fails, nothing is stored or shown, and false tells the send button to
        // keep the text.
        if (!XmppConnectionManager.getInstance().sendMessage(mChatUserId, body, extension)) {
            ToastUtil.show(this, R.string.chat_send_failed);
            return false;
        }
        // Addresses for both sides are formed as the user id, an @ sign and
        // XmppConnectionManager.DOMAIN.
        ChatMessageEvent message = new ChatMessageEvent(mUserId, mChatUserId, mChatUserName, mUserId,
                mUserId + "@" + XmppConnectionManager.DOMAIN, mUserName, mUserHeadImage, mChatUserId,
                mChatUserId + "@" + XmppConnectionManager.DOMAIN, mChatUserName, mChatUserHeadImage, body, time, type);
        message.setDuration(duration);
        message.setAudioPath(audioPath);
        DatabaseManager.getInstance().getDaoSession().getChatMessageDao().insert(message);

        ChatUser chatUser = findChatUser();
        // The first message to a peer creates the conversation row from the intent's name and head
        // image.
        if (chatUser == null) {
            chatUser = new ChatUser();
            chatUser.setUserId(mUserId);
            chatUser.setChatUserId(mChatUserId);
            chatUser.setNickName(mChatUserName);
            chatUser.setHeadImage(mChatUserHeadImage);
        }
        // Each send moves the conversation's time to now; insertOrReplace writes a new row or
        // updates the existing one.
        chatUser.setTime(time);
        DatabaseManager.getInstance().getDaoSession().getChatUserDao().insertOrReplace(chatUser);

        mMessages.add(message);
        mAdapter.notifyDataSetChanged();
        mChatListView.setSelection(mMessages.size() - 1);
        return true;
    }

    /** 与当前聊天对象的会话(ChatUser), 还没有时为 null */
    private ChatUser findChatUser() {
        // greenDAO's unique() returns null when no row matches.
        return DatabaseManager.getInstance().getDaoSession().getChatUserDao().queryBuilder()
                .where(ChatUserDao.Properties.UserId.eq(mUserId), ChatUserDao.Properties.ChatUserId.eq(mChatUserId)).unique();
    }

    /**
     * Adapter over mMessages. Rows are recycled, so every visibility and text is set again on each
     * bind.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
            }
            ChatMessageEvent message = mMessages.get(position);
            // A message counts as the user's own when its sender id equals the signed-in user id.
            boolean mine = mUserId.equals(message.getFromUserId());
            // 自己的消息头像在右边
            convertView.setLayoutDirection(mine ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            Glide.with(ChattingActivity.this).load(message.getFromHeadImage())
                    .apply(RequestOptions.placeholderOf(R.mipmap.default_login_icon))
                    .into((ImageView) convertView.findViewById(R.id.chat_msg_head));
            TextView text = convertView.findViewById(R.id.chat_msg_text);
            ImageView image = convertView.findViewById(R.id.chat_msg_image);
            // The text view serves text, voice and card messages; only images use the image view.
            text.setVisibility(message.getMessageType() == TYPE_IMAGE ? View.GONE : View.VISIBLE);
            image.setVisibility(message.getMessageType() == TYPE_IMAGE ? View.VISIBLE : View.GONE);
            if (message.getMessageType() == TYPE_IMAGE) {
                Glide.with(ChattingActivity.this).load(message.getBody()).into(image);
            } else if (message.getMessageType() == TYPE_VOICE) {
                // Voice rows show the duration rounded to whole seconds, for example 3.6 becomes 4
                // followed by a double-quote mark.
                text.setText(Math.round(message.getDuration()) + "\"");
            } else if (message.getMessageType() == TYPE_CARD) {
                // Card rows show the nickname and shop name on one line and the phone number
                // below.
                text.setText(message.getCardNickName() + "  " + message.getCardShopName() + "\n" + message.getCardTel());
            } else {
                // Text messages, and any unknown type, show the raw body.
                text.setText(message.getBody());
            }
            return convertView;
        }
    }
}
