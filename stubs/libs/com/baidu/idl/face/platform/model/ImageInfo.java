// Stand-in for the Baidu face-liveness SDK (com.baidu.idl.face.platform), which no registry
// serves: a face image the SDK collected. The stand-in collects none, so it holds nothing.
package com.baidu.idl.face.platform.model;

public class ImageInfo {
}
