package com.example.xhc.zijidedian.network.bean;

public class AccusationBody {
}
