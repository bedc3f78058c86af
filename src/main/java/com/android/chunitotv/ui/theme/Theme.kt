/*
 * Wraps content in the TV Material theme, always with the dark scheme built from the Color.kt
 * values. Roles not set here keep darkColorScheme's defaults, and no light scheme is ever chosen.
 */
package com.android.chunitotv.ui.theme

import androidx.compose.runtime.Composable
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.darkColorScheme

private val DarkColorScheme = darkColorScheme(
    primary = PrimaryPurple,

    background = BackgroundDark,
    onBackground = TextWhite,

    surface = SurfaceDark,
    onSurface = TextWhite
)

@Composable
fun ChunitoTVTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = DarkColorScheme,
        content = content
    )
}
