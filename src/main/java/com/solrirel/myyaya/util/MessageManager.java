/*
 * Maps handler ids to weakly held IMessageHandler objects, so registering a handler does not keep
 * it alive, and a collected handler counts as missing. sendMessage calls the handler on the
 * caller's thread and returns its result. postAsysnMessage hands the call to LingDongApp's worker
 * thread instead.
 */
package com.solrirel.myyaya.util;

import com.solrirel.myyaya.listener.IMessageHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * handler manager
 */
public class MessageManager {
    private HashMap<Long, WeakReference<IMessageHandler>> mMessageHandler;

    public MessageManager() {
        mMessageHandler = new HashMap<Long, WeakReference<IMessageHandler>>();
    }

    public void registerHandler(IMessageHandler handler) {
        WeakReference<IMessageHandler> handlerRef = new WeakReference<IMessageHandler>(handler);
        long messageHandlerId = handler.getMessageHandlerId();
        // A second handler with the same id replaces the first.
        mMessageHandler.put(messageHandlerId, handlerRef);
    }

    public void unregisterHandler(int handlerId) {
        // The int id is widened to long to match the map's keys.
        mMessageHandler.remove((long) handlerId);
    }

    public void unregisterHandler(IMessageHandler handler) {
        mMessageHandler.remove(handler.getMessageHandlerId());
    }

    private IMessageHandler getMessageHandler(int handlerId) {
        WeakReference<IMessageHandler> messageHandlerRef = mMessageHandler.get((long) handlerId);
        if (messageHandlerRef == null) {
            return null;
        }
        // Null when the id is unknown or the handler has already been collected.
        return messageHandlerRef.get();
    }

    public boolean sendMessage(int handlerId, Object sender, int bussinessType, int bussinessAction,
            Object... param) {
        IMessageHandler handler = getMessageHandler(handlerId);
        if (handler == null) {
            return false;
        }
        return handler.handleMessage(sender, bussinessType, bussinessAction, param);
    }

    public boolean postAsysnMessage(int handlerId, final Object sender, final int bussinessType, final int bussinessAction,
            final Object... param) {
        final IMessageHandler handle = getMessageHandler(handlerId);
        if (handle == null) {
            return false;
        }
        // The runnable holds a strong reference, which keeps the handler alive until the call
        // runs, even if it is unregistered in the meantime.
        LingDongApp.postAsynRunable(new Runnable() {
            @Override
            public void run() {
                if (handle != null) {
                    handle.handleMessage(sender, bussinessType, bussinessAction, param);
                }
            }
        });
        return true;
    }

    public void clearAllMessageHandler() {
        if (mMessageHandler != null) {
            mMessageHandler.clear();
        }
    }
}
