/*
 * Turns an intent's data URI into a new page on top of the stack. An address starting with the
 * AJX3 head opens an Ajx3Page, with its path, pageid and data query values as arguments. Any other
 * address is cut at the first '?' and looked up in the page manifest, and its query values become
 * string arguments. An unregistered address only logs an error and opens nothing.
 */
package com.autonavi.business.pages.fragmentcontainer.page;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.navigation.PageBackScheme;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.PageBundle;

/**
 * 按scheme地址在栈顶打开页面
 */
public class DoNotUseTool {
    private static final String TAG = "DoNotUseTool";

    /**
     * AJX3地址打开Ajx3Page，其他地址打开页面清单中登记的页面，参数放入PageBundle
     */
    public static void startScheme(Intent intent) {
        final Uri uri = intent.getData();
        String url = uri.toString();
        PageBundle bundle = new PageBundle();
        if (url.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            bundle.putString("url", uri.getQueryParameter("path"));
            bundle.putString("pageid", uri.getQueryParameter("pageid"));
            bundle.putObject("jsData", uri.getQueryParameter("data"));
            AMapPageUtil.startPage(Ajx3Page.class, bundle);
            return;
        }
        String scheme = url.split("\\?")[0];
        Class page = AMapServiceManager.getService(IPageManifest.class).getPage(scheme);
        if (page == null) {
            Logs.e(TAG, "不存在Action为：" + scheme + "的Page");
            return;
        }
        // getQueryParameter returns the first value, so a repeated name keeps its first value.
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        AMapPageUtil.startPage(page, bundle);
    }
}
