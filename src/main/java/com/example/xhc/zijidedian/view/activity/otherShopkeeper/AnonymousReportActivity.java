/*
 * Submits an anonymous report about another user: the reason typed in the text box plus the
 * reporter and reported ids from the intent extras are sent to the server with a signature
 * computed from the reporter id. The result toast reflects the server's code, and the screen
 * closes only when the report is accepted.
 */
package com.example.xhc.zijidedian.view.activity.otherShopkeeper;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.AccusationBody;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.util.UserUtil;

import org.json.JSONObject;

/**
 * 匿名举报: extras "AccuserId"(自己) 和 "AccusedId"(被举报人), 填写理由后提交
 */
public class AnonymousReportActivity extends BaseActivity implements View.OnClickListener {

    private EditText mReasonView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anonymous_report;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.head_title)).setText(R.string.anonymous_report);
        mReasonView = findViewById(R.id.et_report_reason);
        findViewById(R.id.head_left_icon).setOnClickListener(this);
        findViewById(R.id.btn_submit_report).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is checked; every other click, including the submit button, falls
        // through to submission.
        if (v.getId() == R.id.head_left_icon) {
            finish();
            return;
        }
        String reason = mReasonView.getText().toString().trim();
        // Trimming first means a reason of only spaces counts as empty and is rejected before any
        // request.
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.showToast(this, R.string.report_reason_empty);
            return;
        }
        String accuserId = getIntent().getStringExtra("AccuserId");
        AccusationBody body = new AccusationBody(accuserId, getIntent().getStringExtra("AccusedId"), reason);
        // The signature is the encrypted reporter id joined with a fixed suffix, so it must match
        // what the server computes from the same id.
        ApiServiceFacade.submitAccusation(body, accuserId, UserUtil.encrypt(accuserId + "YOUR_SIGN_SALT"))
                .compose(this.<String>bindToLifecycle())
                .subscribe(result -> {
                    // A missing code becomes -1 and counts as failure; a body that is not JSON
                    // throws here, and RxJava routes that to the error handler, which shows the
                    // failure toast.
                    boolean ok = new JSONObject(result).optInt("code", -1) == 0;
                    ToastUtil.showToast(this, ok ? R.string.report_success : R.string.report_failed);
                    if (ok) finish();
                }, e -> ToastUtil.showToast(this, R.string.report_failed));
    }
}
