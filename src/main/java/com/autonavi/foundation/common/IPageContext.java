/*
 * Lets a page set its return value and open further pages; Page implements it by delegating to the
 * shared stack.
 */
package com.autonavi.foundation.common;

/**
 * 页面对外提供的上下文
 */
public interface IPageContext {
    /** 设置关闭时交给下面页面的返回值 */
    void setResult(Page.ResultType type, PageBundle bundle);

    void startPage(Class page, PageBundle bundle);

    void startPageForResult(Class page, PageBundle bundle, int requestCode);
}
