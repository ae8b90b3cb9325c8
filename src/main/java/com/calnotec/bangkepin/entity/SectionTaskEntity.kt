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
     * Form used by the task list: type is 1 for a header and 2 for an item, which the title
     * already tells apart; the last argument is unused.
     */
    constructor(entity: WholeTaskEntity?, headerTitle: String?, type: Int, extra: Any?) :
        this(entity, headerTitle ?: "")

    /**
     * Any non-blank title makes this row a header. The default empty title makes it an item row,
     * whose entity may still be null.
     */
    override val isHeader: Boolean
        get() = headerTitle.isNotBlank()
}
