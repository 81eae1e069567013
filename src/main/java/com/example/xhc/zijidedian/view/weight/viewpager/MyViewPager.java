/*
 * A ViewPager whose paging can be switched off, either by the disableSlide XML attribute at
 * construction or later through the setter. While paging is off, both touch hooks return false
 * without calling ViewPager, so no drag is intercepted or handled. Otherwise they defer to the
 * parent.
 */
package com.example.xhc.zijidedian.view.weight.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.util.Logger;

public class MyViewPager extends ViewPager {

    private Logger logger = Logger.getLogger(MyViewPager.class.getSimpleName());
    /**
     * False unless the attribute is set; both overrides read it on every touch event.
     */
    private boolean disableSlide; // 标记是否禁止滑动

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 初始化
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyViewPager);
        disableSlide = typedArray.getBoolean(R.styleable.MyViewPager_disableSlide, false);
        // The TypedArray must be recycled after reading because the framework pools it.
        typedArray.recycle();
        logger.log("MyShopLog:   ==>>>  mDisableSlide = " + disableSlide);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 根据标识作出相应的处理
        if (disableSlide) {
            // Returning false leaves the gesture to child views instead of starting a page swipe.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 根据标识作出相应的处理
        if (disableSlide) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 禁止滑动
     * @param disableSlide true --> 禁止; false --> 不禁止
     */
    public void setDisableSlide(boolean disableSlide) {
        this.disableSlide = disableSlide;
    }
}
