// Stand-in for androidx.tv foundation's lazy lists, which no registry serves: only the members the
// app calls, handed on to Compose foundation's lazy list.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

typealias TvLazyListScope = LazyListScope
typealias TvLazyListItemScope = LazyItemScope

@Composable
fun TvLazyColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: TvLazyListScope.() -> Unit
) = LazyColumn(modifier = modifier, verticalArrangement = verticalArrangement, content = content)

@Composable
fun TvLazyRow(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: TvLazyListScope.() -> Unit
) = LazyRow(modifier = modifier, horizontalArrangement = horizontalArrangement, content = content)

fun <T> TvLazyListScope.items(
    items: List<T>,
    itemContent: @Composable TvLazyListItemScope.(item: T) -> Unit
) = items(items.size) { index -> itemContent(items[index]) }
