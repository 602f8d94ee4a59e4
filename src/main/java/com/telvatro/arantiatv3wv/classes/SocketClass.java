/*
 * Opens a Socket.IO connection to a backend and registers this device in a room. The constructor
 * builds the registration payload and chooses the backend URL from the "demo" shared preference.
 * It then attaches listeners that only log, connects, and sends "register client", sending it
 * again after every reconnect. SendMessage emits on that same socket, and closeConnection
 * disconnects it.
 */
package com.telvatro.arantiatv3wv.classes;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketClass {

    public Socket s;
    /**
     * Static, so every instance shares it; each constructor overwrites it before connecting.
     */
    private static String BE_DIR = "http://backend.local.example";

    public SocketClass(Integer roomId, Integer player, Context context) throws URISyntaxException, JSONException {

        // For roomId 5 and player 12 this gives {"id":"R5","type":"Mobile","name":"12"}; a null
        // roomId becomes "Rnull".
        JSONObject registration = new JSONObject("{\"id\":\"R"+roomId+"\", \"type\": \"Mobile\", \"name\":\"" + player + "\"}");

        // Demo mode switches to the demo backend
        if (PreferenceManager.getDefaultSharedPreferences(context).getInt("demo", 0) == 1) {
            SocketClass.BE_DIR = "http://demo-backend.example";
        } else {
            SocketClass.BE_DIR = "http://backend.local.example";
        }

        IO.Options options = new IO.Options();
        // The server mounts Socket.IO under this path rather than the default.
        options.path = "/event-checker-be/socket.io";
        options.reconnection = true;

        s = IO.socket(BE_DIR, options);
        // The listener fields below are initialised before this constructor body runs, so each one
        // is already set when it is attached here.
        s.on(Socket.EVENT_CONNECT, onConnect);
        s.on(Socket.EVENT_DISCONNECT, onDisconnect);
        s.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        s.on(Socket.EVENT_MESSAGE, onMessage);
        s.on(Socket.EVENT_ERROR,onMessageError);
        s.on(Socket.EVENT_CONNECT_TIMEOUT, onTimeOut);
        // Registers again after each reconnect, so the backend keeps this device in its room.
        s.on(Socket.EVENT_RECONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                s.emit("register client", registration);
            }
        });
        s.connect();
        // Sent right after connect() without waiting for EVENT_CONNECT; the client library buffers
        // emits until the connection opens.
        s.emit("register client", registration);
    }

    private Emitter.Listener onTimeOut = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("Socket.io","TimeOut reached while connecting");
        }
    };

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("Socket.io","Connected to Server");
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("Socket.io","Disconnected from server");
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Assumes the library passes at least one argument, the error object.
            Log.i("Socket.io","Error connecting: "+ args[0].toString());
        }
    };
    private Emitter.Listener onMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("Socket.io","Message Received: "+ args[0].toString());
        }
    };
    private Emitter.Listener onMessageError= new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("Socket.io","Message Error Received: "+ args[0].toString());
        }
    };

    public void SendMessage(String tag, JSONObject data){
        s.emit(tag,data);
    }

    public void closeConnection() {
        s.disconnect();
    }
}
