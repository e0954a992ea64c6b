/*
 * Builds the remote-operation dialogs that send commands to a vehicle terminal: question and text
 * messages, camera capture, device upgrade, location reporting rate, temporary tracking, phone
 * numbers and simple control confirmations. Most show methods inflate a layout, look up its input
 * views and pass DialogUtils a DialogUtilsClickListener. Its onSubmitClick checks the input,
 * builds a MessageBean with MessageBeanFactory and writes it to the SocketAdminMina it was given.
 * The upgrade flow also opens a UDP connection through the shared SocketAdminMinaUDP, and
 * UdpReceiver puts the replies into the dialog. Fields hold state between calls: the last camera
 * choices, the camera dialog, and the UDP listener that closeUdpDeviceUpdate detaches.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.RemoteDialogPagerAdapter;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanAsk;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.bean.MessageBeanTerminalParamGB;
import cn.zendenor.car.socket.bean.MessageBeanTerminalVersion;
import cn.zendenor.car.socket.bean.MessageBeanUtils;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.udp.DeviceUpdateSocket;
import cn.zendenor.car.socket.udp.SocketAdminMinaUDP;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.MediaScannerConnectionUtils;
import cn.zendenor.car.utils.java.ArrayUtils;
import cn.zendenor.widget.MyRadioGroup;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class RemoteDialog implements Serializable {

	/**
	 * Toast text used when the show button is pressed but ActivityMain holds no captured bitmap.
	 */
	private static final String CAMER_NO = "当前无拍照图片";
	private static final String CAMER_NO_HISTORY = "无拍照记录";
	/**
	 * Set by showCamera so that hide() and MyScannerListner can close the camera dialog after
	 * showCamera has returned; it stays null until showCamera has run once.
	 */
	Dialog dialogShowCamera;
	/**
	 * Replaced by a new receiver on every showDeviceUpdate call; closeUdpDeviceUpdate removes the
	 * one held here.
	 */
	private UdpReceiver updReceiver;
	/**
	 * Resource ids of the camera and picture-size radio buttons from the last submit. They start
	 * at the first option, and each new camera dialog checks them again, so the choice lasts as
	 * long as this RemoteDialog does.
	 */
	int cameraId=R.id.dialog_camera_rb1,cameraSize=R.id.dialog_camera_rb_size1;
	/**
	 * Shared instance; the upgrade dialog's query button checks its isConnect() to reuse a
	 * connection opened earlier instead of connecting again.
	 */
	SocketAdminMinaUDP udpAdmin=SocketAdminMinaUDP.getInstance();
	Activity context;

	/**
	 * Writes every log line under the tag "RemoteDialog".
	 */
	private static void printLog(String text) {
		LogToastUtils.log("RemoteDialog", text);
	}

	public RemoteDialog(Activity context) {
		this.context = context;
	}

	/**
	 * stopSocket runs before the listener is removed; if it throws IOException, the removal is
	 * skipped and the exception is only printed, so updReceiver stays registered in that case.
	 */
	public void closeUdpDeviceUpdate(){
		try {
			udpAdmin.stopSocket();
			if (updReceiver!=null) udpAdmin.removeSocketListener(updReceiver);
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * 设备升级的请求连接
	 * @param host
	 * @param port
	 * @param terminalID
	 * @throws Exception
	 */
	private void getUdpConnection(String host,int port,String terminalID) throws Exception {
		// Connects and then sends the query frame "*" + terminalID + ",A#"; for terminal id 123
		// the frame is *123,A#. Exceptions go back to the caller, which handles the retry.
		udpAdmin.getConnection(host, port);
		udpAdmin.write("*" + terminalID + ",A#");
	}
	/**
	 * Does the connection work on a new thread so the UI thread never waits on the network.
	 * Failures are only printed, so the user sees a result only if a reply reaches UdpReceiver.
	 */
	private void getUpdateMessageUdpMina(final String host,final int port,final String terminalID){
		new Thread(){
			public void run() {
				try {
					getUdpConnection(host, port, terminalID);
				} catch (Exception e) {
					e.printStackTrace();
					// 连接失败时等待1秒后重试一次
					try {
						Thread.sleep(1000);
						getUdpConnection(host, port, terminalID);
					} catch (InterruptedException e1) {
						
						e1.printStackTrace();
					} catch (Exception e1) {
					
						e1.printStackTrace();
					}
				
				}
			};
		}.start();
	}
	private void printToast(String text) {
		LogToastUtils.toast(context, text);
	}

	/**
	 * Callback for the owner of the camera dialog. onSubmit receives 1-based camera and size
	 * positions, and setTextView receives the dialog's status views and submit button so the owner
	 * can update them while a capture runs.
	 */
	public interface OnCameraDialogClickInterface {
		public void onSubmit(int cameraID, int picSize);

		public void setTextView(TextView textNO, TextView Image,
				TextView timeBox, ProgressBar pb, Button submit);

		public void onProgress(String message);
	}

	/**
	 * Clears the strip, then adds one thumbnail for each camera file that decodes to a non-null
	 * bitmap and skips files that fail to decode; a null list leaves the strip empty.
	 */
	private void refreshHistoryHorizenScrollView(ActivityMain main,
			LinearLayout hsv) {
		hsv.removeAllViews();
		List<File> images = BitMapUtils.getCameraFiles(main);
		if (images != null) {
			Bitmap bm;
			for (final File file : images) {
				bm = BitMapUtils.getBDBySDFilePath(file);
				if (bm != null) {
					// Scales to exactly 100x100 pixels whatever the source aspect ratio is; the
					// true argument turns on bilinear filtering.
					bm = Bitmap.createScaledBitmap(bm, 100, 100, true);
					ImageView iv = new ImageView(main);
					iv.setImageBitmap(bm);
					// A tap decodes the file again at full size instead of reusing the thumbnail,
					// and shows it in an image dialog.
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MainDialogToast.showImageDialog(
									context.getApplicationContext(),
									BitMapUtils.getBDBySDFilePath(file));
						}
					});
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Margins are in pixels: 2 above and 5 to the right of each thumbnail, which
					// spaces them along the row.
					params.setMargins(0, 2, 5, 0);
					hsv.addView(iv, params);
				}
			}
		}
	}

	/**
	 * Sets a new adapter only when camera files exist; otherwise the pager keeps whatever adapter
	 * it already had.
	 */
	private void refreshHistoryViewPager(final ActivityMain main,
			ViewPager pageView) {

		if (BitMapUtils.checkCameraFile(main)) {
			RemoteDialogPagerAdapter adapter = new RemoteDialogPagerAdapter(main);
			adapter.setImageViewClick(new RemoteDialogPagerAdapter.ImageViewClick() {

				@Override
				public void onImageViewClick(File file) {
					MainDialogToast
							.showImageDialog(main.getApplicationContext(),
									BitMapUtils.getBDBySDFilePath(file));
				}
			});
			pageView.setAdapter(adapter);
		}
	}

