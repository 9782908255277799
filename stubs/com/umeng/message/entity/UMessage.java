// Stand-in for the push SDK com.umeng.message: one pushed message; custom is the app's own JSON.
package com.umeng.message.entity;

public class UMessage {

    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
