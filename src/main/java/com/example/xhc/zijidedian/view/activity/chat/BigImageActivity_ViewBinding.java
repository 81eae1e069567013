/*
 * Assigns BigImageActivity.mPhotoView from the photo_view view when bound and clears it again in
 * unbind, which may run only once.
 */
package com.example.xhc.zijidedian.view.activity.chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binds BigImageActivity's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class BigImageActivity_ViewBinding implements Unbinder {
    private BigImageActivity target;

    public BigImageActivity_ViewBinding(final BigImageActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if photo_view is missing or is not a PhotoView.
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    }

    @Override
    public void unbind() {
        BigImageActivity target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPhotoView = null;
    }
}
