// Stand-in for androidx.tv material3, which no registry serves: only the members the app calls,
// handed on to Compose material3.
package androidx.tv.material3

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

@RequiresOptIn
annotation class ExperimentalTvMaterial3Api

fun darkColorScheme(
    primary: Color,
    background: Color,
    onBackground: Color,
    surface: Color,
    onSurface: Color
): ColorScheme = androidx.compose.material3.darkColorScheme(
    primary = primary,
    background = background,
    onBackground = onBackground,
    surface = surface,
    onSurface = onSurface
)

@Composable
fun MaterialTheme(colorScheme: ColorScheme, content: @Composable () -> Unit) =
    androidx.compose.material3.MaterialTheme(colorScheme = colorScheme, content = content)

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    maxLines: Int = Int.MAX_VALUE
) = androidx.compose.material3.Text(
    text = text,
    modifier = modifier,
    color = color,
    fontSize = fontSize,
    fontWeight = fontWeight,
    maxLines = maxLines
)
