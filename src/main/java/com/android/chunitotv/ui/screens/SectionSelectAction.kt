/*
 * Builds no-argument callbacks that store a MenuItem's id in shared selection state;
 * selectItemAction hands them out as a plain () -> Unit.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.runtime.MutableState

private class SectionSelectAction(
    private val item: MenuItem,
    private val selectedSection: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedSection.value = item.id
    }
}

internal fun selectItemAction(item: MenuItem, selectedSection: MutableState<String>): () -> Unit =
    SectionSelectAction(item, selectedSection)