/**
 * 提问下发
 * @param socket
 * @param terminalPhoneNum
 */
	public void showAskSend(final SocketAdminMina socket,
			final String terminalPhoneNum) {
		// Both option checkboxes here use the same ids as the text dialog's layout, so both
		// dialogs read the emergency, screen and TTS flags the same way.
		View subRoot = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_ask_dialog, null);
		final EditText question = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_question_et);
		final EditText questionItems = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_question_items_et);
		final CheckBox emergency = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_emergency_ct);
		final CheckBox inScreen = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_inscrean_ct);
		final CheckBox outScreen = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_outscrean_ct);
		final CheckBox tts = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_tts_ct);

		DialogUtils.getViewDialog(context, subRoot, "提问下发", null, "确认", "取消",
				new DialogUtils.DialogUtilsClickListener() {

					@Override
					public boolean onTitleButtonClick(View v) {

						return false;
					}

					@Override
					public boolean onSubmitClick(View v) {
						boolean result = false;
						String questionStr = question.getText().toString();
						String questionItemstr = questionItems.getText()
								.toString();
						// Both fields need at least one non-blank character; input made only of
						// whitespace counts as empty and nothing is sent.
						if (questionStr.trim().length() < 1
								|| questionItemstr.trim().length() < 1) {
							printToast("输入框不能为空");
						} else {
							// Each line becomes one answer item. "A\nB\n" splits to [A, B] because
							// split drops trailing empty strings, while "A\n\nB" keeps an empty
							// middle item.
							String[] split = questionItemstr.split("\n");
							MessageBean bean = MessageBeanFactory
									.getAskRequest(terminalPhoneNum,
											emergency.isChecked(),
											inScreen.isChecked(),
											outScreen.isChecked(),
											tts.isChecked(), questionStr, split);
							socket.write(bean);
							// Runs after the write and records, through MessageBeanAsk's static
							// setters, the number of the bean just sent together with the question
							// and its items.
							MessageBeanAsk.setSendNo(bean.getMessageBeanNo());
							MessageBeanAsk.setAskText(questionStr, split);
							printToast("提问信息已发送");
							result = true;
						}
						return result;
					}

					@Override
					public void onDimissListener() {

					}

					@Override
					public void onCancelClick() {

					}
				});
	}
  /**
   * 远程下发，摄像头
   * @param cpi
   * @param main
   * @param handler
   */
	public void showCamera(OnCameraDialogClickInterface cpi,
			final ActivityMain main,Handler handler) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_camera_dialog, null);
		final TextView progress = (TextView) view
				.findViewById(R.id.dialog_camera_progress);
		final TextView showHistory = (TextView) view
				.findViewById(R.id.dialog_camera_showhistory);
		final TextView show = (TextView) view
				.findViewById(R.id.dialog_camera_show);
		final ProgressBar pbar = (ProgressBar) view
				.findViewById(R.id.dialog_camera_pb);
		final ViewPager pager = (ViewPager) view
				.findViewById(R.id.dialog_camera_view_pager);
		final LinearLayout hsv = (LinearLayout) view
				.findViewById(R.id.dialog_camera_hsv);
		final MyRadioGroup rg = (MyRadioGroup) view
				.findViewById(R.id.dialog_camera_rg);
		// Radio ids in option order; the checked id's position plus one is the camera number sent.
		// For example, rb3 is at index 2 and sends camera 3.
		final int[] ids = { R.id.dialog_camera_rb1, R.id.dialog_camera_rb2,
				R.id.dialog_camera_rb3, R.id.dialog_camera_rb4 };
		// Restores the camera and size choices from the last submit.
		rg.check(cameraId);
		final MyRadioGroup rgSize = (MyRadioGroup) view
				.findViewById(R.id.dialog_camera_rg_size);
		rgSize.check(cameraSize);
		String title = context.getResources().getString(R.string.remote_camera);
		final int[] idSizes = {R.id.dialog_camera_rb_size1,R.id.dialog_camera_rb_size2,R.id.dialog_camera_rb_size3,R.id.dialog_camera_rb_size4};
		// The dialog is kept in a field so that it can be closed from outside this method.
		dialogShowCamera = DialogUtils.getViewDialog(context, view, title,
				null, "确定", "取消", new DialogUtils.DialogUtilsClickListener() {

					@Override
					public boolean onTitleButtonClick(View v) {
						return false;
					}

					@Override
					public boolean onSubmitClick(View v) {
						if (cpi != null) {
							// The choices are saved before they are converted, so the next dialog
							// opens on them. Choosing the second camera and the fourth size calls
							// onSubmit(2, 4).
							cameraId = rg.getCheckedRadioButtonId();
							cameraSize = rgSize.getCheckedRadioButtonId();
							printLog("cameraId:"+cameraId+",cameraSize:"+cameraSize);
							int cameraParmID = ArrayUtils.getIndexByArrayValue(ids, cameraId) + 1;
							int cameraParmSize = ArrayUtils.getIndexByArrayValue(idSizes, cameraSize) + 1;
							printLog("cameraParmID:"+cameraParmID+",cameraParmSize:"+cameraParmSize);
						    cpi.onSubmit(cameraParmID, cameraParmSize);
						}
						// Puts the dialog into its receiving state: status text, show, history and
						// submit disabled, progress bar visible. The same state is applied on
						// opening when a capture is still pending.
						progress.setText("接收中...");
						show.setEnabled(false);
						v.setEnabled(false);
						showHistory.setEnabled(false);
						pbar.setVisibility(View.VISIBLE);
						return false;
					}

					@Override
					public void onDimissListener() {
					}

					@Override
					public void onCancelClick() {

						// Cancel only shows a warning while a capture is pending; nothing in this
						// handler stops the capture.
						if (MessageBeanUtils.MultimediaUtils.cameraISClicked())
							printToast("拍照中，请勿离开主界面");
					}
				});

		// Gives the callback the status views and the submit button that DialogUtils.getSubmit()
		// returns.
		cpi.setTextView(progress, show, showHistory, pbar,
				DialogUtils.getSubmit());
		// Thumbnails are built when the dialog opens; showing the strip again rebuilds them, so
		// newer captures appear.
		refreshHistoryHorizenScrollView(main, hsv);
		showHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no camera files, the button only shows a toast and does not toggle the
				// strip.
				if (!BitMapUtils.checkCameraFile(main)) {
					printToast("无拍照记录");
				} else {
					// isShown() also requires every ancestor to be visible; while the dialog is on
					// screen it follows the strip's own visibility.
					if (hsv.isShown()) {
						showHistory.setText("显示历史图片");
						hsv.setVisibility(View.GONE);
					} else {
						showHistory.setText("隐藏历史图片");
						hsv.setVisibility(View.VISIBLE);
						refreshHistoryHorizenScrollView(main, hsv);
					}
				}
			}
		});
		show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the bitmap is gone when the button is pressed, the button is disabled as well
				// as the toast being shown.
				if (main.cameraBitmapIsNull()) {
					printToast(CAMER_NO);
					show.setEnabled(false);
				} else
					main.showCameraDialog();
			}
		});
		// The initial enabled state follows whether ActivityMain currently holds a captured
		// bitmap.
		if (main.cameraBitMapISExit()) {
			show.setEnabled(true);
		} else {
			show.setEnabled(false);
		}
		// Reopening the dialog during a pending capture restores the busy state that onSubmitClick
		// set.
		if (MessageBeanUtils.MultimediaUtils.cameraISClicked()) {
			progress.setText("接收中...");
			show.setEnabled(false);
			DialogUtils.getSubmit().setEnabled(false);

			showHistory.setEnabled(false);
			pbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Callback for a media scan. On success, and only if a camera dialog exists, it posts the hide
	 * to the given handler so that it runs on that handler's thread instead of the callback's.
	 */
	class MyScannerListner implements MediaScannerConnectionUtils.scannerListener {

		Handler handler;
		public MyScannerListner(Handler handler){
			
			this.handler=handler;
		}
		@Override
		public void onFinish(boolean flag) {

			if (flag) {


				if (dialogShowCamera != null) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// Dialog.hide() only makes the dialog invisible. Unlike the dismiss()
							// in hide() below, the dialog stays attached and could be shown again.
							dialogShowCamera.hide();	
						}
					});
				
				}
			}
		}

	}

	/**
	 * 远程下发，设备升级
	 * @param socketTCp
	 * @param handler
	 * @param terminalID
	 * @param cb
	 */
	public void showDeviceUpdate(final SocketAdminMina socketTCp,final Handler handler, final String terminalID, final CarBean cb) {
		// The upgrade dialog sends the command over TCP and watches for replies over UDP.
		final View subRoot = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_device_update_dialog, null);
		// 下载信息
		final TextView downloadMessage=(TextView)subRoot.findViewById(R.id.remote_device_update_download_message);
		// 连接网络参数
		final EditText netName = (EditText) subRoot
				.findViewById(R.id.remote_device_update_connectnet_name);
		final EditText netUserName = (EditText) subRoot
				.findViewById(R.id.remote_device_update_connectnet_username);
		final EditText netUserPassword = (EditText) subRoot
				.findViewById(R.id.remote_device_update_connectnet_userpassword);
		// 连接服务器参数

		final EditText socketHost = (EditText) subRoot
				.findViewById(R.id.remote_device_update_socket_host);
		final EditText socketTcpPort = (EditText) subRoot
				.findViewById(R.id.remote_device_update_socket_tcpport);
		final EditText socketUdpPort = (EditText) subRoot
				.findViewById(R.id.remote_device_update_socket_udpport);
		// 生产商id
		final EditText manufacturerID = (EditText) subRoot
				.findViewById(R.id.remote_device_update_manufacturerid);
		// 版本信息和下载地址

		final EditText versionFirmWare = (EditText) subRoot
				.findViewById(R.id.remote_device_update_firmware_version);
		final EditText versionHardware = (EditText) subRoot
				.findViewById(R.id.remote_device_update_hard_version);
		final EditText versionUrl = (EditText) subRoot
				.findViewById(R.id.remote_device_update_version_url);
		// 超时时长
		final EditText limitTime = (EditText) subRoot
				.findViewById(R.id.remote_device_update_connection_limittime);
		// A version that is already known is filled in at once; otherwise a CarBean listener fills
		// the field when a version message arrives.
		if (cb.getTerminalVersion()!=null){
			// Shows at most the first 10 characters of the reported version.
			String version = cb.getTerminalVersion().getVersion();
			versionFirmWare.setText(version.substring(0, Math.min(10, version.length())));
		}else {
			CarBean.CarBeanChangeListener listener = new CarBean.CarBeanChangeListener() {

				@Override
				public void onTerminalVersion(final MessageBeanTerminalVersion versin) {
					// Fills the field only while it is empty, so text the user has typed is never
					// replaced; setText is posted to the view's own thread.
					if (versionFirmWare.getText().length()==0){
					versionFirmWare.post(new Runnable() {
						
						@Override
						public void run() {
							// Same 10-character cap as the immediate path: "V1.2.3-build7" (13
							// characters) becomes "V1.2.3-bui", and a shorter version is kept
							// whole.
							versionFirmWare.setText(versin.getVersion().substring(0, Math.min(10, versin.getVersion().length())));
							
						}
					});
					}
					

				}
			};
			// Only the cancel handler removes this listener, by setting null.
			cb.setValueChangeListener(listener);
		}
		// A new receiver is created and registered on every call, and it writes raw UDP replies
		// into the download message view.
		updReceiver = new UdpReceiver(handler,downloadMessage);
		udpAdmin
				.addSocketListener(updReceiver);
		DialogUtils.getViewDialog(context, subRoot, "远程升级", "查询", "确认", "取消",
				new DialogUtils.DialogUtilsClickListener() {

					@Override
					public boolean onTitleButtonClick(View v) {

						// length() counts the EditText's characters; if either field is empty, no
						// query is sent.
						if (socketHost.length() < 1 || socketUdpPort.length() < 1) {
							printToast("服务器地址或端口不能为空");
						}else{
							try {
								printLog("isConnect"+udpAdmin.isConnect());
								// An open UDP connection is reused to resend the query frame;
								// otherwise the background connect sends the same frame once it
								// has connected.
								if (udpAdmin.isConnect()) {
									udpAdmin.write("*" + terminalID + ",A#");
								}else{
									int udpPort = Integer.parseInt(socketUdpPort.getText().toString());
								String host=socketHost.getText().toString();
								getUpdateMessageUdpMina(host, udpPort, terminalID);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							
							
						}
						return false;
					}

					@Override
					public boolean onSubmitClick(final View v) {
						boolean result = false;
						// Checks in order: firmware version, then host and both ports. The first
						// failure shows its toast and nothing is sent.
						if (versionFirmWare.length() < 1) {
							printToast("固件版本不能为空");
							result = false;
						} else if (socketHost.length() < 1
								|| socketUdpPort.length() < 1 || socketTcpPort.length() < 1) {
							printToast("服务器地址或端口不能为空");
						} else {

							int udpPort = Integer.parseInt(socketUdpPort.getText().toString());
							int tcpPort=Integer.parseInt(socketTcpPort.getText().toString());
							// All field texts are sent as typed. Only the two ports are parsed to
							// int, and the timeout goes as a string.
							socketTCp.write(MessageBeanFactory.getDeviceUpdate(
									terminalID, netName.getText().toString(),
									netUserName.getText().toString(),
									netUserPassword.getText().toString(),
									socketHost.getText().toString(), tcpPort,
								    udpPort,
									manufacturerID.getText().toString(),
									versionFirmWare.getText().toString(),
									versionHardware.getText().toString(),
									versionUrl.getText().toString(),
									limitTime.getText().toString()));
							// Disables submit so the command cannot be sent twice from this
							// dialog, then opens the UDP connection whose replies UdpReceiver
							// displays.
							v.setEnabled(false);
							String host=socketHost.getText().toString();
							getUpdateMessageUdpMina(host, udpPort, terminalID);

						}
						return false;
					}

					@Override
					public void onDimissListener() {
						
					}

					@Override
					public void onCancelClick() {
						// Cancel stops the UDP socket, removes its listener and detaches the
						// version listener from cb.
						closeUdpDeviceUpdate();
						cb.setValueChangeListener(null);
					}
				});

	}

	/**
	 * 远程下发，设定平台通讯速率
	 */

	public void showLocationGetRate(final SocketAdminMina socket,
			final String terminalID,String stringTitle,final CarBean cb) {
		View subRoot = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_num_dialog, null);
		final EditText num = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_num_et);
		// 查询时间间隔的时候不需要输入时间，所以要隐藏起来
		subRoot.findViewById(R.id.remoteoperate_dialog_duration_layout)
				.setVisibility(View.GONE);
		DialogUtils.getViewDialog(context, subRoot, stringTitle, "查询", "确认",
				"取消", new DialogUtils.DialogUtilsClickListener() {

					@Override
					public boolean onTitleButtonClick(View v) {
						// With cached parameters the field is filled at once. Otherwise a listener
						// is registered and the terminal is asked for all of its parameters, and
						// the reply fills the field.
						if (cb.getTerminalParam()!=null
						&&cb.getTerminalParam().getItemUploadInterVal()!=null)
						num.setText(""+cb.getTerminalParam().getItemUploadInterVal().getUploadInterVal());
						else{
							CarBean.CarBeanChangeListener listener=new CarBean.CarBeanChangeListener() {
								
								@Override
								public void onTerminalParma(final MessageBeanTerminalParamGB terminal) {
									printLog("onTerminalParma:"+terminal);
									// Fills only an empty field, and only when the reply carries
									// an upload interval item.
									if (num.getText().length()==0 && terminal.getItemUploadInterVal()!=null)
										num.post(new Runnable() {
											
											@Override
											public void run() {
												
												num.setText(""+terminal.getItemUploadInterVal().getUploadInterVal());
											}
										});
									
								}
							};
							cb.setValueChangeListener(listener);
							socket.write(MessageBeanFactory.getFindTerminalAllParam(terminalID));
						}
						return false;
					}

					@Override
					public boolean onSubmitClick(View v) {
						boolean result = false;
						String trimNum = num.getText().toString().trim();
						if (trimNum.length() < 1) {
							printToast("信息不完整");
						} else {
						// 30 is sent when parsing fails, for example "abc" or a number beyond int
						// range; "45" sends 45.
						int interval=30;
						try {
							interval = Integer.parseInt(trimNum);
						} catch (Exception e) {
							e.printStackTrace();
						}
							MessageBean bean = MessageBeanFactory
									.getSetTerminalParamLocationGetRate(
											terminalID, interval);
							socket.write(bean);
							try {
								// Updates the cached interval so the next query shows the value
								// just sent. A null parameter object or item makes this throw, and
								// the exception is printed and ignored.
								cb.getTerminalParam().getItemUploadInterVal().setUploadInterVal(interval);
							} catch (Exception e) {
								e.printStackTrace();
							}
							printToast(stringTitle + "已发送");
							result = true;
						}
						return result;
					}

					@Override
					public void onDimissListener() {

					}

					@Override
					public void onCancelClick() {
						cb.setValueChangeListener(null);
					}
				});
	}

	/*
	 * 临时位置追踪
	 */
	public void showLocationTempTrace(final SocketAdminMina socket,
			 String stringTitle,final CarBean cb) {
		View subRoot = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_num_dialog, null);
		final EditText num = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_num_et);
		// The interval field starts at 10.
		num.setText("10");
		final EditText duration = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_duration_et);
		DialogUtils.getViewDialog(context, subRoot, stringTitle, null, "确认",
				"取消", new DialogUtils.DialogUtilsClickListener() {

					@Override
					public boolean onTitleButtonClick(View v) {
						return false;
					}

					@Override
					public boolean onSubmitClick(View v) {
						boolean result = false;
						String trimNum = num.getText().toString().trim();
						if (trimNum.length() < 1) {
							printToast("信息不完整");
						} else {
						// Falls back to 30 when the text is not a valid short: "40000" exceeds
						// 32767 and sends 30, while the prefilled "10" sends 10.
						short time=30;
						try {
							time=Short.parseShort(trimNum);
						} catch (Exception e) {
							e.printStackTrace();
						}
							String trimDuration = duration.getText().toString().trim();
							if (trimNum.length() < 1) {
								printToast("信息不完整");
							}
							else{
								// Duration defaults to 10 when its box is empty or not numeric;
								// "5" gives 5.
								int minutes=10;
								try {
									minutes=Integer.parseInt(trimDuration);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The terminal id comes from cb rather than from a parameter.
								MessageBean bean = MessageBeanFactory
										.getLocationTempTrace(
												cb.getTerminalID(),time,minutes);
								socket.write(bean);
								try {
									// Also stores the tracking interval as the cached upload
									// interval; a missing parameter object is printed and ignored.
									cb.getTerminalParam().getItemUploadInterVal().setUploadInterVal(time);
								} catch (Exception e) {
									
									e.printStackTrace();
								}
								printToast(stringTitle + "已发送");
								result = true;
							}
						}
						return result;
					}

					@Override
					public void onDimissListener() {

					}

					@Override
					public void onCancelClick() {
						cb.setValueChangeListener(null);
					}
				});
	}

	/**
	 * 远程下发，电话簿
	 * @param socket
	 * @param terminalPhoneNum
	 * @param type 设置类型
	 * @param nGB
	 * @param stringTitle
	 * @param progressLayout
	 */
	public void showPhone(final SocketAdminMina socket,
			final String terminalPhoneNum, final byte type,final boolean nGB,
			final String  stringTitle,final LinearLayout progressLayout) {
		View subRoot = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_phone_dialog, null);
		final RadioGroup rg = (RadioGroup) subRoot
				.findViewById(R.id.remoteoperate_dialog_phone_rg);
		
		final EditText phone = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_phone_et);
		DialogUtils.getViewDialog(context, subRoot, stringTitle, null, "确认",
				"取消", new DialogUtils.DialogUtilsClickListener() {

					@Override
					public boolean onTitleButtonClick(View v) {
						return false;
					}

					@Override
					public boolean onSubmitClick(View v) {
						// Starts true, unlike the other dialogs, and is cleared only when the
						// number format check fails.
						boolean result = true;
						String phoneStr = phone.getText().toString();
						// matches() tests the whole string, so exactly 11 digits pass; spaces, a
						// leading + and 10- or 12-digit numbers are rejected.
						if (!phoneStr.matches("\\d{11}")) {
							printToast("手机号格式不正确");
							result = false;
						} else {
							MessageBean bean=null;
							// Only when nGB is set and type is 0x01 does the radio choice add a
							// flag: the first button gives 0x01 and any other 0x02. Every other
							// case uses the three-argument factory.
							if(nGB&&type==0x01)
							{
								if (rg.getCheckedRadioButtonId()==R.id.remoteoperate_dialog_phone_rb1)
								bean = MessageBeanFactory.getDevicePhone(
										terminalPhoneNum, type, 0x01,phoneStr);	
								else{
									bean = MessageBeanFactory.getDevicePhone(
											terminalPhoneNum, type, 0x02,phoneStr);	
								}
							}
							else{
							bean = MessageBeanFactory.getDevicePhone(
									terminalPhoneNum, type, phoneStr);	
							}
							socket.write(bean);
							printToast(stringTitle+ "已发送");
						}
						return result;
					}

					@Override
					public void onDimissListener() {

					}

					@Override
					public void onCancelClick() {

					}
				});
	}
