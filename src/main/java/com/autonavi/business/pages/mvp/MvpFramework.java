/*
 * Converts a page result type into the Android Activity result code that AMapPageUtil passes to
 * onResult: -1 for OK, 0 for CANCEL or null.
 */
package com.autonavi.business.pages.mvp;

import android.app.Activity;

import com.autonavi.foundation.common.Page;

public class MvpFramework {
    /** OK转为RESULT_OK，其他(包括null)转为RESULT_CANCELED */
    public static int resultMvpPageToFramework(Page.ResultType type) {
        return type == Page.ResultType.OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }
}
