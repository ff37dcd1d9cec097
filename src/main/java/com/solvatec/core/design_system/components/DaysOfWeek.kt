/*
 * Maps each weekday, Monday first at ordinal 0 through Sunday at 6, to the resource ID of its
 * short name, so callers keep a constant and resolve text only when drawing.
 */
package com.solvatec.core.design_system.components

import com.solvatec.core.design_system.R

enum class DaysOfWeek {
    MONDAY {
        override val dayName = R.string.design_system_monday_short
    },
    TUESDAY {
        override val dayName = R.string.design_system_tuesday_short
    },
    WEDNESDAY {
        override val dayName = R.string.design_system_wednesday_short
    },
    THURSDAY {
        override val dayName = R.string.design_system_thursday_short
    },
    FRIDAY {
        override val dayName = R.string.design_system_friday_short
    },
    SATURDAY {
        override val dayName = R.string.design_system_saturday_short
    },
    SUNDAY {
        override val dayName = R.string.design_system_sunday_short
    };

    /**
     * Holds an Android string resource ID, not text; resolve it through resources before showing
     * it.
     */
    abstract val dayName: Int

}
