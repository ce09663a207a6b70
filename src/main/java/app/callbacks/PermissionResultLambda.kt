/*
 * Reports a permission outcome to the file-permission screen as an activity result: RESULT_OK for
 * mode 0, RESULT_CANCELED for any other mode.
 */
package app.callbacks

import android.app.Activity
import com.dalnetro.anygoapp.activity.FilePermissionActivity

/**
 * Only success (mode 0) finishes the screen.
 */
class PermissionResultLambda(private val activity: FilePermissionActivity, private val mode: Int): Function0<Unit> {
  override fun invoke() {
    if (mode == 0) {
      activity.setResult(Activity.RESULT_OK)
      activity.finish()
    }
    else {
      activity.setResult(Activity.RESULT_CANCELED)
    }
  }
}
