/*
 * Fragment where the user picks a date and a start and end time, downloads the current car's GPS
 * track for that span on a background thread, and replays it on the map with a seek bar, a
 * scrolling list of points and play and stop buttons. The download thread, the player and the date
 * dialogs never touch the views directly: the thread and the player listener post codes from
 * Constants.HandlerWhat to guijiHandler, which builds or updates the list, seek bar and player.
 * The fields gps, play, drawType and aMapSimpleGuijiLayout are shared by all these paths. onStart
 * must create the handler and onResume the map helper before a download or a replay runs.
 */
package cn.zendenor.car.components.fm;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.GuijiPlayDataAdapter;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.GpsBeanComparator;
import cn.zendenor.car.beanUtils.AMapDrawBeanUtils;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.map.amap.AMapLayoutGuijiUtils;
import cn.zendenor.car.map.amap.AMapListener;
import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.map.utils.MapMEUtils;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.android.AbsListViewUtils;
import cn.zendenor.car.utils.android.GuiJiPlay;
import cn.zendenor.car.utils.android.GuiJiPlay.State;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.dialog.GuijiDateSelectDialog;
import cn.zendenor.car.utils.java.DateUtils;
import cn.zendenor.widget.MultiDirectionSlidingDrawer;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

public class FragmentMapsGuiJi extends FragmentBase {

	private ActivityMain activity;

	/**
	 * One eagerly created instance shared by every caller of getInstance, so its fields (track,
	 * player, saved times) outlive a single showing of the view.
	 */
	static FragmentBase fragment = new FragmentMapsGuiJi();

	public static FragmentBase getInstance() {
		return fragment;
	};

	private TextView date, end_time, start_time;
	private ListView playDataList;
	private Spinner guijiDownFilterSpinner, guijiPlaySpeedSpinner;
	private Button findgps, date_bt, end_time_bt, start_time_bt;
	private TextView tvSpeedFilter, tvPlaySpeed;
	private ProgressDialog pd;
	private MultiDirectionSlidingDrawer SlidingDrawer, playDataSlidingDrawer;
	private SeekBar playSeekBar;
	/**
	 * Null until a track is downloaded or restored; every button and spinner path checks it before
	 * use.
	 */
	private GuiJiPlay play;

