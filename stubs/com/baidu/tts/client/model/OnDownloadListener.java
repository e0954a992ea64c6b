// Stand-in for the Baidu speech synthesis SDK (its engine and model server cannot be had here):
// hears how a model download goes.
package com.baidu.tts.client.model;

public interface OnDownloadListener {
    void onStart(String serverId);

    void onProgress(String serverId, long written, long total);

    void onFinish(String serverId, int errorCode);
}
