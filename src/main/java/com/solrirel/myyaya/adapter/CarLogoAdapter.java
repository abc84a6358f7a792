/*
 * Backs a list of car logos, with one row per map that shows a name and an image. The image path
 * joins the directory stored under "LogoDir" in CarSet with the record's "logo" value, and is
 * loaded through one AsyncBitmapLoader that all rows share. Rows are recycled through convertView,
 * with a ViewCache kept in each view's tag. Each image view's tag holds the path the row currently
 * expects. The loader callback sets the bitmap only while that tag still matches, so a result that
 * arrives after the row was reused for another record is dropped.
 */
package com.solrirel.myyaya.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.AsyncBitmapLoader;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;

import java.util.List;
import java.util.Map;

public class CarLogoAdapter extends BaseAdapter {

	private List<Map<Intent, Object>> List; // 获取的信息
	private List<Map<String, Object>> carlogoList; // 获取的信息
	private LayoutInflater mInflater; // 布局装载器对象
	private Context context;
	/**
	 * A single loader is created with the adapter, and every getView call passes its requests to
	 * it.
	 */
	private AsyncBitmapLoader asyncBitmapLoader; // 异步加载图片

	public CarLogoAdapter(Context context,
			List<Map<String, Object>> carlogoList) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.carlogoList = carlogoList;
		this.asyncBitmapLoader = new AsyncBitmapLoader();
	}

	public int getCount() {
		return carlogoList.size();// 返回数组的长度
	}

	public Object getItem(int position) {
		if (carlogoList != null) {
			return carlogoList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewCache viewCache;
		final View view;

		// A new row is inflated and its views are looked up only when there is no view to recycle.
		// Otherwise the cache is taken from the tag, and every field set below overwrites the
		// previous record's values.
		if (convertView == null) {
			viewCache = new ViewCache();
			// 获得布局
			view = mInflater.inflate(R.layout.carlogo_item, null);
			viewCache.linearLayout = (LinearLayout) view
					.findViewById(R.id.item_layout);
			viewCache.logo = (ImageView) view.findViewById(R.id.logo);
			viewCache.name = (TextView) view.findViewById(R.id.name); // 名字
			view.setTag(viewCache);
		} else {
			view = convertView;
			viewCache = (ViewCache) view.getTag();
		}

		// 图片所在目录
		String mlogoDir = CarSet.get(context, "LogoDir", "");
		// The Chinese and Taiwan locales both read "name"; every other locale reads "ename".
		if (LanguageEnvUtils.isZh()) {
			viewCache.name
					.setText(carlogoList.get(position).get("name").toString());
		} else if (LanguageEnvUtils.isTW()) {
			viewCache.name
					.setText(carlogoList.get(position).get("name").toString());
		} else {
			viewCache.name
					.setText(carlogoList.get(position).get("ename").toString());
		}

		// 得到图片文件的相对路径
		final String imageURL = mlogoDir
				+ carlogoList.get(position).get("logo");

		// Marks which path this row now wants. The callback below compares against this tag before
		// it touches the view.
		viewCache.logo.setTag(imageURL);
		if (viewCache.logo.getTag().equals(imageURL)) {

			Bitmap cachedImage = asyncBitmapLoader.loadBitmap(viewCache.logo,
					imageURL, new AsyncBitmapLoader.ImageCallBack() {
						public void imageLoad(
								android.widget.ImageView imageView,
								Bitmap bitmap) {// 回调函数，图片下载完成后，被调用
							// The callback can arrive after the row was recycled for a different
							// record. In that case the tag holds a newer path and the bitmap is
							// ignored.
							if (imageView.getTag() != null
									&& imageView.getTag().equals(imageURL)) {
								viewCache.logo.setImageBitmap(bitmap);

							}
						}
					});
			// If no bitmap comes back immediately, the yayalogo drawable fills the row until the
			// callback delivers the image.
			if (cachedImage == null) {// 图片下载完成前，先显示默认的小图
				viewCache.logo.setImageResource(R.drawable.yayalogo);
			} else {
				viewCache.logo.setImageBitmap(cachedImage);
			}
		}

		viewCache.linearLayout.setBackgroundColor(Color.WHITE);

		return view;
	}

	class ViewCache {
		LinearLayout linearLayout;
		TextView name;
		ImageView logo;
	}

}
