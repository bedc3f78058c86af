/*
 * Shows a TV screen of on-demand titles of one type, with a title and search field, a row of
 * genres and a five-column grid of cards. Each change of type throws away all remembered state,
 * reloads the genres once and starts the list over. The genre chosen and the search text drive one
 * fetch effect, which waits 500 ms, calls the list service and then fills either the list or an
 * error message. The loading flag, the error message and the list pick which one of four views
 * appears under the genres. Once a load finishes with results, focus moves to the grid unless the
 * search field holds it.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.grid.TvGridCells
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope
import androidx.tv.foundation.lazy.grid.TvLazyVerticalGrid
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text

import com.android.chunitotv.data.ApiClient
import com.android.chunitotv.data.VodContent
import com.android.chunitotv.ui.theme.PrimaryPurple

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * The poster card that VodListItemContent draws, for one title.
 */
@Composable
fun TvLazyGridItemScope.VodCard(content: VodContent, onClick: () -> Unit) {
    // The title is wrapped in a one-element list, so index 0 is the only valid index and always
    // points to this title.
    with(VodListItemContent(listOf(content)) { onClick() }) { invoke(0) }
}

@OptIn(ExperimentalTvMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun VodListScreen(
    type: Int,
    title: String,
    onItemSelected: (Int) -> Unit
) {
    // Todo el estado se reinicia al cambiar el tipo
    key(type) {
    // Because this sits inside key(type), a new type starts over with an empty list, the loading
    // flag set and no error.
    var contentList by remember { mutableStateOf<List<VodContent>>(emptyList()) }
    // The search text and the chosen genre use rememberSaveable and so survive recreation of the
    // screen; the other values here are plain remember and are filled again by the effects.
    var searchQuery by rememberSaveable { mutableStateOf("") }
    var selectedGenre by rememberSaveable { mutableStateOf("Todos") }
    var genres by remember { mutableStateOf(listOf("Todos")) }
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var isSearchFocused by remember { mutableStateOf(false) }

    // May be null when no software keyboard controller is present, hence the safe call in
    // onSearch.
    val keyboardController = LocalSoftwareKeyboardController.current
    val gridFocusRequester = remember { FocusRequester() }

    // With Unit as its key this runs once for each type. A thrown error or a reply that is not
    // "success" leaves the genre list as it was.
    LaunchedEffect(Unit) {
        try {
            val res = ApiClient.service.getVodGenres(type)
            if (res.status == "success" && res.data != null) {
                genres = listOf("Todos") + res.data
            }
        } catch (e: Exception) {
            // Mantener "Todos" por defecto
        }
    }

    // Compose cancels the running block whenever the genre or the query changes, so the delay
    // works as a debounce. Typing "a" then "ab" within 500 ms cancels the first run during its
    // delay, and only "ab" is sent.
    LaunchedEffect(selectedGenre, searchQuery) {
        // The spinner replaces the grid at once, even during the debounce wait.
        isLoading = true
        errorMessage = null
        delay(500) // Debounce
        try {
            val res = ApiClient.service.getVodList(type, selectedGenre, searchQuery)
            if (res.status == "success" && res.data != null) {
                contentList = res.data
            } else {
                // Used when the reply is not a success or has no data, with a fixed text if the
                // server gives no message.
                errorMessage = res.message ?: "No se pudo cargar el contenido"
            }
        } catch (e: CancellationException) {
            // Cancellation is passed on so that a run replaced by a newer one neither shows a
            // connection error nor clears the loading flag that the newer run has set.
            throw e
        } catch (e: Exception) {
            errorMessage = "Error de conexión con el servidor"
        }
        // Reached after success or failure but not after cancellation.
        isLoading = false
    }

    // Cuando termina de cargar y hay resultados, se enfoca la cuadrícula, salvo mientras se escribe
    LaunchedEffect(isLoading, contentList) {
        // Every keystroke reloads the list, so skipping this while the search field has focus
        // keeps the cursor in the field.
        if (!isLoading && contentList.isNotEmpty() && !isSearchFocused) {
            gridFocusRequester.requestFocus()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(text = title, color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold)

            // Each edit updates searchQuery and so restarts the fetch effect. The keyboard's
            // search action only hides the keyboard and does not fetch by itself.
            BasicTextField(
                value = searchQuery,
                onValueChange = { searchQuery = it },
                modifier = Modifier
                    .width(320.dp)
                    .onFocusChanged { focusState -> isSearchFocused = focusState.isFocused }
                    .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
                    .border(
                        width = if (isSearchFocused) 2.dp else 0.dp,
                        color = if (isSearchFocused) PrimaryPurple else Color.Transparent,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(14.dp),
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = Color.White,
                    fontSize = 16.sp
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    keyboardController?.hide()
                }),
                decorationBox = { innerTextField ->
                    if (searchQuery.isEmpty()) {
                        // The placeholder is drawn only while the query is empty, under the real
                        // text field.
                        Text(
                            text = "Buscar título...",
                            color = Color.Gray,
                            fontSize = 16.sp
                        )
                    }
                    innerTextField()
                }
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Genre Row
        TvLazyRow(
            modifier = Modifier
                .focusGroup()
                .focusRestorer(), // Recuerda a qué género deslizaste al aterrizar de nuevo
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each chip is addressed by its index in genres.
            items(genres.size) { index ->
                val genre = genres[index]
                // Per-chip focus flag, used only to colour the focused chip.
                var isFocused by remember { mutableStateOf(false) }
                // Clicking sets selectedGenre, which restarts the fetch. Clicking the genre that
                // is already chosen leaves the state unchanged, so no new fetch starts.
                Text(
                    text = genre,
                    color = if (isFocused) PrimaryPurple else Color.White,
                    modifier = Modifier
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                        }
                        .clickable { selectedGenre = genre }
                )
            }
        }

        Spacer(modifier = Modifier.height(32.dp))

        // Grid (VOD Cards)
        if (isLoading) {
           // The branches are checked in order: loading, then error, then empty, then grid. An
           // error therefore hides any list kept from an earlier load.
           Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
               CircularProgressIndicator(
                   modifier = Modifier.size(64.dp),
                   color = PrimaryPurple,
                   strokeWidth = 4.dp
               )
           }
        } else if (errorMessage != null) {
           Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
               Text(text = errorMessage!!, color = Color.Gray, fontSize = 20.sp)
           }
        } else if (contentList.isEmpty()) {
           Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
               // Shown after a successful load that returned no titles.
               Text(text = "No hay contenido para mostrar.", color = Color.Gray, fontSize = 20.sp)
           }
        } else {
            // Five fixed columns, so 12 titles fill rows of 5, 5 and 2. The grid, and so its focus
            // anchor, exists only in this branch.
            TvLazyVerticalGrid(
                columns = TvGridCells.Fixed(5),
                modifier = Modifier
                    .fillMaxSize()
                    .focusRequester(gridFocusRequester) // Ancla principal para el enfoque
                    .focusGroup()
                    .focusRestorer(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                items(contentList.size) { index ->
                    val item = contentList[index]
                    // The card reports the title's id, not its index, to onItemSelected.
                    VodCard(content = item, onClick = { onItemSelected(item.id) })
                }
            }
        }
    }
    }
}
