/*
 * Builds a TV video-on-demand browser with a narrow icon sidebar and a content pane that changes
 * with the chosen section. VodMainScreen keeps the selected section as a label string. "Buscar"
 * shows VodSearchContent, and any other label is mapped to a type number from 1 to 4 and passed to
 * VodListScreen. VodSearchContent waits for a pause in typing, queries all four types at once and
 * merges the results. VodListContent loads a type's genres and its items for the selected genre.
 * In every pane, clicking a card hands the item's id to the detail-navigation callback.
 */
package com.android.chunitotv.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.ExperimentalTvFoundationApi
import androidx.tv.foundation.lazy.grid.TvGridCells
import androidx.tv.foundation.lazy.grid.TvLazyVerticalGrid
import androidx.tv.foundation.lazy.grid.items
import androidx.tv.foundation.lazy.grid.rememberTvLazyGridState
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text

import com.android.chunitotv.data.ApiClient
import com.android.chunitotv.data.VodContent
import com.android.chunitotv.ui.theme.PrimaryPurple

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * Main VOD Navigation Screen.
 * Presents a side menu with Search, Movies, Series, Animes, Doramas and a central content area.
 */
@OptIn(ExperimentalTvFoundationApi::class, ExperimentalTvMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun VodMainScreen(onBackPressed: () -> Unit, onNavigateToDetail: (Int) -> Unit) {
    // Holds a label such as "Películas", not an index, so it must match a menuItems id exactly.
    // The rememberSaveable state survives configuration changes.
    var selectedSection by rememberSaveable { mutableStateOf("Películas") } // Default
    
    // Focus target for the side menu
    val menuFocusRequester = remember { FocusRequester() }

    // Request focus on the menu as soon as this VOD screen loads
    LaunchedEffect(Unit) {
        // Keyed on Unit, so focus moves to the sidebar only once, when the screen first enters
        // composition, and not on later recompositions.
        menuFocusRequester.requestFocus()
    }

    // Each id is both the label compared with selectedSection and the icon's content description.
    // The when block in the content area relies on these exact strings.
    val menuItems = listOf(
        MenuItem("Buscar", Icons.Default.Search),
        MenuItem("Películas", Icons.Default.PlayArrow),
        MenuItem("Series", Icons.Default.List),
        MenuItem("Animes", Icons.Default.Star),
        MenuItem("Doramas", Icons.Default.Favorite)
    )

    // Back key handler
    BackHandler { onBackPressed() }

    // The sidebar has a fixed width of 100dp, and the content Box takes all the remaining width
    // through weight(1f).
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Left Sidebar VOD Menu
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(100.dp)
                .background(Color.Black)
                .padding(vertical = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(32.dp))

            // focusGroup plus focusRestorer makes D-pad focus that re-enters the column land on
            // the last focused icon instead of the first one. focusRequester lets the launch
            // effect target the whole group.
            TvLazyColumn(
                modifier = Modifier
                    .focusRequester(menuFocusRequester)
                    .focusGroup()
                    .focusRestorer(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each item tracks its own focus flag, which drives the highlight below.
                items(menuItems) { item ->
                    var isFocused by remember { mutableStateOf(false) }
                    val isSelected = selectedSection == item.id
                    // Focus takes priority over selection in the background colour. The selected
                    // section shows the 40% purple tint only while another icon has focus.
                    // Clicking with the remote's OK button changes the section.
                    Box(
                        modifier = Modifier
                            .size(56.dp)
                            .onFocusChanged { isFocused = it.isFocused }
                            .background(
                                if (isFocused) PrimaryPurple
                                else if (isSelected) PrimaryPurple.copy(alpha = 0.4f)
                                else Color.Transparent,
                                RoundedCornerShape(12.dp)
                            )
                            .clickable { selectedSection = item.id },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(imageVector = item.icon, contentDescription = item.id, tint = Color.White)
                    }
                }
            }
        }

        // Main Content Area
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // Search has its own pane and type number; the four remaining labels share the list
            // pane.
            if (selectedSection == "Buscar") {
                VodSearchContent(onItemSelected = onNavigateToDetail)
            } else {
                // For example, "Series" maps to 2. Any label not listed, such as a restored value
                // that is no longer in menuItems, falls back to 1.
                val type = when (selectedSection) {
                    "Películas" -> 1
                    "Series" -> 2
                    "Animes" -> 3
                    "Doramas" -> 4
                    else -> 1
                }
                // The section label is reused as the heading text of the list pane.
                VodListScreen(type = type, title = selectedSection, onItemSelected = onNavigateToDetail)
            }
        }
    }
}

