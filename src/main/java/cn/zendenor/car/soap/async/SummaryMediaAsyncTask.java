/*
 * Fetches the multimedia records of one vehicle between two date-time points and opens the summary
 * result screen with them. The constructor already shows a cancelable progress dialog.
 * doInBackground asks the shared web-service client for the list. onPostExecute closes the dialog
 * and then either shows a toast or sorts the list, wraps it in a SummaryBean and starts
 * ActivitySummaryResult with type Findmedia.
 */
package cn.zendenor.car.soap.async;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.MediaBeanComparator;
import cn.zendenor.car.bean.MediaBeanList;
import cn.zendenor.car.bean.SummaryBean;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.ActivitySummaryResult;
import cn.zendenor.car.components.fm.FragmentSummary.Constant.ClickConstant;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.android.ActivityUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class SummaryMediaAsyncTask extends
		AsyncTask<Void, Void, List<MediaBeanList>> {
	/**
	 * Used for the progress dialog, the toasts and as the source of the result activity's intent.
	 */
	private ActivityMain context;
	ProgressDialog pd;
	CarBean cb;
	String startDate, endDate, startTime, endTime;

	public SummaryMediaAsyncTask(ActivityMain context, CarBean cb,
			String startDate, String startTime, String endDate, String endTime) {
		this.context = context;
		// The dialog is shown at construction, so it is visible before execute is called;
		// onPreExecute calls show again on the same dialog.
		this.pd = ProgressDialog.show(context, "", "加载中...");
		pd.setCancelable(true);
		this.cb = cb;
		this.startDate = startDate;
		this.endDate = endDate;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * 后台操作，执行搜索和获取结果操作，返回多媒体记录的列表
	 */
	@Override
	protected List<MediaBeanList> doInBackground(Void... params) {
		// Date and time are joined with one space, so startDate "D1" and startTime "T1" give "D1
		// T1".
		String strDate = startDate + " " + startTime;
		String eDate = endDate + " " + endTime;
		try {
			// getInstance() returns whichever client getInstance(index) stored last; if none was
			// stored, the call fails inside this try and the generic catch toasts "下载失败".
			return WebServiceUtils.getInstance().getMultiMediaList(
					cb.getTerminalIDStr(), strDate, eDate, cb.getPHHost());
		} catch (SocketTimeoutException e) {
			printToast("连接超时");
			e.printStackTrace();
		} catch (IOException e) {
			printToast("IO异常");
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			printToast("XML解析异常");
			e.printStackTrace();
		} catch (Exception e) {
			printToast("下载失败");
			e.printStackTrace();
		}
		// Reached only after an exception; onPostExecute treats null like an empty list and shows
		// "没找到数据".
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * 列表非空时，把汇总结果放进sb，同时启动多媒体结果视图
	 */
	@Override
	protected void onPostExecute(List<MediaBeanList> resultObject) {
		// Dismissed before branching so the dialog closes on every outcome.
		pd.dismiss();
		/** 如列表为空，作出提示 */
		if (resultObject == null||resultObject.size()<1) {
			printToast("没找到数据");
		} else {
			/** 否则进行汇总结果操作 */
			Collections.sort(resultObject, new MediaBeanComparator());
			SummaryBean sb = new SummaryBean();
			sb.setMbs(resultObject);
			Intent intent = new Intent(context, ActivitySummaryResult.class);
			intent.putExtra("type", ClickConstant.Findmedia);
			intent.putExtra("startDate", startDate);
			intent.putExtra("startTime", startTime);
			intent.putExtra("endDate", endDate);
			intent.putExtra("endTime", endTime);
			// SummaryBean goes through putExtra, so it must be Serializable or Parcelable.
			intent.putExtra("sb", sb);
			ActivityUtils.startActivity(context, intent);
			super.onPostExecute(resultObject);
		}
	}

	@Override
	protected void onPreExecute() {
		this.pd.show();
		super.onPreExecute();
	}

	private void printLog(String str) {
		LogToastUtils.log("DownAsyncTask", str);
	}

	private void printToast(String str) {
		LogToastUtils.toast(context, str);
	}
}
