/*
 * Sets the shared selected-genre state to the genre given at construction when invoked.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.runtime.MutableState

internal class GenreClickHandler(
    private val genre: String,
    private val selectedGenreState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedGenreState.value = genre
    }
}
