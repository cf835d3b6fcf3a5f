// Stand-in for the Matisse image picker's Glide thumbnail engine, which no registry serves: the
// stand-in gallery shows no thumbnails, so the engine has nothing to load.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