	/**
	 * Downloaded track, sorted by GpsBeanComparator; the point at index i is shown when the seek
	 * bar progress is i + 1, so progress 0 means nothing has played yet.
	 */
	private ArrayList<GpsBean> gps;
	private FHTApplication fht;
	private GuijiPlayDataAdapter playDataAdapter;
	private Handler guijiHandler;
	private ImageView playStart, playStop;
	private RelativeLayout playLayout;
	private CarBean cb;
	private AMapListener al;
	private TableRow dateRow, timeStartRow, timeEndRow;
	private AMapLayoutGuijiUtils aMapSimpleGuijiLayout;
	/**
	 * Set only by setDateStringGuiData after a successful download, so the saved state pairs these
	 * times with the track they produced.
	 */
	private String strDate, strStart, strEnd;
	/**
	 * Map drawing mode read from preferences in visilbeTrue and passed to every draw bean built
	 * here.
	 */
	private int drawType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		log("onCreateView:" + savedInstanceState);
		// Restoring before the views exist only fills fields; setViewData and visilbeTrue later
		// copy them into the views.
		onCreateViewRestoreBundle(savedInstanceState);
		View root = inflater.inflate(R.layout.guiji_fragment, null);
		initCreateViews(root);
		intCreateListener();
		// Must come after initCreateViews, since it configures the spinners and labels found
		// there; it also sets activity for the listeners.
		initSpinner();
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The player drives this view's seek bar and list, so it goes with them; visilbeTrue
		// builds a new one for a kept track.
		play = null;
	}

	@Override
	public void onPause() {
		// Leaving the screen stops playback, rewinds the seek bar and clears the drawn track, the
		// same as becoming invisible.
		visilbeFalse();
		super.onPause();
	}

	@Override
	public void onResume() {
		// A new map helper is built on every resume, so any track drawn before a pause is not
		// carried over.
		resumeValue();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("strDate", strDate);
		outState.putString("strStart", strStart);
		outState.putString("strEnd", strEnd);
		// The track is kept across recreation so visilbeTrue can show it again without
		// downloading, if it still belongs to the current car.
		outState.putParcelableArrayList("gps", gps);
	}

	/**
	 * Moves the player to list index i, which is seek bar progress minus one, and draws that
	 * point. Moving backwards first clears the map from the new point on, so later segments do not
	 * stay drawn. Example: at point 8, seeking to progress 5 gives i = 4, clears from point 5 and
	 * sets point 5. Progress 0 gives i = -1: the point becomes 0 and gps.get is clamped to index
	 * 0.
	 */
	private void onSeekBarChangeDoMap(int i) {
		if (i < play.getPoint()) {
			aMapSimpleGuijiLayout.clearMapByGuiJiPoint((i + 1/* 索引是从零开始的 */));
		}
		play.setPoint(i + 1/* 索引是从零开始的 */);
		// SEEK lets the play button resume from this point instead of restarting from the first
		// one.
		play.setState(State.SEEK);
		AMapSimpleDrawBean drawBean = AMapDrawBeanUtils
				.getAMapSimpleDrawBean(gps.get((i < 0 ? 0 : i)), drawType, i);
		aMapSimpleGuijiLayout.drawSimpleBean(drawBean);
	}

	@Override
	public void onStart() {
		// Created on the main thread here, so messages from the download thread and the player are
		// handled there.
		guijiHandler = new GuijiHanler();
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initPlayDataList() {
		// The adapter is built before the first selection call because setPlayDataListSelection
		// dereferences it.
		playDataAdapter = new GuijiPlayDataAdapter(gps, activity);
		setPlayDataListSelection(0, false);
		playDataList.setAdapter(playDataAdapter);
		playDataList.setOnItemClickListener(new PlayDataListItemClick());
		// Sizes the list by its children, with the bounds 1 and 5 passed to the helper.
		AbsListViewUtils.setAbsListViewHeightBasedOnChildren(playDataList, 1,
				5);
		// The data drawer starts closed each time the list is rebuilt.
		playDataSlidingDrawer.close();
	}

	private void initSpinner() {
		activity = (ActivityMain) getActivity();
		// Play speed labels from fastest to slowest; the selected position feeds the interval
		// formula in newPlay.
		ArrayAdapter<String> ad1 = new ArrayAdapter<String>(activity,
				R.layout.simple_spinner_item, new String[] { "非常快", "快速", "正常",
						"比较慢", "非常慢" });
		ad1.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		guijiPlaySpeedSpinner.setAdapter(ad1);
		guijiPlaySpeedSpinner
				.setSelection(SharedPreferenceUtils.guiJiPlaySpeed(activity),
						true);
		guijiPlaySpeedSpinner
				.setOnItemSelectedListener(new MoreOnItemSelectedListener(
						2));
		MoreOnSpinnerListener playSpeedClick = new MoreOnSpinnerListener(
				2);
		guijiPlaySpeedSpinner.setOnTouchListener(playSpeedClick);
		tvPlaySpeed.setOnClickListener(playSpeedClick);

		// Download filter values 0 to 10; because each label equals its position, the selected
		// position is sent directly as the minimum speed of the download.
		ArrayAdapter<String> ad3 = new ArrayAdapter<String>(activity,
				R.layout.simple_spinner_item, new String[] { "0", "1", "2", "3",
						"4", "5", "6", "7", "8", "9", "10" });
		ad3.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		guijiDownFilterSpinner.setAdapter(ad3);
		guijiDownFilterSpinner.setSelection(SharedPreferenceUtils
				.guiJiDownLoadSpeedFilter(activity));
		guijiDownFilterSpinner
				.setOnItemSelectedListener(new MoreOnItemSelectedListener(
						3));
		MoreOnSpinnerListener downSpeedClick = new MoreOnSpinnerListener(
				3);
		guijiDownFilterSpinner.setOnTouchListener(downSpeedClick);
		tvSpeedFilter.setOnClickListener(downSpeedClick);
	}

	/**
	 * Integer codes shared by the handler, the date row listeners and the play buttons.
	 */
	public class Constants {
		/**
		 * Message codes posted to guijiHandler by the download thread and the player listener.
		 */
		public class HandlerWhat {
			public static final int UpdateProgressbar = 1;
			public static final int DowLoadSuccess = 2;
			public static final int DowLoadTimeOut = 3;
			public static final int DowLoadXmlErr = 4;
			public static final int DowLoadIOErr = 5;
			public static final int PlaySuccessFinish = 6;
			public static final int DowLoadFailt = 7;
		}

		/**
		 * Which date or time row is highlighted; Default clears every highlight.
		 */
		public class DataSelect {
			public static final int Default = 4;
			public static final int Data = 1;
			public static final int TimeStart = 2;
			public static final int TimeEnd = 3;
		}

		public class PlayGuiji {
			public static final int Start = 1;
			public static final int Stop = 2;
			public static final int Pause = 3;
		}
	}

	/**
	 * 初始化界面上的View对象
	 */
	private void initCreateViews(View root) {
		SlidingDrawer = (MultiDirectionSlidingDrawer) root
				.findViewById(R.id.guiji_slidingdrawer);
		playDataSlidingDrawer = (MultiDirectionSlidingDrawer) root
				.findViewById(R.id.guiji_data_slidingdrawer);
		findgps = (Button) root.findViewById(R.id.guiji_bt_findgps);
		date = (TextView) root.findViewById(R.id.datetime_date_tv);
		date_bt = (Button) root.findViewById(R.id.datetime_date_bt);
		end_time = (TextView) root.findViewById(R.id.datetime_endtime_tv);
		end_time_bt = (Button) root.findViewById(R.id.datetime_endtime_bt);
		start_time = (TextView) root.findViewById(R.id.datetime_starttime_tv);
		tvPlaySpeed = (TextView) root.findViewById(R.id.fm_more_tv_speedfilter);
		tvSpeedFilter = (TextView) root
				.findViewById(R.id.fm_more_tv_downloadfilter);
		start_time_bt = (Button) root.findViewById(R.id.datetime_starttime_bt);
		playLayout = (RelativeLayout) root.findViewById(R.id.guiji_layout);
		playDataList = (ListView) root.findViewById(R.id.guiji_data);
		playStart = (ImageView) root.findViewById(R.id.guiji_start);

		playStop = (ImageView) root.findViewById(R.id.guiji_stop);
		playSeekBar = (SeekBar) root.findViewById(R.id.guiji_progress_playpoint);
		dateRow = (TableRow) root.findViewById(R.id.fm_maps_guiji_tr1);
		timeStartRow = (TableRow) root.findViewById(R.id.fm_maps_guiji_tr2);
		timeEndRow = (TableRow) root.findViewById(R.id.fm_maps_guiji_tr3);

		guijiDownFilterSpinner = (Spinner) root
				.findViewById(R.id.fm_more_ed_downloadfilter);
		guijiPlaySpeedSpinner = (Spinner) root
				.findViewById(R.id.fm_more_sp_speedfilter);
	}

	/**
	 * Only user drags move the player; progress set by code from the handler is ignored, which
	 * avoids feeding playback updates back into seeking.
	 */
	class PlaySeekBarChangeListener implements OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				// Progress p maps to list index p - 1, the inverse of the handler setting progress
				// to point + 1.
				onSeekBarChangeDoMap(progress - 1);
				setPlayDataListSelection(progress - 1, true);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	class PlayDataListItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping row n sets progress n + 1, keeping the seek bar one ahead of the list index.
			playSeekBar.setProgress(position + 1);
			onSeekBarChangeDoMap(position);
			// Passing false keeps the list where the user tapped instead of scrolling it.
			setPlayDataListSelection(position, false);
		}
	}

	/**
	 * 初始化控件监听器
	 */
	private void intCreateListener() {
		// Each row gets its own listener carrying its DataSelect code, which picks both the dialog
		// and the highlight.
		DateSelectClickListener dateClick = new DateSelectClickListener(
				Constants.DataSelect.Data);
		DateSelectClickListener timeStartClick = new DateSelectClickListener(
				Constants.DataSelect.TimeStart);
		DateSelectClickListener timeEndClick = new DateSelectClickListener(
				Constants.DataSelect.TimeEnd);
		dateRow.setOnClickListener(dateClick);
		timeStartRow.setOnClickListener(timeStartClick);
		timeEndRow.setOnClickListener(timeEndClick);
		playStart.setOnClickListener(new PlayClickListner(
				Constants.PlayGuiji.Start));
		playStop.setOnClickListener(new PlayClickListner(
				Constants.PlayGuiji.Stop));
		playSeekBar.setOnSeekBarChangeListener(new PlaySeekBarChangeListener());
		findgps.setOnClickListener(new GpsDownClickListener());
	}

	/**
	 * 从Bundle对象中 返回变量状态
	 */
	private void onCreateViewRestoreBundle(Bundle savedInstanceState) {
		log("onRestoreBundle");
		if (savedInstanceState != null) {
			strDate = savedInstanceState.getString("strDate");
			strStart = savedInstanceState.getString("strStart");
			strEnd = savedInstanceState.getString("strEnd");
			gps = savedInstanceState.getParcelableArrayList("gps");
		}
	}

	class GpsDownClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Any highlighted date or time row loses its highlight when the download starts.
			setDateFocusBackgroud(Constants.DataSelect.Default);
			if (!NetUtils.isConnected(activity)) {
				printToast("无网络连接");
			} else {
				// Start and end are the shared date plus each time text, for example "date
				// 08:00:00" and "date 14:35:59".
				final String BeginTime = date.getText() + " "
						+ start_time.getText();
				String EndTime = date.getText() + " " + end_time.getText();

				SimpleDateFormat sdf = DateUtils.getSDF_YMDHMS();
				try {
					// A parse failure is only logged and the download still goes ahead; only a
					// parsed start later than the end stops it.
					Date startDate = sdf.parse(BeginTime);
					Date endDate = sdf.parse(EndTime);
					if (startDate.getTime() > endDate.getTime()) {
						printToast("开始时间不能大于结束时间");
						return;
					}
				} catch (Exception e1) {
					log("日期转换异常");
				}
				final String finalEndTime = EndTime;

				// The dialog stays up until the handler gets a success or one of the failure
				// codes.
				pd = ProgressDialog.show(activity, "", "轨迹下载中...");
				new Thread() {
					public void run() {
						try {
							int downMinSpeed = guijiDownFilterSpinner
									.getSelectedItemPosition();
							// The result replaces gps from this thread; the views read it only
							// after the handler message arrives.
							gps = WebServiceUtils.getInstance().getListGps(
									cb.getTerminalIDStr(), cb.getPHHost(),
									BeginTime, finalEndTime, downMinSpeed);
							log("gps:" + gps);
							// A null or empty result is treated as no data and hides the play
							// layout through DowLoadFailt.
							if (gps != null && gps.size() > 0) {
								MapMEUtils.me(gps);
								Collections
										.sort(gps, new GpsBeanComparator());
								// The list, the seek bar and the player are built on the main
								// thread from the sorted track.
								guijiHandler
										.sendEmptyMessage(Constants.HandlerWhat.DowLoadSuccess);
							} else {
								printToast("没有数据");
								guijiHandler.sendEmptyMessage(Constants.HandlerWhat.DowLoadFailt);
							}
						} catch (SocketTimeoutException e) {
							printToast("连接超时");
							guijiHandler
									.sendEmptyMessage(Constants.HandlerWhat.DowLoadTimeOut);
							e.printStackTrace();

						} catch (IOException e) {
							guijiHandler
									.sendEmptyMessage(Constants.HandlerWhat.DowLoadIOErr);
							printToast("网络异常");
							e.printStackTrace();

						} catch (XmlPullParserException e) {
							guijiHandler
									.sendEmptyMessage(Constants.HandlerWhat.DowLoadXmlErr);
							printToast("数据异常");
							e.printStackTrace();

						} catch (Exception e) {
							guijiHandler
									.sendEmptyMessage(Constants.HandlerWhat.DowLoadXmlErr);
							printToast("下载失败");
							e.printStackTrace();
						}
					};
				}.start();
			}
		}
	}

	/**
	 * A player of gps from its first point, driving this view's seek bar and list. Speed position 0
	 * ("非常快") gives an interval of 200 and position 4 ("非常慢") gives 1000, so a higher position
	 * plays slower. The same formula is used where the spinner changes and when the fragment
	 * becomes visible.
	 */
	private GuiJiPlay newPlay() {
		int interval = (guijiPlaySpeedSpinner
				.getSelectedItemPosition() + 1) * 200;
		return new GuiJiPlay(interval, gps,
				new GuiJIPlayListener(), 0, al,
				playSeekBar, playDataList);
	}

	/**
	 * Runs on the main thread and is the only place that changes the play controls after a
	 * download or during playback.
	 */
	class GuijiHanler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case Constants.HandlerWhat.DowLoadSuccess:
				initPlayDataList();
				playLayout.setVisibility(View.VISIBLE);
				printToast("共下载" + gps.size() + "条数据");

				// Max equals the point count, so the last point, index size - 1, sits at full
				// progress.
				playSeekBar.setMax(gps.size());
				playSeekBar.setProgress(0);
				setDateStringGuiData();
				pd.dismiss();
				// The old drawing is cleared and a new player from point 0 replaces any previous
				// one.
				aMapSimpleGuijiLayout.clearMapAndData();
				play = newPlay();
				break;
			case Constants.HandlerWhat.DowLoadTimeOut:
			case Constants.HandlerWhat.DowLoadXmlErr:
			case Constants.HandlerWhat.DowLoadIOErr:
			case Constants.HandlerWhat.DowLoadFailt:
				pd.dismiss();
				playLayout.setVisibility(View.GONE);
				break;
			case Constants.HandlerWhat.PlaySuccessFinish:
				playStart.setImageResource(R.drawable.progress_start);
				// Finishing fills the bar and unlocks the settings drawer, which play had locked.
				playSeekBar.setProgress(gps.size());
				SlidingDrawer.unlock();
				break;
			case Constants.HandlerWhat.UpdateProgressbar:
				// arg1 is the point index from onPlay, shifted by one to match the seek bar
				// mapping.
				playSeekBar.setProgress(msg.arg1 + 1);
				setPlayDataListSelection(msg.arg1, true);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Callbacks from the player, which hand all view updates to guijiHandler.
	 */
	class GuiJIPlayListener implements GuiJiPlay.PlayListener {
		@Override
		public void onOver() {
			printToast("播放完成");
			guijiHandler.sendEmptyMessage(Constants.HandlerWhat.PlaySuccessFinish);
		}

		@Override
		public void onPlay(GpsBean gb, int point) {
			// Only a non-null point is drawn, but the progress message is posted either way so the
			// seek bar and list still advance.
			if (gb != null) {
				AMapSimpleDrawBean drawBean = AMapDrawBeanUtils
						.getAMapSimpleDrawBean(gb, drawType, point);
				aMapSimpleGuijiLayout.drawSimpleBean(drawBean);
				log("GpsBean:" + gb);
				log("drawbean:" + drawBean);
			}
			Message msg = Message.obtain(); // 定义一个消息
			msg.what = Constants.HandlerWhat.UpdateProgressbar; // 标识推送到那个handleMessage对应的那种情况
			msg.arg1 = point; // 推送一个整型数据
			guijiHandler.sendMessage(msg);
		}
	};

	/**
	 * Highlights row i in the adapter and, when asked, scrolls so two rows stay above it. Example:
	 * i = 7 puts row 5 at the top; any i of 2 or less scrolls to row 0.
	 */
	private void setPlayDataListSelection(int i, boolean isSetListSelection) {
		playDataAdapter.setSelection(i);
		playDataAdapter.notifyDataSetChanged();
		// 更新SlidingDrawer中的List的选中项
		if (isSetListSelection) {
			int index = i > 2 ? i - 2 : 0;
			playDataList.setSelection(index);
		}
	}

	/**
	 * Opens the date or time dialog for its row and highlights that row.
	 */
	class DateSelectClickListener implements OnClickListener {

		int type;

		public DateSelectClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			setDateFocusBackgroud(type);
			switch (type) {
			case Constants.DataSelect.Data:
				// The dialogs write the chosen value straight into the given TextView, which the
				// download then reads.
				GuijiDateSelectDialog.datePick(activity, date);
				break;
			case Constants.DataSelect.TimeStart:
				GuijiDateSelectDialog.timePick(activity, start_time,
						Constants.DataSelect.TimeStart);
				break;
			case Constants.DataSelect.TimeEnd:
				GuijiDateSelectDialog.timePick(activity, end_time,
						Constants.DataSelect.TimeEnd);
				break;
			}
		}

	}

	@Override
	protected void log(String str) {
		LogToastUtils.log("FragmentMapsGuiJi", str);
	}

	public void printToast(String string) {
		LogToastUtils.toast(activity, string);
	}

	private void resumeValue() {
		log("resumeValue");
		activity = (ActivityMain) getActivity();
		fht = (FHTApplication) activity.getApplication();
		aMapSimpleGuijiLayout = new AMapLayoutGuijiUtils(activity.getAMap(),
				new Handler(), getActivity());
		al = activity.getAl();
	}

	/**
	 * Colors the chosen row with yellow text on the dark blue background and gives every other row
	 * blue text on black; any unknown code falls through to the Default case.
	 */
	private void setDateFocusBackgroud(int type) {
		int blue31 = activity.getResources().getColor(R.color.blue31); // 深蓝
		int black00 = activity.getResources().getColor(R.color.black00); // 黑色
		int yellow = activity.getResources().getColor(R.color.yellow); // 黄色
		int blue_text = activity.getResources().getColor(R.color.blue_01);
		switch (type) {
		case Constants.DataSelect.Data:
			date_bt.setTextColor(yellow);
			date.setTextColor(yellow);
			dateRow.setBackgroundColor(blue31);

			timeStartRow.setBackgroundColor(black00);
			timeEndRow.setBackgroundColor(black00);

			start_time_bt.setTextColor(blue_text);
			start_time.setTextColor(blue_text);

			end_time_bt.setTextColor(blue_text);
			end_time.setTextColor(blue_text);

			break;
		case Constants.DataSelect.TimeStart:
			date_bt.setTextColor(blue_text);
			date.setTextColor(blue_text);

			start_time_bt.setTextColor(yellow);
			timeStartRow.setBackgroundColor(blue31);
			timeEndRow.setBackgroundColor(black00);
			dateRow.setBackgroundColor(black00);

			start_time.setTextColor(yellow);

			end_time_bt.setTextColor(blue_text);
			end_time.setTextColor(blue_text);
			break;
		case Constants.DataSelect.TimeEnd:
			date_bt.setTextColor(blue_text);
			date.setTextColor(blue_text);

			start_time_bt.setTextColor(blue_text);
			start_time.setTextColor(blue_text);

			end_time_bt.setTextColor(yellow);
			end_time.setTextColor(yellow);
			timeEndRow.setBackgroundColor(blue31);

			dateRow.setBackgroundColor(black00);
			timeStartRow.setBackgroundColor(black00);
			break;
		case Constants.DataSelect.Default:
		default:
			date_bt.setTextColor(blue_text);
			date.setTextColor(blue_text);

			start_time_bt.setTextColor(blue_text);
			start_time.setTextColor(blue_text);

			end_time_bt.setTextColor(blue_text);
			end_time.setTextColor(blue_text);

			timeStartRow.setBackgroundColor(black00);
			dateRow.setBackgroundColor(black00);
			timeEndRow.setBackgroundColor(black00);

		}
	}

	/**
	 * Copies the current date and time texts into the fields that onSaveInstanceState stores.
	 */
	private void setDateStringGuiData() {
		strDate = (String) date.getText();
		strStart = (String) start_time.getText();
		strEnd = (String) end_time.getText();
	}

	/**
	 * Runs the play button as a toggle and the stop button as a reset.
	 */
	class PlayClickListner implements OnClickListener {
		int type;

		public PlayClickListner(int start) {
			type = start;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case Constants.PlayGuiji.Start:
				if (play != null) {
					// PLAY pauses, PASUE or SEEK resumes from the current point, and any other
					// state (such as STOP) clears the map and restarts from point 0. Playing locks
					// the settings drawer and pausing unlocks it.
					if (play.getState() == State.PLAY) {
						play.setState(State.PASUE);
						SlidingDrawer.unlock();
						playStart.setImageResource(R.drawable.progress_start);
					} else if (play.getState() == State.PASUE
							|| play.getState() == State.SEEK) {
						play.setState(State.PLAY);
						SlidingDrawer.close();
						SlidingDrawer.lock();
						playStart.setImageResource(R.drawable.progress_pause);
					} else {
						aMapSimpleGuijiLayout.clearMapAndData();
						play.setPoint(0);
						play.setState(State.PLAY);
						SlidingDrawer.close();
						SlidingDrawer.lock();
						playStart.setImageResource(R.drawable.progress_pause);
					}
				}
				break;
			case Constants.PlayGuiji.Stop:
				if (play != null) {
					play.setState(State.STOP);
					SlidingDrawer.unlock();
				}
				// The icon and seek bar reset even when no player exists yet.
				playStart.setImageResource(R.drawable.progress_start);
				playSeekBar.setProgress(0);
				break;
			}

		}

	}

	/**
	 * Handles spinner changes by type: 1 stores the map draw mode, 2 the play speed and 3 the
	 * download filter, each in preferences.
	 */
	class MoreOnItemSelectedListener implements OnItemSelectedListener {
		int type;

		public MoreOnItemSelectedListener(int type) {
			this.type = type;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			switch (type) {
			case 1:
				SharedPreferenceUtils.mapDrawType(activity, position);
				break;
			case 2:
				if (play != null) {
					// Passes the new interval to an existing player so the speed change takes
					// effect without rebuilding it.
					play.setInterval((position + 1) * 200);
				}
				SharedPreferenceUtils.guiJiPlaySpeed(activity, position);
				break;
			case 3:
				SharedPreferenceUtils.guiJiDownLoadSpeedFilter(activity, position);
				break;

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * Puts the saved date and times back into the views and reselects both spinners from
	 * preferences.
	 */
	private void setViewData() {
		date.setText(strDate);
		start_time.setText(strStart);
		end_time.setText(strEnd);

		int i = SharedPreferenceUtils.guiJiDownLoadSpeedFilter(activity);
		guijiDownFilterSpinner.setSelection(i);
		i = SharedPreferenceUtils.guiJiPlaySpeed(activity);
		guijiPlaySpeedSpinner.setSelection(i, true);
	}

	@Override
	public void visilbeTrue() {
		log("visilbeTrue");
		setDateFocusBackgroud(Constants.DataSelect.Default);
		cb = ((FHTApplication) getActivity().getApplication()).getUser_2()
				.getCurrentCarBean();
		drawType = SharedPreferenceUtils.mapDrawType(activity);
		// Passing null to the map listener's center setting before the track is shown.
		activity.getAl().setCenterJianKongLatlng(null);
		if (gps != null && gps.size() > 0
				&& gps.get(0).getTerminalID().equals(cb.getTerminalID())) {
			playLayout.setVisibility(View.VISIBLE);
			initPlayDataList();
			setViewData();
			playSeekBar.setMax(gps.size());
			// A player left from before the view was destroyed is reused; onDestroyView clears it,
			// so a new one is built then.
			if (play == null) {
				play = newPlay();
			}
		} else {
			gps = null;
			Date temp = new Date();
			date.setText(DateUtils.getSDF_YMD().format(temp));
			end_time.setText(DateUtils.getSDF_HM().format(temp) + ":59");
			start_time.setText("08:00:00");
			playLayout.setVisibility(View.GONE);
		}
		if (play != null) {
			// Reapplies the speed formula because setViewData may have changed the spinner
			// selection.
			play.setInterval((guijiPlaySpeedSpinner.getSelectedItemPosition() + 1) * 200);
		}
		if (SlidingDrawer != null) {
			SlidingDrawer.open();
		}
	}

	@Override
	public void visilbeFalse() {
		log("visilbeFalse");
		if (play != null) {
			play.setState(State.STOP);
			playStart.setImageResource(R.drawable.progress_start);
			playSeekBar.setProgress(0);
		}
		if (aMapSimpleGuijiLayout != null) {
			aMapSimpleGuijiLayout.clearMapAndData();
		}
	}

	/** 把下拉框和TextView的点击事件合二为一处理的监听器 */
	public class MoreOnSpinnerListener implements OnClickListener,
			OnTouchListener {
		/**
		 * 2 for the play speed spinner and its label, 3 for the download filter spinner and its
		 * label.
		 */
		int type;

		public MoreOnSpinnerListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			touchSpinner();
			switch (type) {
			case 3:
				guijiDownFilterSpinner.performClick();
				break;
			case 2:
				// Clicking the label opens its spinner as if the spinner itself were tapped.
				guijiPlaySpeedSpinner.performClick();
				break;
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			touchSpinner();
			// Returning false lets the spinner still handle the touch and open normally.
			return false;
		}

		private void touchSpinner() {
			// Any interaction with a spinner clears the date and time row highlight.
			setDateFocusBackgroud(Constants.DataSelect.Default);
		}

	}
}
