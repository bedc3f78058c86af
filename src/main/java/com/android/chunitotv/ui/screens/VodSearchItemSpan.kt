/*
 * Turns an item-based span function into the grid's index-based form, passing the scope through
 * with items[index].
 */
package com.android.chunitotv.ui.screens

import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyGridItemSpanScope

private class VodSearchItemSpan(private val span: (TvLazyGridItemSpanScope, Any?) -> TvGridItemSpan, private val items: List<Any?>) : (TvLazyGridItemSpanScope, Int) -> TvGridItemSpan {
    /**
     * An index outside items throws before span runs.
     */
    override fun invoke(scope: TvLazyGridItemSpanScope, index: Int): TvGridItemSpan = span(scope, items[index])
}
