// Stand-in for the runtime-permission helper library (not served): told the outcome of askPermissions.
package lib.runtime.permission.base;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied();
}
