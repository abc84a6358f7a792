/*
 * Holds process-wide statics: the Application instance and its context, one background
 * HandlerThread for posted work, and one MessageManager that routes messages to handlers by id.
 * The worker thread starts when the class loads, before onCreate, so work can be posted early.
 * getApp and getContext return null until onCreate has run. Messages posted asynchronously run on
 * that same worker thread.
 */
package com.solrirel.myyaya.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.solrirel.myyaya.listener.IMessageHandler;

/**
 * application
 */
public class LingDongApp extends Application {
    /**
     * WorkThread's Name
     */
    private static final String HANDLER_THREAD_NAME = "com.jiubang.gogame.handlerthread";
    /**
     * share content
     */
    private static Context sContext;
    /**
     * LingDongApp
     */
    @SuppressLint("StaticFieldLeak")
    private static LingDongApp sApp;
    /**
     * WorkThread
     */
    private static final HandlerThread HANDLER_THREAD = new HandlerThread(HANDLER_THREAD_NAME);
    /**
     * exec runable in thread
     */
    private static final Handler WORK_HANDLER;

    static {
        // getLooper returns null for a thread not yet started and otherwise waits until its Looper
        // is ready, so start must come first.
        HANDLER_THREAD.start();
        WORK_HANDLER = new Handler(HANDLER_THREAD.getLooper());
    }

    /**
     * message manager
     */
    private static final MessageManager MESSAGE_MANAGER = new MessageManager();

    @Override
    public void onCreate() {
        super.onCreate();

        initStaticApp(this);
        initStaticContext(getApplicationContext());

    }

    /**
     * 初始化
     *
     * @param app :
     */
    private static void initStaticApp(LingDongApp app) {
        sApp = app;
    }

    /**
     * 初始化
     *
     * @param context :
     */
    private static void initStaticContext(Context context) {
        sContext = context;
    }

    /**
     * 获得当前运行的Application
     *
     * @return sApp :
     */
    public static LingDongApp getApp() {
        return sApp;
    }

    /**
     * 获得当前app运行的AppContext
     *
     * @return sContext :
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * post runable
     *
     * @param runnable :
     */
    public static void postAsynRunable(Runnable runnable) {
        // Runnables run one at a time, in posting order, on the single worker thread, so a slow
        // one delays all later ones.
        WORK_HANDLER.post(runnable);
    }

    public static void registerMessageHandler(IMessageHandler handler) {
        MESSAGE_MANAGER.registerHandler(handler);
    }

    public static void unregisterMessageHandler(int handlerId) {
        MESSAGE_MANAGER.unregisterHandler(handlerId);
    }

    public static void unregisterMessageHandler(IMessageHandler handler) {
        MESSAGE_MANAGER.unregisterHandler(handler);
    }

    /**
     * Delivered synchronously on the caller's thread; returns false when no live handler has that
     * id.
     */
    public static boolean sendMessage(int msgHandlerId, Object sender, int msgId, int param1, Object... param2) {
        return MESSAGE_MANAGER.sendMessage(msgHandlerId, sender, msgId, param1, param2);
    }

    /**
     * Resolves the handler now and runs it later on the worker thread; true only means the call
     * was queued.
     */
    public static boolean postAsysnMessage(int msgHandlerId, Object sender, int msgId, int param1, Object... param2) {
        return MESSAGE_MANAGER.postAsysnMessage(msgHandlerId, sender, msgId, param1, param2);
    }

    public static void clearAllMessageHandler() {
        MESSAGE_MANAGER.clearAllMessageHandler();
    }
}
