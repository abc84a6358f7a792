package com.obronia.btc.m;

/**
 * com.obronia.btc.model.BTState 的常量别名。枚举不能被继承，这里只转出同一批枚举值，
 * 所以用本类常量和用 model.BTState 常量比较、传参的结果完全相同。
 */
public final class BTState {
    public static final com.obronia.btc.model.BTState Init = com.obronia.btc.model.BTState.Init;
    public static final com.obronia.btc.model.BTState None = com.obronia.btc.model.BTState.None;
    public static final com.obronia.btc.model.BTState Connecting = com.obronia.btc.model.BTState.Connecting;
    public static final com.obronia.btc.model.BTState Connected = com.obronia.btc.model.BTState.Connected;
    public static final com.obronia.btc.model.BTState UnConnected = com.obronia.btc.model.BTState.UnConnected;
    public static final com.obronia.btc.model.BTState ConnectNotFound = com.obronia.btc.model.BTState.ConnectNotFound;
    public static final com.obronia.btc.model.BTState ConnectError = com.obronia.btc.model.BTState.ConnectError;
    public static final com.obronia.btc.model.BTState NoPermission = com.obronia.btc.model.BTState.NoPermission;
    public static final com.obronia.btc.model.BTState UnSwitch = com.obronia.btc.model.BTState.UnSwitch;

    private BTState() {
    }
}
