/*
 * Decides whether a stack page matches an AJX-scheme address. The query after
 * PageBackScheme.AJX_SCHEME_HEAD is split on '&', and the path= and pageid= values are
 * URL-decoded. PageBackUtil.isAjx3PageEqual then compares those values with the page.
 */
package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

import java.net.URLDecoder;

/**
 * AJX3页面的地址相等判断
 */
public class PageBackAjx3Equal implements IPageBackEqual {
    @Override
    public boolean isEqual(String address, IPageContext pageContext) {
        if (pageContext == null || TextUtils.isEmpty(address)) {
            return false;
        }
        String path = null;
        String pageid = null;

        // 收集 ajx path 和 pageid
        if (address.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && address.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
            String params = address.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
            if (params == null) {
                return false;
            } else {
                String[] arrayParam = params.split("&");
                if (arrayParam != null && arrayParam.length > 0) {
                    for (String p : arrayParam) {
                        // Keys are matched by prefix, and a repeated key keeps its last value:
                        // "path=a&path=b" yields "b".
                        if (p.startsWith("path=")) {
                            path = p.substring("path=".length());
                        } else if (p.startsWith("pageid=")) {
                            pageid = p.substring("pageid=".length());
                        }
                    }
                } else {
                    return false;
                }
            }
        }

        // 获取的ajx地址，尝试decode
        if (!TextUtils.isEmpty(path)) {
            // Decoding lets an encoded value, such as the paths PageBackScheme builds with
            // URLEncoder, be compared in plain form.
            path = URLDecoder.decode(path);
        }
        if (!TextUtils.isEmpty(pageid)) {
            pageid = URLDecoder.decode(pageid);
        }

        return PageBackUtil.isAjx3PageEqual(pageContext, path, pageid);
    }
}
