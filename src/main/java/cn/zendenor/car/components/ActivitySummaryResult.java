/*
 * Shows the result of one summary query for the current car: an oil and speed chart, mileage,
 * stops, runs, alarms or media. Each resume reads the query type, the date and time strings and a
 * serialized SummaryBean from the launching intent, then setValueType builds a header string and
 * calls one initView method. Each initView method switches between the chart, grid and list
 * containers, relabels the column headers, installs an adapter and writes a total in the footer.
 * Alarms take two steps, a grid of alarm types and then a list for the chosen type, and
 * warmListShow records which one is showing. The field sb feeds every view and listener and is
 * saved across recreation.
 */
package cn.zendenor.car.components;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MediaAdapter;
import cn.zendenor.car.adapter.OilAdapter;
import cn.zendenor.car.adapter.RangeAdapter;
import cn.zendenor.car.adapter.StopAdapter;
import cn.zendenor.car.adapter.WarmAdapter;
import cn.zendenor.car.adapter.WarmGridAdapter;
import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.AlarmBeanUtils;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.MediaBean;
import cn.zendenor.car.bean.MediaBeanList;
import cn.zendenor.car.bean.MileageFuelBeanUtils;
import cn.zendenor.car.bean.RangeBeanUtils;
import cn.zendenor.car.bean.StopBeanUtils;
import cn.zendenor.car.bean.SummaryBean;
import cn.zendenor.car.bean.WarmBean;
import cn.zendenor.car.bean.WarmBeanUtils;
import cn.zendenor.car.chart.utils.AChartUtils;
import cn.zendenor.car.components.base.ActivityBase;
import cn.zendenor.car.components.fm.FragmentSummary.Constant.ClickConstant;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.android.ActivityUtils;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.PhoneInfo;
import cn.zendenor.car.utils.dialog.MainDialogToast;

import java.util.ArrayList;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;

public class ActivitySummaryResult extends ActivityBase {
	ListView lv;
	private Dialog mainToastDailg;
	private TextView listTabTv1;
	private TextView carNo;
	private TextView listTabTv2;
	private TextView listTabTv3;
	private TextView listTabTv4;
	private TextView listTabTv5;
	private TextView dateSelect;
	private TextView footList;
	private GridView gv;
	LinearLayout layoutList;
	private RelativeLayout layoutGv;
	LinearLayout layoutChart;
	private int warmType;
	private Handler handler;
	private CarBean cb;
	private boolean warmListShow = false;
	private boolean oilRangeShow = false;
	private int warmTypeAdapterIndex;
	private int[] AlarmWSType;
	SummaryBean sb;
	String selectDate;
	private DisplayMetrics metrics;

	/**
	 * While the alarm list is showing, back returns to the alarm-type grid and stays on this
	 * screen. Otherwise it empties the chart container and clears the media and mileage-fuel data
	 * held by sb before the base class handles back.
	 */
	private void back() {
		// 如果当前是报警一览 退出到报警分类显示
		if (warmListShow) {
			initViewWarm();
			warmListShow = false;
		} else {
			if (layoutChart.isShown()) {
				layoutChart.removeAllViews();
			}
			sb.setMbs(null);
			sb.setMfsu(null);
			sb.setMbs(null);
			super.leftBack();
		}
	}

	/**
	 * A URL index of 0 or below picks the WarmTypeIntGB code table, and any higher index picks
	 * WarmTypeIntNGB. WarmGridOnItemClickListener uses the tapped grid position as the index into
	 * this array.
	 */
	public int[] getWarmType() {
		int urlIndex = ((FHTApplication) getApplication()).getUser_2().getUrlIndex();
		return urlIndex < 1 ? WarmBeanUtils.WarmTypeIntGB : WarmBeanUtils.WarmTypeIntNGB;
	}

	private void initCreateValue() {
		// The screen height from these metrics sizes the chart to 40% in both initViewOilRange and
		// the menu handler.
		metrics = PhoneInfo.getDisplayMetrics(this);
	}

