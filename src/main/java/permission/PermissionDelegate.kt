package permission

/**
 * Marks a class that handles a special permission itself.
 */
interface PermissionDelegate
