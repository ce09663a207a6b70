/*
 * A Robolectric WebView shadow that stores the last value given to setWebContentsDebuggingEnabled
 * in a static field, which stays null until the call happens.
 */
package com.dalnetro.anygoapp.activity;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView with the page-inspection switch recorded. */
@Implements(WebView.class)
public class InspectionWebView extends ShadowWebView {
    public static Boolean debugging;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        debugging = enabled;
    }
}
