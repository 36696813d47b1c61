/*
 * Base class for every stack page, which acts as its own page context. Starting a page delegates
 * to the static stack in AMapPageUtil. setResult only stores a type and a bundle; AMapPageUtil
 * reads them when it pops this page and hands them to the page below through onResult.
 */
package com.autonavi.foundation.common;

import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.common.utils.Logs;

/**
 * 所有页面的基类，放在页面栈中
 */
public class Page implements IPageContext, IPageController, MvpHost {
    private static final String TAG = "Page";

    public enum ResultType {
        OK, CANCEL
    }

    // 启动时的参数
    private PageBundle mArguments;
    // setResult设置的返回值，关闭时交给下面的页面
    private ResultType mResultType;
    private PageBundle mResultData;

    public PageBundle getArguments() {
        return mArguments;
    }

    public void setArguments(PageBundle arguments) {
        mArguments = arguments;
    }

    public ResultType getResultType() {
        return mResultType;
    }

    public PageBundle getResultData() {
        return mResultData;
    }

    @Override
    public void setResult(ResultType type, PageBundle bundle) {
        mResultType = type;
        mResultData = bundle;
    }

    @Override
    public void startPage(Class page, PageBundle bundle) {
        AMapPageUtil.startPage(page, bundle);
    }

    /** 关闭的页面都把返回值交给下面的页面，requestCode在这里不起作用 */
    @Override
    public void startPageForResult(Class page, PageBundle bundle, int requestCode) {
        AMapPageUtil.startPage(page, bundle);
    }

    /** 上面的页面带返回值关闭时调用 */
    public void onResult(int resultCode, ResultType type, PageBundle data) {
        // Only logs, under tag Page, the class name, the arguments map, the code, the type and the
        // data. assertResult in PageBackImplTest needs "url=" plus the URL in the line and an
        // ending such as " onResult -1 OK {k=v}", so changing this format breaks those tests.
        Logs.d(TAG, getClass().getSimpleName() + mArguments + " onResult " + resultCode + " " + type + " " + data);
    }

    @Override
    public IPageContext getPageContext() {
        return this;
    }
}
