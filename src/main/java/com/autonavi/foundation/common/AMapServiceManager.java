/*
 * Static registry of application services keyed by interface class. It is filled once, at class
 * load, with one PageManifest, so every caller shares the same page registrations. getService
 * returns null for an unregistered class.
 */
package com.autonavi.foundation.common;

import com.autonavi.business.bundle.PageManifest;
import com.autonavi.business.bundle.inter.IPageManifest;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的服务，每个服务一个实例
 */
public class AMapServiceManager {
    private static final Map<Class, Object> sServices = new HashMap<>();

    static {
        sServices.put(IPageManifest.class, new PageManifest());
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(sServices.get(service));
    }
}
