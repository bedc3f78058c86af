/*
 * Shows the signed-in home: a greeting and expiry date read from SessionManager, a row of banners
 * from the server, and menu buttons that hand navigation back to the caller through its callbacks.
 * The home data is fetched once when the screen enters composition. Until it arrives, or if the
 * request fails, the banner row is empty and the web button is absent, and on failure an error
 * text appears below the banners. Sign-out clears the saved session before calling onLogout, so
 * the next start goes to sign-in.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Text
import coil.compose.AsyncImage

import com.android.chunitotv.data.ApiClient
import com.android.chunitotv.data.HomeData
import com.android.chunitotv.data.SessionManager
import com.android.chunitotv.ui.theme.BackgroundDark
import com.android.chunitotv.ui.theme.TextGray

@Composable
fun HomeScreen(
    onOpenLiveTv: () -> Unit,
    onOpenVod: () -> Unit,
    onOpenWeb: (String) -> Unit,
    onLogout: () -> Unit
) {
    var home by remember { mutableStateOf<HomeData?>(null) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so the request runs once per entry into composition and not on each
    // recomposition. A response that is not "success", or that has no data, shows the server's
    // message or a fallback. Any thrown exception, from the network or from parsing, shows the
    // connection error instead.
    LaunchedEffect(Unit) {
        try {
            val res = ApiClient.service.getHome()
            if (res.status == "success" && res.data != null) {
                home = res.data
            } else {
                errorMessage = res.message ?: "No se pudo cargar el inicio"
            }
        } catch (e: Exception) {
            errorMessage = "Error de conexión con el servidor"
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        Text(text = "Hola, ${SessionManager.getUserName() ?: ""}", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        // Nothing is shown when no expiry date is saved.
        SessionManager.getExpiresAt()?.let { Text(text = "Vence: $it", color = TextGray, fontSize = 16.sp) }

        // Banners from the server, one image each
        val banners = home?.banners.orEmpty()
        TvLazyRow(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            items(banners.size) { index ->
                AsyncImage(
                    model = banners[index].imageUrl,
                    contentDescription = "Banner ${index + 1}",
                    modifier = Modifier
                        .width(480.dp)
                        .height(160.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )
            }
        }
        errorMessage?.let { Text(text = it, color = Color(0xFFFF6B6B), fontSize = 16.sp) }

        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            MenuButton(text = "TV en vivo", onClick = onOpenLiveTv)
            MenuButton(text = "Películas y series", onClick = onOpenVod)
            // The web button exists only when the server sent a webview URL.
            home?.webviewUrl?.let { url -> MenuButton(text = "Web de canales", onClick = { onOpenWeb(url) }) }
            // The session is cleared first, so after the restart no code remains for the app to
            // treat as signed in.
            MenuButton(text = "Cerrar sesión", onClick = {
                SessionManager.clearSession()
                onLogout()
            })
        }
    }
}
