/*
 * Serves a folder of bucket sub-folders over loopback HTTP, answering requests with a file's bytes
 * or a bucket listing. Unlike OSS, it checks no request signature and treats every method and
 * header alike.
 */
package com.px.pix.ossserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.stream.Stream;

/**
 * Stand-in for the Aliyun OSS service: a loopback HTTP server on a folder holding one sub-folder per
 * bucket. It answers the OSS SDK's path-style requests (its form for an IP endpoint): ListObjects
 * (GET /bucket?prefix=p) with the XML list of the bucket's files under the prefix, and GetObject
 * (GET /bucket/key) with the file's bytes. Run: OssServer FOLDER PORT
 */
public class OssServer {

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/", 3);
            File bucket = new File(folder, path[1]);
            File file = new File(bucket, path.length > 2 ? path[2] : "");
            if (!bucket.isDirectory() || !file.exists()) {
                send(exchange, 404, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>"
                        + (bucket.isDirectory() ? "NoSuchKey" : "NoSuchBucket") + "</Code></Error>").getBytes(StandardCharsets.UTF_8));
            } else if (file.isDirectory()) {
                send(exchange, 200, list(bucket.toPath(), path[1], exchange.getRequestURI().getRawQuery()));
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        return server;
    }

    private static byte[] list(Path bucket, String name, String query) throws IOException {
        String prefix = "";
        // Only prefix is read. Unlike OSS, max-keys, marker and delimiter are ignored, so every
        // matching file comes back in one list that is never truncated.
        for (String param : String.valueOf(query).split("&")) {
            if (param.startsWith("prefix=")) prefix = URLDecoder.decode(param.substring(7), StandardCharsets.UTF_8);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>")
                .append(name).append("</Name><Prefix>").append(escape(prefix)).append("</Prefix><IsTruncated>false</IsTruncated>");
        try (Stream<Path> files = Files.walk(bucket)) {
            for (Path p : files.filter(Files::isRegularFile).sorted().toList()) {
                String key = bucket.relativize(p).toString().replace(File.separatorChar, '/');
                if (key.startsWith(prefix)) {
                    xml.append("<Contents><Key>").append(escape(key)).append("</Key><LastModified>")
                            .append(Instant.ofEpochMilli(p.toFile().lastModified())).append("</LastModified><Size>")
                            .append(Files.size(p)).append("</Size></Contents>");
                }
            }
        }
        return xml.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }
}
