/*
 * Asks Android again for permissions the user denied, as long as the system still allows asking
 * for them, unless the game has switched that second prompt off.
 */
package plugin.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.jalvivel.foundation.bean.AppInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the answer to the SDK's permission requests.
 */
public class PermissionHelper {

    /**
     * Asks again, with the same request code, for the denied permissions that may still be
     * asked, unless the game closed the dialog for a second ask.
     */
    public void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // This flag is global; while it is set, nothing is ever asked again, whatever the results.
        if (AppInfoData.isClosePermissionDialogAgain()) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Bounding the loop by both arrays keeps arrays of different lengths from indexing out of
        // range.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // The rationale check is false once the user has chosen not to be asked again. So with
            // camera true and storage false, only camera is asked again.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && activity.shouldShowRequestPermissionRationale(permissions[i])) {
                denied.add(permissions[i]);
            }
        }
        // An empty list skips the call, so no empty permission request is ever made.
        if (!denied.isEmpty()) {
            activity.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }
}
