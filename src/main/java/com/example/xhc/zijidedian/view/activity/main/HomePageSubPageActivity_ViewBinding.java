/*
 * Binds HomePageSubPageActivity's header icons, title and list view from the source view, and
 * nulls them on unbind, which may run only once.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;

/**
 * Binds HomePageSubPageActivity's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class HomePageSubPageActivity_ViewBinding implements Unbinder {
    private HomePageSubPageActivity target;

    public HomePageSubPageActivity_ViewBinding(final HomePageSubPageActivity target, View source) {
        this.target = target;
        target.mLeftView = Utils.findRequiredViewAsType(source, R.id.head_left_icon, "field 'mLeftView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitleView'", TextView.class);
        // Unlike the other headers in this package, head_right_icon is bound as a TextView here,
        // so this layout must declare it as a text view and not an image.
        target.mRightView = Utils.findRequiredViewAsType(source, R.id.head_right_icon, "field 'mRightView'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        HomePageSubPageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // With the target reference gone, later unbind calls throw.
        this.target = null;

        target.mLeftView = null;
        target.mTitleView = null;
        target.mRightView = null;
        target.mListView = null;
    }
}
