package com.autonavi.business.pages.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Checks PageBackImpl against a fixed four-page stack built through DoNotUseTool. It reads the
 * stack as AJX3 URLs or "native", and reads delivered results from the onResult log of Page. Each
 * test starts from a cleared static stack. It then asserts the returned boolean, the resulting
 * stack and, where a result is passed, the last onResult line.
 */
@RunWith(RobolectricTestRunner.class)
public class PageBackImplTest {
    private static final String A = "path://a.page.js";
    private static final String B = "path://b.page.js";
    private static final String C = "path://c.page.js";

    private final IPageBack pageBack = new PageBackImpl();

    /** 栈：原生QR_SCAN, A(pageid=pa), B, C */
    @Before
    public void setUp() {
        // The stack is static and shared by all tests, so it is emptied before the rebuild;
        // registering QR_SCAN again just overwrites the same manifest entry.
        AMapPageUtil.getPagesStacks().clear();
        AMapServiceManager.getService(IPageManifest.class).addPage(PageBackScheme.QR_SCAN, Page.class);
        open(PageBackScheme.QR_SCAN);
        // A gets pageid pa, so tests can match it by page id.
        open(ajx(A) + "&pageid=pa");
        open(ajx(B));
        open(ajx(C));
    }

    @Test
    public void backReturnsToNamedPage() {
        // none.page.js matches nothing, so the second address, B, is used: C closes and B stays on
        // top.
        assertTrue(pageBack.back(Arrays.asList(ajx("path://none.page.js"), ajx(B)), top()));
        assertEquals(Arrays.asList("native", A, B), stack());
        // The empty entry is skipped and the query ?from=b is ignored when matching the native
        // page, so B and A close.
        assertTrue(pageBack.back(Arrays.asList("", PageBackScheme.QR_SCAN + "?from=b"), top()));
        assertEquals(Collections.singletonList("native"), stack());
    }

    @Test
    public void backBeforeReturnsBelowNamedPage() {
        // backBefore closes the named page too, leaving A on top.
        assertTrue(pageBack.backBefore(list(ajx(B)), top()));
        assertEquals(Arrays.asList("native", A), stack());
    }

    @Test
    public void backHandsResultToPageReturnedTo() {
        assertTrue(pageBack.back(list(ajx(A)), top(), Page.ResultType.OK, result()));
        assertEquals(Arrays.asList("native", A), stack());
        // -1 is RESULT_OK from MvpFramework, and {k=v} is the toString of the result bundle.
        assertResult(A, "-1 OK {k=v}");
    }

    @Test
    public void backBeforeHandsResultToPageBelowNamed() {
        assertTrue(pageBack.backBefore(list(ajx(B)), top(), Page.ResultType.CANCEL, result()));
        // CANCEL maps to 0, and A receives it as the page below B.
        assertResult(A, "0 CANCEL {k=v}");
    }

    @Test
    public void backAndStartOpensAddressUnlessItIsThePageReturnedTo() {
        String d = "path://d.page.js";
        assertTrue(pageBack.backAndStart(list(ajx(A)), top(), Page.ResultType.OK, result(), ajx(d)));
        // d is opened after the return to A, and A still gets the result.
        assertEquals(Arrays.asList("native", A, d), stack());
        assertResult(A, "-1 OK {k=v}");
        // The start address names A and differs only in its data value, so nothing is opened and d
        // is closed.
        assertTrue(pageBack.backAndStart(list(ajx(A)), top(), null, null, ajx(A) + "&data=x"));
        assertEquals(Arrays.asList("native", A), stack());
    }

    @Test
    public void backBeforeAndStartOpensRegisteredNativePage() {
        // C closes, B gets the result, and then the registered native page is pushed.
        assertTrue(pageBack.backBeforeAndStart(list(ajx(C)), top(), Page.ResultType.OK, result(), PageBackScheme.QR_SCAN));
        assertEquals(Arrays.asList("native", A, B, "native"), stack());
        assertResult(B, "-1 OK {k=v}");
    }

