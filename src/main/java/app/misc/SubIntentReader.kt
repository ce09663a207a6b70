package app.misc

import android.content.Intent

object SubIntentReader {
    /**
     * The intent appended under "sub_intent_key" (API 33+ form of getParcelableExtra).
     */
    @JvmStatic
    fun read(intent: Intent): Intent? = intent.getParcelableExtra("sub_intent_key", Intent::class.java)
}
