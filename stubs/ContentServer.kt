// Stand-in for the content server, which can't be had here: serves the article list in
// stubs/articles.json at /api/paragraph, the path that ApiInterface.getPosts names, on 127.0.0.1.
package stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object ContentServer {
    private val server: HttpServer by lazy {
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/api/paragraph") { exchange ->
                val body = File("stubs/articles.json").readBytes()
                exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    /** Starts the server on a free port, once, and points RetrofitClass at it. */
    fun start() {
        System.setProperty("paragraph.server", "http://127.0.0.1:${server.address.port}/")
    }
}