@OptIn(ExperimentalTvFoundationApi::class, ExperimentalTvMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun VodSearchContent(onItemSelected: (Int) -> Unit) {
    // Only the query and the hasSearched flag use rememberSaveable. The results, loading flag and
    // error stay in memory only and are filled again when the effect reruns.
    var searchQuery by rememberSaveable { mutableStateOf("") }
    var hasSearched by rememberSaveable { mutableStateOf(false) }
    var contentList by remember { mutableStateOf<List<VodContent>>(emptyList()) }
    var isLoading by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // This can be null when no software keyboard controller is available, hence the safe call in
    // onSearch.
    val keyboardController = LocalSoftwareKeyboardController.current
    
    // FocusRequesters for both the grid and the text field
    val gridFocusRequester = remember { FocusRequester() }
    val searchFocusRequester = remember { FocusRequester() }

    // Scroll state of the results grid
    val gridState = rememberTvLazyGridState()

    // Debounce timer to avoid API spam during manual letter inputting
    LaunchedEffect(searchQuery) {
        // Clears any old error first, so a new query never shows the previous query's failure.
        errorMessage = null
        // Queries of zero or one character never reach the network. For example, "a" resets the
        // pane to its prompt, while "ab" starts a search.
        if (searchQuery.length > 1) {
            // The spinner is turned on before the delay, so it already shows while the debounce is
            // waiting.
            isLoading = true
            hasSearched = true
            // The effect is keyed on searchQuery, so each keystroke cancels this coroutine during
            // the delay. Typing "ab" then "abc" within 800ms sends only one request, for "abc".
            delay(800) // 800ms delay
            try {
                // awaitAll returns results in the order of the type list, so items are appended
                // for type 1, then 2, 3 and 4.
                val results = mutableListOf<VodContent>()
                // All four section requests run concurrently. If any of them throws, the others
                // are cancelled and the whole search falls into the catch, which shows the error.
                coroutineScope {
                    // Query every VOD section in parallel
                    listOf(1, 2, 3, 4).map { type ->
                        async {
                            val res = ApiClient.service.getVodList(type, "Todos", searchQuery)
                            // A non-success status or null data counts as no matches for that
                            // type, not as an error.
                            if (res.status == "success" && res.data != null) res.data else emptyList()
                        }
                    }.awaitAll().forEach { results.addAll(it) }
                }
                // distinctBy keeps the first item for each id. An item returned by both type 1 and
                // type 3 therefore keeps its type-1 entry.
                contentList = results.distinctBy { it.id }
            } catch (e: CancellationException) {
                // Rethrowing lets a superseded search stop without writing an error or clearing
                // isLoading. The newer run then owns those fields.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // Any other failure replaces the results area with this connection message. The
                // previous contentList is left as it was, but it is hidden by the error branch.
                errorMessage = "Error de conexión con el servidor"
            }
            // Reached after success or after an ordinary failure, but not after cancellation.
            isLoading = false
        } else {
            // Resets everything to the initial prompt state for short or empty queries.
            contentList = emptyList()
            hasSearched = false
            isLoading = false
        }
    }

    // Request focus directly on the text field when the search screen opens with an empty query
    LaunchedEffect(Unit) {
        // Only an empty query pulls focus into the text field when the pane opens.
        if (searchQuery.isEmpty()) {
            searchFocusRequester.requestFocus()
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
        // Search Input Field
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This focus flag is local to the row and only drives the field's border.
            var isSearchFocused by remember { mutableStateOf(false) }
            
            // Each edit updates searchQuery, which restarts the debounce effect above. No explicit
            // submit is needed.
            BasicTextField(
                value = searchQuery,
                onValueChange = { searchQuery = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(searchFocusRequester)
                    .onFocusChanged { isSearchFocused = it.isFocused }
                    .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
                    .border(
                        width = if (isSearchFocused) 2.dp else 0.dp,
                        color = if (isSearchFocused) PrimaryPurple else Color.Transparent,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(14.dp),
                textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        keyboardController?.hide()
                    }
                ),
                decorationBox = { innerTextField ->
                    if (searchQuery.isEmpty()) {
                        // The placeholder is drawn only while the query is empty, and the inner
                        // field is composed after it in the same box.
                        Text("Ingresa un título para buscar...", color = Color.Gray, fontSize = 16.sp)
                    }
                    innerTextField()
                }
            )
        }

        Spacer(Modifier.height(32.dp))

        // Loading indicator, messages or grid of search results
        if (isLoading) {
            // The branches are checked in order: loading, then error, then a finished search with
            // no matches, then the not-yet-searched prompt, and finally the grid.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    modifier = Modifier.size(64.dp),
                    color = PrimaryPurple,
                    strokeWidth = 4.dp
                )
            }
        } else if (errorMessage != null) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(errorMessage!!, color = Color.Gray, fontSize = 20.sp)
            }
        } else if (hasSearched && contentList.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No se encontraron resultados para \"$searchQuery\".", color = Color.Gray, fontSize = 20.sp)
            }
        } else if (!hasSearched) {
            // Reached when the query has one or zero characters, because the effect clears
            // hasSearched for those.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Escribe un título para comenzar a buscar.", color = Color.Gray, fontSize = 20.sp)
            }
        } else {
            // Results are laid out in five fixed columns. focusRestorer returns focus to the last
            // focused card when the grid is re-entered.
            TvLazyVerticalGrid(
                columns = TvGridCells.Fixed(5),
                modifier = Modifier
                    .fillMaxSize()
                    .focusRequester(gridFocusRequester)
                    .focusGroup()
                    .focusRestorer(),
                state = gridState,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                items(contentList) { item ->
                    var isFocused by remember { mutableStateOf(false) }
                    // Each card is 220dp tall with its title at the bottom. A 3dp purple border
                    // marks focus, and clicking passes the item's id on.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(220.dp)
                            .onFocusChanged { isFocused = it.isFocused }
                            .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                            .border(
                                width = if (isFocused) 3.dp else 0.dp,
                                color = if (isFocused) PrimaryPurple else Color.Transparent,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .clickable { onItemSelected(item.id) },
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        Text(item.title, modifier = Modifier.padding(8.dp), color = Color.White, fontSize = 14.sp)
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalTvFoundationApi::class, ExperimentalTvMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun VodListContent(type: Int, title: String, onItemSelected: (Int) -> Unit) {
    // key(type) discards every remembered value in this block when the type changes. Switching
    // from 1 to 2 therefore resets the genre, the lists, the loading state and the grid scroll.
    key(type) {
        var contentList by remember { mutableStateOf<List<VodContent>>(emptyList()) }
        var selectedGenre by rememberSaveable { mutableStateOf("Todos") }
        var genres by remember { mutableStateOf<List<String>>(listOf("Todos")) }
        // Starts as true so the first frame shows a spinner rather than the empty-content message.
        var isLoading by remember { mutableStateOf(true) }
        var errorMessage by remember { mutableStateOf<String?>(null) }

        // FocusRequester for list grid
        val gridFocusRequester = remember { FocusRequester() }

        // Scroll state of the content grid
        val gridState = rememberTvLazyGridState()

        // Load Genres dynamically
        LaunchedEffect(Unit) {
            try {
                val res = ApiClient.service.getVodGenres(type)
                if (res.status == "success" && res.data != null) {
                    val list = mutableListOf<String>("Todos")
                    list.addAll(res.data)
                    genres = list
                }
            } catch (e: Exception) {}
        }

        // Load Contents dynamically
        LaunchedEffect(selectedGenre) {
            // Runs again on every genre change. On failure or a non-success status, the error
            // shows in place of the previous genre's items.
            isLoading = true
            errorMessage = null
            try {
                // Requests the selected genre with an empty query string.
                val res = ApiClient.service.getVodList(type, selectedGenre, "")
                if (res.status == "success" && res.data != null) {
                    contentList = res.data
                } else {
                    // Prefers the server's own message and falls back to the fixed text when it is
                    // null.
                    errorMessage = res.message ?: "No se pudo cargar el contenido"
                }
            } catch (e: CancellationException) {
                // Choosing another genre mid-request cancels this run. Rethrowing keeps the stale
                // run from writing an error, and the new run sets isLoading again.
                throw e
            } catch (e: Exception) {
                errorMessage = "Error de conexión con el servidor"
            }
            isLoading = false
        }

        // Request focus on the grid items once the list is loaded
        LaunchedEffect(isLoading, contentList) {
            // Keyed on both values, so it fires after each load that ends with items. Picking a
            // chip then moves focus into the grid once its items arrive.
            if (!isLoading && contentList.isNotEmpty()) {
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
            // The heading is the section label in upper case, for example "PELÍCULAS".
            Text(
                text = title.uppercase(),
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(Modifier.height(24.dp))

            // The genre chips form their own focus group, so focus returns to the last chosen chip
            // when moving back up from the grid.
            TvLazyRow(
                modifier = Modifier
                    .focusGroup()
                    .focusRestorer(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(genres) { genre ->
                    var isFocused by remember { mutableStateOf(false) }
                    val isSelected = selectedGenre == genre
                    // The selected chip is solid purple whether or not it has focus. Other chips
                    // brighten from 10% to 30% white when focused. A click changes selectedGenre,
                    // which reloads the content.
                    Box(
                        modifier = Modifier
                            .onFocusChanged { isFocused = it.isFocused }
                            .background(
                                if (isSelected) PrimaryPurple
                                else Color.White.copy(alpha = if (isFocused) 0.3f else 0.1f),
                                RoundedCornerShape(20.dp)
                            )
                            .clickable { selectedGenre = genre }
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        Text(genre, color = Color.White, fontSize = 16.sp)
                    }
                }
            }

            Spacer(Modifier.height(32.dp))

            // The branches are checked in order: loading, then error, then empty, then the grid.
            if (isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(64.dp),
                        color = PrimaryPurple,
                        strokeWidth = 4.dp
                    )
                }
            } else if (errorMessage != null) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(errorMessage!!, color = Color.Gray, fontSize = 20.sp)
                }
            } else if (contentList.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No hay contenido disponible en esta sección.", color = Color.Gray, fontSize = 20.sp)
                }
            } else {
                // This grid is the target of the focus effect above. Like the search grid, it uses
                // five columns and restores focus to the last card.
                TvLazyVerticalGrid(
                    columns = TvGridCells.Fixed(5),
                    modifier = Modifier
                        .fillMaxSize()
                        .focusRequester(gridFocusRequester)
                        .focusGroup()
                        .focusRestorer(),
                    state = gridState,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The cards match the search grid's: 220dp tall, title at the bottom, a purple
                    // border on focus, and the item's id passed on click.
                    items(contentList) { item ->
                        var isFocused by remember { mutableStateOf(false) }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(220.dp)
                                .onFocusChanged { isFocused = it.isFocused }
                                .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                                .border(
                                    width = if (isFocused) 3.dp else 0.dp,
                                    color = if (isFocused) PrimaryPurple else Color.Transparent,
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .clickable { onItemSelected(item.id) },
                            contentAlignment = Alignment.BottomCenter
                        ) {
                            Text(item.title, modifier = Modifier.padding(8.dp), color = Color.White, fontSize = 14.sp)
                        }
                    }
                }
            }
        }
    }
}
