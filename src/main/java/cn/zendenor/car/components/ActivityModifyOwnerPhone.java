/*
 * Lets the user change the owner phone number of the current car in two steps. sendVersionCode
 * checks for an 11-digit number, requests a verification code through an async task, stores the
 * returned code with that phone, and starts a 60-second countdown on the send button. The submit
 * button calls send, which goes on only when the typed code and phone match that stored pair.
 * httpSetOwnerPhone then posts the change on a worker thread and reports the outcome on the UI
 * thread, while cancel just closes the screen.
 */
package cn.zendenor.car.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.components.base.ActivityBase;
import cn.zendenor.car.http.Bean.HttpBeanBase;
import cn.zendenor.car.http.HttpReqUtils;
import cn.zendenor.car.http.HttpUtils;
import cn.zendenor.car.http.async.HttpListener;
import cn.zendenor.car.http.async.HttpVerfyCodeAsyncTask;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.dialog.DialogUtils;

import com.alibaba.fastjson.JSONObject;

public class ActivityModifyOwnerPhone extends ActivityBase implements
		View.OnClickListener {
	private EditText mPhoneEt;
	private EditText mVersionCodeEt;
	private TextView mSendVersionCodeBt;
	private ValueAnimator mAnimator;
	/**
	 * Code returned by the last successful send request; it stays 0 until then, so no typed code
	 * of two or more characters can match it before a send.
	 */
	private int mSendVersionCode;
	// The phone the code was sent to: the code verifies only that number.
	private String mSendPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_ownerphone);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DialogUtils.dismiss();
	}

	private void initView() {
		mPhoneEt = (EditText) findViewById(R.id.ModifyOwnerPhoneEt);
		mVersionCodeEt = (EditText) findViewById(R.id.ModifyOwnerVersionCode);
		mSendVersionCodeBt = (TextView) findViewById(R.id.ModifyOwnerPhoneBt);
		findViewById(R.id.dialog_submit).setOnClickListener(this);
		((TextView)findViewById(R.id.dialog_title)).setText(getString(R.string.more_modify_owner_phone));
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	public void send(View v) {
		String verifyCode = mVersionCodeEt.getText().toString().trim();
		// Rejects input shorter than two characters, so an empty or one-character entry shows an
		// error toast without any comparison.
		if (verifyCode.length()< 2) {
			toast("验证码不能为空");
		} else {
			final String phone = mPhoneEt.getText().toString().trim();
			// Both parts must match: changing the phone field after a code arrives makes the check
			// fail even when the typed code is right.
			if (!verifyCode.equals(String.valueOf(mSendVersionCode)) || !phone.equals(mSendPhone)) {
				toast("验证码不正确");
			} else {
				httpSetOwnerPhone(phone);
			}
		}
	}
	
	private void httpSetOwnerPhone(final String phone) {
		// The progress dialog is dismissed on both the success and the exception path of the
		// worker thread.
		final ProgressDialog pd = ProgressDialog.show(this, null, "更改机主手机号中...");
		new Thread() {
			@Override
			public void run() {
				try {
					CarBean cb = ((FHTApplication) getApplication())
							.getUser_2().getCurrentCarBean();
					JSONObject jo = HttpReqUtils.modifyOwnerPhone(cb.getTerminalID(), phone);
					final HttpBeanBase bean = HttpUtils.getInstance().cmdJson(jo,
							HttpBeanBase.class);
					pd.dismiss();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// A result of 0 counts as success and closes the screen; any other
							// value shows the server's result text and keeps the form open.
							if (bean.getResult() == 0) {
								toast("修改成功");
								finish();
							}else {
								toast(bean.getResultStr());
							}
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
					toast("网络出错");
				}
			}
		}.start();
	}

	public void sendVersionCode(View v) {
		String phone = mPhoneEt.getEditableText().toString().trim();
		// Needs exactly 11 digits, so "1380013800" (10 digits) or any number with spaces or a
		// leading "+" is rejected before any network check.
		if (!phone.matches("\\d{11}")) {
			toast("手机号格不正确");
		} else {
			if (!NetUtils.isConnected(this)) {
				toast("无网络连接");
				return;
			}
			new HttpVerfyCodeAsyncTask(this, new HttpListener() {
				@Override
				public void httpLoad(Object obj) {
					if (obj == null) {
						toast("失败");
					} else {
						// The listener reads a negative value as a network error, 0 as a failed
						// send, and any positive value as the code itself.
						int result = (Integer) obj;
						if (result < 0) {
							toast("网络出错");
						} else if (result == 0) {
							toast("发送失败");
						} else {
							mSendVersionCode = result;
							mSendPhone = phone;
							log("mSendVersionCode:" + mSendVersionCode);
							startTimeFor60();
						}
					}
				}
			}).execute(phone);
		}
	}

	// Counts down 60 seconds on the send button, which stays disabled until it ends.
	private void startTimeFor60() {
		// Runs from 60 down to 0 over 60000 ms, so the label drops by about one each second, and
		// an identity interpolator keeps that rate even.
		mAnimator = ValueAnimator.ofInt(60, 0);
		mAnimator.setDuration(60 * 1000);
		mAnimator.setInterpolator(new TimeInterpolator() {
			public float getInterpolation(float input) {
				return (input);
			}
		});
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value = (Integer) animation.getAnimatedValue();
				// At 0 the label changes to the resend text, and onAnimationEnd enables the button
				// again.
				if (value == 0) {
					mSendVersionCodeBt.setText("重发");
				} else {
					mSendVersionCodeBt.setText(value + "秒");
				}
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mSendVersionCodeBt.setEnabled(false);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mSendVersionCodeBt.setEnabled(true);
			}
		});
		mAnimator.start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.dialog_submit:
			send(v);
			break;
		case R.id.dialog_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
