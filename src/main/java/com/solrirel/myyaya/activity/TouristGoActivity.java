/*
 * Runs the tourist-mode main screen: a ViewPager holds two inflated pages, a status page with a
 * sliding drawer and a "more" page, and two header tabs and two indicator points follow the
 * selected page. Selection changes arrive from indicator clicks, from the pager's page listener
 * and from the scroll layout's view-change callback, and each of these goes through setCurPoint,
 * which marks only the current indicator as disabled and swaps the tab colours and backgrounds.
 * onCreate must assign context before init2, because init2 and the listeners it installs use it.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.listener.OnViewChangeListener;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.MySlidingDrawer;
import com.solrirel.myyaya.view.MyScrollLayout;

import java.util.ArrayList;

/**
 * 游客模式主界面，ViewPager中包含状态页和更多页
 */
public class TouristGoActivity extends BaseActivity {
	/**
	 * Assigned in onCreate so that other code can reach the running screen.
	 */
	public static TouristGoActivity inst;
	private ViewPager mTabPager;
	public static LinearLayout logo_icon;
	private TextView tongxunlu, faxian;
	private LinearLayout[] mImageViews;
	private int mViewCount;
	private int mCurSel;
	private View view2, view3;
	public static View state_view;
	private MySlidingDrawer slidingDrawer;
	private Button Handlebtn;
	private TextView faq;
	private Context context ;
	private TextView chatExpertName;
	private MyScrollLayout mScrollLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tourist_activity_main);
		View decorView = getWindow().getDecorView();  
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");  
		int dm = 0;
        if (resourceId > 0) {  
           dm = getResources().getDimensionPixelSize(resourceId);  
        }  
        findViewById(R.id.main_view).setPadding(0, dm, 0, 0);
		context=this;
		inst=this;
		init2();

	}
	
	/**
	 * 初始化方法
	 */
	private void init2() {
		faxian = (TextView) findViewById(R.id.faxian);
		tongxunlu = (TextView) findViewById(R.id.tongxunlu);
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout); 
		LinearLayout pointsLayout = (LinearLayout) findViewById(R.id.lllayout);
		logo_icon = (LinearLayout) findViewById(R.id.logo_icon);
		if (LanguageEnvUtils.isZh()) {
			logo_icon.setBackground(context.getResources().getDrawable(R.drawable.topbar_logo));
		}else {
			logo_icon.setBackground(context.getResources().getDrawable(R.drawable.topbar_logo_en));
		}

		
		// The array is sized from the scroll layout, but the loop below fills exactly two slots.
		// Both the scroll layout and the points layout therefore need at least two children, or
		// the loop throws.
		mViewCount = mScrollLayout.getChildCount();
		mImageViews = new LinearLayout[mViewCount];
		
		for (int i = 0; i < 2; i++) {
			mImageViews[i] = (LinearLayout) pointsLayout.getChildAt(i);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag is set just below, before any click can arrive, so it always holds
					// the indicator's index, 0 or 1.
					int pos = (Integer) v.getTag();
					setCurPoint(pos);
					// mTabPager is assigned later in init2, but clicks can only come after init2
					// has finished, so it is set by then.
					mTabPager.setCurrentItem(pos);
					
				}
			});
			mImageViews[i].setTag(i);
		}

		// A disabled indicator marks the selected page, and page 0 is selected at start.
		mCurSel = 0;
		mImageViews[mCurSel].setEnabled(false);

		mScrollLayout.SetOnViewChangeListener(new OnViewChangeListener() {

			public void OnViewChange(int viewIndex) {
				setCurPoint(viewIndex);
			}
		});
		state_view = (ImageView) findViewById(R.id.state_viewone);
		mTabPager = (ViewPager) findViewById(R.id.tabpager);
		mTabPager.setOnTouchListener(null);
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		setView();


	}
	
	private void setView() {

		LayoutInflater inflater = LayoutInflater.from(this);
	
		view2 = inflater.inflate(R.layout.tourist_state_view, null);
		
		view3 = inflater.inflate(R.layout.tourist_more, null);

		// The list is captured by the adapter. Position 0 is the status page and position 1 is the
		// more page.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(view2);
		views.add(view3);
		

		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {

				return views.size();
			}

			// The same view objects are removed and re-added on each pass, so they are never
			// inflated again.
			@Override
			public void destroyItem(View container, int position, Object object) {

				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so identity comparison is enough.
				return arg0 == arg1;
			}
		};

		

		mTabPager.setAdapter(mPagerAdapter);

		slidingDrawer = (MySlidingDrawer) view2
				.findViewById(com.solrirel.myyaya.R.id.sliding_drawer);
		slidingDrawer.setHandleId(com.solrirel.myyaya.R.id.ctlHandle);
		slidingDrawer.setTouchableIds(new int[] { com.solrirel.myyaya.R.id.one,
				com.solrirel.myyaya.R.id.dingwei, com.solrirel.myyaya.R.id.three,
				com.solrirel.myyaya.R.id.four });
		Handlebtn=(Button) view2.findViewById(com.solrirel.myyaya.R.id.ctlHandle);

		// The drawer starts closed, matching the closed-state handle image set in its close
		// listener.
		slidingDrawer.animateClose();
		
		slidingDrawer
		.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				
				// The handle background is swapped on open and on close, so it always shows the
				// drawer's current state.
				Handlebtn.setBackgroundDrawable(context.getResources().getDrawable(com.solrirel.myyaya.R.drawable.dowm_normal));
			}
		});

