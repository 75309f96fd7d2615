/*
 * Robolectric tests of KrComponent, with an ObbDownloaderComponent registered beside it in
 * ComponentPool. They cover how the key param is split, the flags and URLs init sets, the account
 * events, the language param, lifecycle forwarding, extend events, Facebook share, Naver bind and
 * Cafe, the account centre and asking again for permissions. Game events are read back from
 * Host.gameMessages, and SDK calls are counted from log lines tagged BJMGFSdk.
 */
package sdk.proxy.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.config.NetWorkEnvConstants;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.haowanyou.router.model.ProjectInfo;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.utils.Params;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class KrComponentTest {
    private Activity game;
    private KrComponent kr;
    private ObbDownloaderComponent obb;

    @Before
    public void setUp() {
        // The host is given two comma-separated hosts, which init turns into two produce URLs.
        game = Host.start("a.test,b.test");
        obb = new ObbDownloaderComponent();
        kr = new KrComponent();
        // obb is registered first so KrComponent can find it when it hands over the OBB key.
        ComponentPool.getInstance().register(obb);
        ComponentPool.getInstance().register(kr);
        // The logs are cleared so call counts see only this test.
        ShadowLog.clear();
    }

    private static Params params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // pairs must have an even count; with an odd count, pairs[i + 1] is read past the end of
        // the array.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return new Params(map);
    }

    /** The data of the newest game event of that name, or null. */
    private static JSONObject event(String name) {
        List<String> messages = Host.gameMessages();
        // The scan starts from the newest message, so when an event is repeated its latest data is
        // returned.
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject message = JSON.parseObject(messages.get(i));
            if (name.equals(message.getString("event"))) {
                return message.getJSONObject("data");
            }
        }
        return null;
    }

    private static int sdkCalls(String call) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BJMGFSdk")) {
            // A prefix match counts calls whatever arguments they log, as in "onActivityResult
            // 1011".
            if (item.msg.startsWith(call)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void initApplicationSplitsP7BetweenGooglePayAndTheObbComponent() {
        // p7 is split at the backtick: the part before it becomes the Google Pay key and the part
        // after it the OBB public key.
        kr.initApplication(params("p7", "gp-key`obb-key"));
        assertEquals("gp-key", AppInfoData.getGooglePayKey());
        assertEquals("obb-key", obb.publicKey());

        // With the pool emptied and no OBB component found, the Google Pay key is still set.
        ComponentPool.getInstance().clear();
        new KrComponent().initApplication(params("p7", "other-gp`other-obb"));
        assertEquals("other-gp", AppInfoData.getGooglePayKey());
    }

    @Test
    public void initReadsItsFlagsAndStartsTheSdk() {
        AppInfoData.setClosePermissionDialogAgain(false);
        AppInfoData.setIsRequestReadAndWritePermission(false);
        // Top-level flags of "1" take precedence over the "0" values in clientConfig.
        kr.init(params("p1", "app", "p2", "key", "is_use_https", "1",
                "close_permissondialog_again", "1", "rw_permission", "1",
                "clientConfig", "{\"close_permissondialog_again\":\"0\",\"rw_permission\":\"0\"}"));
        // is_use_https "1" selects HTTPS.
        assertEquals(NetWorkEnvConstants.HTTPS, BaseSdkTools.getNetWorkProxyEnv());
        // Without customer_email, the email becomes empty.
        assertEquals("", AppInfoData.getCustomEmail());
        assertTrue(AppInfoData.isClosePermissionDialogAgain());
        assertTrue(AppInfoData.isIsRequestReadAndWritePermission());
        // The two hosts given to Host.start become produce URLs, and no test URLs are set.
        assertEquals(2, BaseSdkTools.getInstance().getSdkFirstRequestUrlsForProduce().length);
        assertEquals(0, BaseSdkTools.getInstance().getSdkFirstRequestUrlsForTest().length);
        assertEquals("0", event("doInit").getString("code"));

        // "true" is not "1", so HTTP is chosen. With no top-level flags, clientConfig's "0" values
        // turn both flags off.
        kr.init(params("is_use_https", "true", "customer_email", "help@game.test",
                "clientConfig", "{\"close_permissondialog_again\":\"0\",\"rw_permission\":\"0\"}"));
        assertEquals(NetWorkEnvConstants.HTTP, BaseSdkTools.getNetWorkProxyEnv());
        assertEquals("help@game.test", AppInfoData.getCustomEmail());
        assertFalse(AppInfoData.isClosePermissionDialogAgain());
        assertFalse(AppInfoData.isIsRequestReadAndWritePermission());

        // With clientConfig empty and no flags given, the close-dialog flag keeps its earlier
        // value of true, and the read-write flag stays false.
        AppInfoData.setClosePermissionDialogAgain(true);
        ComponentPool.getInstance().setProjectInfo(new ProjectInfo("kr_google", "1001", null, null));
        kr.init(params("clientConfig", "{}"));
        assertTrue(AppInfoData.isClosePermissionDialogAgain());
        assertFalse(AppInfoData.isIsRequestReadAndWritePermission());
        // With this project info set, init leaves no produce URLs.
        assertEquals(0, BaseSdkTools.getInstance().getSdkFirstRequestUrlsForProduce().length);
    }

    @Test
    public void accountCallsReachTheGame() {
        kr.init(params("p1", "app", "p2", "key"));
        kr.login();
        JSONObject login = event("doLogin").getJSONObject("obj");
        // The login event carries a userId starting with "kr" and a non-empty token.
        assertTrue(login.getString("userId").startsWith("kr"));
        assertFalse(login.getString("token").isEmpty());

        // enterGame is given no params; the asserts fix the role data that AppGameInfo holds
        // afterwards.
        kr.enterGame(params());
        AppGameInfo role = AppGameInfo.getInstance();
        assertEquals("r1", role.getRoleId());
        assertEquals("Hero", role.getRoleName());
        assertEquals("12", role.getRoleLevel());
        assertEquals("s1", role.getServerId());
        assertEquals("Server 1", role.getServerName());
        assertEquals("mage", role.getProfessionId());
        assertEquals("p9", role.getUnionId());
        assertEquals("Guild", role.getUnionName());

        kr.logout();
        assertEquals("0", event("doLogout").getString("code"));
        kr.exitGame();
        assertEquals("0", event("doExit").getString("code"));
    }

    @Test
    public void loginRequestParamsCarryTheLanguage() {
        Map<String, String> request = new HashMap<>();
        // Without a language set, local is an empty string.
        kr.loginRequestParams(request);
        assertEquals("", request.get("local"));
        kr.u3dSetLanguage(params("language", "ko"));
        // The same map is used again, so the second call overwrites local with "ko".
        kr.loginRequestParams(request);
        assertEquals("ko", request.get("local"));
    }

    @Test
    public void lifecycleAndActivityResultsReachTheSdk() {
        kr.init(params("p1", "app", "p2", "key"));
        kr.onStart();
        kr.onResume();
        kr.onPause();
        kr.onStop();
        kr.onDestroy();
        // Each lifecycle call reaches the SDK exactly once.
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onDestroy"}) {
            assertEquals(call, 1, sdkCalls(call));
        }
        // Request code 1011 is passed on as it is and does not interrupt init.
        kr.onActivityResult(1011, Activity.RESULT_OK, null);
        assertEquals(1, sdkCalls("onActivityResult 1011"));
        assertEquals(0, sdkCalls("interruptInit"));
        // Request code 1012 interrupts init and starts it again, which makes two initSdk calls
        // counting init's.
        kr.onActivityResult(1012, Activity.RESULT_OK, null);
        assertEquals(1, sdkCalls("interruptInit"));
        assertEquals(2, sdkCalls("initSdk"));
    }

    @Test
    public void setExtendDispatchesItsFourEvents() {
        kr.init(params("p1", "app", "p2", "key"));
        kr.setExtend(params("extend_event", "extend_event_show_accountManage"));
        kr.setExtend(params("extend_event", "extend_event_open_cafeForum"));
        kr.setExtend(params("extend_event", "extend_event_query_bindStatus"));
        kr.setExtend(params("extend_event", "extend_event_naver_bind"));
        // An unknown extend_event value must call nothing.
        kr.setExtend(params("extend_event", "extend_event_other"));
        assertEquals(1, sdkCalls("openAccountCenter"));
        assertEquals(1, sdkCalls("callCafe"));
        assertEquals(1, sdkCalls("getIsBindNaver"));
        assertEquals(1, sdkCalls("bindNaver"));
        // The log lines other than initSdk total exactly four, so the unknown event made no call.
        assertEquals(4, ShadowLog.getLogsForTag("BJMGFSdk").size() - sdkCalls("initSdk"));
    }

    @Test
    public void facebookShareReachesTheGameAndIsCollected() {
        // A share reports contentUrl to the game and leaves an AcquisitionTools log line that
        // mentions Facebook.
        kr.u3dFBShare(params("contentUrl", "https://game.test/share"));
        assertEquals("https://game.test/share", event("doFBShare").getJSONObject("obj").getString("contentUrl"));
        boolean collected = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AcquisitionTools")) {
            collected |= item.msg.contains("Facebook");
        }
        assertTrue(collected);
        // An empty URL makes the share fail with code "1".
        kr.facebookShare("");
        assertEquals("1", event("doFBShare").getString("code"));
    }

    @Test
    public void naverBindFollowsTheSignedInAccount() {
        kr.init(params("p1", "app", "p2", "key"));
        // While logged out, bind fails with code "1".
        kr.logout();
        kr.u3dNaverBind();
        assertEquals("1", event("doNaverBind").getString("code"));
        // After login, bind succeeds and the status query reports true.
        kr.login();
        kr.bind();
        assertEquals("0", event("doNaverBind").getString("code"));
        kr.u3dDoQueryNaverBindStatus();
        assertTrue(event("doQueryNaverBindStatus").getJSONObject("obj").getBooleanValue("isBind"));
        // Unbind succeeds and the status turns false; a second unbind then fails with code "1".
        kr.u3dUnbind();
        assertEquals("0", event("doNaverUnbind").getString("code"));
        kr.queryNaverBindStatus();
        assertFalse(event("doQueryNaverBindStatus").getJSONObject("obj").getBooleanValue("isBind"));
        kr.unbind();
        assertEquals("1", event("doNaverUnbind").getString("code"));
    }

    @Test
    public void cafeOpensTheForumAndPostsAnImage() throws Exception {
        kr.init(params("p1", "app", "p2", "key"));
        kr.u3dDoOpenCafeForum();
        assertEquals("0", event("doOpenCafeForum").getString("code"));
        File image = new File(game.getCacheDir(), "shot.png");
        // An empty file is created in the cache so the post has a real path to report.
        new FileOutputStream(image).close();
        kr.u3dNaverPostArticle(params("imagePath", image.getPath()));
        assertEquals(image.getPath(), event("doNaverPostArticle").getJSONObject("obj").getString("imagePath"));
        // A path with no file behind it makes the post fail with code "1".
        kr.naverPostArticle(new File(game.getCacheDir(), "missing.png").getPath());
        assertEquals("1", event("doNaverPostArticle").getString("code"));
    }

    @Test
    public void accountCentreReachesTheSdk() {
        kr.u3dShowUserHome();
        // Both entry points open the account centre, which makes two calls.
        kr.showUserHome();
        assertEquals(2, sdkCalls("openAccountCenter"));
    }

    @Test
    public void deniedPermissionsAreAskedAgainForTheSdkCodesOnly() {
        String camera = Manifest.permission.CAMERA;
        String storage = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Only camera may be asked again; storage keeps the default of false.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        String[] asked = {camera, storage};
        AppInfoData.setClosePermissionDialogAgain(false);

        // 1234 is not an SDK request code, so nothing is requested.
        kr.onRequestPermissionsResult(1234, asked, denied);
        assertNull(shadowOf(game).getLastRequestedPermission());
        // 3155 is an SDK request code, but with everything granted nothing is asked again.
        kr.onRequestPermissionsResult(3155, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(game).getLastRequestedPermission());

        AppInfoData.setClosePermissionDialogAgain(true);
        // With the close-dialog flag set, even denials under an SDK code ask nothing.
        kr.onRequestPermissionsResult(3156, asked, denied);
        assertNull(shadowOf(game).getLastRequestedPermission());

        AppInfoData.setClosePermissionDialogAgain(false);
        // With the flag cleared, only camera is asked again, under the same request code of 3158.
        kr.onRequestPermissionsResult(3158, asked, denied);
        ShadowActivity.PermissionsRequest again = shadowOf(game).getLastRequestedPermission();
        assertEquals(3158, again.requestCode);
        assertEquals(1, again.requestedPermissions.length);
        assertEquals(camera, again.requestedPermissions[0]);
    }
}
