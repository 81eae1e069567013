/*
 * Connects ForgotPasswordFragment to its inflated layout. The constructor looks up each required
 * view and stores it in the fragment's field. It hooks the four input fields to the fragment's
 * afterTextChanged and the two buttons to its onClick. The binding keeps its own reference to
 * every view that got a listener, so unbind can detach exactly those listeners and then clear the
 * fragment's fields. The layout must exist before construction, and unbind may run only once.
 */
package com.example.xhc.zijidedian.view.fragment.account;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;

/**
 * Binds ForgotPasswordFragment's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class ForgotPasswordFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind sees null and throws.
     */
    private ForgotPasswordFragment target;
    /**
     * Each view with a listener is kept here together with its watcher, so unbind can remove that
     * exact watcher instance.
     */
    private View viewEtPhoneNum;
    private TextWatcher viewEtPhoneNumTextWatcher;
    private View viewTvSendVerification;
    private View viewEtVerificationCode;
    private TextWatcher viewEtVerificationCodeTextWatcher;
    private View viewEtNewPassword;
    private TextWatcher viewEtNewPasswordTextWatcher;
    private View viewEtConfirmPwd;
    private TextWatcher viewEtConfirmPwdTextWatcher;
    private View viewBtnComplete;

    /**
     * If an id is missing from source, or points to a view of the wrong type, construction fails
     * here with an exception naming the field instead of leaving a null field in the fragment. The
     * shared local view holds each listened-to view while it is cast into the fragment and given
     * its listener.
     */
    public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
        this.target = target;
        View view;
        // Display-only views are looked up and cast in one step and get no listener, so the
        // binding keeps nothing about them for unbind.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
        target.mNotSameTips = Utils.findRequiredViewAsType(source, R.id.tv_not_same, "field 'mNotSameTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_phone_num, "field 'mPhoneNumEt' and method 'afterTextChanged'");
        target.mPhoneNumEt = Utils.castView(view, R.id.et_phone_num, "field 'mPhoneNumEt'", EditText.class);
        viewEtPhoneNum = view;
        // Only afterTextChanged forwards anything; the other two callbacks are empty. All four
        // fields forward to the same fragment method with just the Editable, so the fragment
        // learns that an edit happened but not which field it came from.
        viewEtPhoneNumTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtPhoneNumTextWatcher);
        // The send-code button and the complete button both call the same onClick with the clicked
        // view, so the fragment must tell them apart by id.
        view = Utils.findRequiredView(source, R.id.tv_send_verification, "field 'mSendCodeBtn' and method 'onClick'");
        target.mSendCodeBtn = Utils.castView(view, R.id.tv_send_verification, "field 'mSendCodeBtn'", Button.class);
        viewTvSendVerification = view;
        // Uses a debounced listener so that taps in quick succession reach the fragment only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_verification_code, "field 'mVeriCodeEt' and method 'afterTextChanged'");
        target.mVeriCodeEt = Utils.castView(view, R.id.et_verification_code, "field 'mVeriCodeEt'", EditText.class);
        viewEtVerificationCode = view;
        // Wired the same way as the phone field, so an edit to the code field reaches the shared
        // afterTextChanged.
        viewEtVerificationCodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtVerificationCodeTextWatcher);
        view = Utils.findRequiredView(source, R.id.et_new_password, "field 'mNewPwdEt' and method 'afterTextChanged'");
        target.mNewPwdEt = Utils.castView(view, R.id.et_new_password, "field 'mNewPwdEt'", EditText.class);
        viewEtNewPassword = view;
        // The new-password field uses the same forwarding watcher pattern.
        viewEtNewPasswordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtNewPasswordTextWatcher);
        view = Utils.findRequiredView(source, R.id.et_confirm_pwd, "field 'mConfirmPwd' and method 'afterTextChanged'");
        target.mConfirmPwd = Utils.castView(view, R.id.et_confirm_pwd, "field 'mConfirmPwd'", EditText.class);
        viewEtConfirmPwd = view;
        // The confirm field also reports through the shared afterTextChanged.
        viewEtConfirmPwdTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtConfirmPwdTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mCompleteBtn' and method 'onClick'");
        target.mCompleteBtn = Utils.castView(view, R.id.btn_complete, "field 'mCompleteBtn'", Button.class);
        viewBtnComplete = view;
        // Uses the same debounced forwarding as the send-code button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local first so the field can be cleared before the fragment's
        // views are; any later unbind then fails fast.
        ForgotPasswordFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing these fields drops the fragment's hold on the view tree. Fragment code that
        // touches them after unbind sees null.
        target.mToolbar = null;
        target.mTitle = null;
        target.mNotSameTips = null;
        target.mPhoneNumEt = null;
        target.mSendCodeBtn = null;
        target.mVeriCodeEt = null;
        target.mNewPwdEt = null;
        target.mConfirmPwd = null;
        target.mCompleteBtn = null;

        ((TextView) viewEtPhoneNum).removeTextChangedListener(viewEtPhoneNumTextWatcher);
        // Each watcher is removed from its own field before the references are dropped, so typing
        // into a view that outlives the binding no longer calls into the fragment.
        viewEtPhoneNumTextWatcher = null;
        viewEtPhoneNum = null;
        // Click listeners on the two buttons are cleared the same way before their references go.
        viewTvSendVerification.setOnClickListener(null);
        viewTvSendVerification = null;
        ((TextView) viewEtVerificationCode).removeTextChangedListener(viewEtVerificationCodeTextWatcher);
        viewEtVerificationCodeTextWatcher = null;
        viewEtVerificationCode = null;
        ((TextView) viewEtNewPassword).removeTextChangedListener(viewEtNewPasswordTextWatcher);
        viewEtNewPasswordTextWatcher = null;
        viewEtNewPassword = null;
        ((TextView) viewEtConfirmPwd).removeTextChangedListener(viewEtConfirmPwdTextWatcher);
        viewEtConfirmPwdTextWatcher = null;
        viewEtConfirmPwd = null;
        viewBtnComplete.setOnClickListener(null);
        viewBtnComplete = null;
    }
}