slidingDrawer
		.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			public void onDrawerClosed() {
				
				Handlebtn.setBackgroundDrawable(context.getResources().getDrawable(com.solrirel.myyaya.R.drawable.up_normal));
			}
		});


	}

	
	/**
	 * 页面状态指示器
	 * 
	 * @param position
	 */
	private void setCurPoint(int position) {
		// Out-of-range or unchanged positions are ignored. With two views, position 2 returns at
		// once, and tapping the tab that is already selected does nothing.
		if (position < 0 || position > mViewCount - 1 || mCurSel == position) {
			return;
		}

		// Re-enabling the old indicator before disabling the new one leaves exactly one selected
		// indicator.
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[position].setEnabled(false);
		mCurSel = position;
		// Position 0 highlights faxian. Any other position highlights tongxunlu.
		if (position==0) {
			faxian.setTextColor(Color.WHITE);
			tongxunlu.setTextColor(0xFF808080);
			faxian.setBackgroundDrawable(context.getResources().getDrawable(com.solrirel.myyaya.R.drawable.top_one_sl));
			tongxunlu.setBackgroundDrawable(context.getResources().getDrawable(com.solrirel.myyaya.R.drawable.top_two));

		} else {
			faxian.setTextColor(0xFF808080);
			tongxunlu.setTextColor(Color.WHITE);
			faxian.setBackgroundDrawable(context.getResources().getDrawable(com.solrirel.myyaya.R.drawable.top_one));
			tongxunlu.setBackgroundDrawable(context.getResources().getDrawable(com.solrirel.myyaya.R.drawable.top_two_sl));
		}

	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {


		public void onPageScrollStateChanged(int arg0) {
		

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Keeps the indicator and tabs in step when the user swipes between pages.
		 */
		public void onPageSelected(int arg0) {
			

			setCurPoint(arg0);

		}

		public void gosetactivity(View v) {

			uploadImage(TouristGoActivity.this);
			
		}

		/**
		 * Opens the settings screen from the given activity.
		 */
		public void uploadImage(Activity ac) {
			ac.startActivity(new Intent().setClass(ac , SettingActivity.class));
		}

	}

	public void ToastTheContent(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Shows the usage instructions dialog rather than a toast.
	 */
	public void Toast(View view){
		showDialog();
	}
	
	/**
	 * 展示Dialog 使用操作说明
	 */
	private void showDialog() {

        // The dialog's only button finishes this activity, which leaves tourist mode.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);  //先得到构造器
        builder.setTitle(context.getString(R.string.Instructions_for_use)); //设置标题  
        builder.setMessage(context.getString(R.string.Instructions_content)); //设置内容
        builder.setPositiveButton(context.getString(R.string.Instructions_login), new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {
            	finish();
            }  
        });  
        builder.create().show();  
	    
	}
	public void back(View view) {
		finish();
	}

}
