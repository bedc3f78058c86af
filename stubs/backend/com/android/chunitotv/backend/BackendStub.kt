// Stand-in for the app's backend (Constants.BASE_URL), which can't be had here: a small HTTP server on
// this machine that answers ApiService's ?action= calls in the ApiResponse envelope from the catalogue
// it ships (catalogue.json), and serves the placeholder images (img/) and the web page (web/).
// login is the subscription check: this stand-in always refuses it; no code is valid.
package com.android.chunitotv.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class BackendStub(port: Int = 0, private val root: File = File("stubs/backend")) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val origin = "http://127.0.0.1:${server.address.port}"

    /** The value for Constants.BASE_URL (system property chunitotv.base_url). */
    val baseUrl = "$origin/api.php/"

    private val catalogue = JsonParser.parseString(File(root, "catalogue.json").readText().replace("{base}", origin)).asJsonObject

    init {
        server.createContext("/api.php/") { answer(it, "application/json", api(query(it)).toByteArray()) }
        server.createContext("/img/") { file(it, "img", "image/png") }
        server.createContext("/web/") { file(it, "web", "text/html; charset=utf-8") }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            key to URLDecoder.decode(value, "UTF-8")
        }

    private fun api(params: Map<String, String>): String {
        val vod = catalogue.getAsJsonArray("vod").map { it.asJsonObject }
        val type = params["type"]?.toIntOrNull()
        return when (params["action"]) {
            "login" -> envelope(null, "Código inválido o suscripción vencida")
            "home" -> envelope(catalogue.get("home"))
            "channels" -> envelope(array(catalogue.getAsJsonArray("channels").map { it.asJsonObject }
                .filter { it.get("section").asInt == params["section"]?.toIntOrNull() }))
            "vod_genres" -> envelope(Gson().toJsonTree(vod.filter { it.get("type").asInt == type }
                .mapNotNull { it.get("genre")?.asString }.distinct()))
            "vod_list" -> {
                val genre = params["genre"].orEmpty()
                val text = params["query"].orEmpty()
                envelope(array(vod.filter { it.get("type").asInt == type }
                    .filter { genre.isEmpty() || genre == "Todos" || it.get("genre")?.asString == genre }
                    .filter { it.get("title").asString.contains(text, ignoreCase = true) }
                    .map(::withoutStreams)))
            }
            "vod_details" -> vod.firstOrNull { it.get("id").asInt == params["id"]?.toIntOrNull() }?.let {
                envelope(JsonObject().apply {
                    add("content", withoutStreams(it))
                    add("streams", it.get("streams"))
                })
            } ?: envelope(null, "Contenido no encontrado")
            else -> envelope(null, "Acción desconocida")
        }
    }

    private fun withoutStreams(item: JsonObject) = item.deepCopy().apply { remove("streams") }

    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach(::add) }

    private fun envelope(data: JsonElement?, error: String? = null) = JsonObject().apply {
        addProperty("status", if (error == null) "success" else "error")
        addProperty("message", error)
        add("data", data ?: JsonNull.INSTANCE)
    }.toString()

    private fun file(exchange: HttpExchange, folder: String, contentType: String) {
        val file = File(File(root, folder), File(exchange.requestURI.path).name)
        if (!file.isFile) return answer(exchange, "text/plain", ByteArray(0), 404)
        val bytes = file.readBytes()
        answer(exchange, contentType, if (folder == "web") String(bytes).replace("{base}", origin).toByteArray() else bytes)
    }

    private fun answer(exchange: HttpExchange, contentType: String, body: ByteArray, code: Int = 200) {
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        /** One server for every test in this JVM, started on first use. */
        val shared by lazy { BackendStub() }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = BackendStub(args.firstOrNull()?.toInt() ?: 8080)
            println("Backend stand-in: -Dchunitotv.base_url=${stub.baseUrl}")
        }
    }
}
