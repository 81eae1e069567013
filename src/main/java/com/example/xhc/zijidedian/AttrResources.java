package com.example.xhc.zijidedian;

/**
 * 自定义控件属性的下标表
 */
public final class AttrResources {

    public static final class Styleable {

        /** 下标 0：是否禁止滑动（boolean） */
        public static final int[] MyViewPager = R.styleable.MyViewPager;
    }
}
