/*
 * Checks the account popup on the home screen. Its header must show the signed-in rep's name,
 * handle and initials, and each item must start its own screen. Sign-out must return to sign-in
 * and end the session both on the device and on the server. menu opens a fresh popup on each call,
 * and choose clicks one item in it and returns the activity that started.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galtatix.ordermanager.session.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AccountMenuTest : AppTest() {
    private fun menu(home: HomeActivity): View {
        click(home, R.id.profileMenuButton)
        return shadowOf(app).latestPopupWindow.contentView
    }

    private fun choose(home: HomeActivity, item: Int): Intent {
        menu(home).findViewById<View>(item).performClick()
        return nextActivity()
    }

    @Test
    fun itemsOpenTheirScreensAndSignOutRevokesTheServerSession() {
        signIn()
        val home = launch(HomeActivity::class.java).get()
        val header = menu(home)
        assertEquals("Amina Wanjiru", header.findViewById<TextView>(R.id.accountName).text.toString())
        assertEquals("@amina", header.findViewById<TextView>(R.id.accountUsername).text.toString())
        assertEquals("AW", header.findViewById<TextView>(R.id.accountAvatar).text.toString())
        mapOf(
            R.id.menuProfile to MyProfileActivity::class.java,
            R.id.menuPassword to ChangePasswordActivity::class.java,
            R.id.menuHelp to HelpSupportActivity::class.java,
            R.id.menuAbout to AboutActivity::class.java,
        ).forEach { (item, screen) -> assertEquals(screen.name, choose(home, item).component?.className) }
        // Manual sync must open Initial Sync with the manual flag set, and it must also dismiss
        // the popup.
        val sync = choose(home, R.id.menuSync)
        assertEquals(InitialSyncActivity::class.java.name, sync.component?.className)
        assertTrue(sync.getBooleanExtra(InitialSyncActivity.EXTRA_MANUAL_SYNC, false))
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)

        val signIn = choose(home, R.id.menuLogout)
        assertEquals(MainActivity::class.java.name, signIn.component?.className)
        // Masks the flags so only CLEAR_TASK is compared, because other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertTrue(home.isFinishing)
        val session = SessionManager(app)
        assertFalse(session.hasLocalSession())
        assertEquals(null, session.token())
        // The server-side revocation is not finished when the click returns. The test polls until
        // the backend reports no sessions and both pending logout tokens are cleared.
        waitUntil { backend.activeSessions("amina") == 0 }
        waitUntil { session.pendingLogoutToken() == null && session.pendingLogoutRefreshToken() == null }
    }
}
