// Stand-in for the push SDK com.umeng.message: the device's tags, kept in memory.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final Set<String> tags = new LinkedHashSet<>();

    public synchronized void add(TCallBack callback, String... tags) {
        this.tags.addAll(Arrays.asList(tags));
        callback.onMessage(true, new ITagManager.Result());
    }

    /** The tags the push service holds for this device. */
    public synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }
}
