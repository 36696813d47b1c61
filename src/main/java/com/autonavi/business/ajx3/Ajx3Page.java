/*
 * Page opened for AJX3 addresses; its URL and page id come from the launch arguments, which
 * DoNotUseTool fills from the path and pageid query values.
 */
package com.autonavi.business.ajx3;

import com.autonavi.foundation.common.Page;

/**
 * 显示AJX3地址的页面，启动参数带"url"和"pageid"
 */
public class Ajx3Page extends Page implements Ajx3PageInterface {
    @Override
    public String getAjx3Url() {
        return getArguments().getString("url");
    }

    @Override
    public String getAjxPageId() {
        return getArguments().getString("pageid");
    }
}
