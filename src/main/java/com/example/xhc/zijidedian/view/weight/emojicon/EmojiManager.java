/*
 * Process-wide holder of an emoji list that init fills once with the 80 code points U+1F600 to
 * U+1F64F; later calls find the list non-empty and return. init is synchronized, so concurrent
 * first calls cannot add the list twice.
 */
package com.example.xhc.zijidedian.view.weight.emojicon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情表: 启动时载入一次(重复调用 init 不再载入), 供表情面板使用
 */
public class EmojiManager {

    private static final EmojiManager INSTANCE = new EmojiManager();
    private final List<String> mEmojis = new ArrayList<>();

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (!mEmojis.isEmpty()) {
            return;
        }
        // Unicode 表情 U+1F600 ~ U+1F64F
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            // These code points lie outside the basic plane, so toChars gives a surrogate pair and
            // each string has length 2.
            mEmojis.add(new String(Character.toChars(codePoint)));
        }
    }

    public List<String> getEmojis() {
        return mEmojis;
    }
}
