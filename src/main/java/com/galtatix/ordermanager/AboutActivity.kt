/*
 * Shows an about screen that sets up system bars, wires a back button to the back dispatcher,
 * labels the installed app version and opens the product web page through an ACTION_VIEW intent
 * when the website link is tapped.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galtatix.ordermanager.databinding.ActivityAboutBinding

class AboutActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)

        // Going through the dispatcher lets any registered back callbacks run before the screen
        // closes.
        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.appVersion.text = "Version ${installedVersionName()}"
        binding.websiteLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ORDER_MANAGER_URL)))
        }
    }

    /**
     * Reads this package's own PackageInfo with no flags. A null versionName or any lookup
     * exception both fall back to a dash, so the label reads "Version —" instead of crashing.
     */
    private fun installedVersionName(): String =
        try { packageManager.getPackageInfo(packageName, 0).versionName ?: "—" } catch (_: Exception) { "—" }

    private companion object {
        const val ORDER_MANAGER_URL: String = "https://vendor.example/products/ordermanager"
    }
}
