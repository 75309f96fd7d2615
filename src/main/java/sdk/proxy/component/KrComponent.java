/*
 * Bridges the game's router framework to the BJMGFSdk account SDK: it configures that SDK from
 * launch parameters and forwards login, account, lifecycle and activity results to it.
 * initApplication runs first; it prepares BaseSdkTools and passes a public key to the ObbProtocol
 * component (ObbDownloaderComponent implements that protocol). init then reads parameters into
 * fields and AppInfoData flags, sets request domains and the network mode, and calls initSdk. The
 * appId and appkey stored by init are reused when onActivityResult restarts SDK initialisation.
 * The u3d* methods are thin entry points that call the same helpers setExtend dispatches to.
 */
package sdk.proxy.component;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import com.bojoy.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.config.NetWorkEnvConstants;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.sdk.krself.app.BJMGFSdk;
import com.haowanyou.router.component.ChannelServiceComponent;
import com.haowanyou.router.helper.ToolHelper;
import com.haowanyou.router.internal.Debugger;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.protocol.function.ObbProtocol;
import com.haowanyou.router.utils.NotFoundComponentException;
import com.haowanyou.router.utils.Params;

import java.util.Map;

public class KrComponent extends ChannelServiceComponent {
    /**
     * Set in init from "p1" and "p2"; onActivityResult reads them again for interruptInit, so that
     * path depends on init having run.
     */
    private String appId;
    private String appkey = "";
    private ObbProtocol obbProtocol;
    /**
     * Starts empty and only changes through setLanguage, so login requests send "" under "local"
     * until the game sets a language.
     */
    private String language = "";

    @Override
    public void initApplication(Params params) {
        BaseSdkTools.getInstance().initParamsKr(params.getMaps());
        try {
            obbProtocol = ComponentPool.getInstance().getComponent(ObbProtocol.class);
            // The key is the second backtick-separated field of "p7", e.g. "a`b`c" gives "b".
            obbProtocol.setPublicKey(params.getString("p7").split("`")[1]);
        } catch (NotFoundComponentException e) {
            Debugger.i(e.getMessage());
        }
    }

    @Override
    public void init(Params params) {
        BJMGFSdk.setDebugMode(true);
        String channel = projectInfo().getChannel();
        String productCode = projectInfo().getAppId();
        appId  = params.getString("p1");
        appkey =  params.getString("p2");
        String area = "kr";
        // Uses the same orientation-to-terminal rule as the interruptInit call in
        // onActivityResult: 0 when screenOrientation() is true, else 1.
        int terminal = ToolHelper.screenTool().screenOrientation() ? 0 : 1;
        // Only the exact string "1" turns HTTPS on; a missing or any other value leaves HTTP.
        boolean isHttps = "1".equals(params.getString("is_use_https"));
        Debugger.d("isHttps:"+isHttps);
        String customEmail = params.getString("customer_email");
        // A missing customer_email is stored as "", never null.
        AppInfoData.setCustomEmail(customEmail == null ? "":customEmail);
        Debugger.d("customEmail:"+customEmail);
        String isClosePermissionDialogAgain = params.getString("close_permissondialog_again");
        // A direct "close_permissondialog_again" parameter wins; only when it is empty is the same
        // key looked up in the clientConfig JSON, and if neither has it the flag is left
        // unchanged.
        if(TextUtils.isEmpty(isClosePermissionDialogAgain)){
            String client_config = params.getString("clientConfig");
            Debugger.i("game clientConfig:"+client_config);
            JSONObject jb = JSONObject.parseObject(client_config);
            if(jb != null && jb.containsKey("close_permissondialog_again")){
                AppInfoData.setClosePermissionDialogAgain(jb.get("close_permissondialog_again").equals("1"));
            }
        }else{
            AppInfoData.setClosePermissionDialogAgain(isClosePermissionDialogAgain.equals("1"));
        }
        String isRequestReadPermission = params.getString("rw_permission");
        // Same precedence as above: the direct "rw_permission" parameter first, then clientConfig,
        // otherwise AppInfoData keeps its current value.
        if(TextUtils.isEmpty(isRequestReadPermission)){
            JSONObject jb = JSONObject.parseObject(params.getString("clientConfig"));
            if(jb != null && jb.containsKey("rw_permission")){
                AppInfoData.setIsRequestReadAndWritePermission(jb.get("rw_permission").equals("1"));
            }
        }else{
            AppInfoData.setIsRequestReadAndWritePermission(isRequestReadPermission.equals("1"));
        }
        Debugger.i("writeandread permission"+AppInfoData.isIsRequestReadAndWritePermission());

        // Domain lists are comma separated, e.g. "a.com,b.com" gives two URLs; a null domain gives
        // an empty array rather than no call.
        BaseSdkTools.getInstance().setSdkFirstRequestUrlsForProduce(projectInfo().getProDomain() != null ? projectInfo().getProDomain().split(",") : new String[]{});
        BaseSdkTools.getInstance().setSdkFirstRequestUrlsForTest(projectInfo().getSitDomain() != null ? projectInfo().getSitDomain().split(",") : new String[]{});
        // Request URLs and the HTTP/HTTPS mode are set on BaseSdkTools before initSdk is called
        // below.
        BaseSdkTools.setNetWorkProxyEnv(isHttps ? NetWorkEnvConstants.HTTPS : NetWorkEnvConstants.HTTP);
        BJMGFSdk.getInstance().initSdk(getActivity(), productCode, appId, appkey, area, channel, terminal, 0, 0, new HwySdkListener(),new KrCafeCallback(),new KrNaverCallback());
    }

    @Override
    public void login() {
        BJMGFSdk.getInstance().login(getActivity());
    }

