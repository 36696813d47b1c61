/*
 * Runnable walkthrough of IPageBack under Robolectric that prints the stack after each step. It
 * registers Page for QR_SCAN, then opens that native page and three AJX3 pages. Next it returns to
 * home.page.js with an OK result. Last, it returns to the native page and opens route.page.js.
 */
package com.autonavi.business.pages.navigation;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.Collections;

/**
 * 示例：打开几个页面，返回并带返回值，再返回并启动另一个AJX3页面
 * mvn -B test -Dtest=PageBackExample
 */
@RunWith(RobolectricTestRunner.class)
public class PageBackExample {
    @Test
    public void run() {
        // Sends Log output, including the Page.onResult lines, to the console.
        ShadowLog.stream = System.out;
        // 应用登记原生页面
        AMapServiceManager.getService(IPageManifest.class).addPage(PageBackScheme.QR_SCAN, Page.class);

        open(PageBackScheme.QR_SCAN);
        open(ajx("path://home.page.js"));
        open(ajx("path://search.page.js"));
        open(ajx("path://detail.page.js"));
        print("opened");

        IPageBack pageBack = new PageBackImpl();
        PageBundle result = new PageBundle();
        result.putString("poi", "B000A83M61");
        // Going by what PageBackImplTest asserts for back, detail and search close, and home
        // receives onResult -1 OK with the poi value.
        pageBack.back(Collections.singletonList(ajx("path://home.page.js")), top(), Page.ResultType.OK, result);
        print("back to home.page.js with a result");

        // Null type and bundle are passed; home closes, the native page is kept and route.page.js
        // is pushed on top of it.
        pageBack.backAndStart(Collections.singletonList(PageBackScheme.QR_SCAN), top(), null, null, ajx("path://route.page.js"));
        print("backAndStart to qrscan, then route.page.js");
    }

    private static String ajx(String path) {
        // The path is URL-encoded so that its "://" stays inside the query value;
        // getQueryParameter decodes it back.
        return PageBackScheme.AJX_SCHEME + URLEncoder.encode(path);
    }

    private static void open(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        DoNotUseTool.startScheme(intent);
    }

    private static IPageContext top() {
        // Reads the top of the static stack, which must not be empty.
        return (IPageContext) AMapPageUtil.getPagesStacks().get(AMapPageUtil.getPagesStacks().size() - 1);
    }

    private static void print(String title) {
        System.out.println("== " + title);
        for (IPageController page : AMapPageUtil.getPagesStacks()) {
            System.out.println("  " + page.getClass().getSimpleName()
                    + (page instanceof Ajx3Page ? " " + ((Ajx3Page) page).getAjx3Url() : ""));
        }
    }
}
