package com.autonavi.business.pages.framework;

/**
 * 页面栈中的页面
 */
public interface IPageController {
}
