/*
 * Lets the user draw a geofence on an AMap map, either a circle from a centre point and a radius
 * or a rectangle from two tapped points, and save it to the server, or pick a saved fence from the
 * list fragment in the right drawer and delete it. The field fenceId selects the mode: 0 means
 * adding, and any other value is the picked fence, so onClick, onCheckedChanged and switchUi all
 * branch on it. Map taps, the radius seek bar, the radius text field and the radio groups all
 * write into the shared fenceBean and redraw through mapDraw. Closing the drawer runs switchUi,
 * which applies whatever mode fenceId holds at that moment.
 */
package cn.zendenor.car.components;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarBeanUtils;
import cn.zendenor.car.beanUtils.FenceBeanUtils;
import cn.zendenor.car.components.base.ActivityBaseSocket;
import cn.zendenor.car.components.fragment.FragmentFenceList;
import cn.zendenor.car.http.Bean.HttpBeanBase;
import cn.zendenor.car.http.Bean.HttpBeanFenceAdd;
import cn.zendenor.car.http.HttpReqUtils;
import cn.zendenor.car.http.async.HttpAsync;
import cn.zendenor.car.http.async.HttpListener;
import cn.zendenor.car.map.amap.AMapUtils;
import cn.zendenor.car.map.amap.FenceMapDraw;
import cn.zendenor.car.map.bean.FenceBean;
import cn.zendenor.car.map.utils.MapMEUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.bean.MessageBeanUniversal;
import cn.zendenor.car.socket.bean.TcpConstants;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import cn.zendenor.car.utils.dialog.DialogAutoDismiss;
import cn.zendenor.car.utils.dialog.DialogUtils;
import cn.zendenor.widget.MultiDirectionSlidingDrawer;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

