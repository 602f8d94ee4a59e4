package com.telvatro.arantiatv3wv;

import io.socket.client.IO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Points the socket.io client at the backend replacement (stubs/backend) on this machine, in place
 * of the fixed backend hosts that SocketClass names.
 */
public final class LocalBackend {

    /** The hosts that the code asked for, before they were pointed here. */
    public static final List<String> requestedHosts = new CopyOnWriteArrayList<>();

    private LocalBackend() {
    }

    public static void pointAt(int port) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The host is recorded before rewriting, so tests can check which backend the
                    // code chose.
                    requestedHosts.add(request.url().host());
                    // Only host and port change; the path and query of the socket.io handshake are
                    // kept.
                    return chain.proceed(request.newBuilder()
                            .url(request.url().newBuilder().host("127.0.0.1").port(port).build())
                            .build());
                })
                .build();
        // Polling and websocket transports each need a factory, so the same client serves both.
        IO.setDefaultOkHttpCallFactory(client);
        IO.setDefaultOkHttpWebSocketFactory(client);
    }
}
