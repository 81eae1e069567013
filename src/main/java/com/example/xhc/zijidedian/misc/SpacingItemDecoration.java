/*
 * Gives every RecyclerView item the same four pixel offsets, read from a map the caller supplies
 * and keyed by side. A key that is missing gives 0 for that side.
 */
package com.example.xhc.zijidedian.misc;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

/**
 * RecyclerView 条目间距，四边的像素值分别放在
 * left_decoration / right_decoration / top_decoration / bottom_decoration
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The field keeps the caller's own map rather than a copy. Changes the caller makes to it
     * later show up in the next layout pass.
     */
    private final HashMap<String, Integer> decorations;

    public SpacingItemDecoration(HashMap<String, Integer> decorations) {
        this.decorations = decorations;
    }

    /**
     * The same offsets apply whatever the item's position. In a vertical list with top 4 and
     * bottom 4, two neighbouring rows end up 8 px apart.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = valueOf("left_decoration");
        outRect.right = valueOf("right_decoration");
        outRect.top = valueOf("top_decoration");
        outRect.bottom = valueOf("bottom_decoration");
    }

    /**
     * Turns the stored Integer into an int, and turns an absent key or a null value into 0. For
     * example, a map holding only top_decoration=8 gives left 0, top 8, right 0, bottom 0.
     */
    private int valueOf(String key) {
        Integer value = decorations.get(key);
        return value == null ? 0 : value;
    }
}
