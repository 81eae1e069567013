// Stand-in for BGABadgeView's BGABadgeRadioButton (not served here): a RadioButton that can show a
// small red dot at its top right corner (showCirclePointBadge) and hide it again (hiddenBadge).
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class BGABadgeRadioButton extends RadioButton {
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile boolean mShowBadge;

    public BGABadgeRadioButton(Context context) {
        this(context, null);
    }

    public BGABadgeRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public BGABadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The badge colour is always red in this stub, whereas BGABadgeView reads badge colours
        // and gravity from layout attributes.
        mBadgePaint.setColor(Color.RED);
    }

    public void showCirclePointBadge() {
        mShowBadge = true;
        postInvalidate();
    }

    public void hiddenBadge() {
        mShowBadge = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowBadge) return;
        float radius = 4 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(getWidth() - getPaddingRight() - 2 * radius, getPaddingTop() + 2 * radius, radius, mBadgePaint);
    }
}
