package com.solrirel.myyaya.listener;

/**
 * 消息处理者，通过 LingDongApp/MessageManager 按 id 注册和接收消息
 */
public interface IMessageHandler {

    /**
     * @return 注册用的 id
     */
    long getMessageHandlerId();

    boolean handleMessage(Object sender, int bussinessType, int bussinessAction, Object... param);
}
