/*
 * Maps each SDK account callback to a game event with code "0". Also holds callGame, which every
 * callback in this package uses to build an event and send it to Unity.
 */
package sdk.proxy.component;

import com.alibaba.fastjson.JSONObject;
import com.haowanyou.router.helper.ToolHelper;
import com.obbedex.sdk.krself.app.SdkCallback;

/**
 * Hands the KR SDK's init, login, logout and exit to the game as events.
 */
public class HwySdkListener implements SdkCallback {

    @Override
    public void onInitSuccess() {
        callGame("doInit", "0", "", null);
    }

    @Override
    public void onLoginSuccess(String userId, String token) {
        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        obj.put("token", token);
        callGame("doLogin", "0", "", obj);
    }

    @Override
    public void onLogout() {
        callGame("doLogout", "0", "", null);
    }

    @Override
    public void onExit() {
        callGame("doExit", "0", "", null);
    }

    /**
     * Sends the game the event {code, msg, obj}; code "0" is success, "1" failure.
     */
    static void callGame(String eventName, String code, String msg, JSONObject obj) {
        // Every event has the same three keys; for example, doLogin sends {code:"0", msg:"",
        // obj:{userId, token}}.
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("msg", msg);
        // A null obj becomes an empty object, so the game always finds an obj key.
        data.put("obj", obj != null ? obj : new JSONObject());
        JSONObject json = ToolHelper.gameProxyTool().createEvent(eventName, data);
        // The event reaches Unity as one JSON string.
        ToolHelper.gameProxyTool().callUnity(json.toString());
    }
}
