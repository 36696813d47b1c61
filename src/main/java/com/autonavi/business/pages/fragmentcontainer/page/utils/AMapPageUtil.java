/*
 * Holds the static page stack that every caller shares, and is the one entry point for changing
 * it. A normal start builds the page by reflection, gives it the bundle and pushes it. A FLAG_BACK
 * start pushes nothing and pops pages instead, passing down the result of each popped page.
 */
package com.autonavi.business.pages.fragmentcontainer.page.utils;

import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;

/**
 * 页面栈
 */
public class AMapPageUtil {
    private static final String TAG = "AMapPageUtil";
    // 返回到栈顶往下第n个页面，n由PageBundle.setFlags给出
    public static final int FLAG_BACK = 4;

    // 栈底在前，栈顶在后
    private static final ArrayList<IPageController> sPages = new ArrayList<>();

    public static ArrayList<IPageController> getPagesStacks() {
        return sPages;
    }

    /**
     * 带FLAG_BACK时关闭其上的n - 1个页面，关闭的页面把返回值交给下面的页面；
     * 否则新建页面放到栈顶
     */
    public static void startPage(Class page, PageBundle bundle) {
        // Only an exact FLAG_BACK value takes this path, and the page class is then ignored.
        if (bundle != null && bundle.getFlags() == FLAG_BACK) {
            // Pops count - 1 pages: with count 3 and stack [P, Q, R, S], S and R close and Q
            // becomes top; a count of 0 or 1 closes nothing.
            for (int i = 1; i < bundle.getFlagsCount(); i++) {
                Page closed = (Page) sPages.remove(sPages.size() - 1);
                Page.ResultType type = closed.getResultType();
                // A page that never called setResult hands nothing down; the receiver is whichever
                // page is on top after that pop.
                if (type != null) {
                    Page below = (Page) sPages.get(sPages.size() - 1);
                    below.onResult(MvpFramework.resultMvpPageToFramework(type), type, closed.getResultData());
                }
            }
            return;
        }
        try {
            // Needs a no-argument constructor; if construction fails, the error is logged and the
            // stack stays as it was.
            Page newPage = (Page) page.getDeclaredConstructor().newInstance();
            newPage.setArguments(bundle);
            sPages.add(newPage);
        } catch (ReflectiveOperationException e) {
            Logs.e(TAG, "无法创建Page：" + page + " " + e);
        }
    }
}
