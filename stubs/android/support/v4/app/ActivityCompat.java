// Stand-in for the support library's ActivityCompat (served only inside an AAR): the one
// callback interface the code implements.
package android.support.v4.app;

/**
 * Holds only the callback interface; the support library's ActivityCompat also has static helpers
 * such as requestPermissions.
 */
public class ActivityCompat {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
