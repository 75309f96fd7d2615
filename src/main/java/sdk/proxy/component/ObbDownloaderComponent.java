/*
 * Drives the download of Android expansion (OBB) files and reports each download event to the game
 * engine. The listener turns every helper callback into a DownloadInfo, which callGame serialises
 * into a "doCheckObb" Unity event and also passes to an engine-side method. A non-empty publicKey,
 * set through setPublicKey, gates checkObb, ObbPath, ObbPatchPath and crcValue. The helper is
 * initialised in initApplication, connected in onResume and disconnected in onStop.
 */
package sdk.proxy.component;

import com.alibaba.fastjson.JSONObject;

import com.jalvivel.foundation.bean.AppInfoData;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.haowanyou.router.component.ExtendServiceComponent;
import com.haowanyou.router.internal.Debugger;
import com.haowanyou.router.model.CollectInfo;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.protocol.function.CollectionProtocol;
import com.haowanyou.router.protocol.function.ObbProtocol;
import com.haowanyou.router.utils.NotFoundComponentException;
import com.haowanyou.router.utils.Params;

import sdk.proxy.component.helper.ObbDownloadHelper;

public class ObbDownloaderComponent extends ExtendServiceComponent implements ObbProtocol {
    private String publicKey = "";
    /**
     * Each callback fills the same eight DownloadInfo slots; status "1" appears only on
     * completion, and percent carries either a real value or a negative marker.
     */
    private ObbDownloadHelper.ObbDownloadListener mListener = new ObbDownloadHelper.ObbDownloadListener() {
        @Override
        public void onDownloadComplete(String msg) {
            // The helper passes "0" (already delivered) or "1" (downloaded by the service) as the
            // type, the field every downloader event sets to "1".
            callGame(new DownloadInfo("0","0","0","100","1","100","",msg));
        }

        @Override
        public void onDownloadFailed(int state) {
            Debugger.i("obb current failed state : %s",state);
            String msg = "";
            switch (state) {
                case 15:
                    msg = String.format(getString("failed_unlicensed"), state);
                    break;
                case 16:
                    msg = String.format(getString("failed_fetching_url"), state);
                    break;
                case 18:
                    msg = String.format(getString("failed_cancel"), state);
                    break;
                case 19:
                    msg = String.format(getString("failed"), state);
                    break;
            }
            // The failure state doubles as a negative percent and as the code, e.g. state 16 gives
            // percent "-16" and code "16"; the failure is then reported to collection.
            callGame(new DownloadInfo("0","0","0","-"+state,"0",String.valueOf(state),msg,"1"));
            collect(String.valueOf(state));
        }

        @Override
        public void onDownloadPaused(int state) {
            Debugger.i("obb current paused state : %s",state);
            String msg = "";
            switch (state) {
                case 12:
                    msg = String.format(getString("paused_roaming"), state);
                    break;
                case 14:
                    msg = String.format(getString("paused_sdcard_unavailable"), state);//存储空间不足
                    break;
                case 7:
                    msg = String.format(getString("paused_by_request"), state);
                    break;
                case 8:
                    msg = String.format(getString("paused_wifi_disabled_need_cellular_permission"), state);
                    break;
                case 9:
                    msg = String.format(getString("paused_need_cellular_permission"), state);
                    break;
            }
            // Pauses always send percent "-100", so the game can tell a pause from progress by the
            // sign.
            callGame(new DownloadInfo("0","0","0","-100","0",String.valueOf(state),msg,"1"));
        }

        @Override
        public void onDownloadResume(int state) {
            Debugger.i("obb current resume state : %s",state);
            String msg = "";
            switch (state) {
                case 4:
                    msg = getString("downloading");
                    break;
                case 2:
                    msg = getString("fetch_url");
                    break;
                case 3:
                    msg = getString("connecting");
                    break;
            }
            callGame(new DownloadInfo("0","0","0","-100","0",String.valueOf(state),msg,"1"));
        }

        @Override
        public void onDownloadProgress(DownloadProgressInfo downloadProgressInfo) {
            // Sizes and speed are formatted by Helpers. The percent keeps only the text before the
            // first "%".
            callGame(new DownloadInfo(
                    Helpers.getSpeedString(downloadProgressInfo.mOverallTotal),
                    Helpers.getSpeedString(downloadProgressInfo.mOverallProgress),
                    Helpers.getSpeedString(downloadProgressInfo.mCurrentSpeed),
                    Helpers.getDownloadProgressPercent(downloadProgressInfo.mOverallProgress,
                            downloadProgressInfo.mOverallTotal).split("%")[0],
                    "0",
                    "50",
                    "",
                    "1"));
        }
    };

    @Override
    public void initApplication(Params param) {
        super.initApplication(param);
        // Initialises the helper once with the application context before any checkObb, connect or
        // path query.
        ObbDownloadHelper.getInstance().init(getContext());
    }

