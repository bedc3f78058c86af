/*
 * Adapts a per-item grid span function to a per-index one by looking up the item at each index.
 */
package com.android.chunitotv.ui.screens

import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyGridItemSpanScope

class ItemSpanWrapper(
    private val span: (TvLazyGridItemSpanScope, Any?) -> TvGridItemSpan,
    private val items: List<Any?>
) : (TvLazyGridItemSpanScope, Int) -> TvGridItemSpan {
    /**
     * The span scope is passed through unchanged.
     */
    override fun invoke(scope: TvLazyGridItemSpanScope, index: Int): TvGridItemSpan = span(scope, items[index])
}
