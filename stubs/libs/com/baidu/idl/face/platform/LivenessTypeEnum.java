// Stand-in for the Baidu face-liveness SDK (com.baidu.idl.face.platform), which no registry
// serves: the actions a liveness check asks for.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye,
    Mouth
}