    @Test
    public void ajx3MatchesByPathPageidOrBoth() {
        // Both a path and a pageid are given and the pageid differs, so nothing matches.
        assertFalse(pageBack.back(list(ajx(A) + "&pageid=other"), top()));
        assertTrue(pageBack.back(list(ajx(A) + "&pageid=pa"), top()));
        open(ajx(B));
        // An address that carries only a page id matches A by pageid alone, which closes the newly
        // opened B.
        assertTrue(pageBack.back(list(PageBackScheme.AJX_SCHEME_PAGEID + "pa"), top()));
        assertEquals(Arrays.asList("native", A), stack());
    }

    @Test
    public void nativeSchemeMappedToAjx3Page() {
        String carSelect = "path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js";
        open(ajx(carSelect));
        open(ajx("path://top.page.js"));
        // CAR_SELECT, a native scheme, resolves to the AJX3 car select page, so only top.page.js
        // closes.
        assertTrue(pageBack.back(list(PageBackScheme.CAR_SELECT), top()));
        assertEquals(Arrays.asList("native", A, B, C, carSelect), stack());
    }

    @Test
    public void matchedTopAjx3PageGetsResultDirectly() {
        // C is already on top, so nothing closes, yet C still receives the result.
        assertTrue(pageBack.back(list(ajx(C)), top(), Page.ResultType.OK, result()));
        assertEquals(Arrays.asList("native", A, B, C), stack());
        assertResult(C, "-1 OK {k=v}");
    }

    @Test
    public void failuresLeaveStackAlone() {
        // The native page is at the bottom, so there is nothing to return before it.
        assertFalse(pageBack.backBefore(list(PageBackScheme.QR_SCAN), top()));
        assertFalse(pageBack.back(list(ajx(A)), null));
        assertFalse(pageBack.back(new ArrayList<String>(), top()));
        // Empty and null addresses match nothing.
        assertFalse(pageBack.back(Arrays.asList("", null), top()));
        // An unregistered named address fails, so d is not opened.
        assertFalse(pageBack.backAndStart(list("ouyayyd://unknown"), top(), null, null, ajx("path://d.page.js")));
        // At least one of the failures above must have logged under tag PageBackImpl.
        assertFalse(ShadowLog.getLogsForTag("PageBackImpl").isEmpty());
        // DoNotUseTool logs and opens nothing for an unregistered address.
        open("ouyayyd://unknown");
        assertEquals(Arrays.asList("native", A, B, C), stack());
    }

    private static String ajx(String path) {
        return PageBackScheme.AJX_SCHEME + URLEncoder.encode(path);
    }

    private static List<String> list(String url) {
        return Collections.singletonList(url);
    }

    private static PageBundle result() {
        PageBundle bundle = new PageBundle();
        bundle.putString("k", "v");
        return bundle;
    }

    private static void open(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        DoNotUseTool.startScheme(intent);
    }

    private static IPageContext top() {
        List<IPageController> pages = AMapPageUtil.getPagesStacks();
        // Throws when the stack is empty.
        return (IPageContext) pages.get(pages.size() - 1);
    }

    /** 每个页面：AJX3页面的url，原生页面"native" */
    private static List<String> stack() {
        List<String> result = new ArrayList<>();
        for (IPageController page : AMapPageUtil.getPagesStacks()) {
            // Ajx3Page URLs are the decoded path values, so they compare equal to the raw A, B and
            // C constants.
            result.add(page instanceof Ajx3Page ? ((Ajx3Page) page).getAjx3Url() : "native");
        }
        return result;
    }

    /** 最后一次onResult由url的AJX3页面收到，带返回码、类型和数据 */
    private static void assertResult(String url, String received) {
        // Only the last Page log is checked, so earlier onResult calls in a test go unverified,
        // and at least one such log must exist.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Page");
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.contains("url=" + url) && msg.endsWith(" onResult " + received));
    }
}
