/*
 * Robolectric tests for ObbDownloaderComponent. Each test builds a game activity through Host and
 * registers the component plus a CollectionProtocol that records network-error codes. It then
 * writes .obb files into the activity's obb dir and checks three things: the doCheckObb messages
 * sent to the game, the paths and crc the component reports, and how it starts and binds the
 * download service. Every test calls initApplication before setPublicKey (and obbCount) and
 * checkObb. Failure comes from DownloaderService, which always refuses the licence and answers
 * state 15.
 */
package sdk.proxy.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.haowanyou.router.helper.ToolHelper;
import com.haowanyou.router.model.CollectInfo;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.protocol.function.CollectionProtocol;
import com.haowanyou.router.utils.Params;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sdk.proxy.component.helper.ObbDownloadHelper;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class ObbDownloaderComponentTest {
    private Activity game;
    private Application app;
    private ObbDownloaderComponent obb;
    /**
     * Codes passed to the registered networkError, in order; the refused-licence test waits for
     * this list to fill before it reads the game's payload.
     */
    private final List<String> collected = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
        game = Host.start(null);
        app = game.getApplication();
        // Nulls ObbDownloadHelper's static instance, so getInstance makes a new helper and no
        // helper state carries over from an earlier test.
        Host.reset(ObbDownloadHelper.class, "instance", null);
        // Clears the activity's "router" preferences and then the obb dir, so stored values or
        // files from an earlier test cannot change what the component finds.
        game.getSharedPreferences("router", 0).edit().clear().commit();
        for (File file : game.getObbDir().listFiles()) {
            file.delete();
        }
        obb = new ObbDownloaderComponent();
        ComponentPool.getInstance().register(obb);
        ComponentPool.getInstance().register(new CollectionProtocol() {
            @Override
            public void networkError(CollectInfo info) {
                collected.add(info.getErrorCode());
            }
        });
    }

    /**
     * For ("main", 10) this writes an empty file main.10.<package>.obb and returns that bare name;
     * the tests expect an empty file to count as delivered.
     */
    private String obbFile(String kind, int version) throws IOException {
        String name = kind + "." + version + "." + game.getPackageName() + ".obb";
        new FileOutputStream(new File(game.getObbDir(), name)).close();
        return name;
    }

    /** Android's part: the download service, bound when the helper connects. */
    private ServiceController<ObbDownloaderService> downloadService() {
        // Creates the service without starting it and makes the shadow application hand its binder
        // to any bindService for that component. The helper's connect then reaches this instance;
        // a test starts it later with startCommand.
        ServiceController<ObbDownloaderService> service = Robolectric.buildService(ObbDownloaderService.class,
                new Intent(app, ObbDownloaderService.class)).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ObbDownloaderService.class), service.get().onBind(null));
        return service;
    }

    private static JSONObject lastCheckObb() {
        // Reads only the latest message; with no messages get(-1) throws, so call this after the
        // component has sent something.
        List<String> messages = Host.gameMessages();
        JSONObject message = JSON.parseObject(messages.get(messages.size() - 1));
        assertEquals("doCheckObb", message.getString("event"));
        return message.getJSONObject("data");
    }

    @Test
    public void deliveredMainFileCompletesAtOnce() throws IOException {
        String name = obbFile("main", 10);
        obb.initApplication(new Params(new HashMap<String, String>()));
        obb.setPublicKey("obb-key");
        // The file is already there, so checkObb reports code 100, status 1 and percent 100 and
        // never starts the download service.
        obb.checkObb();
        JSONObject data = lastCheckObb();
        assertEquals("100", data.getString("code"));
        assertEquals("1", data.getJSONObject("obj").getString("status"));
        assertEquals("100", data.getJSONObject("obj").getString("percent"));
        assertEquals(game.getObbDir().getPath() + "/" + name, obb.ObbPath());
        assertEquals("1", obb.crcValue());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void refusedLicenceReachesTheGameAndCollection() {
        ServiceController<ObbDownloaderService> service = downloadService();
        obb.initApplication(new Params(new HashMap<String, String>()));
        obb.setPublicKey("obb-key");
        obb.checkObb();
        // With no obb file, checkObb starts ObbDownloaderService, which must already carry the key
        // set above.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ObbDownloaderService.class.getName(), started.getComponent().getClassName());
        assertEquals("obb-key", service.get().getPublicKey());
        // The command refuses the licence and sends state 15 to the bound client; that message is
        // handled on the main looper, so await idles it until collection has the code.
        service.withIntent(started).startCommand(0, 1);
        Host.await(() -> !collected.isEmpty());
        JSONObject data = lastCheckObb();
        // State 15 reaches the game as percent "-15" and code "15"; the same code goes to
        // collection, and no path is given.
        assertEquals("-15", data.getJSONObject("obj").getString("percent"));
        assertEquals("15", data.getJSONObject("obj").getString("code"));
        assertEquals("Download failed: this app is not licensed (15)", data.getString("msg"));
        assertEquals("15", collected.get(0));
        assertEquals("", obb.ObbPath());
    }

    @Test
    public void withoutAPublicKeyNothingHappens() throws IOException {
        obbFile("main", 10);
        obb.initApplication(new Params(new HashMap<String, String>()));
        // A main file exists, yet with no key set checkObb sends nothing, and both crcValue and
        // ObbPath stay empty.
        obb.checkObb();
        assertTrue(Host.gameMessages().isEmpty());
        assertEquals("", obb.crcValue());
        assertEquals("", obb.ObbPath());
        // With no key set, publicKey falls back to AppInfoData's Google Play key.
        AppInfoData.setGooglePayKey("google-play-key");
        assertEquals("google-play-key", obb.publicKey());
        // With the pool emptied, a new service is expected to find no key and give "".
        ComponentPool.getInstance().clear();
        assertEquals("", new ObbDownloaderService().getPublicKey());
    }

    @Test
    public void twoFilesNeedThePatchToo() throws IOException {
        downloadService();
        obbFile("main", 10);
        obb.initApplication(new Params(new HashMap<String, String>()));
        obb.setPublicKey("obb-key");
        // Two files are asked for, so the main file alone does not complete: the service is still
        // started, and the patch path stays empty.
        obb.obbCount("2");
        obb.checkObb();
        assertNotNull(shadowOf(app).getNextStartedService());
        assertEquals("", obb.ObbPatchPath());

        String patch = obbFile("patch", 10);
        // Once patch.10 exists too, a second checkObb reports status 1, and ObbPatchPath gives the
        // patch file.
        obb.checkObb();
        assertEquals("1", lastCheckObb().getJSONObject("obj").getString("status"));
        assertEquals(game.getObbDir().getPath() + "/" + patch, obb.ObbPatchPath());
    }

    @Test
    public void aFileBelowTheVersionIsRememberedAndForgottenOnceDeleted() throws IOException {
        String name = obbFile("main", 7);
        obb.initApplication(new Params(new HashMap<String, String>()));
        obb.setPublicKey("obb-key");
        // checkObb is never called, yet ObbPath already finds the version-7 file and stores its
        // type and version in preferences.
        assertEquals(game.getObbDir().getPath() + "/" + name, obb.ObbPath());
        assertEquals("main", ToolHelper.spTool().getString("haowanyou_obb_main_type"));
        assertEquals("7", ToolHelper.spTool().getString("haowanyou_obb_main_version"));

        // After the file is deleted, ObbPath gives "" and the stored type is cleared, so the
        // record lasts only while the file exists.
        new File(game.getObbDir(), name).delete();
        assertEquals("", obb.ObbPath());
        assertEquals("", ToolHelper.spTool().getString("haowanyou_obb_main_type"));
    }

    @Test
    public void pausedResumedAndProgressStatesMapToTheirPayloads() {
        downloadService();
        obb.initApplication(new Params(new HashMap<String, String>()));
        obb.setPublicKey("obb-key");
        obb.checkObb();
        ObbDownloadHelper helper = ObbDownloadHelper.getInstance();

        // State 7 goes to the game as paused, with percent "-100" and code "7".
        helper.onDownloadStateChanged(7);
        JSONObject paused = lastCheckObb();
        assertEquals("Download paused (7)", paused.getString("msg"));
        assertEquals("-100", paused.getJSONObject("obj").getString("percent"));
        assertEquals("7", paused.getJSONObject("obj").getString("code"));

        helper.onDownloadStateChanged(4);
        assertEquals("Downloading resources", lastCheckObb().getString("msg"));

        // The info is 2048 bytes in all, 1024 done and 512 a second. Dividing by 1024 gives
        // "2.00", "1.00" and "0.50"; 1024*100/2048 gives percent and code "50".
        helper.onDownloadProgress(new DownloadProgressInfo(2048, 1024, 512));
        JSONObject progress = lastCheckObb().getJSONObject("obj");
        assertEquals("2.00", progress.getString("totalSize"));
        assertEquals("1.00", progress.getString("currentSize"));
        assertEquals("0.50", progress.getString("speed"));
        assertEquals("50", progress.getString("percent"));
        assertEquals("50", progress.getString("code"));
    }

    @Test
    public void stopDisconnectsAndResumeConnectsAgain() {
        downloadService();
        obb.initApplication(new Params(new HashMap<String, String>()));
        obb.setPublicKey("obb-key");
        obb.checkObb();
        // checkObb binds exactly one connection; onStop unbinds it and onResume binds a new one,
        // so the count goes 1, 0, 1.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        obb.onStop();
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
        obb.onResume();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }
}
