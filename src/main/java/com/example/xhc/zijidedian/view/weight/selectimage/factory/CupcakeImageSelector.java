/*
 * Constructs an ImageSelector with no behaviour of its own beyond the base class.
 */
package com.example.xhc.zijidedian.view.weight.selectimage.factory;

import android.content.Context;

public class CupcakeImageSelector extends ImageSelector {

    public CupcakeImageSelector(Context context) {
        super(context);
    }
}
