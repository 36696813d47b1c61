/*
 * Contract for the registry that maps query-less addresses to page classes.
 */
package com.autonavi.business.bundle.inter;

/**
 * 应用的页面，按scheme(不带参数的地址)登记
 */
public interface IPageManifest {
    /** 没有登记时返回null */
    Class getPage(String scheme);

    void addPage(String scheme, Class page);
}
