/*
 * Decides whether an address names a given stack page.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;

/**
 * 判断地址是否指向该页面
 */
public interface IPageBackEqual {
    boolean isEqual(String address, IPageContext pageContext);
}
