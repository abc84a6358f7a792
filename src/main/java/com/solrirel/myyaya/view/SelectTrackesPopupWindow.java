/*
 * Shows a list of tracks in a popup: each map in tracks is rendered by TrackListViewAdapter inside
 * the inflated ListView. The popup is as wide as its content and half the screen high, focusable,
 * with a semi-transparent dark background, and a touch released above the pop_layout area
 * dismisses it.
 */
package com.solrirel.myyaya.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.adapter.TrackListViewAdapter;

import java.util.List;
import java.util.Map;

public class SelectTrackesPopupWindow extends PopupWindow{
	
	private View mMenuView;
	private ListView track_listview;
	public SelectTrackesPopupWindow(Activity context,List<Map<String,Object>> tracks,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    mMenuView = inflater.inflate(R.layout.tracksdialog, null);
		    // Screen height in pixels; half of it becomes the popup height, for example 960px on a
		    // 1920px screen.
		    int h = context.getWindowManager().getDefaultDisplay().getHeight();
		    int w = context.getWindowManager().getDefaultDisplay().getWidth();
	
		    track_listview=(ListView)mMenuView.findViewById(R.id.track_listview);
		    //定义个适配器装载数据
		    TrackListViewAdapter adapter=new TrackListViewAdapter(context, tracks);
	        // The list is passed straight to the adapter.
	        track_listview.setAdapter(adapter);
		 
		    this.setContentView(mMenuView);
		    // 设置弹出窗体的宽
		    this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		    // 设置弹出窗体的高
		    this.setHeight(h /2);
		    // 设置弹出窗体可点击
		    this.setFocusable(true);
		    // 设置弹出窗体动画效果
		    this.setAnimationStyle(R.style.mystyle);
		    // 实例化一个ColorDrawable颜色为半透明
		    ColorDrawable dw = new ColorDrawable(0x70000000);
		    // 设置弹出窗体的背景
		    this.setBackgroundDrawable(dw);
		    // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		    mMenuView.setOnTouchListener(new View.OnTouchListener() {
		
		        public boolean onTouch(View v, MotionEvent event) {
		
		            // Touch y is relative to mMenuView, so a release above pop_layout's top closes
		            // the popup.
		            int height = mMenuView.findViewById(R.id.pop_layout).getTop();
		            int y = (int) event.getY();
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		                if (y < height) {
		                    dismiss();
		                }
		            }
		            // Every touch on the root view is consumed, whether or not it dismisses.
		            return true;
		        }
		    });
	}

}
