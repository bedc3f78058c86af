package com.android.chunitotv.ui.screens

/**
 * Default content type for list items: every item maps to `null`.
 */
internal object NullItemMapper : (Any?) -> Nothing? {
    /**
     * Returning null for every item gives all list items one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
