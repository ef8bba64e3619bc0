/*
 * Covers the profile, help and about screens, and the change-password flow against the backend.
 * change fills the three password fields, presses the button and waits for the button to be
 * enabled again. It then returns the visible result message, or empty text when none is shown. The
 * tests check field validation, the offline case, a wrong current password, token refresh and
 * reauthentication. They also check that the stored offline credential follows each successful
 * change.
 */
package com.galtatix.ordermanager

import android.view.View
import android.widget.TextView
import com.galtatix.ordermanager.session.SessionManager
import com.google.android.material.textfield.TextInputLayout
import device.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountScreensTest : AppTest() {
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * confirm defaults to new, so most calls pass only the current and the new password.
     */
    private fun change(screen: ChangePasswordActivity, current: String, new: String, confirm: String = new): String {
        type(screen, R.id.currentPasswordInput, current)
        type(screen, R.id.newPasswordInput, new)
        type(screen, R.id.confirmPasswordInput, confirm)
        click(screen, R.id.changePasswordButton)
        // The wait relies on the button becoming enabled again once an attempt has finished.
        // Reading the message before then could see an earlier result.
        waitUntil { screen.findViewById<View>(R.id.changePasswordButton).isEnabled }
        val message = screen.findViewById<TextView>(R.id.resultMessage)
        return if (message.visibility == View.VISIBLE) message.text.toString() else ""
    }

    @Test
    fun profileHelpAndAboutShowTheRepAndBusiness() {
        signIn()
        val profile = launch(MyProfileActivity::class.java).get().window.decorView
        assertEquals("AW", text(profile, R.id.profileAvatar))
        assertEquals("Amina Wanjiru", text(profile, R.id.profileName))
        assertEquals("@amina", text(profile, R.id.profileUsername))
        assertEquals("Lakeside Provisions Ltd", text(profile, R.id.profileBusiness))
        // The two emails sit in separate detail rows, so each row is found first and its
        // detailValue is read inside it.
        assertEquals("amina@lakeside-provisions.example", text(profile.findViewById(R.id.emailRow), R.id.detailValue))
        assertEquals("orders@lakeside-provisions.example", text(profile.findViewById(R.id.businessEmailRow), R.id.detailValue))
        val help = launch(HelpSupportActivity::class.java).get()
        assertEquals("Lakeside Provisions Ltd", text(help.window.decorView, R.id.businessName))
        assertEquals("orders@lakeside-provisions.example", text(help.window.decorView, R.id.businessEmail))
        assertEquals(View.VISIBLE, help.findViewById<View>(R.id.businessCard).visibility)
        click(help, R.id.websiteLink)
        assertEquals("https://vendor.example/products/app", nextActivity().dataString)
        val about = launch(AboutActivity::class.java).get()
        assertTrue(text(about.window.decorView, R.id.appVersion).matches(Regex("Version \\S+")))
        click(about, R.id.websiteLink)
        assertEquals("https://vendor.example/products/ordermanager", nextActivity().dataString)
    }

    @Test
    fun changedPasswordReplacesTheOfflineCredential() {
        signIn()
        val screen = launch(ChangePasswordActivity::class.java).get()
        // An empty current password, a five-character new one and a different confirmation all
        // fail on the device. No result message appears, and each layout shows its own error.
        assertEquals("", change(screen, "", "short", "other"))
        assertEquals("Enter your current password.", screen.findViewById<TextInputLayout>(R.id.currentPasswordLayout).error)
        assertEquals("Use at least 8 characters.", screen.findViewById<TextInputLayout>(R.id.newPasswordLayout).error)
        assertEquals("Passwords do not match.", screen.findViewById<TextInputLayout>(R.id.confirmPasswordLayout).error)
        Device.setOnline(false)
        assertEquals("Internet connection is required to change your password.", change(screen, "Amina#2024", "Lakeside#2025"))
        Device.setOnline(true)
        assertEquals("Current password is incorrect.", change(screen, "Amina#2023", "Lakeside#2025"))
        assertEquals("Password changed successfully.", change(screen, "Amina#2024", "Lakeside#2025"))
        assertEquals("", text(screen.window.decorView, R.id.currentPasswordInput))
        val session = SessionManager(app)
        // Offline sign-in now accepts only the new password.
        assertTrue(session.canAuthenticateOffline("amina", "Lakeside#2025"))
        assertFalse(session.canAuthenticateOffline("amina", "Amina#2024"))
    }

    @Test
    fun expiredTokenIsRefreshedAndMissingTokensReauthenticateWithTheCurrentPassword() {
        signIn()
        val session = SessionManager(app)
        val token = session.token()
        backend.expireAccessTokens("amina")
        val screen = launch(ChangePasswordActivity::class.java).get()
        // The access token was expired on the server first, yet the change succeeds and the stored
        // token differs afterwards, so the call refreshed it.
        assertEquals("Password changed successfully.", change(screen, "Amina#2024", "Lakeside#2025"))
        assertNotEquals(token, session.token())
        session.markServerAuthenticationRequired()
        // After the first change the old password is no longer current. With server authentication
        // required, this attempt fails and the pending flag stays set.
        assertEquals("Current password is incorrect.", change(screen, "Amina#2024", "Lakeside#2026"))
        assertTrue(session.serverAuthenticationPending())
        // Using the password set by the first change reauthenticates, clears the pending flag and
        // changes the password again. The backend then holds exactly two sessions for the user.
        assertEquals("Password changed successfully.", change(screen, "Lakeside#2025", "Lakeside#2026"))
        assertFalse(session.serverAuthenticationPending())
        assertEquals(2, backend.activeSessions("amina"))
        assertTrue(session.canAuthenticateOffline("amina", "Lakeside#2026"))
    }
}
