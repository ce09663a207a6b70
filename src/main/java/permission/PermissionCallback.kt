package permission

/**
 * The outcome of a PermissionBuilder request: the granted and the denied permissions.
 */
interface PermissionCallback {
    fun onPermissionGranted(permissions: ArrayList<String>, allGranted: Boolean) {}

    /**
     * doNotAskAgain: the system will not ask again, so only the settings page can grant them.
     */
    fun onPermissionDenied(permissions: ArrayList<String>, doNotAskAgain: Boolean) {}
}
