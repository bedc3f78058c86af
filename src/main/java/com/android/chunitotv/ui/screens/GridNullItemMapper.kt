package com.android.chunitotv.ui.screens

/**
 * Default content type for grid items: every item maps to `null`.
 */
internal object GridNullItemMapper : (Any?) -> Nothing? {
    /**
     * Returning null for every item gives all grid items one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