public class ActivityFence extends ActivityBaseSocket implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener,SeekBar.OnSeekBarChangeListener,FragmentFenceList.FenceListItemClick,
		DrawerLayout.DrawerListener,HttpListener,TextWatcher{

	private TextView firstPointTv,SecondPointTv;
	private DrawerLayout drawLayout;

	private AMap aMap;

	private MultiDirectionSlidingDrawer slideingDrawer;
	private RadioGroup circleRectLayout;
	private RadioButton circleRb,rectRb;
	private EditText circleRadiusEt;
	private Button submitBt,cancelBt;
	private SeekBar circleSb;

	private EditText fenceNameEt;
	private RadioGroup areaTypeLayout;
	private RadioButton areaTypeIn,areaTypeOut;
	private TextView firstLabelTv;
	private LinearLayout secondPointLayout,circleRadiusLayout;

	/**
	 * The fence being drawn in add mode. Map taps, the seek bar, the radius field and both radio
	 * groups write into this one instance, and addClick sends it.
	 */
	private FenceBean fenceBean = new FenceBean();

	private FenceMapDraw mapDraw;

	private FenceMapClickListener mapListener;


	/**
	 * 0 means add mode. Otherwise it holds the id of the fence picked from the list, which
	 * delClick sends and httpLoad passes to the list's delData after a delete succeeds.
	 */
	private long fenceId = 0l;

	/**
	 * Progress dialog for a fence write to the device over the socket; FenceSocketListener
	 * dismisses it when the device confirms.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fence);
		initView();
		initAmap(savedInstanceState);
		initListener();
	}

	@Override
	protected void rightTitle() {
		// The button toggles the list drawer. Closing it here also resets fenceId to 0, so the
		// onDrawerClosed callback that follows puts the screen back into add mode.
		if(drawLayout.isDrawerOpen(Gravity.RIGHT)){
			drawLayout.closeDrawers();
			fenceId = 0l;
		}else{
			drawLayout.openDrawer(Gravity.RIGHT);
		}

	}

	private void initListener() {
		circleRectLayout.setOnCheckedChangeListener(this);
		areaTypeLayout.setOnCheckedChangeListener(this);
		circleRadiusEt.addTextChangedListener(this);
		cancelBt.setOnClickListener(this);
		submitBt.setOnClickListener(this);
		circleSb.setOnSeekBarChangeListener(this);
		drawLayout.setDrawerListener(this);
	}

	private void initAmap(Bundle savedInstanceState) {
		MapView mapView = (MapView) findViewById(R.id.fence_map);
		// The MapView gets the saved state here, and the activity forwards its own onResume,
		// onPause and onDestroy to it.
		mapView.onCreate(savedInstanceState);
		// aMap is fetched only once, so the click listener and the FenceMapDraw wrapper are each
		// created a single time.
		if (aMap == null) {
			aMap = mapView.getMap();

			mapListener = new FenceMapClickListener();

			aMap.setOnMapClickListener(mapListener);
			// The map starts at zoom 11 over the current car's position.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getMapCenter(),11f));
			mapDraw = new FenceMapDraw(aMap);

		}
	}

	private LatLng getMapCenter() {
		FHTApplication fht = (FHTApplication) getApplication();
		CarBean carBean = fht.getUser_2().getCurrentCarBean() ;
		LatLng latlng = CarBeanUtils.getCurrentLatLng(carBean);
		// Falls back to a fixed start point when the current car has no known position.
		if(latlng == null)
			latlng = AMapUtils.Constants.INITMAPLATLNG;
		return latlng;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		((MapView) findViewById(R.id.fence_map)).onPause();
		DialogUtils.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((MapView) findViewById(R.id.fence_map)).onDestroy();
	}

	private void initView() {
		drawLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		slideingDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.fence_slidingdrawer) ;
		firstLabelTv = (TextView) findViewById(R.id.fence_first_point_label);
		firstPointTv = (TextView) findViewById(R.id.fence_first_point_tv);
		SecondPointTv = (TextView) findViewById(R.id.fence_rect_second_tv);
		circleSb = (SeekBar) findViewById(R.id.fence_circle_sb);

		fenceNameEt = (EditText) findViewById(R.id.fence_name_et);
		circleRb = (RadioButton) findViewById(R.id.fence_circle_rb);
		rectRb = (RadioButton) findViewById(R.id.fence_rect_rb);
		areaTypeIn = (RadioButton) findViewById(R.id.fence_areatype_in_rb);
		areaTypeOut = (RadioButton) findViewById(R.id.fence_areatype_out_rb);

		cancelBt = (Button) findViewById(R.id.fence_cancel_bt);
		submitBt = (Button) findViewById(R.id.fence_submit_bt);

		circleRectLayout = (RadioGroup) findViewById(R.id.fence_circle_rect_layout);
		areaTypeLayout = (RadioGroup) findViewById(R.id.fence_areatype_layout);
		secondPointLayout = (LinearLayout) findViewById(R.id.fence_second_point_layout);
		circleRadiusLayout = (LinearLayout) findViewById(R.id.fence_circle_radius_layout);
		circleRadiusEt = (EditText) findViewById(R.id.fence_circle_et);

		// The sliding drawer that holds the fence form starts open.
		slideingDrawer.open();

		// The title's right button is made visible and labelled for the fence list.
		Button rightBt = (Button) findViewById(R.id.fht_title_right);
		rightBt.setVisibility(View.VISIBLE);
		rightBt.setText("列表");
	}

	@Override
	protected void onResume() {
		super.onResume();
		((MapView) findViewById(R.id.fence_map)).onResume();

		// If this changes the selection in add mode, onCheckedChanged clears the fence being drawn.
		circleRb.setChecked(true);

		//刷新车牌号
		FHTApplication fht = (FHTApplication) getApplication();
		// The plate number in the title is read again on every resume rather than once in
		// onCreate.
		String vehicleNO = fht.getUser_2().getCurrentCarBean().getVehicleNO();
		((TextView)findViewById(R.id.main_carno_tv)).setText("当前车辆:"+vehicleNO);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int id = group.getId();
		// Both radio groups share this callback and are told apart by the group's view id.
		if(id == R.id.fence_circle_rect_layout){
			// In add mode a shape switch wipes the points and the drawing, because points taken for
			// one shape are not reused by the other. A fence picked from the list stays shown.
			if(fenceId == 0)
				addCancelClick();

			switch (checkedId) {
				case R.id.fence_circle_rb:
					secondPointLayout.setVisibility(View.GONE);
					circleRadiusLayout.setVisibility(View.VISIBLE);
					firstLabelTv.setText("中心");

					fenceBean.setType(FenceBean.FenceType.TypeCircle);
					break;
				case R.id.fence_rect_rb:
					secondPointLayout.setVisibility(View.VISIBLE);
					circleRadiusLayout.setVisibility(View.GONE);
					firstLabelTv.setText("第一个点");

					fenceBean.setType(FenceBean.FenceType.TyeRect);
					break;

				default:
					break;
			}
		}else if(id == R.id.fence_areatype_layout){
			switch (checkedId) {
				case R.id.fence_areatype_out_rb:
					// Area type codes are 0 for the outside button and 1 for inside, the same
					// mapping getAreaType uses.
					fenceBean.setAreaType(0);
					break;
				case R.id.fence_areatype_in_rb:
					fenceBean.setAreaType(1);
					break;
			}
		}
	}

	/**
	 * Fills the form from a fence picked in the list. The calls below fire listeners: the area and
	 * shape buttons write into fenceBean through onCheckedChanged, and setting the radius text
	 * runs afterTextChanged, which copies the radius to fenceBean and the seek bar. Because
	 * onFenceItemClick sets fenceId first, the shape check here does not wipe the map.
	 */
	private void setUiValue(FenceBean bean){
		LatLng first = bean.getFirst();
		firstPointTv.setText(first.latitude+","+first.longitude);
		fenceNameEt.setText(bean.getName());
		if(bean.getAreaType() == 0){
			areaTypeOut.setChecked(true);
		}else{
			areaTypeIn.setChecked(true);
		}

		final boolean isCircel = bean.getType() == FenceBean.FenceType.TypeCircle?true:false;
		if(isCircel){
			circleRb.setVisibility(View.VISIBLE);
			SecondPointTv.setVisibility(View.GONE);
			circleRb.setChecked(true);
			circleSb.setProgress(bean.getRadius());
			circleRadiusEt.setText(""+bean.getRadius());

		}else{
			// For a rectangle the circle option is hidden, so the form cannot be switched to a
			// circle; switchUi shows it again on return to add mode.
			circleRb.setVisibility(View.GONE);
			SecondPointTv.setVisibility(View.VISIBLE);
			LatLng second = bean.getSecond();
			if(second != null)
				SecondPointTv.setText(second.latitude+","+second.longitude);
		}
	}

	/**
	 * Resets the add form and the map. Setting the radius text to 5000 also runs afterTextChanged,
	 * which writes 5000 back into fenceBean after the clear. aMap.clear() comes last, so anything
	 * that handler draws is wiped, along with any fence drawn from the list.
	 */
	private void addCancelClick(){
		fenceBean.clear();
		firstPointTv.setText("");
		SecondPointTv.setText("");
		fenceNameEt.setText("");
		circleSb.setProgress(5000);
		circleRadiusEt.setText("5000");

		aMap.clear();
	}

	@Override
	protected void onStart() {
		// The listener is assigned before super.onStart() runs, so the field is already set when
		// the base class's onStart executes.
		socketListener = new FenceSocketListener();
		super.onStart();
	}
	/**
	 * Validates first; the request takes the first point converted by getWgcLatlng, and the bean
	 * keeps the drawn points, so a refused fence can be sent again. The same bean feeds the new
	 * list entry in httpLoad, so it must not be cleared before the reply arrives.
	 */
	private void addClick() {

		fenceBean.setName(fenceNameEt.getEditableText().toString());

		log(fenceBean.toString());
		if(!fenceBean.isValid()){
			toast("数据不完整");
			return;
		}
		// Area type is read from the radio buttons at submit time, so it is set even if the user
		// never touched that group.
		fenceBean.setAreaType(getAreaType());

		//服务器添加
		FHTApplication fht = (FHTApplication) getApplication();
		CarBean cb = fht.getUser_2().getCurrentCarBean();
		LatLng latlng = MapMEUtils.getWgcLatlng(fenceBean.getFirst());
		JSONObject jsonObject = HttpReqUtils.fenceAdd(
				cb.getTerminalID(), fenceBean.getName(),
				latlng.latitude,latlng.longitude,
				fenceBean.getRadius(), fenceBean.getAreaType());
		// The reply comes back through httpLoad as an HttpBeanFenceAdd.
		new HttpAsync<>(this,this)
			.showProgressDialog(true)
			.execute(jsonObject, HttpBeanFenceAdd.class);

	}

	/**
	 * Returns 1 when inside is checked and 0 otherwise, matching onCheckedChanged.
	 */
	private int getAreaType() {
		if(areaTypeIn.isChecked())
			return 1;
		else
			return 0;
	}

	@Override
	public void onClick(View v) {
		// Both buttons change meaning with the mode: they reset and submit while adding, and
		// cancel and delete while a fence from the list is shown.
		switch (v.getId()) {
		case R.id.fence_cancel_bt:
			if(fenceId == 0)
				addCancelClick();
			else
				delCancelClick(v);
			break;
		case R.id.fence_submit_bt:
			if(fenceId == 0)
				addClick();
			else
				delClick(v);
			break;

		}
	}

	/**
	 * Leaves delete mode by reopening the list. When the drawer next closes, switchUi sees fenceId
	 * 0 and returns to the empty add form.
	 */
	private void delCancelClick(View v) {
		fenceId = 0l;
		drawLayout.openDrawer(Gravity.RIGHT);
	}

	private void delClick(View v) {
		FHTApplication fht = (FHTApplication) getApplication();
		CarBean cb = fht.getUser_2().getCurrentCarBean();
		// Only the terminal and the picked fence id are sent; the reply arrives in httpLoad as an
		// HttpBeanBase.
		JSONObject jsonObjectt = HttpReqUtils.fenceDel(cb.getTerminalID(),fenceId);
		new HttpAsync<HttpBeanBase>(this, this).execute(jsonObjectt, HttpBeanBase.class);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags are handled. afterTextChanged moves the bar with setProgress, which
		// arrives here with fromUser false, so text and bar do not update each other in a loop.
		// For example, dragging to 3000 writes "3000" into the field, whose watcher sets radius
		// 3000 and calls setProgress(3000), and this branch then ignores that call.
		if(fromUser){
			circleRadiusEt.setText(progress+"");
			fenceBean.setRadius(progress);
			if(fenceBean.getFirst() != null)
				mapDraw.drawCircle(fenceBean.getFirst(), progress);
			else
				toast("请在地图中点选一个点作为圆心");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}


	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		log("onDrawerClosed");
		// Every close, whether from a list pick, the title button or a swipe, re-applies the mode
		// held in fenceId.
		switchUi();
	}

	private void switchUi(){
		log("switchUi"+fenceId);
	    if(fenceId == 0){
			fenceNameEt.setEnabled(true);
			circleSb.setEnabled(true);
			circleRadiusEt.setEnabled(true);
			// The views a picked rectangle or circle hid show again.
			circleRb.setVisibility(View.VISIBLE);
			SecondPointTv.setVisibility(View.VISIBLE);
			cancelBt.setText("重置");
			submitBt.setText("确定");
			submitBt.setBackgroundResource(R.drawable.dialog_bottom_submit);
			// Entering add mode always starts from an empty form and a cleared map, dropping the
			// picked fence's drawing.
			addCancelClick();
			if(mapListener == null)
				mapListener = new FenceMapClickListener();
			aMap.setOnMapClickListener(mapListener);
		}else{
			fenceNameEt.setEnabled(false);
			circleSb.setEnabled(false);
			circleRadiusEt.setEnabled(false);
			cancelBt.setText("取消");
			submitBt.setText("删除");
			submitBt.setBackgroundResource(R.drawable.exit_btton_bg);
			// Map taps are ignored while a picked fence is shown, so its points cannot be changed.
			aMap.setOnMapClickListener(null);
		}
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void httpLoad(Object obj) {

		// The add reply is tested first, and any other HttpBeanBase reply is taken as the delete
		// reply from delClick. A result of 0 means success; the server's message is toasted either
		// way.
		if(obj instanceof HttpBeanFenceAdd){
			HttpBeanFenceAdd fab = (HttpBeanFenceAdd) obj;
			toast(fab.getResultStr());
			if(fab.getResult() == 0){
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fence_left);
				if(fragment instanceof FragmentFenceList){
					FragmentFenceList fl = (FragmentFenceList) fragment;
					// The list keeps the platform's coordinates, as the request sent them.
					fenceBean.wgs();
					// The new list entry uses the id the server returned.
					fl.addData(FenceBeanUtils.getContentEntity(fenceBean,fab.getCircleID()));
				}

				// The form is reset only after the list entry is built, because both read
				// fenceBean.
				addCancelClick();
			}
		}else if(obj instanceof HttpBeanBase){
			HttpBeanBase bean = (HttpBeanBase) obj;
			toast(bean.getResultStr());
			if(bean.getResult() == 0){
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fence_left);
				if(fragment instanceof FragmentFenceList){
					FragmentFenceList fl = (FragmentFenceList) fragment;
					// Uses fenceId before it is reset below.
					fl.delData(fenceId);
				}

				addCancelClick();
				fenceId = 0l;
				drawLayout.openDrawer(Gravity.RIGHT);
			}
		}

	}

	@Override
	public void onFenceItemClick(FenceBean bean,long id) {
		log(bean.toString()+"-----"+id);
		// Map taps are switched off at once instead of waiting for switchUi.
		aMap.setOnMapClickListener(null);
		drawLayout.closeDrawers();
		// fenceId is set right after closeDrawers is called. The closed callback comes when the
		// slide ends, so switchUi then sees the picked id and enters delete mode.
		fenceId = id;
		mapDraw.drawFence(bean);
		setUiValue(bean);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		log("afterTextChanged:"+s);

		try {
			// Empty or non-numeric text throws here and is caught, which leaves radius, bar and
			// map unchanged. setProgress runs with fromUser false, so onProgressChanged does not
			// write the text back.
			int progress = Integer.parseInt(s.toString());
			fenceBean.setRadius(progress);
			circleSb.setProgress(progress);
			if(fenceBean.getFirst() != null)
				mapDraw.drawCircle(fenceBean.getFirst(), progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 *地图点击事件
	 *
	 */
	private class FenceMapClickListener implements AMap.OnMapClickListener{

		@Override
		public void onMapClick(LatLng latLng) {

			// Each tap goes into fenceBean through setLatLng, and then the form and map are
			// refreshed for whichever shape is checked.
			fenceBean.setLatLng(latLng);
			uiMapValue(circleRb.isChecked());
			uiMapDraw(circleRb.isChecked());
		}

		private void uiMapValue(boolean isCircel){
			if(isCircel){
				LatLng first = fenceBean.getFirst();
				firstPointTv.setText(first.latitude+","+first.longitude);
			}else{
				LatLng first = fenceBean.getFirst();
				firstPointTv.setText(first.latitude+","+first.longitude);
				LatLng second = fenceBean.getSecond();
				if(second != null)
					SecondPointTv.setText(second.latitude+","+second.longitude);
			}

		}

		private void uiMapDraw(boolean isCircle){

			if(isCircle){
				try {
					// The radius comes from the text field, not the seek bar. If the text is not a
					// number, the tap still shows as coordinates but no circle is drawn.
					int radius = Integer.parseInt(circleRadiusEt.getText().toString());
					fenceBean.setRadius(radius);
					mapDraw.drawCircle(fenceBean.getFirst(), radius);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// Until a second point exists only the first is marked; once both exist, the
				// rectangle is drawn from them.
				if(fenceBean.getSecond() == null){
					mapDraw.drawMarker(fenceBean.getFirst());
				}else{
					mapDraw.drawRectMarker(fenceBean.getFirst(), fenceBean.getSecond());
				}
			}
		}

	}

	/**
	 * 通过socket将电子栅栏发送到设备
	 *
	 */
	private void socketFenceToDevice() {

		if(!socketAdmin.isConn()){
			toast("连接已断开，检查网络或尝试重新连网");
			return;
		}

		MessageBean messageBean = null;
		if(fenceBean.getType() == FenceBean.FenceType.TypeCircle){
			LatLng first = fenceBean.getFirst();
			FHTApplication fht = (FHTApplication) getApplication();
			messageBean = MessageBeanFactory.getFenceCircle(
					fht.getUser_2().getCurrentCarBean().getTerminalID(),
					first.latitude, first.longitude, fenceBean.getRadius());
		}else{
			LatLng first = fenceBean.getFirst();
			LatLng second = fenceBean.getSecond();
			FHTApplication fht = (FHTApplication) getApplication();
			messageBean = MessageBeanFactory.getFenceRect(
					fht.getUser_2().getCurrentCarBean().getTerminalID(),
					first.latitude, first.longitude,
					second.latitude, second.longitude);
		}
		if(messageBean != null){
			dialog = DialogAutoDismiss.showAutoDismissProgress(this, 2000);
			socketAdmin.write(messageBean);
		}
	}


	private class FenceSocketListener extends SocketListenerAdapter{
		public FenceSocketListener(){
			prior = 50;
		}
		/**
		 * Only messages from the current car are looked at. A universal reply whose send_id is the
		 * circle or rectangle fence command counts as the device's confirmation: it toasts
		 * success, closes the progress dialog and returns true. Anything else returns false.
		 */
		@Override
		public boolean read(MessageBean bean,String phoneNo) {
			boolean isGet = false;
			log("read messagebean->"+bean.toString());
			FHTApplication fht = (FHTApplication)getApplication();
			String terminalID = fht.getUser_2().getCurrentCarBean().getTerminalID();
			if(!phoneNo.equals(terminalID)){
				log("非当前车辆:"+phoneNo+" "+terminalID);
				return isGet;
			}

			if(bean instanceof MessageBeanUniversal){
				MessageBeanUniversal universal = (MessageBeanUniversal) bean;
				int send_id = universal.getBody().getsend_id();
				if(send_id == TcpConstants.ID_Fence_Circle || send_id == TcpConstants.ID_Fence_Rect){
					toast("区域设置成功");
					if(dialog != null)
						dialog.dismiss();
					isGet = true;
				}
			}
			return isGet;
		}
	}
}
