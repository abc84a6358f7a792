/*
 * Checks the server for a newer app version and reacts on the UI thread. A version query is sent
 * with the installed version code and `handler`. The message that comes back leads to an upgrade
 * dialog or a "latest version" notice; inside MainActivity it only swaps the top-bar logo. A
 * separate `dl_handler` turns download messages into progress text on the shared ProgressDialog, a
 * failure toast, or an install intent for the saved package file. Both handlers bind to the Looper
 * of the thread that builds the object, so construct it on the main thread.
 */
package com.solrirel.myyaya.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.view.SchoDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 检测更新
 */
public class CheckUpdate {

    private String fromwho;
    private ProgressDialog sp;
    private Context context;
    /**
     * Installed version code, read once in the constructor and sent with every check.
     */
    private int verCode;// 版本
    private Map<String, String> update_soft = new HashMap<String, String>();
    private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    private String url = null;
    private String fileName = null;
    /**
     * Subfolder under the app cache directory where the downloaded package is looked for; it has
     * to lie under a path the FileProvider shares.
     */
    private static final String SCHODIR = "/myyaya/";
    /**
     * Dispatches on msg.what: 1 means a newer version exists, 0 means the app is current, and 2
     * starts a new check.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                // Compared by simple class name, so inside MainActivity no dialog is shown; only
                // the logo changes before returning.
                if (context.getClass().getSimpleName().equals("MainActivity")) {
                    // 地图界面
                    if (LanguageEnvUtils.isZh()) {
                        // For the newer-version case, zh-CN gets the "new" logo, zh-TW the plain
                        // logo and every other locale the English one.
                        MainActivity.logo_icon.setBackground(context.getResources().getDrawable(R.drawable.topbar_logo_new));
                    } else if (LanguageEnvUtils.isTW()) {
                        MainActivity.logo_icon.setBackground(context.getResources()
                                .getDrawable(R.drawable.topbar_logo));
                    } else {
                        MainActivity.logo_icon.setBackground(context.getResources()
                                .getDrawable(R.drawable.topbar_logo_en));
                    }

                    return;
                }
                show_update_PopupWindow();
            } else if (msg.what == 0) {
                if (context.getClass().getSimpleName().equals("MainActivity")) {
                    // 地图界面
                    if (LanguageEnvUtils.isZh()) {
                        // When current, zh-CN gets the plain logo and all other locales, zh-TW
                        // included, get the English one.
                        MainActivity.logo_icon.setBackground(context.getResources().getDrawable(R.drawable.topbar_logo));
                    } else {
                        MainActivity.logo_icon.setBackground(context.getResources()
                                .getDrawable(R.drawable.topbar_logo_en));
                    }

                    return;
                }
                show_is_latest_dialog();
            } else if (msg.what == 2) {
                // Re-runs the same check, so a message with what 2 leads back into this handler
                // with a fresh result.
                StartUpdate();
            }
        }
    };

    /**
     * 处理下载进度与下载结果，下载完成后打开安装界面
     */
    private Handler dl_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj carries the percentage, appended after the localized text, e.g. 42 shows
                // "...42%".
                case -1:
                    // 正在下载
                    sp.setMessage(context.getString(R.string.downloading_the_latest_version) + msg.obj.toString() + "%");
                    break;
                case 0:
                    // 下载完成
                    File file = new File(context.getCacheDir() + SCHODIR, fileName);

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority string must match a provider declared in the manifest, and the
                    // file must sit under one of its shared paths, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(context, "com.solrirel.myyaya.fileProvider", file);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The installer runs in another app and can open the content URI only with
                    // this read grant.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                    context.startActivity(i);

