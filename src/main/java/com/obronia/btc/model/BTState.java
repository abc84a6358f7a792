package com.obronia.btc.model;

/**
 * 蓝牙控制界面的连接状态。BTHolder 持有并比较这些值，BTServerActivity 通过
 * com.obronia.btc.m.BTState 取用同样的常量，两者是同一类型。
 */
public enum BTState {
    Init,
    None,
    Connecting,
    Connected,
    UnConnected,
    ConnectNotFound,
    ConnectError,
    NoPermission,
    UnSwitch
}
