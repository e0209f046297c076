/*
 * Robolectric shadow that replaces FlurryAgent's session and event methods with appends to one
 * static list, so tests can assert the calls and their order. Nothing here clears the list, so
 * each test clears it itself before asserting.
 */
package com.brinedor.fotoime_skin;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records what reaches Flurry. */
@Implements(FlurryAgent.class)
public class ShadowFlurryAgent {
    static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void onStartSession(Context context) {
        calls.add("onStartSession");
    }

    @Implementation
    protected static void onEndSession(Context context) {
        calls.add("onEndSession");
    }

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String event) {
        calls.add(event);
        return FlurryEventRecordStatus.kFlurryEventRecorded;
    }
}
