/*
 * Finds Android expansion (OBB) files for a main slot and an optional patch slot, and starts the
 * expansion downloader service when the required ones are missing. load() scans storage for each
 * slot, stores the type and version it finds under shared-preference keys, and fills xApks. The
 * delivered checks and the file-name getters run load() again. downloadExpansionFiles reports
 * completion at once when every slot required by obbCount is present; otherwise it creates a
 * client stub, starts the service with an intent back to the calling activity, and connects. init
 * must run first because mContext feeds every file check.
 */
package sdk.proxy.component.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.haowanyou.router.helper.ToolHelper;
import com.haowanyou.router.internal.Debugger;

import sdk.proxy.component.ObbDownloaderService;

public class ObbDownloadHelper implements IDownloaderClient
{
    /**
     * Created on each download attempt; connect and disconnect do nothing while it is null.
     */
    private IStub mDownloaderClientStub;
    private IDownloaderService mRemoteService;
    private Context mContext;
    /**
     * Set before the stub call so the stub is connected or disconnected at most once per change of
     * state.
     */
    private boolean mIsConnected;
    private ObbDownloadListener mListener;
    /**
     * Number of version codes below the app's own that load() searches; for version code 120 it
     * tries 120 down to 20, which is 101 candidates.
     */
    private final int BASIC_RANGE = 100;
    /**
     * Slots needed before files count as delivered: 1 checks the main slot, 2 checks both, and any
     * other value always takes the download path.
     */
    private int obbCount = 1;
    private static volatile ObbDownloadHelper instance = null;
    /**
     * Index 0 is the main file and index 1 the patch file, matching the order of xApkInfos; null
     * means the last load() found nothing for that slot.
     */
    private XApkFile[] xApks = new XApkFile[2];
    private final int FAILD = 99;
    /**
     * Shared-preference keys: each type key holds "main" or "patch", and each version key holds
     * the file version as a decimal string.
     */
    private final String OBB_MAIN_TYPE = "haowanyou_obb_main_type";
    private final String OBB_MAIN_VERSION = "haowanyou_obb_main_version";
    private final String OBB_PATCH_TYPE = "haowanyou_obb_patch_type";
    private final String OBB_PATCH_VERSION = "haowanyou_obb_patch_version";
    private final XApkInfo xApkInfos[] = new XApkInfo[] {
            new XApkInfo(OBB_MAIN_TYPE, OBB_MAIN_VERSION),
            new XApkInfo(OBB_PATCH_TYPE, OBB_PATCH_VERSION)
    };

    /**
     * Lazy singleton with double-checked locking; volatile makes the finished instance visible to
     * other threads.
     */
    public static ObbDownloadHelper getInstance() {
        if (instance == null) {
            synchronized (ObbDownloadHelper.class) {
                if (instance == null) {
                    instance = new ObbDownloadHelper();
                }
            }
        }
        return instance;
    }

    //初始化下载器
    public void init(Context context) {
        // The context is kept for all later file-name and existence checks, then a first scan
        // fills xApks.
        mContext = context;
        load();
    }

    //设置Obb资源服数量
    public void setObbCount(int count) {
        obbCount = count;
    }

