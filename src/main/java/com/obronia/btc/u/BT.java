/*
 * Shared constants for a Bluetooth control link: the command words, the preference file name and
 * keys, the header and footer that wrap each outgoing message, GATT service and characteristic
 * UUIDs, and request codes. Utils.toData joins a command from this set between DATA_HEADER and
 * DATA_FOOTER.
 */
package com.obronia.btc.u;

public interface BT {
    String COMMAND_START = "start";
    String COMMAND_STOP = "stop";
    String COMMAND_TEST = "test";
    String COMMAND_GET_PWD = "getpw";
    String COMMAND_LOCK = "lock";
    String COMMAND_UNLOCK = "unlock";
    String COMMAND_Close = "close";

    String SP_NAME = "m";
    String SP_KEY_LOGIN_NAME = "sn";
    String SP_KEY_LOGIN_PWD = "sp";
    String SP_KEY_REMEMBER = "sr";

    /**
     * 包装头、包装尾(待发送的数据需要按此规则包装)
     */
    String DATA_HEADER = "&btrc";
    /**
     * Every message built by Utils.toData ends with this CR LF pair, after its comma-separated
     * fields.
     */
    String DATA_FOOTER = "\r\n";

    /**
     * 默认的密码
     */
    String PWD = "ak102";

    /**
     * 设备ID
     */
    String UN = "68311003";

    //读特征编号
    String UUID_READ = "0000ffe4-0000-1000-8000-00805f9b34fb";

    String UUID_READ_B = "0000ffe1-0000-1000-8000-00805f9b34fb";
    //写特征编号
    String UUID_WRITE = "0000ffe9-0000-1000-8000-00805f9b34fb";

    String UUID_WRITE_B = "0000ffe2-0000-1000-8000-00805f9b34fb";

    //读取服务器UUID
    String UUID_READ_SERVER = "0000ffe0-0000-1000-8000-00805f9b34fb";

    /**
     * Holds the same UUID as UUID_READ_SERVER.
     */
    String UUID_READ_SERVER_B = "0000ffe0-0000-1000-8000-00805f9b34fb";

    //写入服务器UUID
    String UUID_WRITE_SERVER = "0000ffe5-0000-1000-8000-00805f9b34fb";

    /**
     * 操作提示
     */
    String SL = "showLoading";

    //请求码
    int RP = 10086;
    /**
     * Request codes are distinct values, so each result can be told apart.
     */
    int REQUEST_ENABLE_BT = 10087;

    int REQUEST_DISCOVERABLE = 10088;

}
