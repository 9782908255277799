/*
 * Turns per-permission request results into callbacks by tracking which permission names are still
 * pending. registerPermissions adds names to a shared set, and onResult removes each granted name,
 * firing onGranted when the set becomes empty or onDenied for any non-granted result. Both methods
 * are synchronized on the instance, so they update the set one at a time.
 */
package com.solrotro.libguomao;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {
    private final Set<String> mPermissions = new HashSet<>(1);

    /**
     * 全部权限获取后回调
     */
    public abstract void onGranted();

    /**
     * 被拒绝的权限
     * @param permission 被拒绝的权限
     */
    public abstract void onDenied(String permission);

    /**
     * 响应结果匹配
     * @param permission 权限名称
     * @param result 是否被允许
     * @return 请求结果
     */
    public final synchronized boolean onResult(@NonNull String permission, int result) {
        boolean isAllGot=true;
        // A granted name that was never registered changes nothing in the set; if the set is
        // already empty, onGranted fires again.
        if(PackageManager.PERMISSION_GRANTED==result){
            mPermissions.remove(permission);
            if(mPermissions.isEmpty()){
                isAllGot=true;
                onGranted();
            }else{
                isAllGot=false;
            }
        }else{
            // A denial leaves isAllGot true, so the method returns false only when a grant leaves
            // other names pending.
            onDenied(permission);
        }
        return isAllGot;
    }

    /**
     * 注册权限
     * @param incomePermissions 要注册的权限
     */
    public final synchronized void registerPermissions(@NonNull String[] incomePermissions) {
        Collections.addAll(mPermissions,incomePermissions);
    }
}
