/*
 * Binds MySelfDetailEditActivity to its layout: the constructor finds each required view by id,
 * stores it in the activity's field, and routes clicks on the four row layouts and the left header
 * icon to the activity's onClick; unbind reverses this. A missing view fails at bind time with a
 * message naming the field or method that needed it. The clickable views are also kept here so
 * their listeners can be removed later.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;

public class MySelfDetailEditActivity_ViewBinding implements Unbinder {
  private MySelfDetailEditActivity target;

  /**
   * One field per clickable view, kept for unbind; the row layouts also sit in the target's
   * fields, but those are nulled before the listeners are removed.
   */
  private View viewBirthLayout;

  private View viewNickNameLayout;

  private View viewUserIdLayout;

  private View viewAutographLayout;

  private View viewHeadLeftIcon;

  public MySelfDetailEditActivity_ViewBinding(final MySelfDetailEditActivity target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are fetched and cast in one step with findRequiredViewAsType.
    target.mRightHeadView = Utils.findRequiredViewAsType(source, R.id.head_right_icon, "field 'mRightHeadView'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitle'", TextView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mNickName'", TextView.class);
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserId'", TextView.class);
    target.mBirthTime = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mBirthTime'", TextView.class);
    target.mAutograph = Utils.findRequiredViewAsType(source, R.id.tv_autograph, "field 'mAutograph'", TextView.class);
    // Clickable rows are found once as a plain View so the same object gets the field cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.nick_name_layout, "field 'mNickNameLayout' and method 'onClick'");
    target.mNickNameLayout = Utils.castView(view, R.id.nick_name_layout, "field 'mNickNameLayout'", RelativeLayout.class);
    viewNickNameLayout = view;
    // Every listener forwards to the same onClick, which tells rows apart by view id; debouncing
    // drops repeated taps in quick succession, so a double tap does not open two pickers or
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The id row is wired like the others even though onClick does nothing for it.
    view = Utils.findRequiredView(source, R.id.user_id_layout, "field 'mUserIdLayout' and method 'onClick'");
    target.mUserIdLayout = Utils.castView(view, R.id.user_id_layout, "field 'mUserIdLayout'", RelativeLayout.class);
    viewUserIdLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.birth_layout, "field 'mBirthTimeLayout' and method 'onClick'");
    target.mBirthTimeLayout = Utils.castView(view, R.id.birth_layout, "field 'mBirthTimeLayout'", RelativeLayout.class);
    viewBirthLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.autograh_layout, "field 'mAutographLayout' and method 'onClick'");
    target.mAutographLayout = Utils.castView(view, R.id.autograh_layout, "field 'mAutographLayout'", RelativeLayout.class);
    viewAutographLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The left header icon has no field in the activity, so it is looked up only to attach its
    // click listener.
    view = Utils.findRequiredView(source, R.id.head_left_icon, "method 'onClick'");
    viewHeadLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MySelfDetailEditActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightHeadView = null;
    target.mTitle = null;
    target.mNickName = null;
    target.mUserId = null;
    target.mBirthTime = null;
    target.mAutograph = null;
    target.mNickNameLayout = null;
    target.mUserIdLayout = null;
    target.mBirthTimeLayout = null;
    target.mAutographLayout = null;

    // Detaching the listeners drops the anonymous classes, which hold the activity as target, from
    // the views.
    viewNickNameLayout.setOnClickListener(null);
    viewNickNameLayout = null;
    viewUserIdLayout.setOnClickListener(null);
    viewUserIdLayout = null;
    viewBirthLayout.setOnClickListener(null);
    viewBirthLayout = null;
    viewAutographLayout.setOnClickListener(null);
    viewAutographLayout = null;
    viewHeadLeftIcon.setOnClickListener(null);
    viewHeadLeftIcon = null;
  }
}
