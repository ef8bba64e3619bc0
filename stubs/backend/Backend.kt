// Stand-in for the order-manager backend: every endpoint of OrderManagerApi on 127.0.0.1 (ephemeral port),
// answering from its own state, seeded from backend/seed.json, with product images from backend/images/.
package backend

import com.galtatix.ordermanager.network.BootstrapResponse
import com.galtatix.ordermanager.network.BusinessDto
import com.galtatix.ordermanager.network.CategoryDto
import com.galtatix.ordermanager.network.ChangePasswordRequest
import com.galtatix.ordermanager.network.ChangePasswordResponse
import com.galtatix.ordermanager.network.CreateCustomerRequest
import com.galtatix.ordermanager.network.CreateCustomerResponse
import com.galtatix.ordermanager.network.CreatedCustomerDto
import com.galtatix.ordermanager.network.CustomerDto
import com.galtatix.ordermanager.network.CustomerPageResponse
import com.galtatix.ordermanager.network.DeltaSyncResponse
import com.galtatix.ordermanager.network.JoinRequestCodeRequest
import com.galtatix.ordermanager.network.JoinResponse
import com.galtatix.ordermanager.network.JoinVerifyCodeRequest
import com.galtatix.ordermanager.network.LoginRequest
import com.galtatix.ordermanager.network.LoginResponse
import com.galtatix.ordermanager.network.LogoutRequest
import com.galtatix.ordermanager.network.LogoutResponse
import com.galtatix.ordermanager.network.OrderSubmitRequest
import com.galtatix.ordermanager.network.OrderSubmitResponse
import com.galtatix.ordermanager.network.OrderSyncResponse
import com.galtatix.ordermanager.network.ProductDto
import com.galtatix.ordermanager.network.ProductPageResponse
import com.galtatix.ordermanager.network.RefreshRequest
import com.galtatix.ordermanager.network.RefreshResponse
import com.galtatix.ordermanager.network.SalesRepDto
import com.galtatix.ordermanager.network.SubmittedOrderDto
import com.galtatix.ordermanager.network.SyncCountsDto
import com.galtatix.ordermanager.network.SyncedOrderDto
import com.galtatix.ordermanager.network.SyncedOrderItemDto
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

class Backend(private val accessTtlMillis: Long = 15 * 60_000L) {
    class Rep(val id: Long, val username: String, var password: String, val name: String, val email: String, val mobile: String, val can_create_customers: Boolean)
    class Order(val id: Long, val rep_id: Long, val reference: String, val status: String, val created_at: String, val order: OrderSubmitRequest)
    private class Seed(val business: BusinessDto, val reps: List<Rep>, val customers: List<CustomerDto>, val categories: List<CategoryDto>, val products: List<ProductDto>, val orders: List<Order>)
    private class Session(val rep: Rep, var access: String, var refresh: String, var expires: Long)
    private class Reply(val status: Int, val body: Any)

