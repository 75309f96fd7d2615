/*
 * Turns a Facebook share result into a doFBShare game event through callGame. Success sends code
 * "0" with contentUrl in obj, and failure sends code "1" with the message and an empty obj.
 */
package sdk.proxy.component;

import com.alibaba.fastjson.JSONObject;
import com.obbedex.sdk.krself.app.ShareCallback;

/**
 * Hands the result of a Facebook share to the game.
 */
public class FacebookShareCallback implements ShareCallback {

    @Override
    public void onShareSuccess(String contentUrl) {
        JSONObject obj = new JSONObject();
        obj.put("contentUrl", contentUrl);
        HwySdkListener.callGame("doFBShare", "0", "", obj);
    }

    @Override
    public void onShareFailed(String msg) {
        HwySdkListener.callGame("doFBShare", "1", msg, null);
    }
}
