/*
 * Runs one of four summary queries (alarms, mileage range, stops or runs), chosen by findType, and
 * opens the summary result screen with the answer. doInBackground returns the service result or
 * one of several marker strings. onPostExecute turns a marker into a toast, turns an empty list
 * into a toast, and regroups alarm lists into a map. Every other result goes to doListMap, which
 * stores it in a SummaryBean under the field that matches findType and starts
 * ActivitySummaryResult.
 */
package cn.zendenor.car.soap.async;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.SummaryBean;
import cn.zendenor.car.bean.WarmBean;
import cn.zendenor.car.bean.WarmBeanUtils;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.ActivitySummaryResult;
import cn.zendenor.car.components.fm.FragmentSummary.Constant.ClickConstant;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.android.ActivityUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.java.DateUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 下载汇总记录表并显示
 */

public class SummaryWRS_DownAsyncTask extends AsyncTask<Void, Void, Object> {
	private ActivityMain context;
	ProgressDialog pd;
	CarBean cb;
	String startDate, endDate, startTime, endTime;

	/**
	 * One of the ClickConstant values FindWarm, FindRange, FindStop or FindRun; any other value
	 * leaves the result null.
	 */
	private int findType;
	
	/**
	 * Created in the constructor, so it binds to the looper of the thread that constructs the
	 * task; printToast posts to it.
	 */
	Handler handler;

	public SummaryWRS_DownAsyncTask(ActivityMain context, CarBean cb,
			String startDate, String startTime, String endDate, String endTime,
			int findtype) {
		this.context = context;
		this.pd = ProgressDialog.show(context, "", "加载中...");
		pd.setCancelable(true);
		this.cb = cb;
		this.startDate = startDate;
		this.endDate = endDate;
		this.startTime = startTime;
		this.endTime = endTime;
		this.findType = findtype;
		handler=new Handler();
	}

	/**
	 * 后台操作，执行搜索和获取结果操作，返回查询结果或表示错误的字符串
	 */
	@Override
	protected Object doInBackground(Void... params) {
		Object result = null;
		printLog("findtype:" + findType);
		try {
			String terminalID = cb.getTerminalIDStr();
			String serverHost = cb.getPHHost();
			switch (findType) {
			case ClickConstant.FindWarm:
				// Both ends use startDate, so the query covers a single day from startTime to
				// endTime and endDate is ignored; FindStop and FindRun do the same.
				result = WebServiceUtils.getInstance().getWarn(terminalID,
						serverHost, startDate + " " + startTime,
						startDate + " " + endTime, "-1");
				break;

			case ClickConstant.FindRange:
				// When the check with the 30-day limit fails, no request is sent and the marker
				// "OverDayLimit" is returned instead. Range queries send dates without times.
				if (!DateUtils.checkDay(startDate, endDate,
						30)) {
					result = "OverDayLimit";
				} else {
					result = WebServiceUtils.getInstance().getRange(terminalID,
							serverHost, startDate, endDate);
					printLog("Range-->" + result);
				}
				break;

			case ClickConstant.FindStop:
				result = WebServiceUtils.getInstance().getStop(terminalID,
						serverHost, startDate + " " + startTime,
						startDate + " " + endTime);
				printLog("Stop-->" + result);
				break;
			case ClickConstant.FindRun:
				result = WebServiceUtils.getInstance().getRun(terminalID,startDate + " " + startTime,
						startDate + " " + endTime);
				printLog("Stop-->" + result);
				break;
			default:
				break;
			}
		} catch (SocketTimeoutException e) {
			// Errors return marker strings that onPostExecute turns into messages. IO, parse and
			// other errors return "Exception", which shows a failure rather than "no data".
			result = "SocketTimeoutException";
			e.printStackTrace();
		} catch (IOException e) {
			result = "Exception";
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			result = "Exception";
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			result = "OutOfMemoryError";
		} catch (Exception e) {
			result = "Exception";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The casts must match what onPostExecute passes in: Map for FindWarm (already regrouped) and
	 * FindRange, ArrayList for FindStop and FindRun. A mismatch throws ClassCastException on the
	 * UI thread.
	 */
	private void doListMap(Object resultObject) {
		SummaryBean sb = new SummaryBean();
		switch (findType) {
		case ClickConstant.FindWarm:
			sb.setWarm((Map) resultObject);
			break;

		case ClickConstant.FindRange:
			sb.setRange((Map) resultObject);
			break;

		case ClickConstant.FindStop:
			sb.setStop((ArrayList) resultObject);
			break;
		case ClickConstant.FindRun:
			sb.setRun((ArrayList) resultObject);
			break;
		default:
			break;
		}
		Intent intent = new Intent(context, ActivitySummaryResult.class);
		// The extra "type" carries findType itself, so the result screen branches on the same
		// ClickConstant value.
		intent.putExtra("type", findType);
		intent.putExtra("startDate", startDate);
		intent.putExtra("startTime", startTime);
		intent.putExtra("endDate", endDate);
		intent.putExtra("endTime", endTime);
		intent.putExtra("sb", sb);
		ActivityUtils.startActivity(context, intent);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * 列表非空时，把汇总结果放进sb，同时启动汇总结果视图
	 */
	@Override
	protected void onPostExecute(Object resultObject) {
		pd.dismiss();
		/** 如列表为空，作出提示 */
		if (resultObject == null) {
			printLog("resultObject为空");
			printToast("没找到数据");
		} else {
			/** 否则进行系统默认行为 */
			if (resultObject instanceof List) {
				List list = (List) resultObject;
				if (list.size() == 0) {
					printLog("resultObject列表为空");
					printToast("没找到数据");
					return;
				} else if (findType == ClickConstant.FindWarm) {
					// Alarms are grouped into a map keyed by Integer. The map replaces the list so
					// that doListMap's Map cast succeeds. If the count exceeds
					// WarmBeanUtils.WARM_MAX or is 0, a toast is shown and no screen opens.
					ArrayList<WarmBean> wbs = (ArrayList<WarmBean>) resultObject;
					Map<Integer, ArrayList<WarmBean>> alarmWSBeanMap = WarmBeanUtils
							.getAlarmWSBeanMap(wbs, context);
					resultObject = alarmWSBeanMap;
					int warmCount = WarmBeanUtils
							.getWarmCount(alarmWSBeanMap);
					if (warmCount > WarmBeanUtils.WARM_MAX) {
						printToast("数据超过1500，请缩小查找范围");
						return;
					} else if (warmCount == 0) {
						printLog("要搜索的报警数据空");
						printToast("没找到数据");
						return;
					}
				}
			} else if (resultObject instanceof String) {
				if ("SocketTimeoutException".equals(resultObject)) {
					printToast("连接超时");
					return;
				} else if ("OverDayLimit".equals(resultObject)) {
					printToast("查询天数不能超过30天");
					return;
				} else if ("OutOfMemoryError".equals(resultObject)) {
					printToast("数据太多，请缩小查找范围");
					return;
				}else if ("SuperWarmMax".equals(resultObject)) {
					printToast("数据超过1500，请缩小查找范围");
					return;
				} else if ("Exception".equals(resultObject)) {
					printToast("请求出错");
					return;
				}
			}

			doListMap(resultObject);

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

	private void printToast(final String str) {
		// The toast is posted to the handler with a 100 ms delay, so it appears shortly after
		// onPostExecute returns instead of inside it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogToastUtils.toast(context, str);
			}
		}, 100);
		
	}
}
