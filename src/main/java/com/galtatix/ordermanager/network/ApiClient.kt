package com.galtatix.ordermanager.network

import com.galtatix.ordermanager.BuildConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One shared OkHttp client and Retrofit instance serve the whole app, so timeouts and interceptors
 * set here apply to every call.
 */
object ApiClient {
    private val logging = HttpLoggingInterceptor().apply {
        // Logging stays off, so request and response bodies, passwords included, never reach the
        // log.
        level = HttpLoggingInterceptor.Level.NONE
    }

    internal val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(logging)
        .build()

    /** A system property that points the app at another server, e.g. a local stand-in. */
    const val BASE_URL_PROPERTY = "ordermanager.api.base_url"
    private var built: Pair<String, OrderManagerApi>? = null

    /**
     * Built on first use, and again when the base URL setting changes; the base URL must end in a
     * slash for Retrofit to resolve relative endpoint paths.
     */
    val api: OrderManagerApi
        @Synchronized get() = System.getProperty(BASE_URL_PROPERTY, BuildConfig.API_BASE_URL).let { baseUrl ->
            built?.takeIf { it.first == baseUrl }?.second ?: Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OrderManagerApi::class.java)
                .also { built = baseUrl to it }
        }
}
