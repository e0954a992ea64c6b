/*
 * Shows the statistics query entries for the current vehicle and opens a date-range dialog for the
 * one tapped. onCreateView finds the six entry views, hides each one whose bit in an integer
 * resource is clear, and gives each a SummaryClick holding its query constant. A tap first checks
 * the network, then asks SummaryDialog for a range, and on submit starts an async query task with
 * the fragment's shared activity and cb fields. Those two fields are filled in onResume, and cb
 * again on onSetUserCurrentIndex; visilbeTrue enables or disables the oil-mileage and multimedia
 * entries according to the user's server index.
 */
package cn.zendenor.car.components.fm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.soap.async.SummaryMediaAsyncTask;
import cn.zendenor.car.soap.async.SummaryWRS_DownAsyncTask;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.dialog.SummaryDialog;

/**
 * 统计管理
 * */
public class FragmentSummary extends FragmentBase {
	private CarBean cb;
	public TextView findWarm,findRange,findStop,findOilRange,findmedia;
	private TextView findRun;
	/**
	 * One instance is created when the class loads, and getInstance hands back that same object on
	 * every call.
	 */
	static FragmentBase fragment = new FragmentSummary();
	public static FragmentBase getInstance() {
		return fragment;
	}
	private void initCreateViews(View v) {
		findWarm = (TextView) v.findViewById(R.id.summary_alarmmessagefind);// 报警查询
		findRange = (TextView) v.findViewById(R.id.summary_runmileage); // 行驶里程查询
		findStop = (TextView) v.findViewById(R.id.summary_stoptimefind); // 停车耗油时间查询
		findRun = (TextView) v.findViewById(R.id.summary_runtimefind); // 连续行驶时间查询
		findOilRange = (TextView) v.findViewById(R.id.summary_oil_range); // 油量里程报表
		findmedia=(TextView)v.findViewById(R.id.summary_multimedia);
		// Runs here because it needs all six views found above; each view is shown or set GONE
		// once per view creation.
		setValueVisible();
	}
	
