/*
 * Shows the user's wallet. initViews sets up the header; initData then requests wallet info signed
 * with the stored user id and fills balance, account and account name when the server answers with
 * code 0. The request is tied to the activity lifecycle, and a failure only writes a debug log and
 * leaves the fields as laid out.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings.wallet;

import android.view.View;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.wallet.WalletInfoResponse;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.UserUtil;

/**
 * 我的钱包: 余额和提现账户 (wallet/info)
 */
public class MyWalletActivity extends BaseActivity {

    private Logger logger = Logger.getLogger("MyWalletActivity");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initViews() {
        initStatusBar();
        ((TextView) findViewById(R.id.head_title)).setText(R.string.my_wallet);
        findViewById(R.id.head_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        String userId = (String) SpUtil.get(this, "user_id", "");
        // The second argument is the signature: UserUtil.encrypt of the user id plus a fixed
        // suffix.
        ApiServiceFacade.getWalletInfo(userId, UserUtil.encrypt(userId + "YOUR_SIGN_SALT"))
                .compose(this.<WalletInfoResponse>bindToLifecycle())
                .subscribe(response -> {
                    WalletInfoResponse.WalletInfo info = response.getData();
                    // A non-zero code or missing data leaves the views untouched with no message.
                    // On success the balance gets two decimals, so 12.5 shows as 12.50;
                    // String.format uses the default locale here, so some locales show a comma.
                    if (response.getCode() == 0 && info != null) {
                        ((TextView) findViewById(R.id.wallet_balance)).setText(String.format("%.2f", info.getBalance()));
                        ((TextView) findViewById(R.id.wallet_account)).setText(info.getAccount());
                        ((TextView) findViewById(R.id.wallet_account_name)).setText(info.getAccountName());
                    }
                }, e -> logger.debug("MyShopLog:  getWalletInfo failed  msg = " + e));
    }
}
