/*
 * Receives each signalling message's raw arguments, and the socket once it connects.
 */
package com.info.livevideocall.randomvideochat.events;

import io.socket.client.Socket;

/**
 * A screen that receives the signalling events delivered by EventBus, on the main thread.
 */
public interface EventListener {
    void onEvent(Object... args);

    void onSocketConnected(Socket socket);
}
