/*
 * Builds text commands and writes them to a Bluetooth GATT characteristic, and also names
 * controllers and decrypts stored values. toData wraps a command and its parameters between
 * BT.DATA_HEADER and BT.DATA_FOOTER. The public sendData turns that string into bytes and retries
 * the whole message up to four times. The private overloads split it into 20-byte no-response
 * writes. des pads a name into a key with toDesKey and decrypts with EUtils. The send methods
 * sleep, so they block the calling thread.
 */
package com.obronia.btc.u;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class Utils {
    private static final String TAG = "BtCtrl";

    public static void log(String msg){
        Log.w(TAG, msg);
    }

    /**
     * Writes a single chunk; idx is used only in the log line.
     */
    private static boolean sendData(BluetoothGatt g, BluetoothGattCharacteristic wChar, int idx, byte[] value){
        wChar.setValue(value);
        wChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean isOk = g.writeCharacteristic(wChar);
        Utils.log("sendData["+idx+"]:" + isOk);
        return isOk;
    }
    private static boolean sendData(BluetoothGatt g, BluetoothGattCharacteristic wChar, byte[] bytes){
        boolean isOk = false;
        // Each write carries at most 20 bytes, so longer messages go out in chunks.
        if(bytes.length > 20){//需要分包，分批传输
            int maxLen = 20;
            int idx = 0;
            // The loop runs ceil(length/20) times: 45 bytes gives three chunks covering bytes
            // 0-19, 20-39 and 40-44.
            while(idx < Math.ceil(bytes.length / (double) maxLen)){
                //计算要发送的长度
                int len = maxLen;
                // The last chunk takes only what is left: for 45 bytes at idx 2, 60 >= 45, so len
                // = 45 - 40 = 5.
                if(((idx+1)*maxLen) >= bytes.length){
                    len = bytes.length - idx*maxLen;
                }
                byte[] truncBytes = Arrays.copyOfRange(bytes, idx*maxLen, idx*maxLen + len);
                //写入操作
                isOk = sendData(g, wChar, idx, truncBytes);
                // A failed chunk ends the loop and returns false. The caller then resends from
                // chunk 0, so the earlier chunks can arrive twice.
                if(!isOk){
                    break;
                }
                //为保证数据不重叠，写入成功一次后，停顿一定时间
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop goes on with the next chunk.
                    e.printStackTrace();
                }
                idx++;
            }
        }else{//正常传输
            isOk = sendData(g, wChar, 0, bytes);
        }
        return isOk;
    }


    /**
     * 发送数据
     */
    public static boolean sendData(BluetoothGatt g, BluetoothGattCharacteristic wChar, String data) {
        if(wChar == null || g == null){
            return false;
        }
        // getBytes() uses the platform default charset.
        byte[] bytes = data.getBytes();
        log("discoverServices(" + data+")|size:" + bytes.length);
        //尝试4次
        int tryCount = 0;
        boolean isOk;
        // Returns true on the first fully sent attempt. It pauses 500 ms after every failure,
        // including the fourth, before giving up.
        while (tryCount < 4) {
            isOk = sendData(g, wChar, bytes);
            if(!isOk){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //重新发送
                log("500ms后重试->"+tryCount);
                tryCount++;
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * 转为发送数据
     */
    public static String toData(String cmd, String p1, String... args) {
        String data = "";
        String param = "";
        //拼装首部
        data = BT.DATA_HEADER + "," + cmd;
        if (args == null || args.length == 0) {//无参数
            // With no args, p1 is added unless the command is getpw or p1 is empty: ("lock","123")
            // gives "&btrc,lock,123\r\n", but ("getpw","123") gives "&btrc,getpw\r\n".
            if (!BT.COMMAND_GET_PWD.equals(cmd)
                    && !TextUtils.isEmpty(p1)) {
                data += "," + p1;
            }
        } else {//带参数
            int index = 0;
            StringBuilder sb = new StringBuilder();
            while (index < args.length) {
                if (index != 0) {
                    sb.append(",");
                }
                sb.append(args[index]);
                index++;
            }
            param = sb.toString();
            // With args, p1 is always written, even if empty or null: ("start","a","x","y") gives
            // "&btrc,start,a,x,y\r\n".
            data += "," + p1 + "," + param;
        }
        //拼装尾巴
        data += BT.DATA_FOOTER;

        return data;
    }

    /**
     * 根据控制MAC获得名称
     */
    public static String toCtrlName(String mac) {
        // Uses the last four characters of mac; a mac shorter than four characters throws
        // StringIndexOutOfBoundsException.
        return "iCtrl_" + mac.substring(mac.length() - 4, mac.length());
    }

    /**
     * 生成解密密钥(不足16位时前补0)
     */
    static String toDesKey(String key) {
        String s = key.trim() + "LLInfo";
        // Pads to 16 characters with leading zeros: "ab" plus the 6-character suffix is 8 long,
        // giving "00000000abLLInfo". Longer strings are not cut.
        int count = 16 - s.length();
        int i = 0;
        while (i < count) {
            s = "0" + s;
            i++;
        }
        return s;
    }


    /**
     * AES 解密字符串
     */
    public static String des(String sn, String pwd) {
        String str = "";
        try {
            Utils.log("name = " + sn);
            byte[] key = Utils.toDesKey(sn).getBytes("UTF-8");
            byte[] decrypt = EUtils.decrypt(pwd, key, "AES/ECB/PKCS7Padding", null);
            // The plaintext is decoded as GBK. On UnsupportedEncodingException the method returns
            // an empty string.
            str = new String(decrypt, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

}
