/*
 * Takes an 11-digit device id, asks the server for the matching car record on a background thread
 * and, if one is found, has the returned content sent by SMS through HttpAliAaYu. The outcome is
 * passed back to the UI thread as a FindSuccess runnable, which closes the progress dialog and
 * reports either the masked owner phone number or a failure.
 */
package cn.zendenor.car.components;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.brarano.fht.R;
import cn.zendenor.car.components.base.ActivityBase;
import cn.zendenor.car.http.Bean.HttpBeanFindCarMSg;
import cn.zendenor.car.http.HttpReqUtils;
import cn.zendenor.car.http.HttpUtils;
import cn.zendenor.car.http.taobao.HttpAliAaYu;
import cn.zendenor.car.utils.dialog.DialogUtils;

public class ActivityGetCarMsg extends ActivityBase{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pd);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onPause() {
		super.onPause();
		DialogUtils.dismiss();
	}

	public void submit(View v) {
		EditText findEt = (EditText) findViewById(R.id.findpd_et);
		final String findStr = findEt.getText().toString().trim();

		// Anything other than exactly 11 digits after trimming is rejected before any network
		// call.
		if(!findStr.matches("\\d{11}")){
			toast("设备id不正确");
			return;
		}

		final ProgressDialog pd = DialogUtils.showProgerssDialog(this, "加载中..");
		new Thread(){
			@Override
			public void run() {
				try {
					HttpBeanFindCarMSg findBean =
							HttpUtils.getInstance().cmdJson(
								HttpReqUtils.findCarMsg(findStr),	HttpBeanFindCarMSg.class);

					log("HttpBeanFindCarMSg:"+findBean.getResult());
					// A failed SMS or a non-zero result shows its own message and then falls
					// through to the failure runnable below, so two toasts appear.
					if(findBean.getResult() == 0){
						boolean smsSendOk = HttpAliAaYu.sendCarMsg(findBean.getContent());
						if(smsSendOk){
							//因为在线程内不能设置界面
							runOnUiThread(new FindSuccess(pd, findBean.getContent()));
							// Returning here skips the failure runnable below.
							return;
						}else{
							toast("短信发送失败");
						}
					}else{
						toast(findBean.getResultStr());
					}
					//------------------------------未找到
					runOnUiThread(new FindSuccess(pd,null));
				} catch (Exception e) {
					// Any exception, from the HTTP call or from the SMS send, also ends in the
					// failure runnable, so every path posts exactly one FindSuccess and the
					// progress dialog is dismissed.
					e.printStackTrace();
					//------------------------------未找到
					runOnUiThread(new FindSuccess(pd,null));
				}
			}
		}.start();
	}

	/**
	 * A null content means the lookup or the SMS failed.
	 */
	private class FindSuccess implements Runnable{
		ProgressDialog pd;
		HttpBeanFindCarMSg.Data content;
		public FindSuccess(ProgressDialog pd,HttpBeanFindCarMSg.Data content) {
			this.pd = pd;
			this.content = content;
		}

		private String getPhoneString(){
			StringBuffer sb = new StringBuffer(content.getOwnerPhone());
			// Masks the characters at index 3 through 6; for example, 13812345678 becomes
			// 138****5678.
			sb.replace(3, 7, "****");
			return sb.toString();
		}
		@Override
		public void run() {
			//------------------------------loaded
			pd.dismiss();
			if(content == null){
				toast("查询失败");
			}else{
				toast("密码已发送到"+getPhoneString()+",请注意查收");
			}
		}
	}
}
