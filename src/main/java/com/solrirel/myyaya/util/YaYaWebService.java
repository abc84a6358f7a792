/*
 * Builds a JSON argument object for each remote SOAP operation of the vehicle service and passes
 * it to one of several WebServiceUtils calls. Those calls deliver the reply to the caller's
 * Handler, and some also receive a caller-supplied list. Every public request method has the same
 * shape: put the keys, print and swallow any JSONException, then dispatch through the
 * sendWebServiceData variant that matches the reply handling it needs. The endpoint lives in the
 * shared static C.WEB_SERVER_URL. sendWebServiceData2 and sendComfortData rewrite it (login names
 * to a fixed gateway, other calls to the stored addrofsub host), while the other senders only read
 * it, so which server a plain call reaches depends on which of those ran last. Comfort requests
 * are also throttled by two timestamps that callers check and mark through the synchronized
 * helpers.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Webservice访问封装类
 *
 */
public class YaYaWebService {

    // === Comfort API 限流：5 秒 ===
    private static final long COMFORT_INTERVAL = 5000L;
    private static String detail;
    /**
     * Millisecond timestamps of the last marked comfort read and write. Starting at zero makes the
     * first readiness check pass, because the current epoch time is far beyond the interval. They
     * are touched only inside the synchronized helpers, which lock on the class.
     */
    private static long lastGetComfortAt = 0L;
    private static long lastSetComfortAt = 0L;

    /**
     * 系统登录
     *
     * @param Id
     * @param Password
     * @param AppName
     * @param Platform
     */

    public static void Login(int Id, String Password, String AppName, String Platform, Context context, Handler uihandler, List<Map<String, Object>> parse, boolean isTimer) {
        JSONObject args = new JSONObject();
        try {
            // The account is identified by numeric Id here; Login2 sends TelNo in its place and is
            // otherwise the same.
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("AppName", AppName);
            args.put("Platform", Platform);

        } catch (JSONException e) {
            // The failure is only printed; the request below still goes out with whatever keys
            // were put before it.
            e.printStackTrace();
        }

        // the push link logs in with the stored password as soon as the reply is read
        CarSet.set(context, "psd", Password);
        // With isTimer the method name becomes "LoginisTimer". sendWebServiceData2 pins the login
        // gateway only for the exact names "Login" and "Login2", so a timer login goes to the
        // stored addrofsub host when one is set, or else to whatever C.WEB_SERVER_URL already
        // holds.
        sendWebServiceData2(args, isTimer ?"LoginisTimer":"Login", context, uihandler, parse);

    }


