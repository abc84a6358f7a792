package com.solrirel.myyaya.activity.socket;

/**
 * TCP登录包，由Gson转成 {"Cmd":769,"Id":..,"Password":"..","AppName":"..","Platform":".."}
 */
public class CallbackSender {

    private int Cmd;
    private int Id;
    private String Password;
    private String AppName;
    private String Platform;

    public void setCmd(int cmd) {
        Cmd = cmd;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }
}
