/*
 * Logs Firebase Analytics events that carry an action and an optional label. The FirebaseAnalytics
 * instance is created lazily by GlobalAction.analyticsAction the first time it is used, and
 * firebaseAnalytics exposes the same Lazy under its held type.
 */
package com.dalnetro.anygoapp.utils

import android.os.Bundle
import app.callbacks.GlobalAction
import com.google.firebase.analytics.FirebaseAnalytics

object Analytics {
    @JvmStatic
    fun logEvent(eventName: String, actionName: String, label: String?) {
        val bundle = Bundle()
        bundle.putString("action", actionName)
        bundle.putString("label", label)
        (analytics.value as FirebaseAnalytics).logEvent(eventName, bundle)
    }

    @JvmField
    val analytics = lazy(GlobalAction.analyticsAction)

    /** analytics typed as what it holds. */
    @Suppress("UNCHECKED_CAST")
    val firebaseAnalytics get() = analytics as Lazy<FirebaseAnalytics>
}