    /**
     * Same flow as Login but keyed by phone number. A non-timer call sends "Login2", which also
     * selects the fixed login gateway, while a timer call reuses the "LoginisTimer" name shared
     * with Login.
     */
    public static void Login2(String TelNo, String Password, String AppName, String Platform, Context context, Handler uihandler, List<Map<String, Object>> parse, boolean isTimer) {
        JSONObject args = new JSONObject();
        try {
            args.put("TelNo", TelNo);
            args.put("Password", Password);
            args.put("AppName", AppName);
            args.put("Platform", Platform);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the push link logs in with the stored password as soon as the reply is read
        CarSet.set(context, "psd", Password);
        sendWebServiceData2(args, isTimer ? "LoginisTimer" : "Login2", context, uihandler, parse);

    }


    public static void CheckVerCodeForAndroid(int VerCode, Context context, List<Map<String, Object>> parse, Handler mhandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("VerCode", VerCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes through sendWebServiceData2 under a non-login name, so when addrofsub is stored the
        // shared URL is switched to that host before this request and for every later plain call.
        sendWebServiceData2(args, "CheckVerCodeForAndroid", context, mhandler, parse);
    }

    /**
     * 修改登陆密码
     *
     * @param Id
     * @param Password
     * @param NewPassword
     */

    public static void ModifyPassword(int Id, String Password, String NewPassword, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("NewPassword", NewPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "ModifyPassword", context, uihandler);
    }

    public static void GetCx580Token(int Id, String Password, String source, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("Source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Token requests use their own endpoint, C.OtherToken_URL, through callWebService0; the
        // shared vehicle server URL is neither read nor changed.
        sendWebServiceData0(args, "GetCx580Token", context, uihandler);
    }

    /**
     * 心跳包
     *
     * @param Id
     * @param Password
     * @param LastGpsDt
     */

    public static void Heartbeat(int Id, String Password, String LastGpsDt, Context context, Handler uihandler, List<Map<String, Object>> parse) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("LastGpsDt", LastGpsDt);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each heartbeat passes through sendWebServiceData2, so it re-applies the stored addrofsub
        // host to C.WEB_SERVER_URL before sending, which also moves later plain calls off the
        // login gateway.
        sendWebServiceData2(args, "Heartbeat", context, uihandler, parse);
    }

    public static void Heartbeat2(int Id, String Password, String LastGpsDt, Context context, Handler uihandler, List<Map<String, Object>> parse) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("LastGpsDt", LastGpsDt);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same SOAP method name and arguments as Heartbeat, but dispatched with callWebService4 on
        // the current C.WEB_SERVER_URL, without re-reading addrofsub.
        sendWebServiceData4(args, "Heartbeat", context, uihandler, parse);
    }

    /**
     * 设置车主电话
     *
     * @param Id
     * @param Password
     * @param TelNo
     */

    public static void SetTelNoOfOwners(int Id, String Password, String TelNo, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("TelNo", TelNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetTelNoOfOwners", context, uihandler);
    }


    /**
     * 设置求救者电话
     *
     * @param Id
     * @param Password
     * @param TelNo
     */

    public static void SetTelNoOfHelp(int Id, String Password, String TelNo, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("TelNo", TelNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetTelNoOfHelp", context, uihandler);
    }

    /**
     * 查询车主电话
     *
     * @param Id
     * @param Password
     */

    public static void GetTelNoOfOwners(int Id, String Password, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "GetTelNoOfOwners", context, uihandler);
    }

    /**
     * 查询求救者电话
     *
     * @param Id
     * @param Password
     */

    public static void GetTelNoOfHelp(int Id, String Password, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "GetTelNoOfHelp", context, uihandler);
    }

    /**
     * 装载简要轨迹
     *
     * @param Id
     * @param Password
     * @param Hour
     * @param EndTime
     */

    public static void LoadSimpleTracks(int Id, String Password, String EndTime, int Hour, Context context, Handler uihandler, List<Map<String, Object>> parse) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            // Hour and EndTime are forwarded as given, with no range check; in the signature
            // EndTime comes before Hour, so callers must keep that order.
            args.put("Hour", Hour);
            args.put("EndTime", EndTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The list parse is handed to callWebService3 along with the Handler.
        sendWebServiceData3(args, "LoadSimpleTracks", context, uihandler, parse);
    }

    /**
     * 获取最后几条警报
     *
     * @param Id
     * @param Password
     * @param Count
     */

    public static void LoadLastAlarmRcds(int Id, String Password, int Count, Context context, Handler uihandler, List<Map<String, Object>> parse) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            // Count is forwarded unchecked, and callWebService5 receives the parse list.
            args.put("Count", Count);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData5(args, "LoadLastAlarmRcds", context, uihandler, parse);
    }

    /**
     * 装载车辆品牌列表
     *
     * @param Id
     * @param Password
     */

