package permission

/**
 * The outcome of a PermissionBuilder request: the granted and the denied permissions. A callback
 * overrides either these two or onGranted and onDenied, the same calls under shorter names.
 */
interface PermissionCallback {
    fun onPermissionGranted(permissions: ArrayList<String>, allGranted: Boolean) = onGranted(permissions, allGranted)

    /**
     * doNotAskAgain: the system will not ask again, so only the settings page can grant them.
     */
    fun onPermissionDenied(permissions: ArrayList<String>, doNotAskAgain: Boolean) = onDenied(permissions, doNotAskAgain)

    fun onGranted(permissions: ArrayList<String>, allGranted: Boolean) {}

    fun onDenied(permissions: ArrayList<String>, doNotAskAgain: Boolean) {}
}
