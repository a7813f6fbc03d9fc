package com.zalrolix.ubumenyi

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/**
 * Single entry screen that hands all drawing to the composable Screen.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs again on every recreation, such as rotation, so the UI is rebuilt each time.
        setContent { Screen() }
    }
}
