/*
 * Registers the app's Glide configuration. Returning false skips Glide's scan of the manifest for
 * legacy module declarations.
 */
package com.module.common.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 模块, 由注解处理器生成 {@code GlideApp}
 */
@GlideModule
public final class CommonGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
