/*
 * Holds one post for ShowAdapter: its view type (a ShowItemType value), creation time, text and
 * list of image URLs. All are set once in the constructor and read only through getters.
 */
package com.example.xhc.zijidedian.view.adapter.show;

import java.util.ArrayList;

/**
 * 其他店主的一条晒货
 */
public class ShowItem {
    private int viewType;
    private String id;
    private long createTime;
    private String content;
    /**
     * May be null, in which case ShowAdapter binds no images for the row.
     */
    private ArrayList<String> images;

    public ShowItem(int viewType, String id, long createTime, String content, ArrayList<String> images) {
        this.viewType = viewType;
        this.id = id;
        this.createTime = createTime;
        this.content = content;
        this.images = images;
    }

    public int getViewType() {
        return viewType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
