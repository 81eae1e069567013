/*
 * Constructs an ImageSelector with no behaviour of its own beyond the base class.
 */
package com.example.xhc.zijidedian.view.weight.selectimage.factory;

import android.content.Context;

public class EclairImageSelector extends ImageSelector {

    public EclairImageSelector(Context context) {
        super(context);
    }
}
