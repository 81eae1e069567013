/*
 * Collects a sale price and an optional low/high range from three text fields and hands them all,
 * as raw strings, to the listener when confirm is tapped, then closes. The range flag is derived
 * rather than entered: it is true when either bound has any text. The listener has to be set
 * before confirm is tapped, since the click handler calls it directly.
 */
package com.example.xhc.zijidedian.view.weight;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.xhc.zijidedian.R;

/**
 * 价格输入: 售价和可选的最低价/最高价(只能输入数字), priceFlag 表示填了价格区间
 */
public class PriceDialog extends Dialog {

    private PriceDialogListener mListener;

    public PriceDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_price);
        final EditText priceView = findViewById(R.id.et_price);
        final EditText lowView = findViewById(R.id.et_price_low);
        final EditText highView = findViewById(R.id.et_price_high);
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String low = lowView.getText().toString();
                String high = highView.getText().toString();
                // Strings are passed exactly as typed, empty ones included; e.g. low "10" with
                // high "" gives priceFlag true, and both empty give false.
                mListener.onPriceSelected(priceView.getText().toString(), low, high,
                        !TextUtils.isEmpty(low) || !TextUtils.isEmpty(high));
                dismiss();
            }
        });
    }

    public void setListener(PriceDialogListener listener) {
        mListener = listener;
    }

    public interface PriceDialogListener {
        void onPriceSelected(String price, String priceLow, String priceHigh, boolean priceFlag);
    }
}
