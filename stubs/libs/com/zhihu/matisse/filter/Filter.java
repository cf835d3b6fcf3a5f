// Stand-in for the Matisse image picker (com.zhihu.matisse), which no registry serves: a rule that
// may turn items of its types down.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    /** The types the filter applies to; null for every type. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be picked. */
    public abstract IncapableCause filter(Context context, Item item);

    public boolean appliesTo(MimeType type) {
        Set<MimeType> types = constraintTypes();
        return types == null || types.contains(type);
    }
}
