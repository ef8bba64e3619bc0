/*
 * Declares the Retrofit endpoints for joining, login, token refresh, logout, password change, data
 * sync, customer creation and order submission. Every method is a suspend call returning a raw
 * Response, so a non-2xx status does not throw and callers must check it before reading the body.
 * Paths have no leading slash, so they resolve under the base URL's path. Authenticated calls take
 * the Authorization header value as an argument, so each caller must supply it.
 */
package com.galtatix.ordermanager.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderManagerApi {
    @POST("join/request-code/")
    suspend fun requestJoinCode(@Body request: JoinRequestCodeRequest): Response<JoinResponse>

    @POST("join/verify-code/")
    suspend fun verifyJoinCode(@Body request: JoinVerifyCodeRequest): Response<JoinResponse>

    @POST("auth/login/")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    /**
     * Sent without an Authorization header, unlike logout and the sync calls.
     */
    @POST("auth/refresh/")
    suspend fun refresh(@Body request: RefreshRequest): Response<RefreshResponse>

    /**
     * The body defaults to an empty LogoutRequest, so callers may pass only the header.
     */
    @POST("auth/logout/")
    suspend fun logout(
        @Header("Authorization") authorization: String,
        @Body request: LogoutRequest = LogoutRequest()
    ): Response<LogoutResponse>

    @POST("auth/change-password/")
    suspend fun changePassword(
        @Header("Authorization") authorization: String,
        @Body request: ChangePasswordRequest
    ): Response<ChangePasswordResponse>

    @GET("sync/bootstrap/")
    suspend fun bootstrap(@Header("Authorization") authorization: String): Response<BootstrapResponse>

    @GET("sync/delta/")
    suspend fun delta(
        @Header("Authorization") authorization: String,
        @Query("cursor") cursor: Long
    ): Response<DeltaSyncResponse>

    /**
     * Retrofit leaves out null query values, so a null categoryId drops that filter, while the
     * empty q default is still sent as q=.
     */
    @GET("sync/catalog/")
    suspend fun catalog(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int = 50,
        @Query("q") query: String = "",
        @Query("category_id") categoryId: Long? = null
    ): Response<ProductPageResponse>

    @GET("sync/customers/")
    suspend fun customers(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int = 50,
        @Query("q") query: String = ""
    ): Response<CustomerPageResponse>

    @POST("customers/create/")
    suspend fun createCustomer(
        @Header("Authorization") authorization: String,
        @Body request: CreateCustomerRequest
    ): Response<CreateCustomerResponse>

    /**
     * Paged by after_id rather than by page number; a null since is left out of the query.
     */
    @GET("sync/orders/")
    suspend fun syncOrders(
        @Header("Authorization") authorization: String,
        @Query("after_id") afterId: Long = 0,
        @Query("page_size") pageSize: Int = 50,
        @Query("since") since: String? = null
    ): Response<OrderSyncResponse>

    @POST("orders/submit/")
    suspend fun submitOrder(
        @Header("Authorization") authorization: String,
        @Body request: OrderSubmitRequest
    ): Response<OrderSubmitResponse>
}
