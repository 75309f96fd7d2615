/*
 * Checks whether a file of the given name exists in the app's OBB directory, as returned by
 * Context.getObbDir.
 */
package sdk.proxy.component.helper;

import android.content.Context;

import java.io.File;

public class XApkFileUtil {

    /**
     * Whether the file is in the app's OBB folder. No size is known here, so a file is never
     * found mismatched and deleteFileOnMismatch has nothing to delete.
     */
    public static boolean doesFileExist(Context context, String fileName, boolean deleteFileOnMismatch) {
        return new File(context.getObbDir(), fileName).exists();
    }
}
