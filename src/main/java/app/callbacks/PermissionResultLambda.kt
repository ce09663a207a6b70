package app.callbacks

import com.dalnetro.anygoapp.activity.FilePermissionActivity

/**
 * -1 is RESULT_OK and 0 is RESULT_CANCELED. Only success finishes the screen.
 */
class PermissionResultLambda(private val activity: FilePermissionActivity, private val mode: Int): Function0<Unit> {
  override fun invoke() {
    if (mode == 0) {
      activity.setResult(-1)
      activity.finish()
    }
    else {
      activity.setResult(0)
    }
  }
}
