/*
 * Pages through the photos found when the adapter is built. Each page is an ImageView made in
 * instantiateItem and removed again in destroyItem. The file list is fixed at construction, so
 * photos saved later are not shown by this adapter.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zendenor.car.utils.android.BitMapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One page per saved camera photo (the .jpeg files BitMapUtils keeps under CAMRA_IMAGE_PATH), read
 * when the adapter is made. Tapping a page hands its file to the ImageViewClick set at that time.
 */
public class RemoteDialogPagerAdapter extends PagerAdapter {
	private Context context;
	private List<File> files;
	private ImageViewClick imageViewClick;

	public RemoteDialogPagerAdapter(Context context) {
		this.context = context;
		files = BitMapUtils.getCameraFiles(context);
		// A null result becomes an empty list, so getCount returns 0 instead of throwing.
		if (files == null) {
			files = new ArrayList<File>();
		}
	}

	public void setImageViewClick(ImageViewClick imageViewClick) {
		this.imageViewClick = imageViewClick;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final File file = files.get(position);
		ImageView iv = new ImageView(context);
		// The bitmap is decoded from the file again each time the page is made.
		iv.setImageBitmap(BitMapUtils.getBDBySDFilePath(file));
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is read when the page is tapped, so a listener set after the pages
				// exist still gets the tap.
				if (imageViewClick != null) {
					imageViewClick.onImageViewClick(file);
				}
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface ImageViewClick {
		void onImageViewClick(File file);
	}
}
