// Stand-in for the Baidu face-liveness SDK (com.baidu.idl.face.platform), which no registry
// serves: how a liveness collection ended.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout,
    AuraLivenessScoreError,
    AuraColorError
}
