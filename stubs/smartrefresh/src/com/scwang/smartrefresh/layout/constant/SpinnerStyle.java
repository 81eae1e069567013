// Stand-in for SmartRefreshLayout 1.x (not served here): how a header or footer follows the pull.
package com.scwang.smartrefresh.layout.constant;

/**
 * Lacks FixedBehind and FixedFront.
 */
public enum SpinnerStyle {
    Translate, Scale
}
