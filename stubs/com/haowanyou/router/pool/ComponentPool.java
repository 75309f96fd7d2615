/*
 * Stand-in for the host's component router (not rebuilt): the pool the host registers its
 * components in, with what the host hands them (the game activity, project and role info, the
 * language of its strings).
 */
package com.haowanyou.router.pool;

import android.app.Activity;

import com.haowanyou.router.model.ProjectInfo;
import com.haowanyou.router.model.RoleInfo;
import com.haowanyou.router.utils.NotFoundComponentException;

import java.util.ArrayList;
import java.util.List;

public class ComponentPool {
    private static final ComponentPool INSTANCE = new ComponentPool();
    private final List<Object> components = new ArrayList<>();
    private Activity activity;
    private ProjectInfo projectInfo;
    private RoleInfo roleInfo;
    private String language = "en";

    public static ComponentPool getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object component) {
        components.add(component);
    }

    public synchronized void clear() {
        components.clear();
    }

    public synchronized <T> T getComponent(Class<T> type) throws NotFoundComponentException {
        for (Object component : components) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        throw new NotFoundComponentException("no component for " + type.getName());
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
