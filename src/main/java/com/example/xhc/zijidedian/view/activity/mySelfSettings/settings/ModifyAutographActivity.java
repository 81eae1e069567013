/*
 * Edits the personal signature. The current text arrives in the "myself_autograph" extra, and the
 * save icon returns the edited text under the same key with RESULT_OK. Leaving by the back icon
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings.settings;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;

/**
 * 修改个性签名, 保存时把新签名以 "myself_autograph" 返回
 */
public class ModifyAutographActivity extends BaseActivity {

    private EditText mAutograph;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_autograph;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.head_title)).setText(R.string.modify_autograph);
        mAutograph = findViewById(R.id.et_autograph);
        // A missing extra gives null, which the field shows as empty.
        mAutograph.setText(getIntent().getStringExtra("myself_autograph"));
        findViewById(R.id.head_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.head_right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Neither trimmed nor checked: whatever the field holds is returned, including an
                // empty string.
                intent.putExtra("myself_autograph", mAutograph.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
