package com.calnotec.bangkepin.entity

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * List row that is either a section header or a task item.
 */
class SectionTaskEntity(
    val entity: WholeTaskEntity? = null,
    val headerTitle: String = "",
) : SectionEntity {
    /**
     * Any non-blank title makes this row a header. The default empty title makes it an item row,
     * whose entity may still be null.
     */
    override fun isHeader(): Boolean {
        return headerTitle.isNotBlank()
    }
}
