// Stand-in for the Matisse image picker (com.zhihu.matisse), which no registry serves: the options
// of one pick. The gallery's own look (grid, preview, toolbar, engine, capture) is not rebuilt, so
// those options are accepted and have no effect.
package com.zhihu.matisse;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    /** The options of the pick in progress, read by the gallery. */
    public static Set<MimeType> mimeTypes;
    public static int maxSelectable = 1;
    public static List<Filter> filters = new ArrayList<>();

    private final Matisse matisse;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        mimeTypes = types;
        maxSelectable = 1;
        filters = new ArrayList<>();
    }

    public SelectionCreator maxSelectable(int max) {
        // Any value is kept; Matisse throws IllegalArgumentException below one. Here, zero or less
        // makes every pick cancel.
        maxSelectable = max;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine engine) {
        return this;
    }

    public SelectionCreator showPreview(boolean show) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean enable) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public void forResult(int requestCode) {
        matisse.start(requestCode);
    }
}
