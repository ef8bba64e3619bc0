/*
 * Makes an activity draw behind the system bars, sets the status bar and navigation bar colours,
 * and asks for dark navigation icons over a light background. It also pads the given root view by
 * the current bar insets.
 */
package com.galtatix.ordermanager

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

fun configureSystemBars(activity: Activity, root: View) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.brand_blue_dark)
    activity.window.navigationBarColor = ContextCompat.getColor(activity, R.color.screen_background)
    WindowCompat.getInsetsController(activity.window, root)?.isAppearanceLightNavigationBars = true
    // The padding is captured once, so repeated inset passes add bar sizes to the original padding
    // instead of piling up. For example, a top padding of 16 and a status bar of 24 give 40 on
    // every pass.
    val left = root.paddingLeft
    val top = root.paddingTop
    val right = root.paddingRight
    val bottom = root.paddingBottom
    // The layout's own padding is kept and the bar sizes are added to it.
    ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom)
        // The insets are returned, not consumed, so child views still receive them.
        insets
    }
}
