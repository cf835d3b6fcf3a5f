/*
 * Adapts SectionEntity to IndexStatus items: one constructor builds a header row from a flag and
 * header text, the other wraps a single IndexStatus.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.chart.Enum.IndexStatus;
import com.module.common.adapter.base.entity.SectionEntity;

public class IndexSection extends SectionEntity<IndexStatus> {

    public IndexSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public IndexSection(IndexStatus indexStatus) {
        super(indexStatus);
    }
}
