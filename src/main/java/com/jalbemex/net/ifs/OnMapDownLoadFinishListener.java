package com.jalbemex.net.ifs;

/**
 * Told on the main thread when a map file has been downloaded, or why it could not be.
 */
public interface OnMapDownLoadFinishListener {

    void OnMapDownLoadFinish();

    void OnMapDownLoadError(String msg);
}
