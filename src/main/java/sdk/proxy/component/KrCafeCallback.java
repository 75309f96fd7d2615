/*
 * Turns Naver Cafe results into game events through callGame. Opening the forum sends
 * doOpenCafeForum. A post sends doNaverPostArticle, with code "0" and imagePath in obj on success,
 * or code "1" and the message on failure.
 */
package sdk.proxy.component;

import com.alibaba.fastjson.JSONObject;
import com.obbedex.sdk.krself.app.CafeCallback;

/**
 * Hands the KR SDK's Naver Cafe events to the game.
 */
public class KrCafeCallback implements CafeCallback {

    @Override
    public void onCafeOpened() {
        HwySdkListener.callGame("doOpenCafeForum", "0", "", null);
    }

    @Override
    public void onArticlePosted(String imagePath) {
        JSONObject obj = new JSONObject();
        obj.put("imagePath", imagePath);
        HwySdkListener.callGame("doNaverPostArticle", "0", "", obj);
    }

    @Override
    public void onArticleFailed(String msg) {
        HwySdkListener.callGame("doNaverPostArticle", "1", msg, null);
    }
}
