/*
 * Signs in with an activation code, and also provides MenuButton, the focusable button used by the
 * other screens. The typed code lives in state. Pressing the button only increments a counter; a
 * LaunchedEffect keyed on that counter sends the code with the device id, saves the session on
 * success and calls onLoginSuccess, or shows an error. While a request runs the button is replaced
 * by a spinner, so it cannot be pressed twice.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.android.chunitotv.data.ApiClient
import com.android.chunitotv.data.SessionManager
import com.android.chunitotv.ui.theme.BackgroundDark
import com.android.chunitotv.ui.theme.PrimaryPurple

/**
 * Activation code sign-in; the server decides whether the code is valid.
 */
@Composable
fun LoginScreen(onLoginSuccess: () -> Unit) {
    val context = LocalContext.current
    var code by remember { mutableStateOf("") }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    // Each press of the button bumps this, which restarts the login effect below.
    var attempt by remember { mutableStateOf(0) }

    LaunchedEffect(attempt) {
        // Skips the first composition, where attempt is still 0, so no request is sent before the
        // button is pressed.
        if (attempt == 0) return@LaunchedEffect
        isLoading = true
        // A new try hides the previous error while it runs.
        errorMessage = null
        try {
            val res = ApiClient.service.login(code, SessionManager.getDeviceId(context))
            if (res.status == "success" && res.data != null) {
                // Saving comes before onLoginSuccess so the home screen that follows can read the
                // name and expiry date.
                SessionManager.saveSession(code, res.data.name, res.data.expiresAt)
                onLoginSuccess()
            } else {
                errorMessage = res.message ?: "Código no válido"
            }
        } catch (e: Exception) {
            errorMessage = "Error de conexión con el servidor"
        }
        isLoading = false
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
            .padding(48.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "ChunitoTV", color = Color.White, fontSize = 40.sp, fontWeight = FontWeight.Bold)

        // Focus is tracked here to draw the purple border, since BasicTextField has no focus
        // styling of its own.
        var isCodeFocused by remember { mutableStateOf(false) }
        BasicTextField(
            value = code,
            onValueChange = { code = it },
            singleLine = true,
            modifier = Modifier
                .width(360.dp)
                .onFocusChanged { isCodeFocused = it.isFocused }
                .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
                .border(
                    width = if (isCodeFocused) 2.dp else 0.dp,
                    color = if (isCodeFocused) PrimaryPurple else Color.Transparent,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(14.dp),
            textStyle = TextStyle(color = Color.White, fontSize = 18.sp),
            decorationBox = { innerTextField ->
                if (code.isEmpty()) {
                    // The hint shows only while the code is empty. innerTextField is still called
                    // below, since without it the field would show no text.
                    Text("Código de activación", color = Color.Gray, fontSize = 18.sp)
                }
                innerTextField()
            }
        )

        if (isLoading) {
            CircularProgressIndicator(color = PrimaryPurple)
        } else {
            // Incrementing, not setting a flag, makes each press a new key, so retrying with the
            // same code after an error runs the effect again.
            MenuButton(text = "Ingresar", onClick = { attempt++ })
        }

        errorMessage?.let { Text(text = it, color = Color(0xFFFF6B6B), fontSize = 16.sp) }
    }
}

/**
 * A focusable text button: purple while focused, dark otherwise.
 */
@Composable
fun MenuButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Focus is tracked per button so only the focused one is purple. onFocusChanged sits before
    // clickable so it observes the focus of the clickable node.
    var isFocused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
            .background(if (isFocused) PrimaryPurple else Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
            .padding(horizontal = 28.dp, vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}
