/*
 * Searches the page stack for a page matching an address, then returns to it or to the page below
 * it. backTo and backBefore walk the stack from the top and ask an IPageBackEqual whether each
 * page matches. They hand the result type and bundle to one page, then start the target's class
 * with FLAG_BACK and the number of pages walked. isAjx3PageEqual and getAjxPath serve the AJX
 * side: the first compares path and pageid with an AJX page, and the second extracts the decoded
 * path from an AJX scheme.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.ajx3.Ajx3PageInterface;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.net.URLDecoder;
import java.util.ArrayList;

class PageBackUtil {

    // 日志标签
    private static final String TAG = "PageBackImpl";

    /**
     * Looks up a page class through the IPageManifest service; an entry that is not found is
     * logged and returned as null.
     */
    public final static Class findClassByScheme(String scheme) {
        final IPageManifest pageManifest = AMapServiceManager.getService(IPageManifest.class);
        final Class page = pageManifest.getPage(scheme);
        if (page == null) {
            Logs.e(TAG, "不存在Action为：" + scheme + "的Page");
        }
        return page;
    }

    /**
     * @param pageContext
     * @param url
     * @param type
     * @param bundle
     * @param callBack
     * @return 'true' 回调成功
     * 'false' 没有该界面，返回失败
     */
    public static boolean backTo(IPageContext pageContext, String url,
                                 Page.ResultType type, PageBundle bundle,
                                 IPageBackEqual callBack) {
        boolean isPageBack = false;
        if (TextUtils.isEmpty(url) || pageContext == null) {
            return isPageBack;
        }

        // 找到相等的页面,不启动,需要传值给此界面之上的页面
        Class resultPage = null;
        int resultPageIndex = 0;
        IPageContext resultPageContext = null;
        final ArrayList<IPageController> pages = AMapPageUtil.getPagesStacks();

        if (pages == null) {
            return isPageBack;
        }
        int ixStack = pages.size() - 1;
        // Example: stack [A, B, C] with C on top and A matching. resultPageIndex becomes 3 and
        // resultPageContext is B, which gets setResult before A's class is started with index 3.
        for (int i = pages.size() - 1; i >= 0; i--) {
            resultPageIndex++;
            final IPageContext tmpPageContext = ((MvpHost) pages.get(i)).getPageContext();
            boolean isEqual = false;
            //没有判断方法时不匹配
            if (callBack != null) {
                isEqual = callBack.isEqual(url, tmpPageContext);
            }
            if (isEqual) {
                resultPage = tmpPageContext.getClass();
                isPageBack = true;

                // When the match is the top page, an Ajx3Page gets the result directly through
                // onResult, using the code MvpFramework derives from type. resultPageContext stays
                // null, so setResult is skipped, and startPage still runs with index 1.
                if (i == ixStack) {

                    //mvp页面当前界面返回操作
                    if (tmpPageContext instanceof Ajx3Page) {
                        Ajx3Page page = (Ajx3Page) tmpPageContext;
                        int resultCode = MvpFramework.resultMvpPageToFramework(type);
                        page.onResult(resultCode, type, bundle);
                    }
                }
                break;
            }
            // 记录匹配页面之上的页面
            resultPageContext = tmpPageContext;
        }

        if (resultPage != null) {
            // 对要传值的界面传定值
            if (type != null && resultPageContext != null) {
                resultPageContext.setResult(type, bundle);
            }

            // The caller's bundle only carried the result, so it is replaced by a new bundle
            // holding just the back flag and count.
            bundle = new PageBundle();
            bundle.setFlags(AMapPageUtil.FLAG_BACK, resultPageIndex);
            pageContext.startPage(resultPage, bundle);
            isPageBack = true;
        }

        return isPageBack;
    }

    /**
     * @param pageContext
     * @param url
     * @param type
     * @param bundle
     * @param callBack
     * @return 'true' 回调成功
     * 'false' 没有该界面或该界面之前没有页面，返回失败
     */
    public static boolean backBefore(IPageContext pageContext, String url, Page.ResultType type, PageBundle bundle, IPageBackEqual callBack) {
        boolean isPageBack = false;
        if (TextUtils.isEmpty(url) || pageContext == null) {
            return isPageBack;
        }

        // 找到相等的页面的上一个,不启动,需要传值给相等的界面
        Class resultPage = null;
        int resultPageIndex = 0;
        final ArrayList<IPageController> pages = AMapPageUtil.getPagesStacks();

        if (pages == null) {
            return isPageBack;
        }
        IPageContext tempPageContext = null;

        for (int i = pages.size() - 1; i >= 0; i--) {
            resultPageIndex++;
            final IPageContext stackPageContext = ((MvpHost) pages.get(i)).getPageContext();
            // When the loop breaks, tempPageContext is the matched page, so that page, not the one
            // returned to, receives the result.
            boolean isEqual = callBack != null && callBack.isEqual(url, stackPageContext);
            tempPageContext = stackPageContext;
            // Example: stack [A, B, C] with B matching at index 1. The count is 2 at the match
            // plus one for A, giving 3, and A's class is started. A match at index 0 has no page
            // below it and counts as not found.
            if (isEqual && i > 0) {
                resultPage = ((MvpHost) pages.get(i - 1)).getPageContext().getClass();
                resultPageIndex++;
                isPageBack = true;
                break;
            }
        }

        if (resultPage != null) {
            // 对要传值的界面传定值
            if (tempPageContext != null && type != null) {
                tempPageContext.setResult(type, bundle);
            }

            bundle = new PageBundle();
            bundle.setFlags(AMapPageUtil.FLAG_BACK, resultPageIndex);
            Logs.d("AmapPage", "startPage index=" + resultPageIndex);
            pageContext.startPage(resultPage, bundle);
        }

        return isPageBack;

    }

    static final boolean isAjx3PageEqual(@NonNull IPageContext pageContext,
                                         String path, String pageid) {
        boolean isSucess = false;
        // Only pages implementing Ajx3PageInterface can match. With just pageid, it is compared to
        // getAjxPageId; with just path, to getAjx3Url; with both, both must agree; with neither,
        // the result is false.
        if (pageContext instanceof Ajx3PageInterface) {
            //1:只有pageid时比较pageid
            //2:只有path时比较path
            //3:都有时都需一致
            Ajx3PageInterface ajx3Page = (Ajx3PageInterface) pageContext;
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(pageid)) {
                if (!TextUtils.isEmpty(pageid) && TextUtils.isEmpty(path)) {
                    isSucess = pageid.equals(ajx3Page.getAjxPageId());
                } else if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(pageid)) {
                    isSucess = path.equals(ajx3Page.getAjx3Url());
                }
            } else {
                isSucess = pageid.equals(ajx3Page.getAjxPageId()) && path.equals(ajx3Page.getAjx3Url());
            }
        }
        return isSucess;
    }

    /**
     * Returns the URL-decoded value of the first path= parameter, so "path=a%2Fb&x=1" after the
     * head gives "a/b". Unlike PageBackAjx3Equal, which keeps the last path=, this stops at the
     * first. The result is null when url is null, is not an AJX scheme, or has no non-empty path.
     */
    static String getAjxPath(String url) {
        String path = null;
        if (url != null) {
            if (url.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && url.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
                String params = url.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
                if (params == null) {
                    return path;
                } else {
                    String[] arrayParam = params.split("&");
                    if (arrayParam != null && arrayParam.length > 0) {
                        for (String p : arrayParam) {
                            if (p.startsWith("path=")) {
                                path = p.substring("path=".length());
                                break;
                            }
                        }
                    } else {
                        return path;
                    }
                }
            }

            if (!TextUtils.isEmpty(path)) {
                path = URLDecoder.decode(path);
            }
        }
        return path;
    }
}