    public static void LoadBrands(int Id, String Password, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "LoadBrands", context, uihandler);
    }

    /**
     * 获取当前用户的遥控器列表
     *
     * @param Id
     * @param Password
     */

    public static void LoadComRemoteCtrls(int Id, String Password, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "LoadComRemoteCtrls", context, uihandler);
    }


    /**
     * 对应的遥控器控制
     *
     * @param Id
     * @param Password
     * @param ComId
     */

    public static void ComRemoteCtrl(int Id, String Password, int ComId, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("ComId", ComId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "ComRemoteCtrl", context, uihandler);
    }

    /**
     * 删除遥控器
     *
     * @param Id
     * @param Password
     * @param ComId
     */

    public static void DeleteComRemoteCtrl(int Id, String Password, int ComId, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("ComId", ComId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "DeleteComRemoteCtrl", context, uihandler);
    }

    /**
     * 绑定推送用户
     *
     * @param Id
     * @param Password
     * @param UserId
     * @param ChannelId
     * @param DeviceType
     * @param Lang
     */

    public static void BindUser(int Id, String Password, String UserId, String ChannelId, int DeviceType, int Lang, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("UserId", UserId);
            args.put("ChannelId", ChannelId);
            args.put("DeviceType", DeviceType);
            args.put("Lang", Lang);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Push binding goes to C.MyYayaPush_URL through callWebService10, apart from the vehicle
        // server URL and its rewrites.
        sendWebServiceData10(args, "BindUser", context, uihandler);
    }

    /**
     * 人工添加遥控器
     *
     * @param Id
     * @param Password
     * @param ComId
     */

    public static void AddComRemoteCtrl(int Id, String Password, JSONObject ComId, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            // The caller's JSONObject is nested as the value of "Item", despite the parameter name
            // ComId, and is not checked here.
            args.put("Item", ComId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "AddComRemoteCtrl", context, uihandler);
    }

    /**
     * 装载完整轨迹
     *
     * @param Id
     * @param Password
     * @param Hour
     * @param EndTime
     */

    public static void LoadFullTracks(int Id, String Password, String EndTime, int Hour, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("Hour", Hour);
            args.put("EndTime", EndTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike LoadSimpleTracks, this uses the plain sender and passes no parse list, only the
        // Handler.
        sendWebServiceData(args, "LoadFullTracks", context, uihandler);
    }

    /**
     * 设置别名
     *
     * @param Id
     * @param Password
     * @param Nickname
     */

    public static void SetNickname(int Id, String Password, String Nickname, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("Nickname", Nickname);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetNickname", context, uihandler);
    }

    /**
     * 设置密码安全保护问题
     *
     * @param Id
     * @param Password
     * @param Question
     * @param Answer
     */

    public static void SetPasswordSafetyQA(int Id, String Password, String Question, String Answer, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("Question", Question);
            args.put("Answer", Answer);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetPasswordSafetyQA", context, uihandler);
    }

    /**
     * 设置震动灵敏度
     *
     * @param Id
     * @param Password
     * @param VibValue
     */

    public static void SetVibValue(int Id, String Password, int VibValue, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("VibValue", VibValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetVibValue", context, uihandler);
    }

    /**
     * 启动引擎
     *
     * @param Id
     * @param Password
     * @param Param
     * @param Param1
     */

    public static void SetEngineStart(int Id, String Password, int Param, int Param1, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("Param", Param);
            // Param and Param1 are sent unchanged; nothing here limits their values.
            args.put("Param1", Param1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetEngineStart", context, uihandler);
    }

    /**
     * 关闭引擎
     *
     * @param Id
     * @param Password
     */

    public static void SetEngineStall(int Id, String Password, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetEngineStall", context, uihandler);
    }

    /**
     * 布防
     *
     * @param Id
     * @param Password
     */

    public static void SetSecurityOn(int Id, String Password, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetSecurityOn", context, uihandler);
    }

    /**
     * 撤防
     *
     * @param Id
     * @param Password
     */

    public static void SetSecurityOff(int Id, String Password, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetSecurityOff", context, uihandler);
    }

    /**
     * 寻车
     *
     * @param Id
     * @param Password
     */

    public static void SeekVehicle(int Id, String Password, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SeekVehicle", context, uihandler);
    }

    /**
     * 打开尾箱门
     *
     * @param Id
     * @param Password
     */

    public static void OpenTailbox(int Id, String Password, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "OpenTailbox", context, uihandler);
    }

    /**
     * 升窗
     *
     * @param Id
     * @param Password
     */

    public static void LiftupWindow(int Id, String Password, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "LiftupWindow", context, uihandler);
    }


    /**
     * 中控门
     *
     * @param Id
     * @param Password
     */

    public static void OpenMiddledoor(int Id, String Password, int Door, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            // The Door number is forwarded unchanged; this method does not check which values are
            // allowed.
            args.put("Door", Door);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "OpenMiddledoor", context, uihandler);
    }

    /**
     * 发送命令
     *
     * @param Id
     * @param Password
     */

    public static void SendTtCmd(int Id, String Password, String Cmd, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            // The command string is sent verbatim inside the JSON arguments.
            args.put("Cmd", Cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SendTtCmd", context, uihandler);
    }

    /**
     * 设置启动超时
     *
     * @param Id
     * @param Password
     */

    public static void SetStartTimeout(int Id, String Password, int Timeout, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("Timeout", Timeout);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetStartTimeout", context, uihandler);
    }

    /**
     * 设置试启动超时
     *
     * @param Id
     * @param Password
     */

    public static void SetTryStartTimeout(int Id, String Password, int Timeout, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("Timeout", Timeout);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetTryStartTimeout", context, uihandler);
    }

    /**
     * 配置设备相关的手机号
     *
     * @param Id
     * @param Password
     * @param TelNo
     */

    public static void SaveTelOfDevice(int Id, String Password, String TelNo, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("TelNo", TelNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SaveTelOfDevice", context, uihandler);
    }

    /**
     * 根据SIM卡号取得剩余金额
     *
     * @param Id
     * @param Password
     * @param TelNo
     */

    public static void GetBalanceOfSIM(int Id, String Password, String TelNo, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("TelNo", TelNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "GetBalanceOfSIM", context, uihandler);
    }

    /**
     * 紧急求助
     *
     * @param Id
     * @param Password
     * @param TelofO
     * @param TelofH
     */

    public static void AskForHelp(int Id, String Password, String TelofO, String TelofH, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("TelofO", TelofO);
            args.put("TelofH", TelofH);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "AskForHelp", context, uihandler);
    }

    /**
     * 查询平台公告
     *
     * @param Id
     * @param Password
     */

    public static void getNotice(int Id, String Password, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            // The language code is read from LanguageEnvUtils at call time, so it reflects the
            // setting when the request is built.
            args.put("Lang", LanguageEnvUtils.getLanguageCode());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the four-argument sendWebServiceData, which builds the URL straight from the stored
        // addrofsub. It skips the emptiness check the other senders make and leaves
        // C.WEB_SERVER_URL as it was.
        sendWebServiceData(CarSet.get(context, "addrofsub", ""), args, "GetNotice", context, uihandler);
    }

    /**
     * 对车辆指定一个品牌
     *
     * @param Id
     * @param Password
     * @param brandid
     */

    public static void SetBrandOfVhl(int Id, String Password, int brandid, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("BrandId", brandid);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetBrandOfVhl", context, uihandler);
    }

    /**
     * 设置头像
     *
     * @param Id
     * @param Password
     * @param HeadPic
     */

    public static void SetHeadPortrait(int Id, String Password, String HeadPic, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("HeadPic", HeadPic);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "SetHeadPortrait", context, uihandler);
    }

    /**
     * 找回密码，通过安全问题找回
     *
     * @param Id
     * @param Question
     * @param Answer
     */

    public static void RestorePassword(int Id, String Question, String Answer, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Question", Question);
            args.put("Answer", Answer);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "RestorePassword", context, uihandler);
    }

    /**
     * 用户找回密码时，获取用于初级安全验证的问题
     *
     * @param Id
     */

    public static void GetPasswordSafetyQuestion(int Id, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "GetPasswordSafetyQuestion", context, uihandler);
    }

    /**
     * 找回密码时，通过短信验证来获取系统下发的验证码(不需要用到用户Id)
     *
     * @param TelNo
     */

    public static void GetVerificationCodeSms(String TelNo, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("TelNo", TelNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "GetVerificationCodeSms", context, uihandler);
    }

    /**
     * 短信密码找回
     *
     * @param Id
     * @param VCode
     */

    public static void RestorePasswordSms(int Id, String VCode, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("VCode", VCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "RestorePasswordSms", context, uihandler);
    }

    /**
     * 重置蓝牙密码
     *
     * @param Id
     * @param VCode
     */

    public static void ResetBlePinCode(int Id, String VCode, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            // The VCode argument is sent under the key "Password", not "VCode" as in
            // RestorePasswordSms.
            args.put("Password", VCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "ResetBlePinCode", context, uihandler);
    }

    /**
     * 蓝牙感应设置
     *
     * @param Id
     * @param Password
     */

    public static void SetBluetoothSensing(int Id, String Password, int Code, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("Code", Code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The SOAP operation name sent is "SetBlePkeCode", which differs from this method's name;
        // the server is addressed by that string.
        sendWebServiceData(args, "SetBlePkeCode", context, uihandler);
    }

    /**
     * 重启
     *
     * @param Id
     * @param Password
     */

    public static void ForceRestart(int Id, String Password, String ClassId, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            // ClassId is a string forwarded as given.
            args.put("ClassId", ClassId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendWebServiceData(args, "ForceRestart", context, uihandler);
    }

    // === 限流判定（获取舒适性数据）===
    public static synchronized boolean isGetComfortReady() {
        long now = System.currentTimeMillis();
        // True once at least COMFORT_INTERVAL ms have passed since markGetComfort: a mark at 10000
        // gives false at 14999 and true at 15000. Checking does not mark, so a caller that sends
        // must call markGetComfort itself.
        return (now - lastGetComfortAt) >= COMFORT_INTERVAL;
    }

    public static synchronized long getComfortRemaining() {
        // Remaining wait in ms, clamped at zero. With a mark at 10000 and now 13200, 5000 - 3200 =
        // 1800; at 16000 it would be -1000 and is returned as 0.
        long remain = COMFORT_INTERVAL - (System.currentTimeMillis() - lastGetComfortAt);
        return remain > 0 ? remain : 0L;
    }

    public static synchronized void markGetComfort() {
        // GetLastComfortData never calls this itself, so throttling holds only if callers pair the
        // ready check with this mark.
        lastGetComfortAt = System.currentTimeMillis();
    }

    // === 限流判定（设置舒适性参数）===
    public static synchronized boolean isSetComfortReady() {
        long now = System.currentTimeMillis();
        // The same rule for writes, kept on its own timestamp so a recent read does not delay a
        // write. This side has no remaining-time helper.
        return (now - lastSetComfortAt) >= COMFORT_INTERVAL;
    }

    public static synchronized void markSetComfort() {
        // sendComfortData does not mark, so whoever sends SetComfortParam is responsible for
        // calling this.
        lastSetComfortAt = System.currentTimeMillis();
    }


    /**
     * 设置舒适性控制参数（PmId / Param）
     */

    public static void SetComfortParam(int Id, String Password, int PmId, double ParamVal, boolean isInt, Context context, Handler uihandler) {
        // Neither throttle helper is consulted here; the request is always handed to
        // sendComfortData, which may switch the server URL to addrofsub.
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            args.put("PmId", PmId);


            // isInt 为真时四舍五入按整数发送，否则按 double 发送
            if (isInt) {
                // Math.round rounds halves toward positive infinity, so 21.5 becomes 22 and -21.5
                // becomes -21; the long result is then narrowed to int.
                args.put("Param", (int) Math.round(ParamVal));
            } else {
                // Sent as a JSON number with its fraction kept, so 21.5 stays 21.5.
                args.put("Param", ParamVal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendComfortData(args, "SetComfortParam", context, uihandler);
    }

    /**
     * 获取「SysTime 之后的最新舒适性数据」
     * - SysTime 为 null 时按空字符串发送
     */

    public static void GetLastComfortData(int Id, String Password, String SysTime, Context context, Handler uihandler) {
        JSONObject args = new JSONObject();
        try {
            args.put("Id", Id);
            args.put("Password", Password);
            // 允许传空字符串
            args.put("SysTime", SysTime == null ? "" : SysTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shares sendComfortData with SetComfortParam, so reading comfort data can also rewrite
        // the shared server URL used by later plain calls.
        sendComfortData(args, "GetLastComfortData", context, uihandler);
    }

    /**
     * 统一封装：若设置了 addrofsub，则切换到对应的服务地址
     */
    private static void sendComfortData(JSONObject args, String method, Context context, Handler uihandler) {
        String HTTP = "http://";

        // When addrofsub is stored, both C.ADDROFSUB_URL and C.WEB_SERVER_URL are rewritten, so
        // every later plain call also goes to that host. When it is empty, the URL stays as last
        // set, which after a login is the login gateway.
        if (!CarSet.get(context, "addrofsub", "").equals("")) {
            C.ADDROFSUB_URL = CarSet.get(context, "addrofsub", "");
            C.WEB_SERVER_URL = HTTP + C.ADDROFSUB_URL
                    + "/soap/IMyYaya/";
        }
        // Comfort replies go through callComfortService rather than the generic WebServiceUtils
        // callers.
        WebServiceUtils.callComfortService(C.WEB_SERVER_URL, method, args, uihandler, context);
    }

    public static void sendWebServiceData10(JSONObject args, String method, Context context, Handler uihandler) {

        // Push endpoint constant; the addrofsub rewrites never touch it.
        WebServiceUtils.callWebService10(C.MyYayaPush_URL, method, args, uihandler, context);
    }

    public static void sendWebServiceData0(JSONObject args, String method, Context context, Handler uihandler) {

        // Separate token endpoint constant, also outside the addrofsub rewrites.
        WebServiceUtils.callWebService0(C.OtherToken_URL, method, args, uihandler, context);
    }

    public static void sendWebServiceData(JSONObject args, String method, Context context, Handler uihandler) {

        // Reads C.WEB_SERVER_URL without rewriting it, so the target is whatever the last
        // sendWebServiceData2 or comfort call left there.
        WebServiceUtils.callWebService(C.WEB_SERVER_URL, method, args, uihandler, context);
    }

    public static void sendWebServiceData(String addrofsub, JSONObject args, String method, Context context, Handler uihandler) {

        // The stored host, with its port if it has one, is placed between the http scheme and the
        // fixed /soap/IMyYaya/ path, the same pattern the rewrites use.
        WebServiceUtils.callWebService("http://" + addrofsub + "/soap/IMyYaya/", method, args,
                uihandler, context);
    }

    public static void sendWebServiceData3(JSONObject args, String method, Context context, Handler uihandler,
                                           List<Map<String, Object>> parse) {

        // Uses the current shared URL as is; no addrofsub check happens on this path.
        WebServiceUtils.callWebService3(C.WEB_SERVER_URL, method, args, uihandler, context, parse);
    }

    public static void sendWebServiceData5(JSONObject args, String method, Context context, Handler uihandler,
                                           List<Map<String, Object>> parse) {

        // Like sendWebServiceData3, this relies on an earlier rewrite of the shared URL and does
        // not read addrofsub itself.
        WebServiceUtils.callWebService5(C.WEB_SERVER_URL, method, args, uihandler, context, parse);
    }

    public static void sendWebServiceData2(JSONObject args, String method, Context context, Handler uihandler,
                                           List<Map<String, Object>> parse) {

        // 仅登录使用固定的登录网关
        if (method.equals("Login") ||
                method.equals("Login2")) {
            // Pinning the gateway here changes the shared URL for every following plain call,
            // until a later addrofsub rewrite replaces it.
            C.WEB_SERVER_URL = "http://login.example:8080/soap/IMyYaya/";
        } else {
            // 其它接口在设置了 addrofsub 时走 addrofsub
            if (!CarSet.get(context, "addrofsub", "").equals("")) {
                C.ADDROFSUB_URL = CarSet.get(context, "addrofsub", "");
                C.WEB_SERVER_URL = "http://" + C.ADDROFSUB_URL + "/soap/IMyYaya/";
            }
        }

        // callWebService2 takes parse before context, the reverse order of callWebService3 and
        // callWebService5.
        WebServiceUtils.callWebService2(C.WEB_SERVER_URL, method, args, uihandler, parse, context);
    }

    public static void sendWebServiceData4(JSONObject args, String method, Context context, Handler uihandler,
                                           List<Map<String, Object>> parse) {

        // Heartbeat2 reaches here; like sendWebServiceData3, it sends to the current shared URL
        // without consulting addrofsub.
        WebServiceUtils.callWebService4(C.WEB_SERVER_URL, method, args, uihandler, parse, context);
    }
}
