// Stand-in for youth Banner 1.4.x (not served here): told which page was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
