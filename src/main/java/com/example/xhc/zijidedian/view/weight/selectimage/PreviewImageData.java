/*
 * Serializable argument bundle for the image preview screen: the image list, whether entries are
 * local paths, and the page to open first. Fields are set once, and the list is held by reference.
 */
package com.example.xhc.zijidedian.view.weight.selectimage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片预览页(ImagePagerActivity)的参数, 以 "ImageData" 传递
 */
public class PreviewImageData implements Serializable {

    private ArrayList<String> images;
    private boolean local;
    private int position;

    public PreviewImageData(ArrayList<String> images, boolean local, int position) {
        this.images = images;
        this.local = local;
        this.position = position;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public boolean isLocal() {
        return local;
    }

    public int getPosition() {
        return position;
    }
}