    @Override
    public void logout() {
        // Logout is carried out as an account switch in the SDK, not a separate sign-out call.
        BJMGFSdk.getInstance().switchAccount(getActivity());
    }

    @Override
    public void enterGame(Params params) {
        // Copies the current role and server details from roleInfo() into the AppGameInfo
        // singleton; the params argument is not read.
        Debugger.d("enterGame:"+roleInfo().getServerId());
        AppGameInfo.getInstance().setRoleId(roleInfo().getId());
        AppGameInfo.getInstance().setRoleName(roleInfo().getName());
        AppGameInfo.getInstance().setRoleLevel(roleInfo().getLevel());
        AppGameInfo.getInstance().setServerId(roleInfo().getServerId());
        AppGameInfo.getInstance().setServerName(roleInfo().getServerName());
        AppGameInfo.getInstance().setProfessionId(roleInfo().getProfession());
        AppGameInfo.getInstance().setUnionId(roleInfo().getPartyId());
        AppGameInfo.getInstance().setUnionName(roleInfo().getParty());
    }
    
    @Override
    public void exitGame() {
        BJMGFSdk.getInstance().sdkExit(getActivity());
    }

    @Override
    public void loginRequestParams(Map<String, String> params) {
        // Adds the language chosen through setLanguage to the outgoing login parameters.
        params.put("local", language);
    }

    @Override
    public void onStart() {
        BJMGFSdk.getInstance().onStart(getActivity());
    }

    @Override
    public void onPause() {
        BJMGFSdk.getInstance().onPause(getActivity());
    }

    @Override
    public void onResume() {
        BJMGFSdk.getInstance().onResume(getActivity());
    }

    @Override
    public void onStop() {
        BJMGFSdk.getInstance().onStop(getActivity());
    }

    @Override
    public void onDestroy() {
        BJMGFSdk.getInstance().onDestroy(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first; the SDK then gets every result, and code 1012
        // also triggers a re-initialisation.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Debugger.i("onActivityResult,requestCode:" + requestCode + ",resultCode:" + resultCode);
            BJMGFSdk.getInstance().onActivityResult(requestCode, resultCode, data);
            //中断更新重启尝试继续安装
            if (requestCode == 1012) {
                // Repeats init's arguments with the stored appId and appkey, the fixed area "kr"
                // and fresh callback objects.
                BJMGFSdk.getInstance().interruptInit(getActivity(), projectInfo().getAppId(), appId, appkey, "kr", projectInfo().getChannel(), ToolHelper.screenTool().screenOrientation() ? 0 : 1, 0, 0, new HwySdkListener(), new KrCafeCallback(), new KrNaverCallback());
            }
        } catch (Exception e) {
            // Any exception from the SDK calls is printed and swallowed so it never reaches the
            // caller.
            e.printStackTrace();
        }
    }

    public void setExtend(Params params) {
        String eventName = params.getString("extend_event");
        // Maps an extend_event name to one SDK action; unknown names do nothing.
        switch (eventName) {
            case "extend_event_show_accountManage":
            {
                showUserHome();
                break;
            }
            case "extend_event_open_cafeForum":
            {
                openCafeForum();
                break;
            }
            case "extend_event_query_bindStatus":
            {
                queryNaverBindStatus();
                break;
            }
            case "extend_event_naver_bind":
            {
                u3dNaverBind();
                break;
            }
            default:
                break;
        }
    }

    public void u3dFBShare(Params params) {
        String contentUrl = params.getString("contentUrl");
        // Reads "contentUrl" from the game's params and hands it to facebookShare.
        facebookShare(contentUrl);
    }

    public void u3dNaverBind(){
        bind();
    }

    public void u3dDoOpenCafeForum(){
        openCafeForum();
    }

    public void u3dDoQueryNaverBindStatus(){
        queryNaverBindStatus();
    }

    public void u3dNaverPostArticle(Params params){
        String imagePath = params.getString("imagePath");
        naverPostArticle(imagePath);
    }

    public void u3dSetLanguage(Params params){
        String language = params.getString("language");
        setLanguage(language);
    }

    public void u3dUnbind(){
        unbind();
    }

    public void u3dShowUserHome(){
        showUserHome();
    }

    public void facebookShare(String contentUrl) {
        BJMGFSdk.getInstance().facebookShare(getActivity(), contentUrl, new FacebookShareCallback());
        // After starting the share through the SDK, records an acquisition event with the label
        // "Facebook".
        AcquisitionTools.getInstance().collectEvent(getContext(),"1","","Facebook","");
    }

    public void bind() {
        BJMGFSdk.getInstance().bindNaver(getActivity());
    }

    public void openCafeForum() {
        BJMGFSdk.getInstance().callCafe(getActivity());
    }

    public void queryNaverBindStatus() {
        BJMGFSdk.getInstance().getIsBindNaver(getActivity());
    }

    public void naverPostArticle(String imagePath) {
        BJMGFSdk.getInstance().callCafeImageWrite(getActivity(), imagePath);
    }

    public void unbind() {
        BJMGFSdk.getInstance().unBindNaver(getActivity());
    }

    public void showUserHome() {
        BJMGFSdk.getInstance().openAccountCenter(getActivity());
    }



    public void setLanguage(String language) {
        // Only stores the value; it takes effect at the next loginRequestParams call.
        this.language = language;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only these three request codes are forwarded, and only when BaseSdkTools holds a
        // permission handler; other codes go only to the superclass.
        if ((requestCode == 3155
                || requestCode == 3156
                || requestCode == 3158)
                && BaseSdkTools.getInstance().getPermission() != null){
            BaseSdkTools.getInstance().getPermission().handleResult(getActivity(),requestCode, permissions, grantResults);
        }
    }
}
