// Stand-in for androidx.core's ActivityCompat (served only inside an AAR): hands on to the
// platform's permission calls.
package androidx.core.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Calls the platform method directly; androidx's version checks the API level and falls
        // back to the result callback on older systems.
        activity.requestPermissions(permissions, requestCode);
    }
}
