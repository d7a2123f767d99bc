// Stand-in for the chat service SDK's operation callback (no registry serves the SDK).
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
