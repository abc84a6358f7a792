/*
 * Shows the combined remote-control entries kept as JSON under comremote in CarSet, and lets the
 * user run, delete or add them. onResume parses the stored Items array into ComcrlList, which the
 * adapter displays, and toggles between the list and an empty-state hint. Tapping a row sends that
 * entry's id to the web service, and a swipe delete sends a delete request. Both replies come back
 * to the handler, which on a delete success removes the entry from the stored JSON and from the
 * list. New entries are made in CombinationCBoxActivity, capped at ten.
 */
package com.solrirel.myyaya.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.adapter.ComCtrlAdapter;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.DelSlideListView;
import com.solrirel.myyaya.view.ListViewonSingleTapUpListenner;
import com.solrirel.myyaya.view.OnDeleteListioner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComCtrlActivity extends BaseActivity implements
        OnDeleteListioner, ListViewonSingleTapUpListenner,
        DialogInterface.OnCancelListener {
 
    Context context;
    int code_d;

    DelSlideListView mDelSlideListView;

    ComCtrlAdapter mMyAdapter;
    private TextView pleaseclick;
    private TextView chatExpertName;
    /**
     * Entries as maps with id, name and cmds keys; the adapter holds this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<Map<String, Object>> ComcrlList = new ArrayList<Map<String, Object>>();
    /**
     * Row position of the pending delete, set in onDelete and read when the delete reply arrives.
     */
    int delID = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comctrl);
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");

        int height = 0;
        if (resourceId > 0) {
            height = getResources()
                    .getDimensionPixelSize(resourceId);
        }
        findViewById(R.id.parent_view).setPadding(0, height, 0, 0);
        context = this;

        chatExpertName = (TextView) findViewById(R.id.chatExpertName);
        pleaseclick = (TextView) findViewById(R.id.please_click);
        chatExpertName.setText(getString(R.string.Combined));
        mDelSlideListView = (DelSlideListView) findViewById(R.id.listv);
        mMyAdapter = new ComCtrlAdapter(context, ComcrlList);
        mDelSlideListView.setAdapter(mMyAdapter);

        // The list view and the adapter both report deletes to onDelete.
        mDelSlideListView.setDeleteListioner(this);
        mDelSlideListView.setSingleTapUpListenner(this);
        mMyAdapter.setOnDeleteListioner(this);
        mMyAdapter.notifyDataSetChanged();


        mDelSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry must carry an id for this cast; the stored user id and password
                // accompany it in the request.
                YaYaWebService.ComRemoteCtrl(CarSet.get(context, "id", 0), CarSet.get(context, "psd", ""), (Integer) ComcrlList.get(position).get("id"), context, handler);
            }
        });
     
    }

    /**
     * Replies carry JSON text in obj with a Code field, where 1 means success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String rs = (String) msg.obj;
            switch (msg.what) {
                // result of a combined remote control command
                case 145:
                    try {
                        JSONObject jobj = new JSONObject(rs);
                        // Code must be a JSON integer for this cast; a reply that is not valid
                        // JSON is only logged.
                        int code = (Integer) jobj.get("Code");
                        if (code == 1) {

                            Toast.makeText(ComCtrlActivity.this, R.string.control_success, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ComCtrlActivity.this, R.string.control_failed, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;


                // result of deleting a combined remote control entry
                case 146:
                    try {
                        JSONObject jobj = new JSONObject(rs);
                        code_d = (Integer) jobj.get("Code");
                        if (code_d == 1) {
                            // The stored JSON is updated first because the id is read from
                            // ComcrlList at delID, which the next line removes.
                            CarSet.set(context, "comremote", removeById(CarSet.get(context, "comremote", ""), "" + ComcrlList.get(delID).get("id")));
                            ComcrlList.remove(delID);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDelSlideListView.deleteItem();
                                    mMyAdapter.notifyDataSetChanged();
                                    // Once the last entry is gone, the hint replaces the empty
                                    // list.
                                    if (ComcrlList.size() == 0) {
                                        pleaseclick.setVisibility(View.VISIBLE);
                                        mDelSlideListView.setVisibility(View.GONE);
                                    } else {
                                        mDelSlideListView.setVisibility(View.VISIBLE);
                                        pleaseclick.setVisibility(View.GONE);
                                    }
                                }
                            });

                            Toast.makeText(ComCtrlActivity.this, R.string.delete_success, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ComCtrlActivity.this, R.string.delete_failed, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Refills alist in place with one map per array element, copying only the id, name and cmds
     * keys that exist. An element that cannot be read as an object is logged and skipped, so the
     * list can end up shorter than the array.
     */
    public static void jsonToList6(List<Map<String, Object>> alist, JSONArray json) {
        alist.clear();
        for (int i = 0; i < json.length(); i++) {
            try {
                Map<String, Object> map = new HashMap<String, Object>();


                JSONObject jobj = json.getJSONObject(i);


                if (jobj.has("id")) {
                    map.put("id", jobj.getInt("id"));
                }
                if (jobj.has("name")) {
                    map.put("name", jobj.getString("name"));
                }
                if (jobj.has("cmds")) {
                    map.put("cmds", jobj.getString("cmds"));
                }
                alist.add(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Loads the entries from the web service on its own thread when created with key 9; any other
     * key does nothing.
     */
    class ControlThread extends Thread {
        private int key;

        public ControlThread(int key) {
            this.key = key;
        }

        @Override
        public void run() {
            if (key == 9) {
                YaYaWebService.LoadComRemoteCtrls(CarSet.get(context, "id", 0), CarSet.get(context, "psd", ""), context, handler);
            }

        }
    }


    public void back(View view) {
        finish();
    }

    public void add_comctrl(View view) {
        // Ten entries is the cap; an eleventh add shows a toast instead of opening the editor.
        if (ComcrlList.size() >= 10) {
            Toast.makeText(ComCtrlActivity.this, R.string.control_menu, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CombinationCBoxActivity.class);
        startActivity(intent);
    }

    JSONArray ComctrlsJSONArray;

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on each resume so entries saved by CombinationCBoxActivity are shown; if the
        // stored text doesn't parse, the error is logged and the list keeps its old contents.
        try {
                ComctrlsJSONArray = new JSONObject(CarSet.get(context, "comremote", "")).getJSONArray("Items");
                jsonToList6(ComcrlList, ComctrlsJSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
       
        mMyAdapter.notifyDataSetChanged();

        if (ComcrlList.size() == 0) {
            pleaseclick.setVisibility(View.VISIBLE);
            mDelSlideListView.setVisibility(View.GONE);
        } else {
            mDelSlideListView.setVisibility(View.VISIBLE);
            pleaseclick.setVisibility(View.GONE);
        }
    }

 
    @Override
    public void onDelete(int ID) {
        delID = ID;
        // The row is removed only once the server reports success in the 146 reply.
        YaYaWebService.DeleteComRemoteCtrl(CarSet.get(context, "id", 0), CarSet.get(context, "psd", ""), (Integer) ComcrlList.get(ID).get("id"), context, handler);
    }


    /**
     * Parses jsonString, removes Items elements whose id, read as a string, equals id, and returns
     * the whole object serialized again. For example, id "7" against Items [{"id":7},{"id":8}]
     * returns the object with only the entry for 8. A null id becomes the empty string.
     */
    public String removeById(String jsonString, String id) {
        Log.i("test",id);
        if(id == null){
        	id = "";
        }
        JSONObject oldObject = null;
        try {
            oldObject = new JSONObject(jsonString);
            JSONArray jsonArray = oldObject.getJSONArray("Items");
            int loop = 0;
            while(loop<jsonArray.length()){
                JSONObject jocsObject = jsonArray.getJSONObject(loop);
               
                if(id.equals(jocsObject.getString("id"))){
                    jsonArray.remove(loop);
                   
                }
                loop++;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return oldObject.toString();
    }

    @Override
    public boolean isCandelete(int position) {
        // Every row may be swiped for deletion.
        return true;
    }

    @Override
    public void onSingleTapUp() {
    }

    @Override
    public void onCancel(DialogInterface arg0) {
    }

    @Override
    public void onBack() {
    }
}
