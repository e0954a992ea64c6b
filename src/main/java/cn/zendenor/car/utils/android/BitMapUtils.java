/*
 * Loads, decodes, rotates, compresses and saves bitmaps in folders under PhoneInfo.getRootPath(),
 * and turns bitmaps or an inflated marker layout into AMap BitmapDescriptors. The only shared
 * state is the constant folder names. createBitMap decodes and saves through saveToSD into
 * CAMRA_IMAGE_PATH, the same folder that checkCameraFile, getCameraFiles and
 * getCameraBDBySDFilePath read. compress alone writes under
 * Environment.getExternalStorageDirectory() instead of the PhoneInfo root.
 */
package cn.zendenor.car.utils.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.utils.java.ArrayUtils;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class BitMapUtils {

	public final static String CAMRA_PATH = "fht/camera";
	public final static String CAMRA_IMAGE_PATH = "fht/Image";
	public final static String AD_IMAGE_PATH = "fht/adImage";
	public final static String Data = "fht/data";
	public final static String User_Data = "user.txt";
	public final static String Temp = "fht/temp";

	/**
	 * 照片目录是否存在且不为空
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkCameraFile(Context context) {
		File file = new File(PhoneInfo.getRootPath(), CAMRA_IMAGE_PATH);
		return file.exists() && file.isDirectory() && file.list().length != 0;
	}

	/**
	 * 获取相机存放的地址
	 * 
	 * @return
	 */
	public static File getCameraPath() {
		File file;
		file = new File(PhoneInfo.getRootPath(), CAMRA_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 该文件夹下是否存在照片文件
	 * 
	 * @return
	 */
	public static boolean checkFileISImage() {

		return false;
	}

	/**
	 * Returns null when the ad folder is missing or has no entries, and an empty list when no name
	 * ends in lowercase .jpg, .jpeg or .png.
	 */
	public static List<File> getADPathImageFile() {
		File file = null;

		file = new File(PhoneInfo.getRootPath(), AD_IMAGE_PATH);
		if (file.exists() && file.isDirectory()) {
			File[] ft = file.listFiles();
			if (ft != null && ft.length > 0) {
				List<File> list = null;
				int length = ft.length;
				list = new ArrayList<File>();
				for (int i = 0; i < length; i++) {
					file = ft[i];
					String name = file.getName();
					if (name.matches(".*\\.jpg$") || name.matches(".*\\.jpeg$")
							|| name.matches(".*\\.png$")) {
						String filepath = file.getAbsolutePath();
						printLog("filepath:" + filepath);
						list.add(file);
					}
				}

				return list;
			}
		}

		return null;
	}

	/**
	 * The copy is an immutable ARGB_4444 bitmap, so the result cannot be drawn into and may lose
	 * colour depth.
	 */
	public static Bitmap copyBitmap(Bitmap bm) {
		if (bm == null) {
			return null;
		}
		return bm.copy(Bitmap.Config.ARGB_4444, false);
	}

	/**
	 * Joins the buffers in order into one auto-expanding buffer, decodes the bytes as an image
	 * and, only on success, saves it as fileName + ".jpeg" in the camera image folder.
	 */
	public static Bitmap createBitMap(String fileName, IoBuffer[] iot) {
		IoBuffer buffer = IoBuffer.allocate(10240)
				.setAutoExpand(true).setAutoShrink(true);
		for (int i = 0; i < iot.length; i++) {
			printLog(iot[i].toString());
			buffer.put(iot[i]);
		}

		// flip sets limit to the bytes written, and shrink may still leave the backing array
		// longer than that, so the decode below reads only up to limit.
		buffer.flip();
		buffer.shrink();
		printLog("buffer:" + buffer);
		printLog("图片的字节数-->" + buffer.limit());
		byte[] array = buffer.array();
		printLog("array:" + array.length);
		printLog(Arrays.toString(array));
		Bitmap bm;
		bm = BitmapFactory.decodeByteArray(array, 0, buffer.limit());
		printLog("Bitmap:" + (bm == null));
		if (bm != null) {
			// 如果成功解析图片,即保存图片.
			try {
				BitMapUtils.saveToSD(bm, fileName + ".jpeg");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return bm;
	}

	/**
	 * Returns null when the folder is missing; a matching file that fails to decode adds a null
	 * entry to the array.
	 */
	public static Bitmap[] getADPathImage() {
		File file = null;
		Bitmap[] arrayByList = null;
		file = new File(PhoneInfo.getRootPath(), AD_IMAGE_PATH);
		if (file.exists() && file.isDirectory()) {
			File[] ft = file.listFiles();
			int length = ft.length;
			List<Bitmap> list = null;
			list = new ArrayList<Bitmap>();
			for (int i = 0; i < length; i++) {
				file = ft[i];
				String name = file.getName();
				if (name.matches(".*\\.jpg$") || name.matches(".*\\.jpeg$")
						|| name.matches(".*\\.png$")) {
					String filepath = file.getAbsolutePath();
					printLog("filepath:" + filepath);
					list.add(getBDBySDFilePath(file));
				}
			}

			arrayByList = ArrayUtils.getArrayByList(list);
		}

		return arrayByList;
	}

	/**
	 * 通过位图获取位图描述器
	 * 
	 * @param bm
	 * @return
	 */
	public static BitmapDescriptor getBDByBitmap(Bitmap bm) {
		return getBDByBitmap(bm, 0);
	}

	/**
	 * The descriptor always wraps a fresh bitmap from rotate, even when direct is 0.
	 */
	public static BitmapDescriptor getBDByBitmap(Bitmap bm, int direct) {
		if (bm == null) {
			return null;
		}
		return BitmapDescriptorFactory.fromBitmap(rotate(bm, direct));
	}

	/**
	 * 车辆序号
	 * 
	 * @param context
	 * @return
	 */
	public static BitmapDescriptor getBDByBitmap(Context context, String str,
			AMapSimpleDrawBean aMapSimpleDrawBean) {
		View root = LayoutInflater.from(context).inflate(
				R.layout.multiplecar_marker_layout, null);
		TextView tv = (TextView) root.findViewById(R.id.multiplecar_marker_tv);
		ImageView iv = (ImageView) root.findViewById(R.id.multiplecar_marker_iv);

		Drawable drawable;
		if (aMapSimpleDrawBean.getMakerBmType() == 1) {
			drawable = context.getResources().getDrawable(R.drawable.map_car_red);
		} else {
			drawable = context.getResources().getDrawable(R.drawable.map_car_blue);
		}
		// Only positive directions are rotated; zero or negative directions show the drawable
		// unrotated.
		if (aMapSimpleDrawBean.getDirect() > 0) {
			Bitmap bm = ((BitmapDrawable)drawable).getBitmap();
			bm = rotate(bm, aMapSimpleDrawBean.getDirect());

			iv.setImageBitmap(bm);
		} else {
			iv.setImageDrawable(drawable);
		}
		tv.setText(str);
		return BitmapDescriptorFactory.fromView(root);
	}

	public static Bitmap getBDBySDFilePath(File filepath) {
		return BitmapFactory.decodeFile(filepath.getAbsolutePath());
	}

	/**
	 * The path is taken relative to PhoneInfo.getRootPath(), unlike the File overload, which uses
	 * its path as given.
	 */
	public static Bitmap getBDBySDFilePath(String filepath) {

		File file = new File(PhoneInfo.getRootPath(), filepath);
		return getBDBySDFilePath(file);
	}

	/**
	 * Reads the asset as text of space-separated hex words and packs each word as 4 big-endian
	 * bytes, so "12345678" becomes 12 34 56 78. The buffer holds 1 MiB, which is at most 262,144
	 * words.
	 */
	public static Bitmap getBitmapByAssetFile(Activity context, String string)
			throws IOException {
		InputStream is = context.getAssets().open(string);
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		ByteBuffer bf = ByteBuffer.allocate(1024 * 1024);
		String readLine;
		try {
			while ((readLine = br.readLine()) != null) {
				String[] temp = readLine.split(" ");
				for (String s : temp) {
					// Parsing as a long lets words from 80000000 to FFFFFFFF through; the int cast
					// keeps their low 32 bits.
					int t = (int) Long.parseLong(s, 16);
					bf.putInt(t);
				}
			}
		} finally {
			// Closing the reader closes the asset stream under it.
			br.close();
		}

		bf.flip();
		System.out.println("bf-->" + bf);
		return BitmapFactory.decodeByteArray(bf.array(), 0, bf.limit());
	}

	public static Bitmap getBitMapByBase64String(String str) {
		if (str == null) {
			return null;
		}
		byte[] bs = Base64.decode(str, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bs, 0, bs.length, null);
	}

	public static Bitmap getCameraBDBySDFilePath(String filename) {
		File cameraPath = new File(PhoneInfo.getRootPath(), CAMRA_IMAGE_PATH);
		File file = new File(cameraPath, filename);
		return getBDBySDFilePath(file);
	}

	/**
	 * 获取照片目录下的所有.jpeg文件
	 * 
	 * @param context
	 * @return
	 */
	public static List<File> getCameraFiles(Context context) {
		File path = new File(PhoneInfo.getRootPath(), CAMRA_IMAGE_PATH);
		List<File> result = null;
		if (!path.exists()) {
			path.mkdirs();
		}
		File[] fs = path.listFiles();
		if (fs == null || fs.length == 0) {
			return null;
		}
		result = new ArrayList<File>();
		for (int i = 0; i < fs.length; i++) {
			if (fs[i].getName().endsWith(".jpeg")) {
				result.add(fs[i]);
			}
		}

		return result;
	}

	private static void printLog(String string) {
		LogToastUtils.log("BitMapUtils", string);
	}

	/**
	 * 图片压缩
	 * 
	 * @param filePath
	 *            文件路劲
	 * @param maxCapacity
	 *            最大容量
	 * @return 图片路劲
	 * @throws IOException 
	 */
	public static String compress(String filePath, int maxCapacity) throws IOException {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		
		BitmapFactory.decodeFile(filePath, option);
		int max = Math.max(option.outWidth, option.outHeight);
		// Rounds up: a longer side of 1000 gives 1000 / 480 = 2, remainder 40, so the scale is 3.
		int scale = max / 480;
		if (max % 480 > 0) {
			scale++;
		}
		option.inSampleSize = scale;
		option.inJustDecodeBounds = false;
		
		Bitmap bm = BitmapFactory.decodeFile(filePath, option);
		
		File file = new File(Environment.getExternalStorageDirectory(), Temp);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		File file1 = new File(file, "temp.jpg");
		FileOutputStream fos = new FileOutputStream(file1);
		// The quality is maxCapacity as a share of the bitmap's bytes, capped at 100. With
		// maxCapacity 1,000,000 and 460,800 bytes: 217, capped to 100. With 300,000: 65.
		int quality = (int) Math.min(maxCapacity * 100L / bm.getByteCount(), 100);
		bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		fos.close();
		bm.recycle();
		return file1.getAbsolutePath();
	}

	/**
	 * Always returns a bitmap other than bm and leaves bm usable. With 0 degrees, or when memory
	 * runs out, the result is a copyBitmap copy.
	 */
	public static Bitmap rotate(Bitmap bm, int degrees) {
		Bitmap bitmap;
		if (degrees != 0 && bm != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, bm.getWidth() / 2.0f, bm.getHeight() / 2.0f);

			try {
				bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), m, true);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();

				bitmap = copyBitmap(bm);
			}

		} else {
			bitmap = copyBitmap(bm);
		}

		return bitmap;
	}

	/**
	 * 旋转bitmap
	 * 
	 * @param b
	 * @param degrees
	 * @return
	 */
	public static Bitmap rotateRecyle(Bitmap b, int degrees) {
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) b.getWidth() / 2,
					(float) b.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
						b.getHeight(), m, true);
				// createBitmap can hand back the source itself, and recycling it then would
				// destroy the result.
				if (b != b2) {
					b.recycle();
					b = b2;
				}
			} catch (OutOfMemoryError ex) {
				// 出现内存不足异常时返回原始的bitmap对象。
				ex.printStackTrace();
			}
		}
		return b;
	}

	public static boolean saveToSD(Bitmap bm, String fileName) {
		return saveToSD(bm, CAMRA_IMAGE_PATH, fileName);
	}

	/**
	 * 保存照片到SD卡
	 * 
	 * @param bm不为空
	 * @param fileName
	 *            文件名含.jpeg后缀
	 */
	public static boolean saveToSD(Bitmap bm, String filepath, String fileName) {
		File path = new File(PhoneInfo.getRootPath(), filepath);
		if (!path.exists()) {
			path.mkdirs();
		}

		try {
			File f = new File(path, fileName);
			if (f.exists()) {
				return true;
			}
			if (f.createNewFile()) {

				FileOutputStream out = new FileOutputStream(f);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
