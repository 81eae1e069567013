/*
 * Binds ChattingActivity's view fields and click handlers from a root view, and clears them again.
 * The constructor looks up each view by resource id, casts it to the field's type and stores it on
 * the activity. The two header icons and the voice, send, album and take-photo buttons also get a
 * debouncing click listener that forwards to the activity's onClick. Those views are kept here so
 * unbind can detach their listeners. unbind may run only once, after construction.
 */
package com.example.xhc.zijidedian.view.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.view.weight.audioRecorder.AudioRecorderButton;
import com.example.xhc.zijidedian.view.weight.emojicon.FaceRelativeLayout;

public class ChattingActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private ChattingActivity target;

  private View viewHeadLeftIcon;

  private View viewHeadRightIcon;

  private View viewChatVoice;

  private View viewSend;

  private View viewAlbum;

  private View viewTakePhoto;

  /**
   * source must contain every id looked up here; a missing id makes findRequiredView throw, and
   * the quoted description names the field or method that could not be bound.
   */
  public ChattingActivity_ViewBinding(final ChattingActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.head_left_icon, "field 'mLeftView' and method 'onClick'");
    target.mLeftView = Utils.castView(view, R.id.head_left_icon, "field 'mLeftView'", ImageView.class);
    viewHeadLeftIcon = view;
    // The debouncing listener ignores further clicks from any such listener until its posted
    // re-enable runs, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_right_icon, "field 'mRightView' and method 'onClick'");
    target.mRightView = Utils.castView(view, R.id.head_right_icon, "field 'mRightView'", ImageView.class);
    viewHeadRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in a single step.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_chat_voice, "field 'mChatVoiceView' and method 'onClick'");
    target.mChatVoiceView = Utils.castView(view, R.id.btn_chat_voice, "field 'mChatVoiceView'", ImageView.class);
    viewChatVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChatEmojiView = Utils.findRequiredViewAsType(source, R.id.btn_face, "field 'mChatEmojiView'", ImageView.class);
    target.mChatMoreView = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'mChatMoreView'", ImageView.class);
    target.mRecorderBtn = Utils.findRequiredViewAsType(source, R.id.record_btn, "field 'mRecorderBtn'", AudioRecorderButton.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mChatSendView' and method 'onClick'");
    target.mChatSendView = Utils.castView(view, R.id.btn_send, "field 'mChatSendView'", ImageView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChatListView = Utils.findRequiredViewAsType(source, R.id.chat_list_view, "field 'mChatListView'", ListView.class);
    target.mChatParentLayout = Utils.findRequiredViewAsType(source, R.id.chat_view_parent_layout, "field 'mChatParentLayout'", LinearLayout.class);
    // The bottom panel is bound as FaceRelativeLayout, so the view at this id must be that type or
    // the cast fails during binding.
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.FaceRelativeLayout, "field 'mBottomLayout'", FaceRelativeLayout.class);
    target.mRecorderLayout = Utils.findRequiredViewAsType(source, R.id.recorder_layout, "field 'mRecorderLayout'", LinearLayout.class);
    target.mRecorderIcon = Utils.findRequiredViewAsType(source, R.id.id_recorder_dialog_icon, "field 'mRecorderIcon'", ImageView.class);
    target.mVoiceLevel = Utils.findRequiredViewAsType(source, R.id.id_recorder_dialog_voice, "field 'mVoiceLevel'", ImageView.class);
    target.mRecorderLabel = Utils.findRequiredViewAsType(source, R.id.id_recorder_dialog_label, "field 'mRecorderLabel'", TextView.class);
    target.mFaceChooseLayout = Utils.findRequiredViewAsType(source, R.id.ll_facechoose, "field 'mFaceChooseLayout'", RelativeLayout.class);
    target.mMoreChooseLayout = Utils.findRequiredViewAsType(source, R.id.ll_morechoose, "field 'mMoreChooseLayout'", RelativeLayout.class);
    // The album and take-photo buttons have no field on the activity; only the listener is
    // attached, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_album, "method 'onClick'");
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'onClick'");
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be cleared first and the fields below still
    // reached.
    ChattingActivity target = this.target;
    // A second call finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later code in the activity that
    // touches them sees null.
    target.mLeftView = null;
    target.mRightView = null;
    target.mTitle = null;
    target.mChatVoiceView = null;
    target.mChatEmojiView = null;
    target.mChatMoreView = null;
    target.mRecorderBtn = null;
    target.mChatSendView = null;
    target.mChatListView = null;
    target.mChatParentLayout = null;
    target.mBottomLayout = null;
    target.mRecorderLayout = null;
    target.mRecorderIcon = null;
    target.mVoiceLevel = null;
    target.mRecorderLabel = null;
    target.mFaceChooseLayout = null;
    target.mMoreChooseLayout = null;

    // Each listener captures target, so it is detached before the view reference is dropped.
    viewHeadLeftIcon.setOnClickListener(null);
    viewHeadLeftIcon = null;
    viewHeadRightIcon.setOnClickListener(null);
    viewHeadRightIcon = null;
    viewChatVoice.setOnClickListener(null);
    viewChatVoice = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
  }
}
