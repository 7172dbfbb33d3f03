package io.adn.sdk.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** The card an HTML scene shows while its page loads: the promoted app's icon, a spinner and a message. */
@Composable
internal fun FullscreenAdLoadingScreen(
    icon: String?,
    message: String,
    modifier: Modifier = Modifier,
) {
    // Fills the whole screen and centres the content both ways.
    Column(
        modifier = modifier.fillMaxSize().background(BubbleDefaults.colorDark),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Without an icon the image and its spacer are both left out, so the spinner and message
        // stay centred.
        if (icon != null) {
            // Decorative, so screen readers skip it.
            AsyncImage(model = icon, contentDescription = null, modifier = Modifier.size(64.dp))
            Spacer(Modifier.height(16.dp))
        }
        CircularProgressIndicator(color = BubbleDefaults.colorAccent)
        Spacer(Modifier.height(16.dp))
        Text(text = message, color = Color.White)
    }
}
