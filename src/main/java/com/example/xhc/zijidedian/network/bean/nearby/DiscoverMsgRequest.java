package com.example.xhc.zijidedian.network.bean.nearby;

public class DiscoverMsgRequest {
}
