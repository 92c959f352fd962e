// Stand-in for the app's web API (Api_Hitter's streamApi.php, getContactText.php, drawApi.php,
// luckyforApi.php) and for the channel's admin/update_data.php, which can't be had here: a small
// HTTP server on 127.0.0.1, on a free port, that answers from a JSON data file.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class Backend(dataFile: File) : AutoCloseable {

    private val data = Gson().fromJson(dataFile.readText(), JsonObject::class.java)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** How many times update_data.php was called. */
    val updateCalls = AtomicInteger()

    /** The form fields of each API call, in order, by endpoint. */
    val requests = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()

    val apiUrl get() = "http://127.0.0.1:${server.address.port}/portal/admin/"
    val updateDataUrl get() = "http://127.0.0.1:${server.address.port}/admin/update_data.php"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        val endpoint = exchange.requestURI.path.substringAfterLast('/')
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split('&')
            .filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val (status, body) = when (endpoint) {
            "update_data.php" -> 200 to "".also { updateCalls.incrementAndGet() }
            else -> {
                requests.add(endpoint to form)
                when (endpoint) {
                    "streamApi.php" -> list(form, "getAllStream", "streams")
                    "getContactText.php" -> list(form, "getAllContact", "contacts")
                    "drawApi.php" -> draws(form, "draws")
                    "luckyforApi.php" -> draws(form, "luckyFourDraws")
                    else -> error(404, "No such endpoint: $endpoint")
                }
            }
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun list(form: Map<String, String>, type: String, key: String): Pair<Int, String> {
        if (form["type"] != type) return error(400, "Unknown type: ${form["type"]}")
        val items = data.getAsJsonArray(key) ?: JsonArray()
        return 200 to envelope(if (items.size() > 0) "Success" else "Failure", "${items.size()} found", "data", items)
    }

    /** The draws of that kind whose date lies from date to end_date, both ends included. */
    private fun draws(form: Map<String, String>, key: String): Pair<Int, String> {
        if (form["type"] != "getDrawValue") return error(400, "Unknown type: ${form["type"]}")
        val asked = SimpleDateFormat("yyyy-M-d").apply { isLenient = false }
        val (from, to) = try {
            asked.parse(form["date"] ?: "") to asked.parse(form["end_date"] ?: "")
        } catch (e: ParseException) {
            return error(400, "Invalid date: ${form["date"]} to ${form["end_date"]}")
        }
        val stored = SimpleDateFormat("yyyy-MM-dd")
        val found = JsonArray()
        (data.getAsJsonArray(key) ?: JsonArray()).map { it.asJsonObject }
            .filter { stored.parse(it["date"].asString).let { day -> !day.before(from) && !day.after(to) } }
            .forEach { found.add(it) }
        if (found.size() == 0) {
            return 200 to envelope("Failure", "No draws from ${form["date"]} to ${form["end_date"]}", null, null)
        }
        return 200 to envelope("Success", "${found.size()} draws", "drawData", found)
    }

    private fun envelope(status: String, message: String, key: String?, items: JsonArray?) = JsonObject().apply {
        addProperty("Status", status)
        addProperty("Message", message)
        if (key != null) add(key, items)
    }.toString()

    private fun error(code: Int, message: String) = code to JsonObject().apply {
        addProperty("status", "Failure")
        addProperty("message", message)
    }.toString()

    override fun close() = server.stop(0)
}
