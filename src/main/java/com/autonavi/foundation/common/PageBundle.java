/*
 * Untyped key-value bag passed to pages as arguments and results, plus a flag and a count that
 * AMapPageUtil reads for FLAG_BACK.
 */
package com.autonavi.foundation.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间传递的数据
 */
public class PageBundle {
    private final Map<String, Object> mValues = new HashMap<>();
    /**
     * Defaults to 0, so a bundle without setFlags starts a new page.
     */
    private int mFlags;
    // flags所带的页面数
    private int mFlagsCount;

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        return (String) mValues.get(key);
    }

    public void setFlags(int flags, int n) {
        mFlags = flags;
        mFlagsCount = n;
    }

    public int getFlags() {
        return mFlags;
    }

    public int getFlagsCount() {
        return mFlagsCount;
    }

    @Override
    public String toString() {
        // HashMap format such as {k=v}; tests compare against it, and HashMap gives no guaranteed
        // key order.
        return mValues.toString();
    }
}
