/*
 * Holds scheme constants and a table mapping two native page schemes to AJX scheme URLs.
 * PageBackImpl uses the table to rewrite candidate addresses before matching. Lookups need an
 * exact string and return null for any unmapped scheme, such as QR_SCAN.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.Nullable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转协议集合
 * 1:AJX3的跳转地址
 * 2:原生界面的跳转地址
 */
public class PageBackScheme {
    public static final String AJX_SCHEME = "ouyayyd://ajx?path=";
    public static final String AJX_SCHEME_PAGEID = "ouyayyd://ajx?pageid=";
    //判断是否ajx 接口
    public static final String AJX_SCHEME_HEAD = "ouyayyd://ajx?";

    /** 需要处理的页面
     * car select
     * ws ajx3 scheme para{path}:path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js
     */
    public static final String CAR_SELECT = "ouyayyd://drive/vehicleSelect";

    /**
     * 二维码扫描界面
     */
    public static final String QR_SCAN = "ouyayyd://qrscan/mainView";

    /**
     * 反馈
     * ws ajx3 scheme para {path}:path://amap_lifeservice/src/feedback/FeedbackLocation.page.js
     */
    public static final String FEEDBACK_LOCATION = "ouyayyd://feedback/location";

    /**
     * 原生界面的scheme对应AJX界面
     * 如果返回的schema为null,就不存在
     */
    private static Map<String, String> sScheme;

    static {
        sScheme = new HashMap<>();
        // Single-argument URLEncoder.encode escapes ':' and '/' in the path, so each mapped value
        // holds one path= parameter. PageBackAjx3Equal and PageBackUtil.getAjxPath decode it again
        // before use.
        sScheme.put(CAR_SELECT, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js"));
        sScheme.put(FEEDBACK_LOCATION, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/feedback/FeedbackLocation.page.js"));
    }

    @Nullable
    public static String getAjxSchemeByNativeScheme(String schemeKey) {
        // A null key returns null at once. Any other key returns its mapped AJX URL, or null when
        // it has no entry.
        return schemeKey == null ? null : sScheme.get(schemeKey);
    }
}
