/*
 * Built by JoinFlowContract.session, so both tokens are non-blank.
 */
package com.galtatix.ordermanager.network

data class JoinSessionPayload(
    val accessToken: String,
    val refreshToken: String,
    val salesRep: SalesRepDto,
    val business: BusinessDto
)
