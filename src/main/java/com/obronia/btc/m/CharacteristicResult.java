package com.obronia.btc.m;

import com.obronia.btc.u.BT;

/**
 * 设备应答帧的解析结果。帧格式为 "&btrc,<command>,<value>\r\n"：
 * value 是数字时 result 为 Integer（1 成功，0 失败），否则为 String（getpw 返回的加密密码）；
 * 帧无法解析时 result 为 null。
 */
public class CharacteristicResult {
    public String command;
    public Object result;

    public CharacteristicResult(String data) {
        if (data == null) {
            return;
        }
        String s = data;
        if (s.endsWith(BT.DATA_FOOTER)) {
            s = s.substring(0, s.length() - BT.DATA_FOOTER.length());
        }
        if (!s.startsWith(BT.DATA_HEADER + ",")) {
            return;
        }
        String[] items = s.substring(BT.DATA_HEADER.length() + 1).split(",", 2);
        if (items.length < 2) {
            return;
        }
        command = items[0].trim();
        String value = items[1].trim();
        try {
            result = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            result = value;
        }
    }
}
