// Stand-in for the push SDK com.umeng.message: the outcome of registering the device.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
