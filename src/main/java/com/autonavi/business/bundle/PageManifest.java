/*
 * Keeps the scheme-to-page-class registry in a HashMap; AMapServiceManager serves one instance of
 * it to all callers.
 */
package com.autonavi.business.bundle;

import com.autonavi.business.bundle.inter.IPageManifest;

import java.util.HashMap;
import java.util.Map;

public class PageManifest implements IPageManifest {
    private final Map<String, Class> mPages = new HashMap<>();

    @Override
    public Class getPage(String scheme) {
        // Keys match only as exact strings, so callers strip the query first, as DoNotUseTool
        // does.
        return mPages.get(scheme);
    }

    @Override
    public void addPage(String scheme, Class page) {
        mPages.put(scheme, page);
    }
}
