/*
 * Shows the logged-in user's cars in a searchable list and lets the user open one car, or check
 * several and open them together. The refresh button reloads the user on a background thread
 * through the web service and reports back to CarListHandler. After a reload or a socket
 * connection, the ReSendSocket runnable sends online and location queries for cars whose state is
 * -1, repeating every 3 s while CarBeanUtils.checkCarState holds. SocketRead writes incoming
 * replies into the shared cbs list and posts message codes so the UI updates on the main thread.
 * The field listViewModeMULTIPLE holds back those UI updates while several cars are being checked.
 */
package cn.zendenor.car.components;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.CarListAdapter;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarBeanUtils;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.base.ActivityBaseSocket;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarIsOnLine;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import cn.zendenor.car.utils.android.ActivityUtils;
import cn.zendenor.car.utils.android.InputMethodUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.java.StringUtils;
import cn.zendenor.car.utils.java.ToString;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityCarList extends ActivityBaseSocket {
	/**
	 * Message codes for CarListHandler's switch, so the four ints must stay distinct, plus the
	 * 100-car cap on multi-select and its toast text.
	 */
	public static class Constanct {
		public static final int ReloadSuccess = 1;
		public static final int Reloadfail = 2;
		public static final int SocketOnLine = 3;
		public static final int SocketLocation = 4;
		public static final String MultipleCarSuperMax = "所选车辆超过100台";

		public static final int MultipleCarMaxNum = 100;
	}

	/**
	 * Runs only with a network connection: it clears the search text, disables refresh until the
	 * reload answers, and resets hasShowOnLineKnow so the completion toast can show again.
	 */
	@Override
	public void rightTitle() {
		if (NetUtils.isConnected(this)) {
			toast("车辆信息查询中...");
			et.setText("");
			refresh.setEnabled(false);
			reLoadUSer();
			hasShowOnLineKnow = false;
		} else {
			toast("无网络连接");
		}
	}

	/**
	 * Sets 1 or 0 on the first car whose terminal ID equals pho and stops there, unlike readSpeed,
	 * which updates every match.
	 */
	private void readOnLine(MessageBean bean, String pho, List<CarBean> cbs) {
		MessageBeanCarIsOnLine mbcio = (MessageBeanCarIsOnLine) bean;
		printLog("mbcio:" + mbcio.toString());
		for (CarBean cb : cbs) {
			if (cb.getTerminalIDStr().equals(pho)) {
				cb.setOnlineState(mbcio.isOnLine() ? 1 : 0);
				break;
			}
		}
	}

	/**
	 * Set by allOnLineKnow and checked in socketOnLine so the completion step runs once per
	 * reload; rightTitle clears it.
	 */
	boolean hasShowOnLineKnow = false;

	/**
	 * Ends the polling loop by removing any pending ReSendSocket, then re-sorts the list and
	 * re-enables refresh.
	 */
	private void allOnLineKnow() {
		toast("在线状态查询完成");
		adapter.refreshSort();
		refresh.setEnabled(true);
		handler.removeCallbacks(ReSendSocket);

		hasShowOnLineKnow = true;
	}

	/**
	 * Besides the parent's back handling, unbinds and stops the socket service.
	 */
	@Override
	public void leftBack() {
		super.leftBack();
		unBindScoketService();
		stopSocketService();
	}

	/**
	 * Counts only true values, because rows unchecked with put(position, false) stay in the array;
	 * for {3:true, 5:false, 7:true}, size() is 3 but this returns 2.
	 */
	private int getSparseBooleanArrayTrueSize(SparseBooleanArray array) {
		int s = array.size();
		int result = 0;
		for (int i = 0; i < s; i++) {
			if (array.valueAt(i)) {
				result++;
			}
		}
		return result;
	}

	// 返回主界面
	void goMain(int type) {
		Intent intent = new Intent(this, ActivityMain.class);
		intent.putExtra("type", type);
		ActivityUtils.startActivity(this, intent);

	}

	// 汽车的listview
	ListView lv;
	/**
	 * Disabled while a reload, polling or multi-select is in progress.
	 */
	Button refresh;
	// 记录搜索的输入内容
	EditText et;
	/**
	 * Created once in onResume and then only refreshed.
	 */
	CarListAdapter adapter;
	TextView carnum;

	/**
	 * Bar with submit, cancel and select buttons, visible only in multi-select mode.
	 */
	private LinearLayout multipleCarlayout;
	private TextView multipleCarSubmit;
	private TextView multipleCarCancel;

	private TextView multipleCarAllOnline;
	private TextView multipleCarAll;

	private void initCreateListener() {
		// One listener object serves both tap and long press; the four MultipleCarClick instances
		// differ only in clickType.
		ListItemClick lsitListener = new ListItemClick();
		et.addTextChangedListener(new ETTextWatcher());
		lv.setOnItemClickListener(lsitListener);
		lv.setOnItemLongClickListener(lsitListener);
		multipleCarSubmit.setOnClickListener(new MultipleCarClick(
				ClickConstanct.MultipleCarSubmit));
		multipleCarCancel.setOnClickListener(new MultipleCarClick(
				ClickConstanct.MultipleCarCancel));
		multipleCarAllOnline.setOnClickListener(new MultipleCarClick(
				ClickConstanct.MultipleCarAllOnLine));
		multipleCarAll.setOnClickListener(new MultipleCarClick(
				ClickConstanct.MultipleCarAll));
	}

	/**
	 * The current user's cars, replaced in onResume and by reLoadUSer's background thread, and
	 * read by the socket listener, the text watcher and the handler.
	 */
	private List<CarBean> cbs;

	private void initCreateValue() {
		// A Handler built with no Looper argument binds to the calling thread, here the main
		// thread, so its messages run where views can be touched.
		handler = new CarListHandler();
		socketListener = new SocketRead();
	}

	private void initViews() {
		refresh = (Button) findViewById(R.id.fht_title_right);
		refresh.setVisibility(View.VISIBLE);
		refresh.setBackgroundResource(R.drawable.carlist_refresh_button_selector);
		et = (EditText) findViewById(R.id.ly_carselect_text_et);
		lv = (ListView) findViewById(R.id.ly_carselect_list);
		carnum = (TextView) findViewById(R.id.ly_carlist_carnum_tv);
		multipleCarlayout = (LinearLayout) findViewById(R.id.carlist_multiple_car_layout);
		multipleCarSubmit = (TextView) findViewById(R.id.carlist_multiple_car_submit);
		multipleCarCancel = (TextView) findViewById(R.id.carlist_multiple_car_cancel);
		multipleCarAll = (TextView) findViewById(R.id.carlist_multiple_car_all);
		multipleCarAllOnline = (TextView) findViewById(R.id.carlist_multiple_car_allonline);
	}

	/**
	 * Views are looked up before listeners are attached to them; instance is set last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carlist_activity);
		initViews();
		initCreateValue();
		initCreateListener();
		instance = this;
	}

	@Override
	public void onPause() {
		// Cancels pending timers so they do not fire while the screen is hidden, then leaves
		// multi-select and clears the search, which reruns the filter.
		handler.removeCallbacks(Refreshable);
		handler.removeCallbacks(ReSendSocket);
		setListViewMode(false);
		et.setText("");
		super.onPause();
	}

	/**
	 * Without a logged-in user, goes to the start page, clears the back stack and finishes;
	 * otherwise rebinds cbs and enables refresh only when checkCarState is false.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UserBean user = ((FHTApplication) getApplication()).getUser_2();
		if (user == null) {// 不在登录状态
			Intent intent = new Intent(this, ActivityStartPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);// 清除该启动模式前激活的任何activity
			ActivityUtils.startActivity(this, intent);
			finish();
		} else {
			cbs = user.getCarMsg();
			if (adapter == null) {
				adapter = new CarListAdapter(cbs, this);
				lv.setAdapter(adapter);
			} else {
				printLog("onresume adapter is not null");
				adapter.refreshValue(cbs);
			}
			boolean checkCarState = CarBeanUtils.checkCarState(cbs);
			if (checkCarState) {
				refresh.setEnabled(false);
			} else {
				refresh.setEnabled(true);
			}
			setCarnumText();
		}
	}

	@Override
	protected void onStart() {
		// Refresh starts disabled; onResume decides whether to enable it.
		refresh.setEnabled(false);
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void printLog(String msg) {
		LogToastUtils.log(this.getClass(), msg);
	}

	/**
	 * Takes the first stored user, logs in again through the web service, replaces cbs and the
	 * application user, and reports ReloadSuccess or Reloadfail to the handler; any exception from
	 * the login path becomes Reloadfail.
	 */
	private void reLoadUSer() {
		new Thread() {
			@Override
			public void run() {
				List<UserBean> users = SharedPreferenceUtils
						.users(ActivityCarList.this);
				UserBean user = users.get(0);
				try {
					UserBean ub = WebServiceUtils.getInstance().getLoginUser(
							user.getUserName(), user.getPassWord());
					cbs = ub.getCarMsg();
					((FHTApplication) getApplication()).setUser(ub);
					handler.sendEmptyMessage(Constanct.ReloadSuccess);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(Constanct.Reloadfail);
				}
			}
		}.start();
	}

	/**
	 * 在新线程中，为在线状态未知的车辆发送在线查询和定位请求
	 */
	private void reSendSocket() {
		// Writes run on a new thread, keeping socket I/O off the main thread; each car with state
		// -1 gets an online query and a location request.
		printLog("reSendSocket：" + (socketAdmin == null));
		if (socketAdmin != null) {
			new Thread() {
				@Override
				public void run() {
					for (CarBean cb : cbs) {
						if ((cb.getOnlineState() == -1)
								&& cb.getOnlineState() != 2) {
							String terminalID = cb.getTerminalIDStr();
							// 发送检测是否在线
							socketAdmin.write(MessageBeanFactory
									.getCarIsOnLine(cb.getTerminalIDStr()));
							// 发送定位信息
							socketAdmin.write(MessageBeanFactory
									.getLocation(terminalID));
						}
					}
				}
			}.start();
		}
	}

	@Override
	protected void serviceConnectedSuccess(SocketAdminMina admin) {
		// Starts the polling loop as soon as the socket service connects.
		handler.post(ReSendSocket);
		super.serviceConnectedSuccess(admin);
	}

	Handler handler;// 用于更新UI的操作。

	/**
	 * Posted 10 s after a failed reload to allow another try.
	 */
	Runnable Refreshable = new Runnable() {
		@Override
		public void run() {
			printLog("refresh true Refreshable");
			refresh.setEnabled(true);
		}
	};

	/**
	 * Resends queries and reschedules itself every 3 s while checkCarState is true; once false,
	 * allOnLineKnow ends the loop. onPause and allOnLineKnow remove it.
	 */
	Runnable ReSendSocket = new Runnable() {
		@Override
		public void run() {
			boolean checkCarState = CarBeanUtils.checkCarState(cbs);
			printLog("ReSendSocket:checkCarState:" + checkCarState);
			if (checkCarState) {
				reSendSocket();
				handler.postDelayed(ReSendSocket, 3 * 1000);
			} else {
				allOnLineKnow();
			}
		}
	};

	/**
	 * 设置 汽车的信息
	 */
	private void setCarnumText() {
		// Text is "车辆总数:N     在线数量:M". M is colored blue from the last ':' to the end and N red
		// from the first ':' to the first space. With N=12, M=5: red covers [5,7) "12" and blue
		// covers [17,18) "5", so the numbers must not contain ':' or spaces.
		String text = "车辆总数:" + cbs.size() + "     在线数量:"
				+ CarBeanUtils.getOnlineAndFilterNumFromArrays(cbs);
		SpannableString ss = new SpannableString(text);
		int start = 0;
		int end = 0;
		int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
		float fontSize = 1.1f;
		start = text.lastIndexOf(":") + 1;
		end = text.length();
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.blue_01)), start, end, flags);
		ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flags);
		ss.setSpan(new RelativeSizeSpan(fontSize), start, end, flags);

		start = text.indexOf(":") + 1;
		end = text.indexOf(" ");
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
				start, end, flags);
		ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flags);
		ss.setSpan(new RelativeSizeSpan(fontSize), start, end, flags);
		carnum.setText(ss);
	}

	/**
	 * listviwe 的多选模式
	 */
	private boolean listViewModeMULTIPLE = false;

	private void setListViewMode(boolean multiple) {
		// Entering multi mode locks the search box and refresh; leaving restores them and unchecks
		// every row.
		listViewModeMULTIPLE = multiple;
		if (multiple) {
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			et.setEnabled(false);
			refresh.setEnabled(false);
			multipleCarlayout.setVisibility(View.VISIBLE);
		} else {
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			et.setEnabled(true);
			refresh.setEnabled(true);
			SparseBooleanArray array = lv.getCheckedItemPositions();
			multipleCarlayout.setVisibility(View.GONE);
			printLog("setListViewMode:" + ToString.toString(array));
			// Each delete moves the later entries down, and unchecking a checked row in single
			// mode empties the array, so the first entry is taken until none is left.
			while (array.size() > 0) {
				int key = array.keyAt(0);
				lv.setItemChecked(key, false);
				array.delete(key);
			}
		}
	}

	private void setMultipleCarSubmitText(int size) {
		// Colors only the count after the two-character label; size 3 gives "确定3" with the span at
		// [2,3).
		SpannableString ss = new SpannableString("确定" + size);
		int start = 2;
		int end = ss.length();
		int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
		ss.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.red)),
				start, end, flags);
		ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flags);
		multipleCarSubmit.setText(ss);
	}

	public class SocketRead extends SocketListenerAdapter {
		SocketRead() {
			prior = 20;
		}

		/**
		 * Time of the last SocketLocation message, used to post at most one every 30 s.
		 */
		private long time = 0;

		@Override
		public boolean read(MessageBean bean, String pho) {
			// Online replies post SocketOnLine every time; location replies post SocketLocation
			// only after 30 s, so replies at 0 s, 10 s and 31 s post at 0 s and 31 s. Returns true
			// for every message.
			printLog("read:" + String.valueOf(bean.getClass()));
			if (bean instanceof MessageBeanCarIsOnLine) {
				readOnLine(bean, pho, cbs);
				if (!listViewModeMULTIPLE) {
					handler.sendEmptyMessage(Constanct.SocketOnLine);
				}
			}
			if (bean instanceof MessageBeanCarLocation) {
				readSpeed(bean, pho, cbs);
				if (System.currentTimeMillis() - time > 30 * 1000
						&& !listViewModeMULTIPLE) {
					time = System.currentTimeMillis();
					handler.sendEmptyMessage(Constanct.SocketLocation);
				}
			}
			return true;
		}

		private void readSpeed(MessageBean bean, String pho, List<CarBean> cbs) {
			MessageBeanCarLocation loc = (MessageBeanCarLocation) bean;
			for (CarBean cb : cbs) {
				if (cb.getTerminalIDStr().equals(pho)) {
					cb.setLocation(loc);
				}
			}
		}
	}

	/**
	 * Runs on the main thread and turns the reload and socket codes into UI updates.
	 */
	class CarListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case Constanct.ReloadSuccess:
				reLoadSuccess();
				break;
			case Constanct.Reloadfail:
				toast("数据下载失败,稍后重试");
				/**
				 * //重设定时器。用于重新刷新。
				 */
				handler.postDelayed(Refreshable, 1000 * 10);
				break;
			case Constanct.SocketOnLine:
				socketOnLine();
				break;
			case Constanct.SocketLocation:
				// The list is re-sorted only once checkCarState is false; the summary updates
				// every time.
				setCarnumText();
				boolean checkCarState = CarBeanUtils.checkCarState(cbs);
				if (!checkCarState) {
					adapter.refreshSort();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * cbs was already replaced by the reload thread; this pushes it to the adapter and
		 * restarts polling.
		 */
		private void reLoadSuccess() {
			toast("车辆信息查询成功,查询车辆在线信息...");
			setCarnumText();
			adapter.refreshValue(cbs);
			handler.post(ReSendSocket);
		}

		private void socketOnLine() {
			setCarnumText();
			boolean checkCarState = CarBeanUtils.checkCarState(cbs);
			// The completion step runs from here only for user type 2 and only once; for other
			// users, only the ReSendSocket loop reaches allOnLineKnow.
			boolean userTypeFlag = (((FHTApplication) getApplication())
					.getUser_2().getUserType() == 2);
			if (!checkCarState && userTypeFlag && !hasShowOnLineKnow) {
				allOnLineKnow();
			}
		}
	}

	/**
	 * Only onTextChanged acts; it rebuilds each car's filter flag on every edit.
	 */
	class ETTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s != null && cbs != null) {
				// Input is trimmed and upper-cased, formatted by StringUtils.FormatRegString, and
				// searched in the vehicle number joined with the terminal ID, so a hit in either
				// sets the car's filter flag to 1.
				String st = s.toString().trim().toUpperCase();
				final Pattern p = Pattern.compile(StringUtils.FormatRegString(st));
				String matcherStr;
				Matcher m;
				for (CarBean cb : cbs) {
					matcherStr = (cb.getVehicleNO() + cb.getTerminalIDStr());
					m = p.matcher(matcherStr.toUpperCase());
					if (m.find()) {
						cb.setCarListSelectFilter(1);
					} else {
						cb.setCarListSelectFilter(0);
					}
				}
				// 没有车辆数
				if (CarBeanUtils.getFilterNumFromArrays(cbs) == 0) {
					// When no car matches, the text is cleared after 100 ms rather than inside
					// this callback, which reruns the watcher; the highlight pattern is dropped.
					setCarnumText();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							et.setText("");
						}
					}, 100);
					adapter.setPattern(null);
					toast("没有找到符合条件的车辆");
				} else {
					setCarnumText();
					adapter.setPattern(p);
					adapter.refreshValue();
				}
			}
		}
	}

	/**
	 * Routes taps by the list's current choice mode.
	 */
	public class ListItemClick implements AdapterView.OnItemLongClickListener,
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int choiceMode = lv.getChoiceMode();
			printLog("onItemClick:" + choiceMode);
			if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
				onItemClickChoiceMultiple(view, position, id);
			} else {
				onItemClickChoiceSingal(position);
			}
		}

		private void onItemClickChoiceMultiple(View view, int position, long id) {
			// ListView toggles the row before calling onItemClick, so the array already includes
			// this tap. With 100 checked, a 101st gives size 101 > 100 and is unchecked. Rows
			// whose terminal ID is not exactly 11 digits, or whose car is unavailable, are
			// unchecked the same way.
			SparseBooleanArray array = lv.getCheckedItemPositions();
			int size = getSparseBooleanArrayTrueSize(array);
			if (size > Constanct.MultipleCarMaxNum) {
				toast(Constanct.MultipleCarSuperMax);
				array.put(position, false);
				lv.setItemChecked(position, false);
			} else {
				CarBean item = adapter.getItem(position);
				if (!item.getTerminalIDStr().matches("\\d{11}")) {
					toast("手机号不正确，无法查看");
					array.put(position, false);
					lv.setItemChecked(position, false);
				} else if (!item.getAvailable()) {
					toast(item.getVehicleNO() + "已被禁用");
					array.put(position, false);
					lv.setItemChecked(position, false);
				} else {
					setMultipleCarSubmitText(size);
					printLog("onItemClickChoiceMultiple:" + ToString.toString(array));
				}
			}
		}

		private void onItemClickChoiceSingal(int position) {
			// Adapter positions can differ from cbs order, so the car is found in cbs by equals
			// before its index is stored; with no match, the index stays unchanged.
			CarBean item = adapter.getItem(position);
			if (!item.getTerminalIDStr().matches("\\d{11}")) {
				toast("手机号不正确，无法查看");
				lv.setItemChecked(position, false);
			} else if (item.getAvailable()) {
				int size = cbs.size();
				{
					for (int i = 0; i < size; i++) {
						if (cbs.get(i).equals(item)) {
							((FHTApplication) getApplication()).getUser_2()
									.setCurrentCarIndex(i);
							break;
						}
					}
					InputMethodUtils.setVisible(et, false);
					goMain(0);
				}
			} else {
				toast(item.getVehicleNO() + "已被禁用");
				lv.setItemChecked(position, false);
			}
		}

		/**
		 * Long press toggles multi-select; entering checks the pressed row and shows a count of 1.
		 * Returning true consumes the press so no tap follows.
		 */
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			printLog("onItemLongClick");
			if (lv.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
				setListViewMode(false);
			} else {
				setListViewMode(true);
				SparseBooleanArray array = lv.getCheckedItemPositions();
				array.put(position, true);
				lv.setItemChecked(position, true);
				setMultipleCarSubmitText(getSparseBooleanArrayTrueSize(array));
			}
			return true;
		}

	}

	/**
	 * Codes for MultipleCarClick's switch.
	 */
	class ClickConstanct {
		public static final int MultipleCarSubmit = 1;
		public static final int MultipleCarCancel = 2;
		public static final int MultipleCarAllOnLine = 3;
		public static final int MultipleCarAll = 4;
	}

	public class MultipleCarClick implements View.OnClickListener {
		int clickType;

		public MultipleCarClick(int clickType) {
			super();
			this.clickType = clickType;
		}

		@Override
		public void onClick(View v) {
			switch (clickType) {
			case ClickConstanct.MultipleCarSubmit:
				subimtClick();
				break;
			case ClickConstanct.MultipleCarCancel:
				setListViewMode(false);
				break;
			case ClickConstanct.MultipleCarAllOnLine:
				allOnLineClick();
				break;
			case ClickConstanct.MultipleCarAll:
				allClick();
				break;
			default:
				break;
			}
		}

		/**
		 * Adds to rows already checked and unchecks none, so the submit count covers the earlier
		 * picks too.
		 */
		private void allOnLineClick() {
			int size = adapter.getCount();
			for (int i = 0; i < size; i++) {
				CarBean cb = adapter.getItem(i);
				int onlineState = cb.getOnlineState();
				// Checks each listed car that passes the test at its own row, while fewer than
				// MultipleCarMaxNum (100) rows are checked.
				if (onlineState == 1
						&& cb.getCarListSelectFilter() == 1
						&& onlineState != 2
						&& getSparseBooleanArrayTrueSize(lv.getCheckedItemPositions()) < Constanct.MultipleCarMaxNum) {
					lv.setItemChecked(i, true);
				}
			}
			SparseBooleanArray array = lv.getCheckedItemPositions();
			int s = getSparseBooleanArrayTrueSize(array);
			setMultipleCarSubmitText(s);
		}

		/**
		 * Like allOnLineClick, but takes every listed car whose state is not 2, regardless of
		 * online state, under the same 100-row cap.
		 */
		private void allClick() {
			int size = adapter.getCount();
			for (int i = 0; i < size; i++) {
				CarBean cb = adapter.getItem(i);
				if (cb.getCarListSelectFilter() == 1
						&& cb.getOnlineState() != 2
						&& getSparseBooleanArrayTrueSize(lv.getCheckedItemPositions()) < Constanct.MultipleCarMaxNum) {
					lv.setItemChecked(i, true);
				}
			}
			SparseBooleanArray array = lv.getCheckedItemPositions();
			int s = getSparseBooleanArrayTrueSize(array);
			setMultipleCarSubmitText(s);
		}

		/**
		 * Maps adapter position t to the first cbs index whose car equals that row; nothing is
		 * added if none matches.
		 */
		private void setCarBeanIndexs(int size, final List<Integer> carsIndex,
				int t) {
			CarBean item = adapter.getItem(t);
			for (int j = 0; j < size; j++) {
				if (cbs.get(j).equals(item)) {
					carsIndex.add(j);
					break;
				}
			}
		}

		/**
		 * Needs at least two checked rows. Keys are read in ascending order, so with positions 2
		 * and 5 mapping to cbs indexes 7 and 1, carsIndex is [7, 1] and 7 becomes the current car.
		 */
		private void subimtClick() {
			printLog("MultipleCarClick MultipleCarSubmit");
			SparseBooleanArray array = lv.getCheckedItemPositions();
			printLog("MultipleCarSubmit:" + ToString.toString(array));
			final List<Integer> carsIndex = new ArrayList<Integer>(10);
			int size = 0;
			if (getSparseBooleanArrayTrueSize(array) < 2) {
				toast("请至少选择两辆");
			} else {
				size = array.size();
				for (int i = 0; i < size; i++) {
					if (array.valueAt(i)) {
						int t = array.keyAt(i);// 对应索引号
						setCarBeanIndexs(cbs.size(), carsIndex, t);
					}
				}
				printLog("MultipleCarSubmit:" + ToString.toString(carsIndex));
				((FHTApplication) getApplication()).getUser_2().setCurrentCarIndex(
						carsIndex.get(0));
				((FHTApplication) getApplication()).getUser_2().setCurrentCarsIndex(
						carsIndex);// 保存多选车辆
				InputMethodUtils.setVisible(et, false);
				Intent intent = new Intent(ActivityCarList.this,
						ActivityCarMulti.class);
				ActivityUtils.startActivity(ActivityCarList.this, intent);// 启动多选查看车辆界面
			}
		}
	}

	/**
	 * Points to the most recently created instance; set in onCreate.
	 */
	public static ActivityCarList instance;
}