/**
 * 远程下发，简单控制
 * @param message 简单下发的文本信息 
 * @param click 回调
 */
	public void showSimpleControl(String message,DialogUtils.DialogUtilsClickListener click){
		// Only asks for confirmation, with the message quoted inside the question; the caller's
		// listener does the sending.
		DialogUtils.getSimpleDialog(context, "远程控制",
				"确定发送:\"" + message + "\"指令吗?",
				"确定", "取消", click);
	}
/**
 * 远程下发 文本信息
 * @param socket
 * @param terminalPhoneNum
 */
	public void showTextSend(final SocketAdminMina socket,
			final String terminalPhoneNum) {
		View subRoot = LayoutInflater.from(context).inflate(
				R.layout.remoteoperate_text_dialog, null);
		final EditText et = (EditText) subRoot
				.findViewById(R.id.remoteoperate_dialog_text_et);
		final CheckBox emergency = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_emergency_ct);
		final CheckBox inScreen = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_inscrean_ct);
		final CheckBox outScreen = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_outscrean_ct);
		final CheckBox tts = (CheckBox) subRoot
				.findViewById(R.id.remote_dispatch_dialog_tts_ct);

		DialogUtils.getViewDialog(context, subRoot, "文本信息下发", null, "确认",
				"取消", new DialogUtils.DialogUtilsClickListener() {

					@Override
					public boolean onTitleButtonClick(View v) {
						return false;
					}

					@Override
					public boolean onSubmitClick(View v) {
						boolean result = false;
						String text = et.getText().toString();
						// Whitespace-only text is refused, but non-blank text is sent untrimmed.
						if (text.trim().length() < 1) {
							printToast("文本信息不能为空");
							result = false;
						} else {
							MessageBean bean = MessageBeanFactory
									.getTextRequest(terminalPhoneNum,
											emergency.isChecked(),
											inScreen.isChecked(),
											outScreen.isChecked(),
											tts.isChecked(), text);
							socket.write(bean);
							printToast("文本信息已发送");
							result = true;
						}
						return result;
					}

					@Override
					public void onDimissListener() {

					}

					@Override
					public void onCancelClick() {
					}
				});
	}

	/**
	 * 隐藏dialog
	 */
	public void hide() {
		// Uses dismiss(), unlike MyScannerListner's hide(). The field is kept, so later calls
		// target the same dialog.
		if (dialogShowCamera != null){
			printLog("hide");
			dialogShowCamera.dismiss();
		}
	}

	/**
	 * Shows each incoming UDP message as the whole text of the view, replacing the one before.
	 * write and exception are left empty, so outgoing frames and socket errors are not shown.
	 */
	class UdpReceiver implements DeviceUpdateSocket.UDPReceiver{

		private Handler handler;
		private TextView tv;
		public UdpReceiver(Handler handler,TextView tv) {
			this.handler=handler;
			this.tv=tv;
		}
		@Override
		public void read(final String message) {
			
			// Posted through the handler so setText runs on the handler's thread, not the
			// socket's.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					tv.setText(message);
				}
			});
		
		}

		@Override
		public void write(String message) {
			
		}

		@Override
		public void exception(Exception exception) {
			
		}

	}
}
