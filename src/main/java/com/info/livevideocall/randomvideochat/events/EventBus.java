/*
 * Singleton that connects the shared signalling socket and fans its events out to screens. Screens
 * call register, addListener and attach in onCreate, and removeContext in onDestroy. attach
 * subscribes to the connect and "livevideocall" events only once per socket object. Each event is
 * posted through mainHandler and given to a snapshot of the listener list, so a listener that
 * removes itself during delivery does not disturb the loop.
 */
package com.info.livevideocall.randomvideochat.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.info.livevideocall.randomvideochat.AppController;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Hands the shared signalling socket's connection and "livevideocall" events to the registered
 * listeners on the main thread. The socket stays connected while any registered screen is left.
 */
public class EventBus {

    private static EventBus instance;
    /**
     * A set, so a screen registered twice still needs only one removeContext.
     */
    private final Set<Context> contexts = new HashSet<>();
    /**
     * Kept free of duplicates by addListener; events reach listeners in the order they were added.
     */
    private final List<EventListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The socket whose events are already subscribed. Comparing against it keeps attach from
     * adding a second pair of handlers, which would deliver every event twice.
     */
    private Socket subscribedSocket;

    /**
     * Created on first use; synchronized so concurrent first calls share one instance.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) instance = new EventBus();
        return instance;
    }

    public void register(Context context) {
        contexts.add(context);
    }

    public void addListener(EventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Subscribes to the shared socket once and connects it; an already connected socket is handed
     * to the listeners at once.
     */
    public void attach(Context context) {
        final Socket socket = AppController.getSocket();
        // With no shared socket, attach does nothing and listeners never hear of a connection.
        if (socket == null) return;
        if (subscribedSocket != socket) {
            subscribedSocket = socket;
            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    notifyConnected(socket);
                }
            });
            socket.on("livevideocall", new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (EventListener listener : new ArrayList<>(listeners)) listener.onEvent(args);
                        }
                    });
                }
            });
        }
        // An already connected socket fires no new connect event, so listeners are told directly;
        // otherwise the EVENT_CONNECT handler tells them.
        if (socket.connected()) notifyConnected(socket);
        else socket.connect();
    }

    private void notifyConnected(final Socket socket) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(listeners)) listener.onSocketConnected(socket);
            }
        });
    }

    /**
     * Forgets the screen; the socket is disconnected when no screen is left.
     */
    public void removeContext(Context context) {
        contexts.remove(context);
        // The handlers stay subscribed after the disconnect, so a later attach with the same
        // socket only reconnects it.
        if (contexts.isEmpty() && subscribedSocket != null) subscribedSocket.disconnect();
    }
}
