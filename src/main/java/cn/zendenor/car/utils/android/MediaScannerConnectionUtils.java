/*
 * Scans one path with the media scanner and, when the scan yields a URI, opens it in a viewer
 * activity. startScan shows a progress dialog and connects. onMediaScannerConnected then scans the
 * path, and onScanCompleted dismisses the dialog, reports the outcome to the listener and drops
 * the connection.
 */
package cn.zendenor.car.utils.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerConnectionUtils implements MediaScannerConnection.MediaScannerConnectionClient {
	Activity context;
	ProgressDialog pd;
	private MediaScannerConnection conn;
	public final static String IMAGE_FILE_TYPE = "image/*";
	String fiileType;
	String scanPath;
	scannerListener listener;
	
	
	
	public MediaScannerConnectionUtils(Activity context, String scanPath,
			String fiileType) {
		super();
		this.context = context;
		this.scanPath = scanPath;
		this.fiileType = fiileType;
	}

	@Override
	public void onMediaScannerConnected() {
		pringLog("onMediaScannerConnected"+conn);
		// conn is set in startScan, so this callback runs only after startScan.
		conn.scanFile(scanPath, fiileType);
		
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		pd.dismiss();
		try {
			pringLog(uri + "success"+conn);

			pringLog("URI " + uri);
			if (uri != null) {
				// 3.启动一个activity 查看扫描的结果
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.setData(uri);
				// The viewer starts with request code 2, so the activity's onActivityResult sees
				// that code.
				context.startActivityForResult(intent, 2);
				if(listener!=null){
					listener.onFinish(true);
				}
			} else {
				if(listener!=null){
					listener.onFinish(false);
				}
				LogToastUtils.toast(context, "无拍照记录");
			}
			
		}  finally {

			// 5.断开服务的连接
			conn.disconnect();
			conn = null;
		}

	}

	void pringLog(String str) {
		LogToastUtils.log("MediaScannerConnectionUtils", str);
	}
	/**
	 * Drops any earlier connection before a new scan, then shows the dialog that onScanCompleted
	 * dismisses.
	 */
	public void startScan(scannerListener listener) {
		pringLog("startScan"+conn);
		if(conn!=null){
			conn.disconnect();
		}

		// 1.启动媒体扫描服务
		conn = new MediaScannerConnection(context, this);
		conn.connect();
		this.listener = listener;
		pd = ProgressDialog.show(context, null, "正在扫描...");

	}
	public interface scannerListener {
		void onFinish(boolean b);
	}
}
