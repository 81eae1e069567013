/*
 * An empty class with no fields, methods or data.
 */
package com.example.xhc.zijidedian.network.bean.novel;

public class NovelDetailResponse {
}
