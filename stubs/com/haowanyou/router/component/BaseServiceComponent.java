/*
 * Stand-in for the host's component router (not rebuilt): the shared base of the service
 * components that the host loads. It hands them the game activity, the project and role info
 * and the host's tools, and gives every hook an empty body.
 */
package com.haowanyou.router.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.haowanyou.router.helper.ToolHelper;
import com.haowanyou.router.model.ProjectInfo;
import com.haowanyou.router.model.RoleInfo;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.utils.Params;

public abstract class BaseServiceComponent {

    public Activity getActivity() {
        return ComponentPool.getInstance().getActivity();
    }

    public Context getContext() {
        return getActivity().getApplicationContext();
    }

    public ProjectInfo projectInfo() {
        return ComponentPool.getInstance().getProjectInfo();
    }

    public RoleInfo roleInfo() {
        return ComponentPool.getInstance().getRoleInfo();
    }

    /**
     * Reads the string resource named {@code <language>_<name>}; "" when there is none.
     */
    public String getString(String name) {
        Context context = getContext();
        int id = context.getResources().getIdentifier(ComponentPool.getInstance().getLanguage() + "_" + name,
                "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public ToolHelper.StringTool stringTool() {
        return ToolHelper.stringTool();
    }

    public ToolHelper.GameProxyTool gameProxyTool() {
        return ToolHelper.gameProxyTool();
    }

    public void initApplication(Params params) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
