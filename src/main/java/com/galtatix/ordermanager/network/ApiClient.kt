package com.galtatix.ordermanager.network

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

    /**
     * Built on first use; the base URL must end in a slash for Retrofit to resolve relative
     * endpoint paths.
     */
    val api: OrderManagerApi by lazy {
        Retrofit.Builder()
            .baseUrl("https://www.vendor.example/ordermanager/api/v2/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OrderManagerApi::class.java)
    }
}
