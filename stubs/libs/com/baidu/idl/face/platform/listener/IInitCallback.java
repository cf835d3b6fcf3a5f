// Stand-in for the Baidu face-liveness SDK (com.baidu.idl.face.platform), which no registry
// serves: told how the SDK's licence initialisation ended.
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