	private void initCreateViews() {
		lv = (ListView) findViewById(R.id.ly_model_list_lv);
		listTabTv1 = (TextView) findViewById(R.id.model_list_tv1);
		carNo = (TextView) findViewById(R.id.ly_model_carno_tv);
		listTabTv2 = (TextView) findViewById(R.id.model_list_tv2);
		listTabTv3 = (TextView) findViewById(R.id.model_list_tv3);
		listTabTv4 = (TextView) findViewById(R.id.model_list_tv4);
		listTabTv5 = (TextView) findViewById(R.id.model_list_tv5);
		dateSelect = (TextView) findViewById(R.id.ly_model_date_tv);
		layoutList = (LinearLayout) findViewById(R.id.ly_model_layout_list);
		layoutGv = (RelativeLayout) findViewById(R.id.ly_model_layout_gv);
		layoutChart = (LinearLayout) findViewById(R.id.ly_model_layout_chart);
		gv = (GridView) findViewById(R.id.ly_model_warm_gv);
		footList = (TextView) findViewById(R.id.ly_model__gv_foot_tv);
		footList.setPadding(5, 0, 0, 0);
	}

	@Override
	public void leftBack() {
		back();
	}

	/**
	 * Media results use three columns: time, longitude and latitude. The footer shows the row
	 * count, so sb.getMbs() must not be null here, and tapping a row opens that image.
	 */
	private void initViewMedia() {
		layoutGv.setVisibility(View.GONE);
		layoutChart.setVisibility(View.GONE);
		layoutList.setVisibility(View.VISIBLE);
		listTabTv3.setVisibility(View.VISIBLE);
		listTabTv4.setVisibility(View.GONE);
		listTabTv5.setVisibility(View.GONE);
		listTabTv1.setText("拍照时间");
		listTabTv2.setText("经度");
		listTabTv3.setText("纬度");
		dateSelect.setText(selectDate);
		BaseAdapter adapter = new MediaAdapter(sb.getMbs(), this);
		footList.setText("合计:" + sb.getMbs().size());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new MediaListItemClick());
	}

	/**
	 * The oil query is the only view that shows the chart and the list together, with all five
	 * columns. The list reads sb.getMfsu(), while the chart reads the static AChartUtils.dataset.
	 */
	private void initViewOilRange() {
		printLog("initViewOilRange");
		layoutChart.setVisibility(View.VISIBLE);
		layoutGv.setVisibility(View.GONE);
		layoutList.setVisibility(View.VISIBLE);
		listTabTv3.setVisibility(View.VISIBLE);
		listTabTv4.setVisibility(View.VISIBLE);
		listTabTv5.setVisibility(View.VISIBLE);
		listTabTv1.setText("时间");
		listTabTv2.setText("速度");
		listTabTv3.setText("油量");
		listTabTv4.setText("参数");
		listTabTv5.setText("里程");

		MileageFuelBeanUtils beanUtilsAll = sb.getMfsu();

		BaseAdapter adapter = new OilAdapter(beanUtilsAll, this);
		lv.setAdapter(adapter);

		dateSelect.setText(selectDate);
		footList.setText("合计:" + beanUtilsAll.getSize() + "条");

		AChartUtils chartUtils = new AChartUtils();

		// X-axis values are times, labelled as HH:mm:ss.
		View mChartView = ChartFactory.getTimeChartView(this, AChartUtils.dataset, chartUtils.buildTimeRender3(this),
				"HH:mm:ss");
		mChartView.setOnTouchListener(new GraphicalViewTouch());

		// The old chart is removed first, so layoutChart only ever holds one child, which
		// onOptionsItemSelected reads as child 0.
		layoutChart.removeAllViews();

		// The chart takes 40% of the screen height, for example 768 px on a 1920 px screen, and
		// the list fills the rest.
		layoutChart.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (metrics.heightPixels * 0.4F)));

	}

	/**
	 * Mileage results use two columns, date and kilometres, and the footer sums the kilometres
	 * through RangeBeanUtils.getRangeCount.
	 */
	private void initViewRange() {
		printLog(sb.getRange().toString());
		layoutChart.setVisibility(View.GONE);
		layoutGv.setVisibility(View.GONE);
		layoutList.setVisibility(View.VISIBLE);
		dateSelect.setText(selectDate);
		listTabTv1.setText("日期");
		listTabTv2.setText("里程(公里)");
		listTabTv3.setVisibility(View.GONE);
		listTabTv4.setVisibility(View.GONE);
		listTabTv5.setVisibility(View.GONE);
		BaseAdapter adapter = new RangeAdapter(sb.getRange(), this);
		footList.setText("合计:" + RangeBeanUtils.getRangeCount(sb.getRange()) + "公里");
		lv.setAdapter(adapter);
	}

	/**
	 * Stop results use three columns: start, end and duration. The footer total is the formatted
	 * stop time from StopBeanUtils.
	 */
	private void initViewStop() {
		layoutChart.setVisibility(View.GONE);
		layoutGv.setVisibility(View.GONE);
		layoutList.setVisibility(View.VISIBLE);
		listTabTv3.setVisibility(View.VISIBLE);

		listTabTv1.setText("开始时间");
		listTabTv2.setText("结束时间");
		listTabTv3.setText("持续时间(分)");
		listTabTv4.setVisibility(View.GONE);
		listTabTv5.setVisibility(View.GONE);

		dateSelect.setText(selectDate);
		BaseAdapter adapter = new StopAdapter(sb.getStop(), this);
		footList.setText("合计:" + StopBeanUtils.getFomatStopSecond(sb.getStop()));
		lv.setAdapter(adapter);
	}

	/**
	 * Alarm results first appear as a two-column grid of alarm types. The footer shows the total
	 * alarm count over all types, and a tap on a type opens its list.
	 */
	private void initViewWarm() {
		layoutChart.setVisibility(View.GONE);
		layoutGv.setVisibility(View.VISIBLE);
		layoutList.setVisibility(View.GONE);
		dateSelect.setText(selectDate);
		BaseAdapter adapter = new WarmGridAdapter(sb.getWarm(), this, this);
		gv.setNumColumns(2);
		gv.setGravity(Gravity.CENTER);
		gv.setVerticalSpacing(10);
		gv.setHorizontalSpacing(10);
		gv.setPadding(10, 10, 10, 10);
		gv.setAdapter(adapter);
		footList.setText("合计:" + WarmBeanUtils.getWarmCount(sb.getWarm()) + "条");
		gv.setOnItemClickListener(new WarmGridOnItemClickListener());
	}

	private void initViewWramList() {
		// The flag is set first because back, getIntentData and the list click listener all read
		// it to tell that the list is active.
		warmListShow = true;
		layoutChart.setVisibility(View.GONE);
		layoutGv.setVisibility(View.GONE);
		layoutList.setVisibility(View.VISIBLE);
		listTabTv3.setVisibility(View.VISIBLE);
		listTabTv4.setVisibility(View.GONE);
		listTabTv5.setVisibility(View.GONE);

		listTabTv1.setText("时间");
		listTabTv2.setText("速度(km/h)");
		listTabTv3.setText("地址");

		// The header adds the name of the chosen alarm type, looked up with the grid position
		// saved in warmTypeAdapterIndex.
		dateSelect.setText(selectDate + "\n报警类型:" + WarmBeanUtils.WarmTypeStr[warmTypeAdapterIndex]);

		WarmAdapter adapter = new WarmAdapter(sb.getWarm(), warmType, this, lv);

		lv.setAdapter(adapter);

		// The same adapter also listens for scrolling.
		lv.setOnScrollListener(adapter);

		// The click listener gets the adapter's own value list, so a tapped position maps to the
		// same record the row shows.
		lv.setOnItemClickListener(new WarmListItemClickListener(adapter.getValue(),
				WarmBeanUtils.WarmTypeStr[warmTypeAdapterIndex]));

		footList.setText("合计:" + adapter.getCount() + "条");

	}

	/**
	 * Views are bound once here, and the data is bound in onResume because sb may come from the
	 * intent or the saved state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrs_fragment);
		initCreateValue();
		initCreateViews();
	}

	@Override
	public void onResume() {
		AlarmWSType = getWarmType();
		handler = new Handler();
		// The current car must be set before getIntentData, because setValueType and the header
		// line both use it.
		cb = ((FHTApplication) this.getApplication()).getUser_2().getCurrentCarBean();
		getIntentData();
		carNo.setText("当前车辆:" + cb.getVehicleNO());
		super.onResume();
	}

	void getIntentData() {
		Intent intent = getIntent();
		// With no type extra the value is -1, which falls through to setValueType's default case,
		// so no result view is built.
		int findType = intent.getIntExtra("type", -1);
		String startDate = intent.getStringExtra("startDate");
		String startTime = intent.getStringExtra("startTime");
		String endDate = intent.getStringExtra("endDate");
		String endTime = intent.getStringExtra("endTime");

		// sb is read from the intent again on every resume and replaces any copy restored from
		// saved state.
		this.sb = (SummaryBean) intent.getSerializableExtra("sb");

		// If the alarm list was showing, for example when coming back from the alarm map or after
		// recreation, it is rebuilt directly with the saved alarm type instead of showing the
		// grid.
		if (warmListShow) {
			initViewWramList();
		} else {
			setValueType(cb, findType, startDate, startTime, endDate, endTime);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dismissing here keeps the image dialog from staying up once the activity is no longer
		// visible.
		if (mainToastDailg != null)
			mainToastDailg.dismiss();
	}

	public void printLog(String msg) {
		Log.i("FragmentSummaryResult", msg);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the list/grid state, the alarm type shown and the result data across recreation.
		outState.putBoolean("warmListShow", warmListShow);
		outState.putInt("warmType", warmType);
		outState.putInt("warmTypeAdapterIndex", warmTypeAdapterIndex);
		outState.putSerializable("sb", sb);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate and before onResume, so the restored flag and alarm type decide
		// which view getIntentData rebuilds.
		warmListShow = savedInstanceState.getBoolean("warmListShow");
		warmType = savedInstanceState.getInt("warmType");
		warmTypeAdapterIndex = savedInstanceState.getInt("warmTypeAdapterIndex");
		sb = (SummaryBean) savedInstanceState.getSerializable("sb");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void toast(final String str) {
		LogToastUtils.toast(this, str);
	}

	public void setValueType(CarBean cb, int findType, String startDate, String startTime,
			String endDate, String endTime) {
		this.cb = cb;
		// The flag is cleared first so that only an oil query turns on the chart and list menu in
		// onCreateOptionsMenu.
		oilRangeShow = false;

		switch (findType) {
		case ClickConstant.FindOilRange:
			// For example, the header reads 查询日期:<startDate>, a newline, then
			// 查询时间:<startTime>--<endTime>. The mileage case below uses only the start and end
			// dates.
			selectDate = "查询日期:" + startDate + "\n查询时间:" + startTime + "--" + endTime;
			initViewOilRange();
			oilRangeShow = true;
			break;
		case ClickConstant.FindRange:
			selectDate = "查询日期:" + startDate + "--" + endDate;
			initViewRange();

			break;
		case ClickConstant.FindStop:
			selectDate = "查询日期:" + startDate + "\n查询时间:" + startTime + "--" + endTime;
			initViewStop();
			break;
		case ClickConstant.FindRun:
			selectDate = "查询日期:" + startDate + "\n查询时间:" + startTime + "--" + endTime;
			initViewRun();
			break;
		case ClickConstant.FindWarm:
			selectDate = "报警日期:" + startDate + "\n报警时间:" + startTime + "--" + endTime;
			initViewWarm();
			break;
		case ClickConstant.Findmedia:
			selectDate = "查询日期:" + startDate + "\n查询时间:" + startTime + "--" + endTime;
			initViewMedia();
			break;
		default:
			break;
		}
	}

	private void initViewRun() {
		layoutChart.setVisibility(View.GONE);
		layoutGv.setVisibility(View.GONE);
		layoutList.setVisibility(View.VISIBLE);
		listTabTv3.setVisibility(View.VISIBLE);

		listTabTv1.setText("开始时间");
		listTabTv2.setText("结束时间");
		listTabTv3.setText("持续时间(分)");
		listTabTv4.setVisibility(View.GONE);
		listTabTv5.setVisibility(View.GONE);

		dateSelect.setText(selectDate);
		BaseAdapter adapter = new StopAdapter(sb.getRun(), this);
		footList.setText("合计:" + StopBeanUtils.getFomatStopSecond(sb.getRun()));
		lv.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		printLog("oilRangeShow:" + oilRangeShow);

		// Item ids 1 to 3 are matched in onOptionsItemSelected: chart only, list only, or both.
		if (oilRangeShow) {
			menu.add(Menu.NONE, 1, Menu.NONE, "只显示图表");
			menu.add(Menu.NONE, 2, Menu.NONE, "只显示列表");
			menu.add(Menu.NONE, 3, Menu.NONE, "显示图表列表");
			return true;
		} else {
			return super.onCreateOptionsMenu(menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		printLog("onOptionsItemSelected:" + id);

		// The chart view exists only after initViewOilRange, and the menu is only offered in that
		// mode.
		View chartView = layoutChart.getChildAt(0);

		switch (id) {
		case 1:
			layoutList.setVisibility(View.GONE);
			layoutChart.setVisibility(View.VISIBLE);
			// In chart-only mode the chart's height param is set to MATCH_PARENT, and
			// requestLayout makes the new height take effect.
			chartView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutChart.requestLayout();
			break;
		case 2:
			layoutChart.setVisibility(View.GONE);
			layoutList.setVisibility(View.VISIBLE);
			break;
		case 3:
			layoutList.setVisibility(View.VISIBLE);
			layoutChart.setVisibility(View.VISIBLE);
			// This restores the 40% split that initViewOilRange first set up.
			chartView.getLayoutParams().height = (int) (metrics.heightPixels * 0.4F);
			layoutChart.requestLayout();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens ActivityAlarmMap for a tapped alarm row, with srctype 1 and an AlarmBean built from
	 * the record, the alarm type name and the car's vehicle number.
	 */
	class WarmListItemClickListener implements AdapterView.OnItemClickListener {
		ArrayList<WarmBean> wbs;
		String warmType;

		public WarmListItemClickListener(ArrayList<WarmBean> wbs, String warmType) {
			this.wbs = wbs;
			this.warmType = warmType;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Clicks only open the map while the alarm list is active.
			if (warmListShow) {
				WarmBean wb = wbs.get(position);
				String warmTypeStr = WarmBeanUtils.WarmTypeStr[warmTypeAdapterIndex];
				AlarmBean ab = AlarmBeanUtils.getAlarmBean(warmTypeStr, wb);
				ab.setVehicleNO(cb.getVehicleNO());
				Intent intent = new Intent(ActivitySummaryResult.this, ActivityAlarmMap.class);
				intent.putExtra("srctype", 1);
				intent.putExtra("ab", ab);
				ActivityUtils.startActivity(ActivitySummaryResult.this, intent);
			}
		}
	}

	class WarmGridOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The grid position picks the alarm code, and that code is the key into sb.getWarm().
			// If the map is missing, or the code has no entry or an empty list, a toast appears
			// instead of the list.
			warmType = AlarmWSType[position];
			warmTypeAdapterIndex = position;
			if (sb.getWarm() == null || sb.getWarm().get(warmType) == null || sb.getWarm().get(warmType).size() == 0)
				toast("没有报警信息");
			else
				initViewWramList();
		}
	}

	public class MediaListItemClick implements AdapterView.OnItemClickListener {

		private String getBmFileName(MediaBeanList mb) {
			// The same name, vehicle number plus "_" plus file time plus ".jpeg", is used both to
			// look up the cached image and to save it, so the two must stay in step.
			return cb.getVehicleNO() + "_" + mb.getFileTime() + ".jpeg";
		}

		/**
		 * 缓存图片到SD
		 */
		private void meidaSaveBitmap(final Bitmap bm, final MediaBeanList mb) {
			// Writing to storage runs on a separate thread so it does not block the caller.
			new Thread() {
				public void run() {
					BitMapUtils.saveToSD(bm, getBmFileName(mb));
				}
			}.start();
		}

		/**
		 * 显示图片到DIALOG
		 */
		private void showImageDialog(Bitmap bm) {
			// The dialog is kept in mainToastDailg so that onStop can dismiss it.
			mainToastDailg = MainDialogToast.showImageDialog(getApplicationContext(), bm);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final MediaBeanList beanList = sb.getMbs().get(position);
			// The image cached in storage is tried first, and only when it is missing is the image
			// downloaded.
			Bitmap bm = BitMapUtils.getCameraBDBySDFilePath(getBmFileName(beanList));
			if (bm != null) {
				showImageDialog(bm);
			} else {
				final ProgressDialog pd = ProgressDialog.show(ActivitySummaryResult.this, "", "下载中...");
				new Thread() {
					public void run() {
						try {
							// The web service is called with the car's terminal ID and host plus
							// the row's ID and GPS time, and the image comes back as Base64 text
							// that is decoded into a Bitmap.
							MediaBean mb = WebServiceUtils.getInstance().getMultiMedia(cb.getTerminalIDStr(),
									cb.getPHHost(), beanList.getID(), beanList.getGPSTime());

							final Bitmap bm = BitMapUtils.getBitMapByBase64String(mb.getImg());

							// Dialog updates are posted through handler, which onResume created on
							// the UI thread.
							handler.post(new Runnable() {
								@Override
								public void run() {
									pd.dismiss();
									showImageDialog(bm);
								}
							});
							// 缓存到SD
							meidaSaveBitmap(bm, beanList);
						} catch (Exception e) {
							// An exception from the download or the decoding closes the progress
							// dialog and shows a failure toast.
							pd.dismiss();
							toast("图片下载失败");
						}
					}
				}.start();
			}
		}
	}

	/**
	 * 图表触摸事件
	 */
	public class GraphicalViewTouch implements View.OnTouchListener {
		/**
		 * 按位置获取项目index
		 */
		private int getLvItemIndex(float x, float y, XYChart chart) {
			// This converts the touch point to chart values, where x is a time in milliseconds,
			// and returns the first row whose date is later. For example, with rows at 10:00,
			// 10:05 and 10:10, a touch at 10:07 gives index 2, and a touch after the last row
			// gives 0.
			double[] xy = chart.toRealPoint(x, y);
			long dateD = (long) xy[0];

			MileageFuelBeanUtils mfub = sb.getMfsu();

			Date[] dates = mfub.getDates();

			for (int i = 0; i < dates.length; i++) {
				if (dates[i].getTime() > dateD) {
					return i;
				}
			}
			return 0;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only finger-up is handled. Returning false in every other case lets the chart view
			// handle the event itself.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				printLog("onTouch");
				AbstractChart chart = ((GraphicalView) v).getChart();

				if (chart instanceof XYChart) {
					printLog("is XYChart");
					XYChart xyChart = (XYChart) chart;

					float x = event.getX();
					float y = event.getY();

					// The list row is only chosen when this check passes, and only then is the
					// event consumed.
					boolean checkRealPoint = xyChart.CheckScreenPoint(x, y);

					printLog("checkRealPoint:" + checkRealPoint);

					if (checkRealPoint) {
						printLog("in chart");
						int index = getLvItemIndex(x, y, xyChart);
						// This scrolls the list so the row nearest the touched time is at the top.
						lv.setSelection(index);
						return true;
					}
				}
			}
			return false;
		}
	}

}
