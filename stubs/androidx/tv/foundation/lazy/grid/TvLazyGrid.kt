// Stand-in for androidx.tv foundation's lazy grids, which no registry serves: only the members the
// app calls, handed on to Compose foundation's lazy grid.
package androidx.tv.foundation.lazy.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

typealias TvLazyGridScope = LazyGridScope
typealias TvLazyGridItemScope = LazyGridItemScope
typealias TvLazyGridItemSpanScope = LazyGridItemSpanScope
typealias TvGridItemSpan = GridItemSpan
typealias TvLazyGridState = LazyGridState

object TvGridCells {
    @Suppress("FunctionName")
    fun Fixed(count: Int): GridCells = GridCells.Fixed(count)
}

@Composable
fun rememberTvLazyGridState(): TvLazyGridState = rememberLazyGridState()

@Composable
fun TvLazyVerticalGrid(
    columns: GridCells,
    modifier: Modifier = Modifier,
    state: TvLazyGridState = rememberTvLazyGridState(),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: TvLazyGridScope.() -> Unit
) = LazyVerticalGrid(
    columns = columns,
    modifier = modifier,
    state = state,
    verticalArrangement = verticalArrangement,
    horizontalArrangement = horizontalArrangement,
    content = content
)

fun <T> TvLazyGridScope.items(
    items: List<T>,
    itemContent: @Composable TvLazyGridItemScope.(item: T) -> Unit
) = items(items.size) { index -> itemContent(items[index]) }
