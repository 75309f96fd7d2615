/*
 * Runs one Robolectric test that plays a host game against a local SdkServer, driving the KR and
 * OBB components and the Google Pay and web view modules in the order a game would call them. play
 * sets up the activity, ComponentPool and a bound download service, then calls entry points phase
 * by phase. Each phase ends in run(), so main-looper work and background replies can land. run()
 * prints the messages that ToolHelper.gameProxyTool() collected since its last call, tracked by
 * the static printed counter, while callbacks print at once through say(). The server stops only
 * after the final run.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.haowanyou.router.helper.ToolHelper;
import com.haowanyou.router.model.ProjectInfo;
import com.haowanyou.router.model.RoleInfo;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.utils.Params;
import com.obbedex.common.webview.FTWebviewActivity;
import com.obbedex.common.webview.FTWebviewCallback;
import com.obbedex.common.webview.FTWebviewHelper;
import com.obbedex.common.webview.R;
import com.obbedex.component.googlepayaidl.Purchase;
import com.obbedex.component.googlepayold.app.GooglePaySDK;
import com.obbedex.component.googlepayold.utils.google.GooglePayCallBack;
import com.obbedex.component.googlepayold.utils.google.GoogleShopInfoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import sdk.proxy.component.KrComponent;
import sdk.proxy.component.ObbDownloaderComponent;
import sdk.proxy.component.ObbDownloaderService;
import sdk.server.SdkServer;

/**
 * A game host: it loads the KR and OBB components as the game's component router does, calls
 * their entry points, uses Google Pay and the web view once, forwards the activity's results,
 * and prints each message the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Index of the first game message not yet printed; it is never reset, so it relies on the
     * message list only growing between calls.
     */
    private static int printed;

    /**
     * Pairs alternate key then value, so params("a", "1", "b", "2") gives {a=1, b=2}. No arguments
     * give an empty map, a repeated key keeps its last value, and an odd count throws
     * ArrayIndexOutOfBoundsException on the missing value.
     */
    private static Params params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return new Params(map);
    }

    /** Lets the main looper run for a while, printing what reaches the game. */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The do-while idles the looper at least once, even for a zero wait. Each pass sleeps 20
        // ms so work on other threads can post back, which means run(100) makes about five passes.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // The subList runs from printed to the list's size at this moment, so messages posted
        // while printing wait for the next call.
        for (String message : ToolHelper.gameProxyTool().getMessages().subList(printed, ToolHelper.gameProxyTool().getMessages().size())) {
            System.out.println("game <- " + message);
            printed++;
        }
    }

    /**
     * Callback results go straight to stdout instead of the game's message list, so they appear
     * when the callback fires rather than at the next run().
     */
    private static void say(String line) {
        System.out.println("game <- " + line);
    }

    @Test
    public void play() throws Exception {
        SdkServer server = new SdkServer();
        // Gives the shadowed environment an external storage directory, so code that asks for
        // external storage finds one.
        ShadowEnvironment.addExternalDir("sdcard");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = game.getApplication();
        ComponentPool pool = ComponentPool.getInstance();
        // The pool gets its activity, project and role before the components are registered and
        // initialised; the project points at the local server's address.
        pool.setActivity(game);
        pool.setProjectInfo(new ProjectInfo("kr_google", "1001", server.address(), null));
        pool.setRoleInfo(new RoleInfo("r1", "Hero", "12", "s1", "Server 1", "mage", "p9", "Guild"));
        ObbDownloaderComponent obb = new ObbDownloaderComponent();
        KrComponent kr = new KrComponent();
        pool.register(obb);
        pool.register(kr);
        // Android's part: the download service, started and bound on request.
        ServiceController<ObbDownloaderService> service = Robolectric.buildService(ObbDownloaderService.class,
                new Intent(app, ObbDownloaderService.class)).create();
        // Robolectric does not bind real services; this makes bindService for that component hand
        // back the binder of the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ObbDownloaderService.class), service.get().onBind(null));

        // p7 holds two keys split by a backtick; the same Params go to both components.
        Params appParams = params("p7", "google-play-key`obb-key");
        obb.initApplication(appParams);
        kr.initApplication(appParams);
        kr.init(params("p1", "app", "p2", "key", "is_use_https", "0", "customer_email", "help@game.test",
                "clientConfig", "{\"close_permissondialog_again\":\"0\"}"));
        kr.onStart();
        kr.onResume();
        obb.onResume();
        kr.login();
        kr.u3dSetLanguage(params("language", "ko"));
        Map<String, String> loginRequest = new HashMap<>();
        // loginRequestParams fills the given map in place, which is why it is printed after the
        // call.
        kr.loginRequestParams(loginRequest);
        System.out.println("login request params: " + loginRequest);
        kr.enterGame(params());
        for (String event : new String[]{"extend_event_show_accountManage", "extend_event_open_cafeForum",
                "extend_event_naver_bind", "extend_event_query_bindStatus"}) {
            kr.setExtend(params("extend_event", event));
        }
        kr.u3dFBShare(params("contentUrl", "https://game.test/share"));
        kr.u3dNaverPostArticle(params("imagePath", "/no/such/image.png"));
        kr.u3dUnbind();
        run(100);

        System.out.println("OBB: " + obb.ObbPath() + " crc " + obb.crcValue());
        obb.checkObb();
        // Robolectric only records startService calls, so any service that checkObb started is run
        // by hand with startCommand(0, 1), meaning flags 0 and start id 1. When none was started,
        // the step is skipped.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            service.withIntent(started).startCommand(0, 1);
        }
        run(300);

        GooglePaySDK pay = GooglePaySDK.getInstance();
        pay.setDebugModel(false);
        pay.initGoolePay(game, new GooglePayCallBack() {
            @Override
            public void onPaySuccess(Purchase purchase, Map<String, String> results) {
                say("paid " + purchase.getOrderId() + " " + results);
            }

            @Override
            public void onPayError(String msg) {
                say("pay error " + msg);
            }

            @Override
            public void onPayCancel() {
                say("pay cancelled");
            }
        });
        pay.queryGoogleShopInfoBySkuList(new String[]{"gem_100"}, "inapp", new GoogleShopInfoCallback() {
            @Override
            public void onSuccess(String shopInfo) {
                say("shop " + shopInfo);
            }

            @Override
            public void onError(String code, String msg) {
                say("shop error " + msg);
            }
        });
        pay.rechargeProduct(game, new BigDecimal("1.99"), 1, "gem_100", "100 gems", "app-order-1", "s1", "u1",
                "ext", "http://game.test/callback", "kr_google", null);
        // The longest wait, leaving time for the shop query and the recharge to answer.
        run(1000);
        // The game activity forwards the purchase screen's result.
        pay.onActivityResult(60606, Activity.RESULT_CANCELED, null);
        pay.queryUnCompleteOrder();
        run(300);

        FTWebviewHelper.openWebview(game, "https://game.test/notice", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                "#263238", true, new FTWebviewCallback() {
                    @Override
                    public void onBackPressed() {
                        say("web view closed");
                    }
                });
        run(50);
        // openWebview's activity start is only recorded, so the screen is built from that intent
        // and its quit image is clicked. The click runs close(), which calls
        // FTWebviewHelper.onBackButtonClicked() and finishes.
        Intent web = shadowOf(game).getNextStartedActivity();
        FTWebviewActivity screen = Robolectric.buildActivity(FTWebviewActivity.class, web).setup().get();
        screen.findViewById(R.id.layout_toolbar_quit_img).performClick();

        // The game activity forwards permission and activity results.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The rationale flag for CAMERA is set true before the denied result arrives. The next
        // statement prints the permission the activity last requested, which shows whether a new
        // request was made.
        kr.onRequestPermissionsResult(3155, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        System.out.println("permission asked again: "
                + shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        kr.onActivityResult(1012, Activity.RESULT_OK, null);

        // Shutdown reverses start-up: pause and stop, then logout, exit and destroy, with a last
        // run() before the server stops.
        kr.onPause();
        kr.onStop();
        obb.onStop();
        kr.logout();
        kr.exitGame();
        kr.onDestroy();
        run(50);
        server.stop();
    }
}
