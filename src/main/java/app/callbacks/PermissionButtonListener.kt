/*
 * Handles the file-permission screen's buttons. Mode 0 just closes the screen; any other mode asks
 * for MANAGE_EXTERNAL_STORAGE and passes a success handler (mode 0) and a failure handler (mode 1)
 * to the result callback.
 */
package app.callbacks

import android.view.View
import permission.PermissionBuilder
import com.dalnetro.anygoapp.activity.FilePermissionActivity

class PermissionButtonListener(private val activity: FilePermissionActivity, private val mode: Int): View.OnClickListener {
  override fun onClick(view: View) {
    if (mode == 0) {
      activity.finish()
    }
    else {
      val success = PermissionResultLambda(activity, 0)
      val failure = PermissionResultLambda(activity, 1)
      // Request all-files access
      val builder = PermissionBuilder(activity)
      builder.permission("android.permission.MANAGE_EXTERNAL_STORAGE")
      // The failure handler is passed before the success handler.
      builder.request(PermissionResultCallback(activity, failure, success, 1))
    }
  }
}