	// 每个查询项的显示由配置整数中的一个标志位决定
	private void setValueVisible() {
		int visible = getResources().getInteger(R.integer.statistical_management_visible);
		log("visible"+visible);
		// The alarm entry uses the sign bit, which makes the masked value negative, so it is
		// compared with Integer.MIN_VALUE instead of being tested with > 0. Example: 0xC0000000
		// shows the alarm and mileage entries and hides the rest. The stop and continuous-run
		// entries both read bit 0x20000000, so they appear or hide together.
		findWarm.setVisibility((visible & 0x80000000) == Integer.MIN_VALUE ? View.VISIBLE
				: View.GONE);
		findRange.setVisibility((visible & 0x40000000) > 0 ? View.VISIBLE
				: View.GONE);
		findStop.setVisibility((visible & 0x20000000) > 0 ? View.VISIBLE
				: View.GONE);
		findRun.setVisibility((visible & 0x20000000) > 0 ? View.VISIBLE
				: View.GONE);
		findOilRange.setVisibility((visible & 0x10000000) > 0 ? View.VISIBLE
				: View.GONE);
		findmedia.setVisibility((visible&0x8000000)>0?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Must run after initCreateViews, since it dereferences the view fields that method assigns.
	 */
	private void initCreateViewsListener(){
		findRange.setOnClickListener(new SummaryClick(Constant.ClickConstant.FindRange));
		findStop.setOnClickListener(new SummaryClick(Constant.ClickConstant.FindStop));
		findRun.setOnClickListener(new SummaryClick(Constant.ClickConstant.FindRun));
		findWarm.setOnClickListener(new SummaryClick(Constant.ClickConstant.FindWarm));
		findOilRange.setOnClickListener(new SummaryClick(Constant.ClickConstant.FindOilRange));
		findmedia.setOnClickListener(new SummaryClick(Constant.ClickConstant.Findmedia));
	}
	
	/**
	 * Each value identifies one entry; SummaryClick switches on it, and the dialog calls also
	 * receive it as their last argument.
	 */
	public class Constant {
		public class ClickConstant {
			public static final int FindWarm = 9;
			public static final int FindRange = 10;
			public static final int FindStop = 11;
			public static final int WarmList = 12;
			public static final int FindOilRange = 13;
			public static final int Findmedia=14;
			public static final int FindRun=15;
		}
	}
	class MoreUsersTcpHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Each instance holds one constant from Constant.ClickConstant, chosen when the listener is
	 * attached, and onClick uses it to pick the query.
	 */
	class SummaryClick implements View.OnClickListener{
		int clickConst;
		public SummaryClick(int clickConst){
			this.clickConst = clickConst;
		}
		public void findWarm() {
			// The findtype handed back in onSubmit is passed straight into the task, so the query
			// kind the task receives comes from the dialog callback, not from clickConst.
			SummaryDialog.showWSRDateTimeSelectDialog(
					activity.getResources().getString(R.string.summary_findwarm),
					activity, new SummaryDialog.OnDateDialogClickInterface() {
						@Override
						public void onSubmit(String start_date,
								String start_time, String end_date,
								String end_time, int findtype) {
							// cb is read from the outer fragment when the user submits, not when
							// the dialog opens, so a car change through onSetUserCurrentIndex in
							// between queries the newly selected car.
							SummaryWRS_DownAsyncTask wd = new SummaryWRS_DownAsyncTask(
									activity, cb, start_date, start_time,
									end_date, end_time, findtype);
							wd.execute();
						}

						@Override
						public void onCancel() {

						}
					}, null, true, true, false, true, "查询日期",
					Constant.ClickConstant.FindWarm);
		}

		public void findStop() {
			SummaryDialog.showWSRDateTimeSelectDialog(
					activity.getResources().getString(R.string.summary_findstop),
					activity, new SummaryDialog.OnDateDialogClickInterface() {
						@Override
						public void onSubmit(String start_date,
								String start_time, String end_date,
								String end_time, int findtype) {
							SummaryWRS_DownAsyncTask wd = new SummaryWRS_DownAsyncTask(
									activity, cb, start_date, start_time,
									end_date, end_time, findtype);
							wd.execute();

						}

						@Override
						public void onCancel() {

						}
					}, null, true, true, false, true, "查询日期",
					Constant.ClickConstant.FindStop);
		}
		public void findRange() {
			// Unlike the alarm, stop and run queries, this call passes a different set of boolean
			// flags and a null label in place of "查询日期".
			SummaryDialog.showWSRDateTimeSelectDialog(
					activity.getResources().getString(R.string.summary_findRange),
					activity, new SummaryDialog.OnDateDialogClickInterface() {
						@Override
						public void onSubmit(String start_date,
								String start_time, String end_date,
								String end_time, int findtype) {
							SummaryWRS_DownAsyncTask wd = new SummaryWRS_DownAsyncTask(
									activity, cb, start_date, start_time,
									end_date, end_time, findtype);
							wd.execute();
						}

						@Override
						public void onCancel() {

						}
					}, null, true, false, true, false, null,
					Constant.ClickConstant.FindRange);
		}
		private void findOilRange() {
			// No date callback is used here; the dialog receives cb directly.
			SummaryDialog.showOil(activity.getResources().getString(R.string.summary_oil_range), activity, cb);
		}
		
		private void findMedia() {
			SummaryDialog.showMedia(activity.getResources().getString(R.string.summary_multimedia), activity, new SummaryDialog.OnDateDialogClickInterface() {
				@Override
				public void onSubmit(String start_date, String start_time,String end_date,String end_time,int findtype) {
					// This task takes only the date and time range; the dialog's findtype is not
					// forwarded.
					SummaryMediaAsyncTask wd = new SummaryMediaAsyncTask(activity, cb, start_date, start_time,end_date,end_time);
					wd.execute();
				}
				@Override
				public void onCancel() {
				}
			});
		}
		
		private void findRun() {
			SummaryDialog.showWSRDateTimeSelectDialog(
					activity.getResources().getString(R.string.summary_findrun),
					activity, new SummaryDialog.OnDateDialogClickInterface() {
						@Override
						public void onSubmit(String start_date,
								String start_time, String end_date,
								String end_time, int findtype) {
							SummaryWRS_DownAsyncTask wd = new SummaryWRS_DownAsyncTask(
									activity, cb, start_date, start_time,
									end_date, end_time, findtype);
							wd.execute();

						}

						@Override
						public void onCancel() {

						}
					}, null, true, true, false, true, "查询日期",
					Constant.ClickConstant.FindRun);
		}
		
		
		
		@Override
		public void onClick(View v) {
			// Without a connection, only a toast is shown and no dialog opens.
			if(!NetUtils.isConnected(activity)){
				printToast("网络异常");
			}else{
				// Values with no case here fall to default and do nothing.
				switch (clickConst) {
				//报警查询
				case Constant.ClickConstant.FindWarm: {
					findWarm();
				}
					break;
				//里程查询
				case Constant.ClickConstant.FindRange:{
					findRange();
				}
					break;
					//停车耗油查询
				case Constant.ClickConstant.FindStop: {
					findStop();
				}
					break;
					
				case Constant.ClickConstant.FindOilRange:{
					findOilRange();
				}
					break;
				case Constant.ClickConstant.Findmedia:{
					findMedia();
				}
					break;case Constant.ClickConstant.FindRun:{
						findRun();
					}
						break;
				default:
					break;
				}
			}
		}
		
	}
	
	
	ActivityMain activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.summary_fragment, null);
		initCreateViews(v);
		initCreateViewsListener();
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Both fields are assigned here, before super.onResume; every query path reads them, and
		// cb comes from the application's current user.
		activity = (ActivityMain) getActivity();
		cb = ((FHTApplication) getActivity().getApplication())
				.getUser_2().getCurrentCarBean();

		super.onResume();
	}

	@Override
	public void onSetUserCurrentIndex() {
		// Refreshes cb when the selected car index changes, so later queries use the new car.
		cb = ((FHTApplication) getActivity().getApplication())
				.getUser_2().getCurrentCarBean();
		super.onSetUserCurrentIndex();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();

	}


	@Override
	protected void log(String str) {
		Log.d("FragmentSummary", str);
	}

	private void printToast(String string) {
		LogToastUtils.toast(getActivity(), string);
	}

	
	// 油量里程与多媒体查询只在第一个服务地址下可用
	private void setGBOnlyEnable() {
		
		// cb must already be set by onResume or onSetUserCurrentIndex, because it is dereferenced
		// for this log line.
		log("setGBOnlyEnable cb:"+cb.toString());
		int urlIndex = ((FHTApplication) getActivity().getApplication()).getUser_2().getUrlIndex();
		// Example: urlIndex 0 enables both entries and 1 disables both; negative values are
		// treated like the first address.
		if (urlIndex <= 0) {
			findOilRange.setEnabled(true);
			findmedia.setEnabled(true);
		}else {
			findOilRange.setEnabled(false);
			findmedia.setEnabled(false);
		}
	}

	@Override
	public void visilbeTrue() {
		// activity is reassigned before the enable check so it matches the current host.
		activity = (ActivityMain) getActivity();
		setGBOnlyEnable();
		super.visilbeTrue();
	}
}
