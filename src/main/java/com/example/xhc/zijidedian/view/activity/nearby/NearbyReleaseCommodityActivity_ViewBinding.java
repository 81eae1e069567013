/*
 * Connects the publish screen's fields and handlers to the inflated layout for ButterKnife. The
 * constructor finds each required view by id, casts it into the matching activity field, and
 * attaches a TextWatcher to the title. It also sets click listeners on five views that all forward
 * to the activity's onClick. Views that carry listeners are kept in fields of their own so unbind
 * can detach them. unbind may run only once; it clears every activity field it set and removes the
 * watcher and listeners.
 */
package com.example.xhc.zijidedian.view.activity.nearby;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;

public class NearbyReleaseCommodityActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private NearbyReleaseCommodityActivity target;

  /**
   * Kept only so unbind can remove titleWatcher from it.
   */
  private View titleView;

  private TextWatcher titleWatcher;

  /**
   * This view and the four fields after it hold the click listeners, and unbind clears each of
   * them.
   */
  private View addPhotoView;

  private View backView;

  private View priceView;

  private View classifyView;

  private View releaseView;

  public NearbyReleaseCommodityActivity_ViewBinding(final NearbyReleaseCommodityActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRightView = Utils.findRequiredViewAsType(source, R.id.head_right_icon, "field 'mRightView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitleView'", TextView.class);
    // Looked up once and used both as the EditText field and as the source for afterTextChange, so
    // the description names both. Utils puts that text in its error if the view is missing or of
    // another type.
    view = Utils.findRequiredView(source, R.id.release_commodity_title, "field 'mReleaseCommodityTitle' and method 'afterTextChange'");
    target.mReleaseCommodityTitle = Utils.castView(view, R.id.release_commodity_title, "field 'mReleaseCommodityTitle'", EditText.class);
    titleView = view;
    // Only afterTextChanged forwards, which matches the AFTER_TEXT_CHANGED callback declared on
    // the activity method; the other two callbacks do nothing.
    titleWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChange();
      }
    };
    ((TextView) view).addTextChangedListener(titleWatcher);
    target.mGoodsDescribe = Utils.findRequiredViewAsType(source, R.id.goods_describe, "field 'mGoodsDescribe'", EditText.class);
    target.mNumberOfTitleWords = Utils.findRequiredViewAsType(source, R.id.number_words, "field 'mNumberOfTitleWords'", TextView.class);
    target.mAddPhotoRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_photo_recycler_view, "field 'mAddPhotoRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_photo_layout, "field 'mAddPhotoLayout' and method 'onClick'");
    target.mAddPhotoLayout = Utils.castView(view, R.id.add_photo_layout, "field 'mAddPhotoLayout'", LinearLayout.class);
    addPhotoView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until its reset
    // runs on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLocationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'mLocationLayout'", LinearLayout.class);
    target.mCityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'mCityName'", TextView.class);
    target.mDistinctName = Utils.findRequiredViewAsType(source, R.id.distinct_name, "field 'mDistinctName'", TextView.class);
    target.mQualityCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_commodity_quality, "field 'mQualityCheckBox'", CheckBox.class);
    target.mShowClassifyView = Utils.findRequiredViewAsType(source, R.id.tv_choose_classify, "field 'mShowClassifyView'", TextView.class);
    target.mCommodity_price = Utils.findRequiredViewAsType(source, R.id.commodity_price, "field 'mCommodity_price'", TextView.class);
    // The back icon has no activity field, so only the method binding is made and the view is
    // stored in backView.
    view = Utils.findRequiredView(source, R.id.head_left_icon, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_layout, "method 'onClick'");
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_classify_layout, "method 'onClick'");
    classifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_release, "method 'onClick'");
    releaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NearbyReleaseCommodityActivity target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set on the activity.
    target.mRightView = null;
    target.mTitleView = null;
    target.mReleaseCommodityTitle = null;
    target.mGoodsDescribe = null;
    target.mNumberOfTitleWords = null;
    target.mAddPhotoRecyclerView = null;
    target.mAddPhotoLayout = null;
    target.mLocationLayout = null;
    target.mCityName = null;
    target.mDistinctName = null;
    target.mQualityCheckBox = null;
    target.mShowClassifyView = null;
    target.mCommodity_price = null;

    ((TextView) titleView).removeTextChangedListener(titleWatcher);
    titleWatcher = null;
    titleView = null;
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    backView.setOnClickListener(null);
    backView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    classifyView.setOnClickListener(null);
    classifyView = null;
    releaseView.setOnClickListener(null);
    releaseView = null;
  }
}
