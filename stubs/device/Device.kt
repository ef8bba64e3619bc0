// Stand-in for the device's network state and screen: sets the active network online (INTERNET and VALIDATED)
// or offline through Robolectric's ShadowConnectivityManager, and prints what an activity's view tree shows.
package device

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

object Device {
    fun setOnline(online: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val shadow = shadowOf(manager)
        if (online) {
            // Online always reports a connected, validated Wi-Fi network, whatever the device
            // would really use.
            shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadow.setDefaultNetworkActive(true)
            shadow.setNetworkCapabilities(manager.activeNetwork, capabilities)
        } else {
            // Only the default-network-active flag changes, so the network info and capabilities
            // set while online stay in place, whereas a device going offline reports no active
            // network.
            shadow.setDefaultNetworkActive(false)
        }
    }

    /** The visible texts, field hints and values, and buttons of the activity's view tree, one a line. */
    fun screen(activity: Activity): String =
        (listOf("--- ${activity.javaClass.simpleName} ---") + lines(activity.window.decorView)).joinToString("\n")

    fun printScreen(activity: Activity) = println(screen(activity))

    private fun lines(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = when (view) {
            is EditText -> {
                val hint = generateSequence(view.parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.hint ?: view.hint
                val value = view.text.toString().let { if (view.transformationMethod is PasswordTransformationMethod) "•".repeat(it.length) else it }
                "  [${hint ?: ""}: $value]" + (view.error?.let { "  ! $it" } ?: "")
            }
            is Button -> "  (${view.text}${if (view.isEnabled) "" else ", disabled"})"
            is TextView -> view.text?.takeIf { it.isNotBlank() }?.let { "  $it" }
            is ImageView -> view.contentDescription?.takeIf { view.isClickable && it.isNotBlank() }?.let { "  ($it)" }
            else -> null
        }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { lines(group.getChildAt(it)) } }.orEmpty()
        return listOfNotNull(own) + children
    }
}
