package com.galtatix.ordermanager

/**
 * Binds updateCart to one ProductsActivity so it can be passed as a no-argument callback.
 */
private class UpdateCartReference(receiver: ProductsActivity) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, ProductsActivity::class.java, "updateCart", "updateCart()V", 0),
    kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        (receiver as ProductsActivity).updateCart()
    }
}
