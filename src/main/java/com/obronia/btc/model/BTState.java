package com.obronia.btc.model;

/**
 * 蓝牙控制界面的连接状态，由 BTHolder 和 BTServerActivity 持有并比较。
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
