/*
 * Builds and shows an account popup anchored to a given view, filled from the stored session with
 * the display name, @username, business name and an initials avatar. Each menu row is wired by
 * configureItem with a title, icon and click action. Every action dismisses the popup before
 * starting another screen. Sign out clears the local session, enqueues SessionRevocationScheduler
 * on the application context, and restarts MainActivity in a fresh task before finishing the
 * current activity.
 */
package com.galtatix.ordermanager

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.galtatix.ordermanager.session.SessionManager
import java.util.Locale

object AuthenticatedMenu {
    fun show(activity: Activity, anchor: View) {
        val session = SessionManager(activity)
        val content = LayoutInflater.from(activity).inflate(R.layout.popup_authenticated_account, null, false)
        val width = activity.dp(270)
        // The last argument makes the popup focusable, so it takes key input such as back while it
        // is shown.
        val popup = PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = true
        popup.elevation = activity.dp(10).toFloat()
        // A background drawable is needed for outside-touch dismissal on older platform versions.
        // Making it transparent leaves the look to the inflated layout.
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A blank name falls back to the generic title, which also feeds the initials, so "Sales
        // Representative" gives "SR".
        val displayName = session.salesRepName().ifBlank { "Sales Representative" }
        val username = session.username()
        val company = session.businessName()

        content.findViewById<TextView>(R.id.accountName).text = displayName
        // Shows an empty label rather than a bare "@" when no username is stored.
        content.findViewById<TextView>(R.id.accountUsername).text = if (username.isBlank()) "" else "@$username"
        content.findViewById<TextView>(R.id.accountBusiness).text = company
        content.findViewById<TextView>(R.id.accountAvatar).text = initials(displayName)

        configureItem(content.findViewById(R.id.menuProfile), "My Profile", R.drawable.ic_person_outline) {
            popup.dismiss()
            activity.startActivity(Intent(activity, MyProfileActivity::class.java))
        }
        configureItem(content.findViewById(R.id.menuPassword), "Change Password", R.drawable.ic_lock_outline) {
            popup.dismiss()
            activity.startActivity(Intent(activity, ChangePasswordActivity::class.java))
        }
        configureItem(content.findViewById(R.id.menuSync), "Sync Data", R.drawable.ic_sync_outline) {
            popup.dismiss()
            activity.startActivity(Intent(activity, InitialSyncActivity::class.java).putExtra(InitialSyncActivity.EXTRA_MANUAL_SYNC, true))
        }
        configureItem(content.findViewById(R.id.menuHelp), "Help & Support", R.drawable.ic_help_outline) {
            popup.dismiss()
            activity.startActivity(Intent(activity, HelpSupportActivity::class.java))
        }
        configureItem(content.findViewById(R.id.menuAbout), "About", R.drawable.ic_info_outline) {
            popup.dismiss()
            activity.startActivity(Intent(activity, AboutActivity::class.java))
        }
        configureItem(content.findViewById(R.id.menuLogout), "Sign Out", R.drawable.ic_logout_outline, true) {
            popup.dismiss()
            // Local sign-out runs before the relaunch so MainActivity starts in the signed-out
            // state. The application context is passed because this activity finishes right after.
            session.signOutLocally()
            SessionRevocationScheduler.enqueue(activity.applicationContext)
            // NEW_TASK together with CLEAR_TASK drops the whole back stack, so back cannot return
            // to signed-in screens.
            activity.startActivity(Intent(activity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity.finish()
        }

        // Measures the content at the fixed width with unbounded height before showing, so the
        // wrap-content height is known from the filled rows.
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Aligns the popup to the anchor's end edge, shifted 4dp horizontally and lifted 6dp.
        popup.showAsDropDown(anchor, activity.dp(4), -activity.dp(6), Gravity.END)
    }

    /**
     * Expects the container to hold menuItemIcon and menuItemText children. When destructive is
     * set, both the icon and the text are tinted with the error color.
     */
    private fun configureItem(container: LinearLayout, title: String, icon: Int, destructive: Boolean = false, action: () -> Unit) {
        val imageView = container.findViewById<ImageView>(R.id.menuItemIcon)
        val textView = container.findViewById<TextView>(R.id.menuItemText)
        imageView.setImageResource(icon)
        textView.text = title
        if (destructive) {
            val color = ContextCompat.getColor(container.context, R.color.error)
            imageView.setColorFilter(color)
            textView.setTextColor(color)
        }
        container.setOnClickListener { action() }
    }

    /**
     * Splits on runs of whitespace after trimming. The filter drops the single empty piece that
     * blank input produces. Examples: "ann lee smith" gives "AS", "bob" gives "BO", and a blank
     * name gives "SR".
     */
    private fun initials(name: String): String {
        val parts = name.trim().split(Regex("\\s+")).filter { it.isNotBlank() }
        return when {
            parts.isEmpty() -> "SR"
            parts.size == 1 -> parts.first().take(2).uppercase(Locale.ROOT)
            else -> (parts.first().take(1) + parts.last().take(1)).uppercase(Locale.ROOT)
        }
    }

    /**
     * Truncates toward zero, so 270 at density 2.75 (742.5) becomes 742 pixels.
     */
    private fun Activity.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun comingSoon(activity: Activity, feature: String) {
        Toast.makeText(activity, "$feature — coming soon", Toast.LENGTH_SHORT).show()
    }
}
