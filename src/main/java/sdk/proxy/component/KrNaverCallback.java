/*
 * Turns Naver bind, unbind and status results into game events through callGame.
 */
package sdk.proxy.component;

import com.alibaba.fastjson.JSONObject;
import com.obbedex.sdk.krself.app.NaverCallback;

/**
 * Hands the KR SDK's Naver bind, unbind and bind status to the game as events.
 */
public class KrNaverCallback implements NaverCallback {

    @Override
    public void onBindResult(boolean success, String msg) {
        // The boolean becomes code "0" or "1", and the message is passed on either way.
        HwySdkListener.callGame("doNaverBind", success ? "0" : "1", msg, null);
    }

    @Override
    public void onUnbindResult(boolean success, String msg) {
        HwySdkListener.callGame("doNaverUnbind", success ? "0" : "1", msg, null);
    }

    @Override
    public void onBindStatus(boolean isBind) {
        JSONObject obj = new JSONObject();
        obj.put("isBind", isBind);
        // A status query always reports code "0"; the bind state travels only in obj.isBind.
        HwySdkListener.callGame("doQueryNaverBindStatus", "0", "", obj);
    }
}
