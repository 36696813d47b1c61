/*
 * Matches a native page when the address, without its query, maps to exactly the runtime class of
 * the page.
 */
package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

/**
 * 原生页面的地址相等判断：地址(不带参数)在页面清单中登记的类与页面的类相同
 */
public class PageBackNativeEqual implements IPageBackEqual {
    @Override
    public boolean isEqual(String address, IPageContext pageContext) {
        if (pageContext == null || TextUtils.isEmpty(address)) {
            return false;
        }
        Class page = PageBackUtil.findClassByScheme(address.split("\\?")[0]);
        // The classes are compared by identity: with Page registered, an Ajx3Page on the stack
        // does not match, because its class is the subclass.
        return page != null && page == pageContext.getClass();
    }
}
