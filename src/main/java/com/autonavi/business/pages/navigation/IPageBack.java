/*
 * Contract for returning along the stack to a page named by any of several addresses. As
 * PageBackImplTest asserts, back keeps the matched page on top while backBefore also closes it.
 * The AndStart variants then open schemeUrl unless it names that page. False means the stack was
 * left alone.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.List;

/**
 * 返回到页面栈中的指定页面
 */
public interface IPageBack {
    boolean back(List<String> pages, IPageContext pageContext);

    boolean backBefore(List<String> pages, IPageContext pageContext);

    boolean back(List<String> pageNames, IPageContext context, Page.ResultType type, PageBundle bundle);

    boolean backBefore(List<String> pageNames, IPageContext context, Page.ResultType type, PageBundle bundle);

    boolean backAndStart(List<String> pages, IPageContext context, Page.ResultType type, PageBundle bundle, String schemeUrl);

    boolean backBeforeAndStart(List<String> pages, IPageContext context, Page.ResultType type, PageBundle bundle, String schemeUrl);
}