                    break;
                case 1:
                    // Falls through into the empty cases, so only the toast is shown.
                    ToastUtil.show(context, context.getString(R.string.download_failed));
                case 2:
                default:
                    break;
            }
        }
    };

    /**
     * Builds the shared ProgressDialog up front; touching outside cannot dismiss it, and its key
     * listener swallows the first back press and every search key press.
     */
    public CheckUpdate(Context context) {
        this.context = context;
        this.verCode = CommonUtils.getVersionCode(context);
        sp = new ProgressDialog(context);
        sp.setCanceledOnTouchOutside(false);
        sp.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 is the initial press; returning true consumes it, while
                // auto-repeat events go on to the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Hands the version code, context, data list and handler to the web service; what follows
     * depends on the message delivered to `handler`.
     */
    public void StartUpdate() {
        YaYaWebService.CheckVerCodeForAndroid(verCode, context, dataList, handler);
    }


    /**
     * Modal upgrade prompt: outside touches and back/search keys are blocked as in the progress
     * dialog, so the cancel button is the only way to close it.
     */
    private void show_update_PopupWindow() {
        final Dialog dialog = new Dialog(context, R.style.MyCustomDialog);
        dialog.setContentView(R.layout.dialog_update);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        TextView msg_text = (TextView) dialog.findViewById(R.id.msg_text);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancle = (Button) dialog.findViewById(R.id.cancle);
        title.setText(context.getString(R.string.upgrade_reminder));
        ok.setText(context.getString(R.string.confirm_upgrade));
        cancle.setText(context.getString(R.string.temporarily_not_upgrade));
        // Body text comes from the stored "updateContent" setting, empty when none was saved.
        msg_text.setText(CarSet.get(context, "updateContent", ""));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button opens a web page through ACTION_VIEW and leaves this dialog
                // open.
                sp.setMessage(context.getString(R.string.downloading_the_latest_version));
                Uri uri = Uri.parse("http://app.example/downloadapp.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 提示当前为最新版本
     */

    private void show_is_latest_dialog() {
        SchoDialog dialog = new SchoDialog(this.context, SchoDialog.TYPE_NO_CANCEL,
                context.getString(R.string.this_is_the_latest_version));
        dialog.show();

    }

    /**
     * Resolves a download's file name from the response headers, falling back to the URL's last
     * path segment.
     */
    private String getFileName(String url) {
        String fileName = "";
        // content-disposition
        // attachment; filename=Free_CityVille_Decorator_Codes-1.htm
        try {
            URL urlObj = new URL(url);
            // For an http URL, reading the header fields connects to the server, which Android
            // rejects on the main thread.
            URLConnection con = urlObj.openConnection();
            if (null == con) {
                return null;
            }
            Map<String, List<String>> headers = con.getHeaderFields();
            if (null == headers) {
                return null;
            }
            Set<String> keys = headers.keySet();
            if (null == keys) {
                return null;
            }
            boolean isOK = false;
            for (Iterator<String> iter = keys.iterator(); iter.hasNext(); ) {
                String key = iter.next();
                List<String> values = headers.get(key);
                for (String value : values) {
                    try {
                        // Header values arrive decoded as ISO-8859-1; turning them back into those
                        // bytes and decoding as GBK recovers non-Latin names.
                        value = new String(value.getBytes("ISO-8859-1"), "GBK");
                        int index = value.indexOf("filename");
                        // Example: `attachment; filename="app.apk"` becomes `="app.apk"` after
                        // "filename", then `"app.apk"` after the first "=", then app.apk once
                        // quotes and semicolons are removed.
                        if (index >= 0) {
                            value = value.substring(index + "filename".length());
                            value = value.substring(value.indexOf("=") + 1);
                            fileName = value;
                            fileName = fileName.replaceAll("\"", "");
                            fileName = fileName.replaceAll(";", "");
                            isOK = true;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                // Every value of the current header is still scanned, so a later match overwrites
                // an earlier one; only further headers are skipped.
                if (isOK) {
                    break;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also reached after a URL or connection error, since those are only logged; e.g.
        // ".../files/app.apk" yields "app.apk", and a URL ending in "/" yields an empty string.
        if (fileName == null || "".equals(fileName)) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    /**
     * Runs the same version query as StartUpdate, but on its own thread once started.
     */
    class ControlThread extends Thread {
        public ControlThread() {
        }

        @Override
        public void run() {
            YaYaWebService.CheckVerCodeForAndroid(verCode, context, dataList, handler);
        }
    }

}
