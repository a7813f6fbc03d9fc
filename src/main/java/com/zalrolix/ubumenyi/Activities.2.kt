package com.zalrolix.ubumenyi

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

// Story screen: a swipeable pager of story pages, each with tappable items, a
// row of page dots and a button that moves on or finishes the story.
@Composable
private fun StoryRenderer(payload: StoryPayload, onComplete: (Int) -> Unit) {
    val speaker = localSpeaker.current
    val pagerState = rememberPagerState(pageCount = { payload.pages.size })
    // The scope is tied to this composition because animateScrollToPage suspends and cannot run
    // inside the click lambda directly.
    val scope = rememberCoroutineScope()

    // Read the text of each page aloud when it becomes the current page.
    LaunchedEffect(pagerState.currentPage) {
        // This restarts whenever the current page changes, including the first page on entry. With
        // no speaker, nothing is read. Pages must not be empty, or this index has nothing to read.
        speaker?.speak(payload.pages[pagerState.currentPage].text)
    }

    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the pager the height left over, so the dots and button stay visible
        // below it.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { pageIndex ->
            val page = payload.pages[pageIndex]
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(page.emoji, fontSize = 96.sp)
                Spacer(Modifier.height(16.dp))
                Card(
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) { Text(page.text, modifier = Modifier.padding(16.dp)) }
                Spacer(Modifier.height(16.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Tapping an item reads its own label aloud.
                    page.tappables.forEach { tap ->
                        Card(
                            modifier = Modifier.clickable { speaker?.speak(tap.label) },
                            shape = RoundedCornerShape(16.dp),
                            colors = CardDefaults.cardColors(containerColor = lightYellow)
                        ) { Text(tap.label, modifier = Modifier.padding(12.dp)) }
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // There is one dot per page, and the current page's dot is red.
            repeat(payload.pages.size) { i ->
                Box(
                    Modifier
                        .padding(4.dp)
                        .size(12.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(if (i == pagerState.currentPage) warmRed else Color(0xFFDDDDDD))
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // isLast only picks the button label.
        val isLast = pagerState.currentPage == payload.pages.lastIndex
        BigButton(
            label = if (isLast) "Finish 🎉" else "Next ▶",
            color = teal,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The page is read again at tap time instead of using isLast. The last page reports 3
            // to onComplete, and any other page animates one page forward.
            if (pagerState.currentPage == payload.pages.lastIndex) onComplete(3)
            else scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
        }
    }
}
