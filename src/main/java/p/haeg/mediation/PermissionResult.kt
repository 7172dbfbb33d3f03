package p.haeg.mediation

/**
 * The outcome of the permission check; only a missing internet permission is told apart.
 */
enum class PermissionResult {
    HAVE_ALL_PERMISSIONS,
    MISSING_INTERNET_PERMISSION
}
