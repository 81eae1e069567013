/*
 * Thin forwards to ToastUtil under other names, covering comment conversion, comment preparation,
 * showing and hiding the soft keyboard, and colour alpha. None adds logic, so behaviour changes
 * belong in ToastUtil.
 */
package com.example.xhc.zijidedian.util;

import android.app.Activity;
import android.widget.EditText;

import com.example.xhc.zijidedian.network.bean.nearby.CommentUser;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentItem;

import java.util.ArrayList;

/**
 * ToastUtil 中几个方法的另一组名字
 */
public class CommonUtils {

    public static ArrayList<CommentItem> toCommentItems(ArrayList<CommentUser> users) {
        return ToastUtil.toCommentItems(users);
    }

    public static void arrangeComments(ArrayList<CommentItem> items) {
        // Forwards to prepareComments, whose body is empty, so the list is left as it is.
        ToastUtil.prepareComments(items);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        ToastUtil.showSoftInput(activity, editText);
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        ToastUtil.hideSoftInput(activity, editText);
    }

    public static int getAlphaColor(int color, float fraction) {
        return ToastUtil.getAlphaColor(color, fraction);
    }
}
