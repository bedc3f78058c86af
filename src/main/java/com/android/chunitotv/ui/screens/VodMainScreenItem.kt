/*
 * Draws one square icon button for a TV lazy list entry: it picks the item by index from items and
 * compares its id with selectedSection. Focus is kept in per-item remembered state that
 * onFocusChanged updates. Both the background and the tint check focus before selection. The click
 * handler is rebuilt only when selectedSection or the item changes.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.android.chunitotv.ui.theme.PrimaryPurple

private class VodMainScreenItem(
    val items: List<MenuItem>,
    val selectedSection: MutableState<String>
) {
    fun isItemFocused(isFocused: MutableState<Boolean>): Boolean = isFocused.value
}

@Composable
private operator fun VodMainScreenItem.invoke(scope: TvLazyListItemScope, index: Int) {
    // An index outside items throws IndexOutOfBoundsException.
    val item = items[index]
    val isSelected = selectedSection.value == item.id
    // Starts unfocused and survives recomposition, so only focus events change it.
    val isFocused = remember { mutableStateOf(false) }
    val onClick = remember(selectedSection, item) { selectItemAction(item, selectedSection) }

    // Example: an item that is focused and also selected gets PrimaryPurple, because the focus
    // branch is tested first.
    val bg = when {
        isItemFocused(isFocused) -> PrimaryPurple
        isSelected -> Color.White.copy(alpha = 0.1f)
        else -> Color.Transparent
    }

    // onFocusChanged sits before clickable so it observes that focus target's state.
    Box(
        modifier = Modifier
            .size(56.dp)
            .onFocusChanged { focusState -> isFocused.value = focusState.isFocused }
            .clickable(onClick = onClick)
            .background(bg, RoundedCornerShape(14.dp)),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = item.icon,
            contentDescription = item.id,
            modifier = Modifier.size(28.dp),
            tint = when {
                // The tint contrasts with the background: white on purple when focused, purple on
                // faint white when only selected.
                isItemFocused(isFocused) -> Color.White
                isSelected -> PrimaryPurple
                else -> Color.Gray
            }
        )
    }
}
