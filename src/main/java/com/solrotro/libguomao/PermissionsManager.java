/*
 * Single shared instance holding a list of pending permission actions; notifyPermissionsChange
 * offers each action the permission and result pairs in order.
 */
package com.solrotro.libguomao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands permission results to the pending PermissionsResultActions; an action that is done
 * (onResult returns true) is dropped.
 */
public class PermissionsManager {

    private static final PermissionsManager instance = new PermissionsManager();
    private final List<PermissionsResultAction> actions = new CopyOnWriteArrayList<>();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        // The copy-on-write list lets an action be removed during this loop, because the loop
        // walks a snapshot.
        for (PermissionsResultAction action : actions) {
            // Pairs are read only up to the shorter array; once an action returns true it is
            // removed and gets no further pairs.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (action.onResult(permissions[i], grantResults[i])) {
                    actions.remove(action);
                    break;
                }
            }
        }
    }
}
