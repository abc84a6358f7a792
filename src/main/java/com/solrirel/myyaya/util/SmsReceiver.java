/*
 * Watches incoming SMS broadcasts. It forwards the body of each message part whose sender contains
 * the number stored under zd_sim to LingDongApp.sendMessage. Each PDU is parsed into its own
 * message, so a long SMS split into parts is forwarded part by part.
 */
package com.solrirel.myyaya.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED"))
        {
            StringBuffer sb = new StringBuffer();
            //接收由SMS传过来的数据
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                //判断是否有信息
                //获取短信内容
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                //短信分割
                SmsMessage[] message = new SmsMessage[pdusObj.length];
                for (int i = 0; i < pdusObj.length; i++)
                {
                    message[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                }
                for (int i = 0; i < message.length; i++)
                {
                    SmsMessage currentMessage = message[i];
                    sb.append("短信来自：" + currentMessage.getDisplayOriginatingAddress() + "\n");
                    sb.append("短信内容：" + currentMessage.getMessageBody());

                    String phone = currentMessage.getDisplayOriginatingAddress();
                    String content = currentMessage.getMessageBody();
                    Date data = new Date(currentMessage.getTimestampMillis());//时间
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(data);

                    // The stored number is matched as a substring of the sender, so a sender
                    // written with a country prefix before the stored digits still matches. An
                    // empty stored value, as left after a failed socket login, turns forwarding
                    // off.
                    String zdSim = CarSet.get(context,"zd_sim","138888888");



                    if (null != phone && !zdSim.isEmpty() && phone.contains(zdSim)) {
                        LingDongApp.sendMessage(11111, this, 10001,0, content);
                    }
                }
            }

        }
    }
}
