/*
 * Fetches the fuel use and mileage records of one vehicle for a time range, passing the ele and
 * speed filters, and shows their summary. doInBackground sorts the records, builds a
 * MileageFuelBeanUtils summary, stores both in the shared SummaryBean sb and replaces the static
 * chart dataset in AChartUtils. onPostExecute reads sb on the UI thread and opens
 * ActivitySummaryResult with type FindOilRange only when a summary exists and its values are not
 * all zero.
 */
package cn.zendenor.car.soap.async;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.MileageFuelBean;
import cn.zendenor.car.bean.MileageFuelBeanComparator;
import cn.zendenor.car.bean.MileageFuelBeanUtils;
import cn.zendenor.car.bean.SummaryBean;
import cn.zendenor.car.chart.utils.AChartUtils;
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

/**
 * 下载默认区域耗量和里程的服务并显示
 */

public class SummaryOilRangeAsyncTask extends AsyncTask<Void, Void, Void> {
	private ActivityMain context;
	ProgressDialog pd;
	CarBean cb;
	/**
	 * ele and speed are passed unchanged to the service call as its last two arguments.
	 */
	String startDate, endDate, startTime, endTime,ele;
	/**
	 * Created in the constructor, filled in doInBackground and read in onPostExecute; it is the
	 * only result that passes between the two threads.
	 */
	SummaryBean sb;
	String speed;

	public SummaryOilRangeAsyncTask(ActivityMain context, CarBean cb,
			String startDate, String startTime, String endDate, String endTime,String ele,String speed) {
		this.context = context;
		this.pd = ProgressDialog.show(context, "", "加载中...");
		pd.setCancelable(true);
		this.cb = cb;
		this.startDate = startDate;
		this.endDate = endDate;
		this.startTime = startTime;
		this.endTime = endTime;
		this.ele=ele;
		sb=new SummaryBean();
		this.speed=speed;
	}

	/**
	 * 后台操作，执行搜索和获取结果操作，把汇总结果放进sb
	 */
	@Override
	protected Void doInBackground(Void... params) {
		String strDate = startDate + " " + startTime;
		String eDate = endDate + " " + endTime;
		try {
			List<MileageFuelBean> mfs = WebServiceUtils.getInstance()
					.getFuelamountAndMileage(cb.getTerminalIDStr(), strDate,
							eDate, cb.getPHHost(),ele,speed);
			// On a null list the summary is never set, so onPostExecute later returns without a
			// second message.
			if (mfs == null) {
				printToast("无数据");
			} else {
				// 通过MileageFuelUtils的方法得到包含汇总信息的大类
				Collections.sort(mfs, new MileageFuelBeanComparator());
				sb.setMfs(mfs);
				MileageFuelBeanUtils beanUtilsAll = new MileageFuelBeanUtils(
						mfs, cb);
				sb.setMfsu(beanUtilsAll);
				// Overwrites the static AChartUtils.dataset, so each successful run replaces the
				// dataset of the previous one.
				AChartUtils.dataset=AChartUtils.getOilView(beanUtilsAll);
				
			}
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
		// The Void result carries nothing; success or failure is read from sb.getMfsu().
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * 包含汇总的耗量类非空时，启动汇总结果视图
	 */
	@Override
	protected void onPostExecute(Void v) {
		pd.dismiss();
		/** 如包含汇总的耗量类为空，返回 */
		if (sb.getMfsu() == null) {
			return;
		} else {
			// 如耗量都是0，做出提示
			if (sb.getMfsu().getISAllZero()) {
				printToast("没有找到统计数据");
			} else {
				/** 否则进行系统默认行为 */
				Intent intent = new Intent(context, ActivitySummaryResult.class);
				intent.putExtra("type", ClickConstant.FindOilRange);
				intent.putExtra("startDate", startDate);
				intent.putExtra("startTime", startTime);
				intent.putExtra("endDate", endDate);
				intent.putExtra("endTime", endTime);
				intent.putExtra("sb",sb);
				ActivityUtils.startActivity(context, intent);
				super.onPostExecute(v);
			}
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