    //开始下载Obb资源
    public void downloadExpansionFiles(Activity mainActivity, ObbDownloadListener listener) {
        // Replaced on each call, so service callbacks go to the most recent listener.
        mListener = listener;
        boolean hasDelivered = true;
        switch (obbCount) {
            case 1:
                hasDelivered = expansionMainFileDelivered();
                break;
            case 2:
                hasDelivered = expansionMainFileDelivered() && expansionPatchFileDelivered();
                break;
            default:
                hasDelivered = false;
        }

        if (hasDelivered) {
            // "0" means the files were already present, while the service's completed state passes
            // "1".
            downloadSuccess("0");
        } else {
            try
            {
                mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ObbDownloaderService.class);
                // The notification intent reopens the calling activity as a launcher entry,
                // bringing its existing task to the front.
                Intent notifierIntent = new Intent(mainActivity, Class.forName(mainActivity.getComponentName().getClassName()));
                notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                notifierIntent.setAction("android.intent.action.MAIN");
                notifierIntent.addCategory("android.intent.category.LAUNCHER");
                // A fixed request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
                // replaces its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity, 0, notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                DownloaderClientMarshaller.startDownloadServiceIfRequired(mainActivity, pendingIntent, ObbDownloaderService.class);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                downloadFailed(FAILD);
            }
            // Reached even after an exception in the try block; connect does nothing if the stub
            // was never created.
            connect();
        }
    }

    //判断主Obb资源的文件存在
    public boolean expansionMainFileDelivered() {
        // Rescans storage on every call, so the result reflects the current files and may also
        // rewrite the stored keys.
        load();
        return xApks[0] != null;
    }

    //判断副Obb资源的文件存在
    public boolean expansionPatchFileDelivered() {
        load();
        return xApks[1] != null;
    }

    //获取主Obb资源名称
    public String getExpansionMainApkFileName() {
        // If the slot is empty, load() runs through the delivered check. The method returns ""
        // only when that scan still finds nothing; otherwise it builds the expected name from the
        // slot's main flag and version.
        return xApks[0] == null && !expansionMainFileDelivered() ? "" : Helpers.getExpansionAPKFileName(mContext, xApks[0].isMain(), xApks[0].getFileVersion());
    }

    //获取副Obb资源名称
    public String getExpansionPatchApkFileName() {
        return xApks[1] == null && !expansionPatchFileDelivered() ? "" : Helpers.getExpansionAPKFileName(mContext, xApks[1].isMain(), xApks[1].getFileVersion());
    }

    public void connect() {
        if (mDownloaderClientStub != null && !mIsConnected)
        {
            mIsConnected = true;
            mDownloaderClientStub.connect(mContext);
        }
    }

    public void disconnect() {
        if (mDownloaderClientStub != null && mIsConnected)
        {
            mIsConnected = false;
            mDownloaderClientStub.disconnect(mContext);
        }
    }

    /**
     * Disconnects the stub before notifying the listener.
     */
    private void downloadSuccess(String state) {
        disconnect();
        if (mListener != null)
            mListener.onDownloadComplete(state);
    }

    private void downloadFailed(int error) {
        disconnect();
        if (mListener != null)
            mListener.onDownloadFailed(error);
    }

    public boolean checkExpansionFile(XApkFile file) {
        return XApkFileUtil.doesFileExist(mContext, Helpers.getExpansionAPKFileName(mContext, file.isMain(), file.getFileVersion()), false);
    }

    @Override
    public void onServiceConnected(Messenger m)
    {
        // Wraps the service messenger in a proxy and hands it this client's messenger, so that
        // state and progress callbacks reach this object.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState)
    {
        // Groups state codes into listener calls: 1–4 resume, 5 completes with "1", 7, 8, 9, 12
        // and 14 pause, and 15, 16, 18 and 19 fail. Codes not listed are ignored, and none of
        // these paths disconnects the stub.
        switch (newState) {
            case 1:
            case 2:
            case 3:
            case 4:
                mListener.onDownloadResume(newState);
                break;
            case 5:
                mListener.onDownloadComplete("1");
                break;
            case 7:
            case 8:
            case 9:
            case 12:
            case 14:
                mListener.onDownloadPaused(newState);
                break;
            case 15:
            case 16:
            case 18:
            case 19:
                mListener.onDownloadFailed(newState);
                break;
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress)
    {
        mListener.onDownloadProgress(progress);
    }

    public void load() {
        // Parses the app version code as an integer; a non-numeric value throws
        // NumberFormatException.
        int versionCode = Integer.parseInt(ToolHelper.appTool().getAppVersionCode());
        for (int i = 0; i < xApkInfos.length; i++) {
            String type = ToolHelper.spTool().getString(xApkInfos[i].getType());
            String version = ToolHelper.spTool().getString(xApkInfos[i].getVersion(), "0");
            // With no stored type, scans downward from the current version code. For example, with
            // version code 120 it tries 120, 119 and so on down to 20. The first file found is
            // stored as "main" or "patch" with its version, and the stub is connected if it
            // exists.
            if (ToolHelper.stringTool().isEmpty(type)) {
                for (int v = versionCode; v >= versionCode - BASIC_RANGE; --v) {
                    // The main flag comes from the slot being scanned, so slot 0 only matches main
                    // files and slot 1 only patch files.
                    XApkFile apk = new XApkFile(xApkInfos[i].getType().equals(OBB_MAIN_TYPE), v);
                    if (checkExpansionFile(apk)) {
                        xApks[i] = apk;
                        Debugger.info("ObbDownloadHelper", "xApks state : %s ver : %s", xApks[i].isMain(), xApks[i].getFileVersion());
                        ToolHelper.spTool().setString(xApkInfos[i].getType(), xApks[i].isMain() ? "main" : "patch");
                        ToolHelper.spTool().setString(xApkInfos[i].getVersion(), String.valueOf(xApks[i].getFileVersion()));
                        connect();
                        // Stops at the highest matching version.
                        break;
                    }
                }
            }
            else {
                // Tries the current app version code first, then the stored version; if neither
                // file exists, both stored keys are overwritten with empty strings and the entry
                // is left null.
                xApks[i] = new XApkFile(type.equals("main"), versionCode);
                if (!checkExpansionFile(xApks[i])) {
                    xApks[i] = new XApkFile(type.equals("main"), Integer.parseInt(version));
                    if (!checkExpansionFile(xApks[i])) {
                        ToolHelper.spTool().setString(xApkInfos[i].getType(), "");
                        ToolHelper.spTool().setString(xApkInfos[i].getVersion(), "");
                        xApks[i] = null;
                    }
                }
            }
        }
    }

    public interface ObbDownloadListener {
        public void onDownloadResume(int downState);
        public void onDownloadPaused(int downState);
        public void onDownloadFailed(int downState);
        public void onDownloadProgress(DownloadProgressInfo progress);
        public void onDownloadComplete(String state);
    }

    /**
     * Pairs a main or patch flag with a version to build expected expansion file names.
     */
    public class XApkFile {
        private boolean mIsMain;
        private int mFileVersion;

        public XApkFile(boolean isMain, int fileVersion) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
        }

        public boolean isMain() {
            return mIsMain;
        }

        public int getFileVersion() {
            return mFileVersion;
        }
    }
    /**
     * Holds the pair of shared-preference keys for one slot.
     */
    class XApkInfo {

        private String type;
        private String version;
        public XApkInfo(String type, String version) {
            this.type = type;
            this.version = version;
        }

        public String getType() { return type; }
        public String getVersion() { return version; }

    }
}
