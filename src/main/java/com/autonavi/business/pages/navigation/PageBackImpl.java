/*
 * Walks the page stack back to the first of several candidate pages, optionally hands a result to
 * a page, and may then start a new scheme. Each public method tries the candidate URLs in list
 * order. Known native schemes are first rewritten to their AJX form through PageBackScheme. The
 * AJX_SCHEME_HEAD prefix then picks PageBackAjx3Equal or PageBackNativeEqual, and the first
 * candidate found ends the search. The back methods delegate to PageBackUtil.backTo, which returns
 * to the match, and the backBefore methods to PageBackUtil.backBefore, which returns to the page
 * below it. The two AndStart methods search AJX pages inline to keep the reached page context,
 * then pass it with the reached page name to dealSchemeUrl.
 */
package com.autonavi.business.pages.navigation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面返回工具类
 * 1:提供跳转到指定页面
 * 2:提供跳转到指定页面返回值传送
 * 3:提供跳转到指定页面返回值传送并且携带数据跳转
 * 注意:支持Ajx3Page和FRagemntPage之间跳转
 */
public class PageBackImpl implements IPageBack {
    @Override
    public boolean back(List<String> pages, IPageContext pageContext) {
        boolean isSucess = false;
        // A null context or an empty list fails at once. Here type and bundle are passed as null,
        // so PageBackUtil sets no result on any page.
        if (pageContext == null || pages == null || pages.size() <= 0) {
            return isSucess;
        }

        String tempNativeUrl = null;
        for (String url : pages) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // Only exact keys in PageBackScheme's table are rewritten. A URL carrying extra query
            // text stays as given and is checked with PageBackNativeEqual unless it already starts
            // with the AJX head.
            tempNativeUrl = PageBackScheme.getAjxSchemeByNativeScheme(url);
            if (tempNativeUrl != null) {
                url = tempNativeUrl;
            }
            if (url.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                isSucess = PageBackUtil.backTo(pageContext, url, null, null, new PageBackAjx3Equal());
            } else {
                isSucess = PageBackUtil.backTo(pageContext, url, null, null, new PageBackNativeEqual());
            }
            // A failed candidate starts no page, so the next candidate is searched against the
            // same stack. The method returns false only when every entry is empty or unmatched.
            if (isSucess) {
                break;
            } else {
                continue;
            }
        }

