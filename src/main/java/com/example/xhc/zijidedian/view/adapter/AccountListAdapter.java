/*
 * Lists saved login accounts with a phone number and avatar per row, forwarding taps on the row's
 * left part and on its delete control to one listener. The listener gets the tapped view so it can
 * tell selection from deletion by id; setData swaps the list and redraws.
 */
package com.example.xhc.zijidedian.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.database.entity.SavedAccount;

import java.util.List;

/**
 * 登录界面的历史账户列表: 点左边选中账号, 点右边删除账号
 */
public class AccountListAdapter extends BaseAdapter {

    public interface AccountItemListener {
        /** v 是 R.id.ll_left_layout (选中) 或 R.id.account_del (删除) */
        void onAccountAction(View v, SavedAccount account, int position);
    }

    /**
     * May be null; getCount then reports no rows.
     */
    private Context mContext;
    private List<SavedAccount> mAccounts;
    private AccountItemListener mListener;

    public AccountListAdapter(Context context, List<SavedAccount> accounts) {
        mContext = context;
        mAccounts = accounts;
    }

    public void setData(List<SavedAccount> accounts) {
        mAccounts = accounts;
        notifyDataSetChanged();
    }

    public void setOnItemListener(AccountItemListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty so the list view can be attached before data arrives.
        return mAccounts == null ? 0 : mAccounts.size();
    }

    @Override
    public SavedAccount getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; its text, image and listeners are all overwritten below,
        // so no data from the previous account remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_account_list, parent, false);
        }
        final SavedAccount account = getItem(position);
        ((TextView) convertView.findViewById(R.id.account_tel)).setText(account.getTel());
        // The default icon shows while the avatar loads.
        Glide.with(mContext).load(account.getImageUrl()).apply(RequestOptions.placeholderOf(R.mipmap.default_login_icon)).into((ImageView) convertView.findViewById(R.id.account_image));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the rows were drawn still
                // receives clicks.
                if (mListener != null) {
                    mListener.onAccountAction(v, account, position);
                }
            }
        };
        // Both controls share one listener; the receiver decides the action from v's id.
        convertView.findViewById(R.id.ll_left_layout).setOnClickListener(listener);
        convertView.findViewById(R.id.account_del).setOnClickListener(listener);
        return convertView;
    }
}
