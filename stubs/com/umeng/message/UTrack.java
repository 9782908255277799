// Stand-in for the push SDK com.umeng.message: the callback of an alias request.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
