/*
 * Builds the dialogs behind a "more" menu: a confirm-to-exit prompt, plus forms to change the
 * current car's name, its password, or its SIM number. Each modify method inflates the same
 * three-field layout, relabels or hides fields, and shows it through DialogUtils, keeping the
 * result in the dialog field for hide(). On submit, the listener checks connectivity and the input
 * on the calling thread. It then runs the remote call on a new Thread and posts the outcome
 * through the injected Handler, which updates the beans, persists the user and shows a toast. Each
 * call overwrites the et1–et3 fields and the dialog field, so the submit listeners and hide() act
 * on the most recently opened form.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarStaticBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.http.HttpUtils;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;

public class MoreDialog {
	ActivityMain context;
	private Dialog dialog;
	/**
	 * Rebound on every inflate; submit listeners read these fields when clicked, not the views
	 * captured at creation.
	 */
	private EditText et1, et2, et3;
	private LayoutInflater inflater;
	/**
	 * Supplied by the caller; worker threads post their results through it, so progress dismissal,
	 * bean updates and toasts run on this handler's thread.
	 */
	Handler handler;

	public static void exitApp(final Activity context) {
		DialogUtils.getSimpleDialog(context, "退出应用", "确定要退出应用吗?", "确定", "取消",
				new DialogUtils.DialogUtilsClickListener() {
					@Override
					public void onCancelClick() {
					}

					@Override
					public boolean onSubmitClick(View v) {
						// The cast requires the application object to be an FHTApplication; any
						// other type throws ClassCastException.
						FHTApplication app = (FHTApplication) context
								.getApplication();
						app.exit();
						return true;
					}

					@Override
					public void onDimissListener() {
					}

					@Override
					public boolean onTitleButtonClick(View v) {
						return false;
					}
				});
	}

	public MoreDialog(ActivityMain activity, Handler handler) {
		this.context = activity;
		this.handler = handler;
		// The inflater is tied to the activity, so inflated views use its theme and resources.
		inflater = LayoutInflater.from(context);
	}

	public void hide() {
		// Does nothing until a modify method has assigned dialog.
		if (dialog != null)
			dialog.hide();
	}

	private View initModifyUserView() {
		View v = inflater.inflate(R.layout.more_dialog_modify_password, null);
		et1 = (EditText) v.findViewById(R.id.more_dialog_modify_password_et1);
		et2 = (EditText) v.findViewById(R.id.more_dialog_modify_password_et2);
		return v;
	}

	/**
	 * The name field is prefilled with the current user name, the second field takes the existing
	 * password as confirmation, and the third field is hidden.
	 */
	public void modifyUserNameAndPd(final UserBean user) {
		log("modifyUserName:" + user);
		View v = inflater.inflate(R.layout.more_dialog_modify_password, null);
		et1 = (EditText) v.findViewById(R.id.more_dialog_modify_password_et1);
		et2 = (EditText) v.findViewById(R.id.more_dialog_modify_password_et2);
		et3 = (EditText) v.findViewById(R.id.more_dialog_modify_password_et3);
		et1.setHint("用户名");
		et1.setText(user.getUserName());
		et2.setHint("原密码");
		et3.setHint("新密码");
		et3.setVisibility(View.GONE);
		dialog = DialogUtils.getViewDialog(context, v,
				context.getResources()
						.getString(R.string.more_modify_user_name_password),
				null, "确定", "取消",
				new DialogUtils.DialogUtilsClickListener() {

					@Override
					public boolean onTitleButtonClick(View v) {
						return false;
					}

					@Override
					public boolean onSubmitClick(View v) {
						// With no connection, only a toast is shown and no request is sent.
						if(NetUtils.isConnected(context)== false){
							printToast("无网络连接");
							return false;
						}
						
						final String userName = et1.getText().toString().trim();
						String password = et2.getText().toString();
						// Both values need at least 2 characters, the password must match the
						// stored one, and the name may have at most 20. For example, a
						// 21-character name passes the first two checks and is then rejected.
						if (userName.length() >= 2 && password.length() >= 2) {
							log(userName + "," + user.getUserName());
							if (password.equals(user.getPassWord())) {
								if(userName.length()<=20){
									final ProgressDialog pd = ProgressDialog
											.show(context,
													null,
													context.getResources()
															.getString(
																	R.string.more_modify_user_name_password)
															+ "...");
									new Thread() {
										@Override
										public void run() {
											try {
												final CarBean cb = user
														.getCurrentCarBean();
												// The server's integer answer selects the branch
												// below: 2 means success, 0 a plain failure, 1 a
												// duplicate name, and any other value a generic
												// error.
												final int result = HttpUtils
														.getInstance()
														.UpdateCarNamePassword(
																cb.getTerminalIDStr(),
																userName,
																user.getPassWord());
												handler.post(new Runnable() {
													@Override
													public void run() {
														pd.dismiss();
														if (result == 2) {
															// On success, the same name is written to both the
															// user and the car's vehicle number. The user is
															// then persisted and the activity's displayed car
															// number is refreshed before the form is hidden.
															user.setUserName(userName);
															cb.setVehicleNO(userName);
															SharedPreferenceUtils
																	.userAdd(context,user);
															printToast("修改成功");
															context.setCarNoValue();
															hide();
														} else if (result == 0) {
															printToast("修改失败");
														} else if (result == 1) {
															printToast("用户名已存在");
														} else
															printToast("修改出错");
													}
												});
											} catch (Exception e) {
												// Any exception still dismisses the progress dialog
												// on the handler's thread; otherwise it would stay
												// on screen.
												handler.post(new Runnable() {
													@Override
													public void run() {
														pd.dismiss();
														printToast("修改失败");
													}
												});
												e.printStackTrace();
											}
										};
									}.start();
								}else{
									printToast("用户名最长只能为20");
								}
							} else {
								printToast("原密码不正确");
							}
						} else {
							printToast("数据不完整");
						}
						// Every branch returns false; in this listener the form is closed only by
						// hide() after a successful update.
						return false;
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
	 * The first field keeps the layout's own hint and takes the old password, the second takes the
	 * new one, and the confirmation field is hidden and never read.
	 */
	public void modifyPassword(final UserBean user) {
		View v = inflater.inflate(R.layout.more_dialog_modify_password, null);
		et1 = (EditText) v.findViewById(R.id.more_dialog_modify_password_et1);
		et2 = (EditText) v.findViewById(R.id.more_dialog_modify_password_et2);
		et2.setHint("新密码");
		et3 = (EditText) v.findViewById(R.id.more_dialog_modify_password_et3);
		et3.setHint("确认新密码");
		et3.setVisibility(View.GONE);
		dialog = DialogUtils.getViewDialog(context, v,
				context.getResources().getString(
						R.string.more_modify_user_password), null, "确定",
				"取消", new DialogUtils.DialogUtilsClickListener() {
					@Override
					public void onCancelClick() {
					}

					@Override
					public boolean onSubmitClick(View v) {
						if(NetUtils.isConnected(context)== false){
							printToast("无网络连接");
							return false;
						}
						// 原密码
						final String oldPassword = et1.getText().toString();
						// 新密码
						final String newPassword = et2.getText().toString();
						// The length check only rejects empty or one-character input before the
						// comparison with the stored password.
						if (oldPassword.length() >= 2 && newPassword.length() >= 2) {
							if (oldPassword.equals(user.getPassWord())) {
								// matches() applies the pattern to the whole string: at least six
								// letters, digits or underscores. For example, "abc12" is rejected
								// and "abc_123" passes.
								if (newPassword.matches("\\w{6,}+") == false) {
									printToast("新密码要求至少6位字母或数字");
								} else {
									final ProgressDialog pd = ProgressDialog
											.show(context, null, "修改密码...");
									new Thread() {
										public void run() {
											try {
												// This call uses WebServiceUtils and a boolean
												// result, unlike the HttpUtils integer codes used by
												// the other two forms.
												final boolean updated = WebServiceUtils
														.getInstance()
														.UpdateCarPwd(
																user.getCurrentCarBean()
																		.getTerminalIDStr(),
																oldPassword, newPassword);
												handler.post(new Runnable() {
													@Override
													public void run() {
														pd.dismiss();
														if (updated) {
															// The local password is replaced only after the
															// server reports success, so later old-password
															// checks compare against the new value.
															user.setPassword(newPassword);
															SharedPreferenceUtils.userAdd(context, user);
															printToast("修改成功");
															hide();
														} else
															printToast("修改失败");
													}
												});
											} catch (Exception e) {
												handler.post(new Runnable() {
													@Override
													public void run() {
														pd.dismiss();
														printToast("修改失败");
													}
												});
												e.printStackTrace();
											}
										};
									}.start();
								}
							} else {
								printToast("原密码不正确");
							}
						} else {
							printToast("原密码或新密码不能为空");
						}
						return false;
					}

					@Override
					public boolean onTitleButtonClick(View v) {
						return false;
					}

					@Override
					public void onDimissListener() {
					}
				});
	}

	/**
	 * Only the first field is visible here; the other two are hidden.
	 */
	public void modifyUserSim(final UserBean user) {
		log("modifyUserSim:" + user);
		View v = inflater.inflate(R.layout.more_dialog_modify_password, null);
		et1 = (EditText) v.findViewById(R.id.more_dialog_modify_password_et1);
		et2 = (EditText) v.findViewById(R.id.more_dialog_modify_password_et2);
		et3 = (EditText) v.findViewById(R.id.more_dialog_modify_password_et3);
		et1.setHint("新sim卡号");
		et2.setVisibility(View.GONE);
		et3.setVisibility(View.GONE);
		dialog = DialogUtils.getViewDialog(context, v,
				context.getResources().getString(R.string.more_modify_user_sim),
				null, "确定", "取消", new DialogUtils.DialogUtilsClickListener() {

					@Override
					public boolean onTitleButtonClick(View v) {
						return false;
					}

					@Override
					public boolean onSubmitClick(View v) {
						if(NetUtils.isConnected(context)== false){
							printToast("无网络连接");
							return false;
						}
						final String simNo = et1.getText().toString().trim();
						// The trimmed input must consist only of digits and contain at least 11 of
						// them, so "1234567890" (ten digits) is rejected.
						if (simNo.matches("\\d{11,}+")) {
							final ProgressDialog pd = ProgressDialog.show(
									context, null, "修改Sim卡号中...");
							new Thread() {
								@Override
								public void run() {
									try {
										final CarBean cb = user
												.getCurrentCarBean();
										// This request identifies the car by getTerminalID rather
										// than getTerminalIDStr; its result codes are handled with
										// the same meanings as the name change.
										final int result = HttpUtils.getInstance()
												.UpdateCarSim(
														cb.getTerminalID(), simNo);

										handler.post(new Runnable() {
											@Override
											public void run() {
												pd.dismiss();
												if (result == 2) {
													printToast("修改成功");
													CarStaticBean staticBean = cb.getStaticBean();
													// The car may have no static bean; the new SIM
													// number is then stored only on the server side.
													if(staticBean != null){
														staticBean.setSimNo(simNo);
													}
													hide();
												} else if (result == 0) {
													printToast("修改失败");
												} else if (result == 1) {
													printToast("sim号已存在");
												} else
													printToast("修改出错");
											}
										});
									} catch (Exception e) {
										handler.post(new Runnable() {

											@Override
											public void run() {
												pd.dismiss();
												printToast("修改失败");
											}
										});
										e.printStackTrace();
									}
								}
							}.start();
						} else {
							printToast("sim卡号至少11位数字");
						}
						return false;
					}

					@Override
					public void onCancelClick() {
					}

					@Override
					public void onDimissListener() {

					}
				});
	}

	// 打印  用于调试的Log
	private void log(String s) {
		// Tags each log entry with the runtime class.
		LogToastUtils.log(this.getClass(), s);
	}

	protected void printToast(String string) {
		// Toasts use the activity as context and are called either directly from click handlers or
		// from posted runnables, never from the worker threads.
		LogToastUtils.toast(context, string);
	}

}
