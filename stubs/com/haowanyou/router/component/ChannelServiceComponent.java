/*
 * Stand-in for the host's component router (not rebuilt): the base of a channel component, the
 * one that signs the player in. The host calls these hooks; their bodies are empty here.
 */
package com.haowanyou.router.component;

import com.haowanyou.router.utils.Params;

import java.util.Map;

public abstract class ChannelServiceComponent extends BaseServiceComponent {

    public void init(Params params) {
    }

    public void login() {
    }

    public void logout() {
    }

    public void enterGame(Params params) {
    }

    public void exitGame() {
    }

    public void loginRequestParams(Map<String, String> params) {
    }
}
