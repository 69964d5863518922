package org.cocos2dx.javascript;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Keeps the exceptions the app posts to Bugly, which reports nothing outside debug mode. */
@Implements(CrashReport.class)
public class ShadowCrashReport {
    static final List<List<Object>> posted = new ArrayList<List<Object>>();

    @Implementation
    protected static void postException(int category, String errorType, String errorMsg, String stack, Map<String, String> extraInfo) {
        posted.add(Arrays.asList(category, errorType, errorMsg, stack, extraInfo));
    }
}
