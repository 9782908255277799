// Stand-in for the push SDK com.umeng.message (a push service that can't run here): registering
// gives a device token made on the spot, tags and aliases are kept in memory, and a test hands the
// app a pushed message through handleMessage, handleNotification and clickNotification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private final String deviceToken = UUID.randomUUID().toString();
    private final TagManager tagManager = new TagManager();
    private final List<String> aliases = new ArrayList<>();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    /** One agent a process; it hands messages to the application it was last asked from. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(deviceToken);
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public synchronized void addAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.add(type + ":" + alias);
        callback.onMessage(true, alias);
    }

    /** The aliases the push service holds for this device, as "type:alias". */
    public synchronized List<String> getAliases() {
        return new ArrayList<>(aliases);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A custom (silent) message arrives. */
    public void handleMessage(UMessage msg) {
        messageHandler.dealWithCustomMessage(context, msg);
    }

    /** A notification message arrives. */
    public void handleNotification(UMessage msg) {
        messageHandler.dealWithNotificationMessage(context, msg);
    }

    /** The user taps a notification whose action is the app's own. */
    public void clickNotification(UMessage msg) {
        clickHandler.dealWithCustomAction(context, msg);
    }
}