        return isSucess;
    }

    @Override
    public boolean backBefore(List<String> pages, IPageContext pageContext) {
        // Success here means the matched page had a page below it. A match at the bottom of the
        // stack counts as a failure, and the next candidate is tried.
        boolean isSucess = false;
        if (pageContext == null || pages == null || pages.size() <= 0) {
            return isSucess;
        }
        String tempNativeUrl = null;
        for (String url : pages) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            tempNativeUrl = PageBackScheme.getAjxSchemeByNativeScheme(url);
            if (tempNativeUrl != null) {
                url = tempNativeUrl;
            }
            if (url.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                isSucess = PageBackUtil.backBefore(pageContext, url, null, null, new PageBackAjx3Equal());
            } else {
                isSucess = PageBackUtil.backBefore(pageContext, url, null, null, new PageBackNativeEqual());
            }
            if (isSucess) {
                break;
            } else {
                continue;
            }
        }
        return isSucess;
    }

    @Override
    public boolean back(List<String> pageNames,
                        IPageContext context,
                        Page.ResultType type, PageBundle bundle) {
        boolean isSucess = false;
        if (context == null || pageNames == null || pageNames.size() <= 0) {
            return isSucess;
        }
        String tempNativeUrl = null;

        for (String url : pageNames) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            tempNativeUrl = PageBackScheme.getAjxSchemeByNativeScheme(url);
            if (tempNativeUrl != null) {
                url = tempNativeUrl;
            }
            if (url.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                // PageBackUtil.backTo sets type and bundle on the page directly above the match.
                // When the match is the top Ajx3Page, they are delivered through onResult instead.
                isSucess = PageBackUtil.backTo(context, url, type, bundle, new PageBackAjx3Equal());
            } else {
                isSucess = PageBackUtil.backTo(context, url, type, bundle, new PageBackNativeEqual());
            }
            if (isSucess) {
                break;
            } else {
                continue;
            }
        }

        return isSucess;
    }
    @Override
    public boolean backBefore(List<String> pageNames,
                              IPageContext context,
                              Page.ResultType type, PageBundle bundle) {
        boolean isSucess = false;
        if (context == null || pageNames == null || pageNames.size() <= 0) {
            return isSucess;
        }
        String tempNativeUrl = null;

        for (String url : pageNames) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            tempNativeUrl = PageBackScheme.getAjxSchemeByNativeScheme(url);
            if (tempNativeUrl != null) {
                url = tempNativeUrl;
            }
            if (url.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                // In this variant the result is set on the matched page itself, and the page below
                // it becomes the one returned to.
                isSucess = PageBackUtil.backBefore(context, url, type, bundle, new PageBackAjx3Equal());
            } else {
                isSucess = PageBackUtil.backBefore(context, url, type, bundle, new PageBackNativeEqual());
            }
            if (isSucess) {
                break;
            } else {
                continue;
            }
        }

        return isSucess;
    }

    /**
     * @param pages   需要传值返回的界面
     * @param context 当前页面上下文
     * @param type    返回码
     * @param bundle  返回值
     * @param schemeUrl 跳转的scheme地址
     * @return true 已返回到指定页面
     * false 没有找到可以返回的页面，也没有启动schemeUrl跳转，如果需要可以自行启动schemeUrl
     */
    @Override
    public boolean backAndStart(List<String> pages,
                                IPageContext context, Page.ResultType type,
                                PageBundle bundle, String schemeUrl) {
        if (context == null || pages == null || pages.size() <= 0) {
            return false;
        }

        boolean isSucess = false;
        // Holds the reached page's name in the form dealSchemeUrl compares: the decoded AJX path,
        // or a native URL cut before '?'. It is overwritten for each candidate, but dealSchemeUrl
        // ignores it unless a candidate succeeded.
        String backPageName = null;
        // 返回到的ajx页面
        IPageContext backPageContext = null;
        String tempNativeUrl = null;
        for (String url : pages) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            tempNativeUrl = PageBackScheme.getAjxSchemeByNativeScheme(url);
            if (tempNativeUrl != null) {
                url = tempNativeUrl;
            }

            if (url.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                if (TextUtils.isEmpty(url) || context == null) {
                    return false;
                }
                PageBackAjx3Equal callBack = new PageBackAjx3Equal();
                // 找到相等的页面,不启动,需要传值给此界面
                Class resultPage = null;
                int resultPageIndex = 0;
                // The last element is the current page, so the loop below walks down from the top.
                final ArrayList<IPageController> stackPages = AMapPageUtil.getPagesStacks();

                // A null stack ends the whole call with false, skipping any remaining candidates
                // and dealSchemeUrl.
                if (stackPages == null) {
                    return false;
                }
                // 匹配页面之上的页面
                IPageContext tempPageContext = null;
                // Example: stack [A, B, C] with C on top and A matching. resultPageIndex reaches
                // 3, tempPageContext is B (the page just above A), and backPageContext is A.
                for (int i = stackPages.size() - 1; i >= 0; i--) {
                    resultPageIndex++;
                    // Every stack entry is cast to MvpHost, so a controller of any other type
                    // throws ClassCastException.
                    final IPageContext pageContext = ((MvpHost) stackPages.get(i)).getPageContext();
                    boolean isEqual = callBack.isEqual(url, pageContext);
                    if (isEqual) {
                        resultPage = pageContext.getClass();
                        backPageContext = pageContext;
                        break;
                    }
                    tempPageContext = pageContext;
                }

                if (resultPage != null) {
                    // 对要传值的界面传定值
                    if (type != null && tempPageContext != null) {
                        tempPageContext.setResult(type, bundle);
                    }
                    PageBundle pageBundle = new PageBundle();
                    // The number of pages walked, match included, is sent under
                    // AMapPageUtil.FLAG_BACK with the matched class to startPage.
                    pageBundle.setFlags(AMapPageUtil.FLAG_BACK, resultPageIndex);
                    context.startPage(resultPage, pageBundle);
                    isSucess = true;
                }
                // Assigned even when no page matched; a later candidate then overwrites it.
                backPageName = PageBackUtil.getAjxPath(url);
            } else {
                // Native candidates go through the shared helper, so backPageContext stays null.
                // An AJX schemeUrl is then launched through an Intent rather than from the reached
                // page.
                isSucess = PageBackUtil.backTo(context, url, type, bundle, new PageBackNativeEqual());
                String[] arrayUrl = url.split("\\?");
                if (arrayUrl != null && arrayUrl.length > 0) {
                    backPageName = arrayUrl[0];
                }
            }
            if (isSucess) {
                break;
            }
        }

        // 在返回指定页面之后，可能需要启动另外一个界面
        dealSchemeUrl(isSucess, backPageName, backPageContext, schemeUrl);

        return isSucess;
    }

    /**
     * @param pages    需要传值返回的界面
     * @param context  当前页面上下文
     * @param type     返回码
     * @param bundle   返回值
     * @param schemeUrl 跳转的scheme地址
     * @return true 已返回到指定页面的上一个页面
     * false 没有找到可以返回的页面，也没有启动schemeUrl跳转，如果需要可以自行启动schemeUrl
     */
    @Override
    public boolean backBeforeAndStart(List<String> pages, IPageContext context, Page.ResultType type, PageBundle bundle, String schemeUrl) {
        if (context == null || pages == null || pages.size() <= 0) {
            return false;
        }

        boolean isSucess = false;
        String backPageName = null;
        // 返回到的ajx页面
        IPageContext backPageContext = null;
        String tempNativeUrl = null;
        for (String url : pages) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            tempNativeUrl = PageBackScheme.getAjxSchemeByNativeScheme(url);
            if (tempNativeUrl != null) {
                url = tempNativeUrl;
            }

            if (url.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                PageBackAjx3Equal callBack = new PageBackAjx3Equal();
                // 找到相等的页面的上一个,不启动,需要传值给此界面
                IPageContext tempPageContext = null;
                Class resultPage = null;
                int resultPageIndex = 0;
                final ArrayList<IPageController> stackPages = AMapPageUtil.getPagesStacks();

                if (stackPages == null) {
                    return false;
                }

                // Example: stack [A, B, C] with C on top and B matching at index 1. The count is 2
                // at the match plus one for A, giving 3. backPageContext is A, and B, the matched
                // page, receives the result.
                for (int i = stackPages.size() - 1; i >= 0; i--) {
                    resultPageIndex++;
                    tempPageContext = ((MvpHost) stackPages.get(i)).getPageContext();
                    boolean isEqual = callBack.isEqual(url, tempPageContext);
                    // A match at index 0 has no page below it and is treated as not found.
                    // tempPageContext then holds the bottom page, but resultPage stays null, so no
                    // result is set.
                    if (isEqual && i > 0) {
                        backPageContext = ((MvpHost) stackPages.get(i - 1)).getPageContext();
                        resultPage = backPageContext.getClass();
                        resultPageIndex++;
                        break;
                    }
                }

                if (resultPage != null) {
                    // 对要传值的界面传定值
                    if (tempPageContext != null && type != null) {
                        tempPageContext.setResult(type, bundle);
                    }
                    PageBundle pageBundle = new PageBundle();
                    pageBundle.setFlags(AMapPageUtil.FLAG_BACK, resultPageIndex);
                    context.startPage(resultPage, pageBundle);
                    isSucess = true;
                }
                // backPageName names the matched page, not the page below it that is reached.
                // dealSchemeUrl's same-page check therefore compares schemeUrl with the matched
                // page.
                backPageName = PageBackUtil.getAjxPath(url);
            } else {
                // The native path uses the shared backBefore, which also leaves backPageContext
                // null.
                isSucess = PageBackUtil.backBefore(context, url, type, bundle, new PageBackNativeEqual());
                String[] arrayUrl = url.split("\\?");
                if (arrayUrl != null && arrayUrl.length > 0) {
                    backPageName = arrayUrl[0];
                }
            }
            if (isSucess) {
                break;
            }
        }

        // 在返回指定页面之后，可能需要启动另外一个界面
        dealSchemeUrl(isSucess, backPageName, backPageContext, schemeUrl);
        return isSucess;
    }

    private void dealSchemeUrl(boolean isSucess, String backPageName, IPageContext backPageContext, String schemeUrl) {
        // 需要启动的页面与返回到的页面相同时不再启动
        boolean isSamePage = false;
        if (!TextUtils.isEmpty(schemeUrl)) {
            String tempSchemeUrl = null;
            if (schemeUrl.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                tempSchemeUrl = PageBackUtil.getAjxPath(schemeUrl);
            } else {
                String[] arrySchemeUrl = schemeUrl.split("\\?");
                if (arrySchemeUrl != null && arrySchemeUrl.length > 0) {
                    tempSchemeUrl = arrySchemeUrl[0];
                }
            }

            isSamePage = !TextUtils.isEmpty(tempSchemeUrl) && !TextUtils.isEmpty(backPageName) && backPageName.equals(tempSchemeUrl);
        }

        // Nothing is started when the return failed, when the target is the page already returned
        // to, or when no schemeUrl was given.
        if (!isSucess || isSamePage || TextUtils.isEmpty(schemeUrl)) {
            return;
        }

        // 处理启动schemeUrl
        if (schemeUrl.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && backPageContext != null) {
            backPageContext.startPageForResult(Ajx3Page.class, dealAjxInfo(schemeUrl), -1);
            return;
        }
        // Any other scheme is wrapped in an Intent whose data is the parsed URI and handed to
        // DoNotUseTool.startScheme.
        Intent intent = new Intent();
        intent.setData(Uri.parse(schemeUrl));
        DoNotUseTool.startScheme(intent);
    }

    /**
     * Builds the Ajx3Page arguments from the scheme query, where Uri.getQueryParameter decodes
     * each value. "url" gets the path plus "&__bv__=" and the __bv__ value when one is present, so
     * path=p%2Fq&__bv__=2 gives "p/q&__bv__=2". "jsData" gets the data string, possibly null.
     */
    private PageBundle dealAjxInfo(String schemeUrl) {
        final Uri uri = Uri.parse(schemeUrl);
        String tempUrl = uri.getQueryParameter("path");
        String jsonData = uri.getQueryParameter("data");
        String bv = uri.getQueryParameter("__bv__");
        if (!TextUtils.isEmpty(bv)) {
            tempUrl += "&__bv__=" + bv;
        }

        PageBundle pageBundle = new PageBundle();
        pageBundle.putString("url", tempUrl);
        pageBundle.putObject("jsData", jsonData);

        return pageBundle;
    }
}
