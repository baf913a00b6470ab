/*
 * Stand-in for the torletra update server, which can't be had here: a plain JDK HTTP server on
 * localhost that answers GET /update?app=<key> with <key>.version and GET /news?app=<key> with
 * <key>.news from a properties file, read at each request; a key the file lacks gets 404.
 * Start: java -cp target/classes com.mx.torletra.UpdateServer <port> <properties file>
 */
package com.mx.torletra;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("update server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, String file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        answer(server, "/update", ".version", file);
        answer(server, "/news", ".news", file);
        server.start();
        return server;
    }

    private static void answer(HttpServer server, String path, final String suffix, final String file) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Properties answers = new Properties();
                try (InputStream in = new FileInputStream(file)) {
                    answers.load(in);
                }
                String value = null;
                String query = exchange.getRequestURI().getQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("app=")) {
                        value = answers.getProperty(pair.substring(4) + suffix);
                    }
                }
                byte[] body = value == null ? new byte[0] : value.getBytes("UTF-8");
                exchange.sendResponseHeaders(value == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
    }
}