    @Override
    public void checkObb() {
        // Without a key nothing is downloaded and the listener is never called; the key comes from
        // setPublicKey.
        if (stringTool().isEmpty(this.publicKey)) {
            Debugger.info(ObbDownloaderComponent.class.getSimpleName(), "public key is empty");
            return;
        }
        ObbDownloadHelper.getInstance().downloadExpansionFiles(getActivity(), mListener);
    }

    @Override
    public void setPublicKey(String key) {
        this.publicKey = key;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connects on each resume and disconnects in onStop, keeping the helper bound only while
        // the activity is in the foreground.
        ObbDownloadHelper.getInstance().connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        ObbDownloadHelper.getInstance().disconnect();
    }

    public String ObbPath() {
        // Both a key and a delivered main file are needed; otherwise "" is returned, e.g. obbDir
        // "/x/obb" and file "main.obb" give "/x/obb/main.obb".
        if (!stringTool().isEmpty(this.publicKey) && ObbDownloadHelper.getInstance().expansionMainFileDelivered()) {
            return getContext().getObbDir().getPath() + "/" + ObbDownloadHelper.getInstance().getExpansionMainApkFileName();
        } else {
            return "";
        }
    }

    public String ObbPatchPath() {
        // Returns obbDir + "/" + patch file name, or "" when there is no key or the patch file is
        // not delivered.
        if (!stringTool().isEmpty(this.publicKey) && ObbDownloadHelper.getInstance().expansionPatchFileDelivered()) {
            return getContext().getObbDir().getPath() + "/" + ObbDownloadHelper.getInstance().getExpansionPatchApkFileName();
        } else {
            return "";
        }
    }

    public String crcValue() {
        // Returns "1" whenever a key is set and "" otherwise; no checksum is computed here.
        if (stringTool().isEmpty(this.publicKey)) {
            return "";
        } else {
            return "1";
        }
    }

    public void obbCount(String count) {
        // The count is parsed with Integer.parseInt, so it must be a base-10 integer string.
        ObbDownloadHelper.getInstance().setObbCount(Integer.parseInt(count));
    }

    public String publicKey() {
        // Falls back to AppInfoData's Google Pay key when no key was set, though checkObb and the
        // path methods still check only the field.
        return !stringTool().isEmpty(this.publicKey) ? this.publicKey : AppInfoData.getGooglePayKey();
    }


    /**
     * 回调到game
     */
    private void callGame(DownloadInfo info) {
        // Builds {"code":"100","msg":..., "obj":{the seven download fields}}; the outer code is
        // always "100", and the event-specific code sits inside obj.
        JSONObject obj = new JSONObject();
        JSONObject objObj = new JSONObject();
        objObj.put("totalSize",info.getTotalSize());
        objObj.put("currentSize",info.getCurrentSize());
        objObj.put("speed",info.getSpeed());
        objObj.put("percent",info.getPercent());
        objObj.put("status",info.getStatus());
        objObj.put("code",info.getCode());
        objObj.put("type",info.getType());
        obj.put("code", "100");
        obj.put("msg",info.getMsg());
        obj.put("obj",objObj);
        JSONObject json = gameProxyTool().createEvent("doCheckObb",obj);
        gameProxyTool().callUnity(json.toString());
        //回调J
        gameProxyTool().onProxyToEngine("org.bojoy.publish.BJMPublishOBBHelper",
                "onOBBDownloadProgress",
                new Class<?>[]{String.class,String.class,String.class,String.class,String.class},
                info.getTotalSize(),info.getCurrentSize(),info.getSpeed(),info.getPercent(),info.getMsg());
    }

    /**
     * Holds one event's values as strings; fields are set only in the constructor, in the order
     * totalSize, currentSize, speed, percent, status, code, msg, type.
     */
    class DownloadInfo {
        private String totalSize; //总计
        private String currentSize; //当前
        private String speed; //速度
        private String percent; //进度
        private String status;
        private String code;
        private String msg; //消息内容
        private String type;

        public DownloadInfo(String totalSize,String currentSize,String speed,String percent,String status,String code,String msg,String type) {
            this.totalSize = totalSize;
            this.currentSize = currentSize;
            this.speed = speed;
            this.percent = percent;
            this.status = status;
            this.code = code;
            this.msg = msg;
            this.type = type;
        }

        public String getTotalSize() {
            return totalSize;
        }

        public String getCurrentSize() {
            return currentSize;
        }

        public String getSpeed() {
            return speed;
        }

        public String getPercent() {
            return percent;
        }

        public String getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getType() {
            return type;
        }
    }

    private void collect(String code) {
        // Sends the failure state as an error code through CollectionProtocol.networkError; if
        // that component is absent the lookup error is only logged.
        try {
            CollectInfo collectInfo = new CollectInfo();
            collectInfo.setErrorCode(code);
            CollectionProtocol protocol = ComponentPool.getInstance().getComponent(CollectionProtocol.class);
            protocol.networkError(collectInfo);
        } catch (NotFoundComponentException e) {
            Debugger.i(e.getMessage());
        }
    }
}