    private val gson = Gson()
    private val seed = gson.fromJson(resource("backend/seed.json")!!.decodeToString(), Seed::class.java)
    private val business = seed.business
    private val customers = seed.customers.associateBy { it.id }.toMutableMap()
    private val categories = seed.categories.associateBy { it.id }.toMutableMap()
    private val products = seed.products.associateBy { it.id }.toMutableMap()
    private val orders = seed.orders.toMutableList()
    private val sessions = mutableListOf<Session>()
    private val joinCodes = mutableMapOf<Long, Pair<String, Long>>()
    private val changes = mutableListOf<Pair<String, Long>>()
    private val random = SecureRandom()
    private lateinit var server: HttpServer

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}$PREFIX"

    fun start(): Backend = apply {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        server.start()
        println("[backend] listening on $baseUrl")
    }

    fun stop() = server.stop(0)

    /** The last join code issued to this rep, as the message gateway would deliver it. */
    fun joinCode(username: String): String? = synchronized(this) { rep(username)?.let { joinCodes[it.id]?.first } }

    fun expireAccessTokens(username: String) = synchronized(this) { sessions.filter { it.rep.username == username }.forEach { it.expires = 0 } }

    fun activeSessions(username: String): Int = synchronized(this) { sessions.count { it.rep.username == username } }

    fun putCustomer(customer: CustomerDto) = change("customer", customer.id) { customers[customer.id] = customer }
    fun removeCustomer(id: Long) = change("customer", id) { customers.remove(id) }
    fun putCategory(category: CategoryDto) = change("category", category.id) { categories[category.id] = category }
    fun removeCategory(id: Long) = change("category", id) { categories.remove(id) }
    fun putProduct(product: ProductDto) = change("product", product.id) { products[product.id] = product }
    fun removeProduct(id: Long) = change("product", id) { products.remove(id) }

    private fun change(kind: String, id: Long, edit: () -> Unit) = synchronized(this) { edit(); changes += kind to id; Unit }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "GET" && path.startsWith("/media/")) {
            val image = resource("backend/images/" + path.removePrefix("/media/").substringAfterLast('/'))
            if (image != null) return send(exchange, 200, "image/png", image)
        }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.readBytes().decodeToString()
        val reply = synchronized(this) {
            try {
                route("${exchange.requestMethod} ${path.removePrefix(PREFIX)}", query, exchange.requestHeaders.getFirst("Authorization"), body)
            } catch (e: Exception) {
                fail(400, "Invalid request.")
            }
        }
        println("[backend] ${exchange.requestMethod} $path -> ${reply.status}")
        send(exchange, reply.status, "application/json; charset=utf-8", gson.toJson(reply.body).toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(call: String, query: Map<String, String>, authorization: String?, body: String): Reply {
        when (call) {
            "POST join/request-code/" -> return requestCode(parse(body))
            "POST join/verify-code/" -> return verifyCode(parse(body))
            "POST auth/login/" -> return login(parse(body))
            "POST auth/refresh/" -> return refresh(parse(body))
            "POST auth/logout/" -> return logout(authorization, parse(body))
        }
        val rep = sessions.firstOrNull { authorization == "Bearer ${it.access}" && it.expires > now() }?.rep
            ?: return fail(401, "Authentication credentials were not provided or have expired.")
        return when (call) {
            "POST auth/change-password/" -> changePassword(rep, parse(body))
            "GET sync/bootstrap/" -> Reply(200, BootstrapResponse(true, Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(), changes.size.toLong(), salesRep(rep), business(rep), counts = SyncCountsDto(customers.size, categories.size, products.size)))
            "GET sync/delta/" -> delta(query["cursor"]!!.toLong())
            "GET sync/customers/" -> customerPage(query)
            "GET sync/catalog/" -> catalogPage(query)
            "POST customers/create/" -> createCustomer(rep, parse(body))
            "POST orders/submit/" -> submitOrder(rep, parse(body))
            "GET sync/orders/" -> orderPage(rep, query)
            else -> fail(404, "Not found.")
        }
    }

    private fun requestCode(request: JoinRequestCodeRequest): Reply {
        if (request.username.isBlank() || request.mobile.isBlank()) return fail(400, "Username and mobile number are required.")
        val rep = joinRep(request.username, request.mobile) ?: return fail(404, "No sales rep matches that username and mobile number.")
        val code = "%06d".format(random.nextInt(1_000_000))
        joinCodes[rep.id] = code to now() + 10 * 60_000L
        println("[backend] join code for ${rep.username} (${rep.mobile}): $code")
        return Reply(200, JoinResponse(true, message = "We sent a verification code to the mobile number ending ${rep.mobile.takeLast(3)}."))
    }

    private fun verifyCode(request: JoinVerifyCodeRequest): Reply {
        val rep = joinRep(request.username, request.mobile) ?: return fail(404, "No sales rep matches that username and mobile number.")
        val (code, until) = joinCodes[rep.id] ?: return fail(400, "Request a verification code first.")
        if (code != request.code.trim() || until < now()) return fail(400, "The verification code is incorrect or has expired.")
        joinCodes.remove(rep.id)
        val session = open(rep)
        return Reply(200, JoinResponse(true, "Welcome to ${business.name}.", session.access, session.refresh, salesRep(rep), business(rep)))
    }

    private fun login(request: LoginRequest): Reply {
        if (request.username.isBlank() || request.password.isEmpty()) return fail(400, "Username and password are required.")
        val rep = rep(request.username.trim())?.takeIf { it.password == request.password }
            ?: return fail(401, "Invalid username or password.")
        val session = open(rep)
        return Reply(200, LoginResponse(true, session.access, session.refresh, salesRep(rep), business(rep)))
    }

    private fun refresh(request: RefreshRequest): Reply {
        val session = sessions.firstOrNull { it.refresh == request.refresh_token }
            ?: return fail(401, "The refresh token is invalid or has been revoked.")
        session.access = token("at")
        session.refresh = token("rt")
        session.expires = now() + accessTtlMillis
        return Reply(200, RefreshResponse(true, session.access, session.refresh))
    }

    private fun logout(authorization: String?, request: LogoutRequest): Reply {
        val ended = sessions.filter { authorization == "Bearer ${it.access}" || it.refresh == request.refresh_token }
        if (ended.isEmpty()) return fail(401, "No session matches these tokens.")
        sessions -= ended.toSet()
        return Reply(200, LogoutResponse(true))
    }

    private fun changePassword(rep: Rep, request: ChangePasswordRequest): Reply {
        if (request.current_password != rep.password) return fail(400, "Current password is incorrect.")
        if (request.new_password.length < 8) return fail(400, "The new password must be at least 8 characters.")
        rep.password = request.new_password
        return Reply(200, ChangePasswordResponse(true, "Password changed."))
    }

    private fun delta(cursor: Long): Reply {
        if (cursor < 0 || cursor > changes.size) return fail(400, "Unknown sync cursor.")
        val touched = changes.drop(cursor.toInt()).distinct()
        fun <T> split(kind: String, rows: Map<Long, T>) = touched.filter { it.first == kind }.map { it.second }.partition { it in rows }
        val (customerIds, customerRemovals) = split("customer", customers)
        val (categoryIds, categoryRemovals) = split("category", categories)
        val (productIds, productRemovals) = split("product", products)
        return Reply(200, DeltaSyncResponse(true, cursor, changes.size.toLong(), touched.isNotEmpty(),
            customerIds.map { customers.getValue(it) }, customerRemovals, categoryIds.map { categories.getValue(it) }, categoryRemovals,
            productIds.map { served(products.getValue(it)) }, productRemovals))
    }

    private fun customerPage(query: Map<String, String>): Reply {
        val text = query["q"].orEmpty().trim()
        val all = customers.values.filter { c -> listOf(c.name, c.contact, c.email, c.area).any { it.contains(text, true) } }.sortedBy { it.name.lowercase() }
        val (page, size, rows) = pageOf(all, query)
        val more = page * size < all.size
        return Reply(200, CustomerPageResponse(true, rows, rows.size, all.size, page, size, more, if (more) page + 1 else null, text))
    }

    private fun catalogPage(query: Map<String, String>): Reply {
        val text = query["q"].orEmpty().trim()
        val category = query["category_id"]?.toLong()
        val all = products.values.filter { p -> (category == null || p.category_id == category) && listOf(p.name, p.sku, p.barcode).any { it.contains(text, true) } }.sortedBy { it.name.lowercase() }
        val (page, size, rows) = pageOf(all, query)
        val more = page * size < all.size
        return Reply(200, ProductPageResponse(true, business.currency, categories.values.sortedBy { it.name.lowercase() }, rows.map(::served),
            categories.size, all.size, rows.size, page, size, more, if (more) page + 1 else null, text, category))
    }

    private fun createCustomer(rep: Rep, request: CreateCustomerRequest): Reply {
        if (!rep.can_create_customers) return fail(403, "Customer creation is not enabled for this sales rep.")
        val name = request.name.trim()
        if (name.isEmpty()) return fail(400, "Customer name is required.")
        if (customers.values.any { it.name.equals(name, true) }) return fail(409, "A customer with this name already exists.")
        val customer = CustomerDto((customers.keys.maxOrNull() ?: 0L) + 1, name, request.contact.trim(), request.email.trim(), request.area.trim(), request.address.trim())
        putCustomer(customer)
        return Reply(201, CreateCustomerResponse(CreatedCustomerDto(customer.id, customer.name, customer.contact, customer.email, customer.area, customer.address, true)))
    }

    private fun submitOrder(rep: Rep, request: OrderSubmitRequest): Reply {
        if (request.client_order_id.isBlank()) return fail(400, "client_order_id is required.")
        orders.firstOrNull { it.rep_id == rep.id && it.order.client_order_id == request.client_order_id }
            ?.let { return Reply(200, OrderSubmitResponse(true, true, submitted(it))) }
        if (request.customer_id !in customers) return fail(400, "Unknown customer.")
        if (request.items.isEmpty()) return fail(400, "An order needs at least one item.")
        request.items.firstOrNull { it.product_id !in products || it.quantity < 1 || (it.unit_price.toBigDecimalOrNull()?.signum() ?: -1) < 0 }
            ?.let { return fail(400, "Invalid line for product ${it.product_id}.") }
        val id = (orders.maxOfOrNull { it.id } ?: 0L) + 1
        val order = Order(id, rep.id, "SO-%06d".format(id), "pending", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(), request)
        orders += order
        return Reply(201, OrderSubmitResponse(true, false, submitted(order)))
    }

    private fun orderPage(rep: Rep, query: Map<String, String>): Reply {
        val after = query["after_id"]?.toLong() ?: 0L
        val size = (query["page_size"]?.toInt() ?: 50).coerceIn(1, 200)
        val mine = orders.filter { it.rep_id == rep.id }.sortedBy { it.id }
        val rest = mine.filter { it.id > after }
        val rows = rest.take(size)
        return Reply(200, OrderSyncResponse(true, rows.map(::synced), rows.size, mine.size, after, rows.lastOrNull()?.id ?: after, size, rest.size > size))
    }

    private fun submitted(o: Order) = SubmittedOrderDto(o.id, o.reference, o.status, value(o), business.currency, o.order.ordered_on, o.created_at)

    private fun synced(o: Order) = with(o.order) {
        SyncedOrderDto(o.id, client_order_id, o.reference, customer_id, customers[customer_id]?.name ?: "Customer #$customer_id", ordered_on,
            expected_delivery, area, notes, o.status, value(o), business.currency, o.created_at, o.created_at, true, o.created_at,
            items.map { SyncedOrderItemDto(it.product_id, products[it.product_id]?.name.orEmpty(), products[it.product_id]?.sku.orEmpty(), it.quantity, it.unit_price, money(it.unit_price.toBigDecimal() * it.quantity.toBigDecimal())) })
    }

    private fun value(o: Order) = money(o.order.items.sumOf { it.unit_price.toBigDecimal() * it.quantity.toBigDecimal() })
    private fun money(amount: BigDecimal) = amount.setScale(2, RoundingMode.HALF_UP).toPlainString()
    private fun served(p: ProductDto) = p.copy(image = url(p.image), images = p.images.map(::url))
    private fun url(name: String) = if (name.isBlank() || name.startsWith("http")) name else "http://127.0.0.1:${server.address.port}/media/$name"
    private fun <T> pageOf(all: List<T>, query: Map<String, String>): Triple<Int, Int, List<T>> {
        val page = (query["page"]?.toInt() ?: 1).coerceAtLeast(1)
        val size = (query["page_size"]?.toInt() ?: 50).coerceIn(1, 200)
        return Triple(page, size, all.drop((page - 1) * size).take(size))
    }

    private fun rep(username: String) = seed.reps.firstOrNull { it.username.equals(username, true) }
    private fun joinRep(username: String, mobile: String) = rep(username.trim())?.takeIf { it.mobile == mobile.trim() }
    private fun salesRep(rep: Rep) = SalesRepDto(rep.id, rep.username, rep.name, rep.email)
    private fun business(rep: Rep) = business.copy(can_create_customers_android = rep.can_create_customers)
    private fun open(rep: Rep) = Session(rep, token("at"), token("rt"), now() + accessTtlMillis).also { sessions += it }
    private fun token(kind: String) = kind + "_" + UUID.randomUUID().toString().replace("-", "")
    private fun now() = System.currentTimeMillis()
    private fun fail(status: Int, message: String) = Reply(status, mapOf("ok" to false, "error" to message))
    private inline fun <reified T> parse(body: String): T = gson.fromJson(body, T::class.java)!!
    private fun resource(name: String) = Backend::class.java.classLoader.getResourceAsStream(name)?.use { it.readBytes() }

    private companion object { const val PREFIX = "/api/v2/" }
}
