/*
 * Shows one car's live status: time, coordinates, speed, heading, address and nine on/off states.
 * When the page becomes visible, visilbeTrue takes the current car from the application's user and
 * applies that car's stored show settings. It then fills the views from the newest data kept on
 * the car, in the order location message, cell-track message, GPS bean, else "--" placeholders.
 * The socket listener created in onCreateView keeps location and cell-track messages whose phone
 * number equals the car's terminal ID. It stores them on that car and posts setValue to the UI
 * thread, so the listener and the view code share cb and handler.
 */
package cn.zendenor.car.components.fm;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.map.geocode.GeoCode;
import cn.zendenor.car.map.utils.AmapLatlngCompact;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanCarLocationCellTrack;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.java.NumberUtils;
import cn.zendenor.widget.MyTextView;

import java.text.DecimalFormat;

public class FragmentCarStateDynamic extends FragmentBase {
	/**
	 * One instance is created when the class loads, and getInstance always returns that same
	 * object.
	 */
	static private FragmentCarStateDynamic fragment = new FragmentCarStateDynamic();
	TextView time;
	TextView speed;
	TextView lat;
	TextView lon;
	TextView direct;
	
	TextView state_oil;//车辆状态
	TextView state_elec;
	TextView state_shache;
	TextView state_frontdoor;
	TextView state_doorlock;
	TextView state_enginner;
	TextView state_shefang;
	TextView state_dingwei;
	TextView state_zhengdong;
	MyTextView adderss;
	private CarBean cb;
	Handler handler = null;
	
	LinearLayout statelocation;
	
	/**
	 * Nine entries, so index 8 repeats north; getStringDirect reaches it for exactly 360 degrees
	 * (360 / 90 = 4, so index 8).
	 */
	private String[] StringDirect= {"正北","东北","正东","东南","正南","西南","正西","西北","正北"};
	
	public static FragmentCarStateDynamic getInstance(){
		return fragment;
	}
	
	private void initViews(View v){
		
		time = (TextView) v.findViewById(R.id.fm_controls_time);
		speed = (TextView) v.findViewById(R.id.fm_controls_speed);
		lat = (TextView) v.findViewById(R.id.fm_controls_lat);
		lon = (TextView) v.findViewById(R.id.fm_controls_lon);
		
		state_oil = (TextView) v.findViewById(R.id.fm_carstate_static_car_transtypename);
		state_elec = (TextView) v.findViewById(R.id.fm_control_state_elec_tb);
		state_shache = (TextView) v.findViewById(R.id.fm_control_state_stopcar_tb);
		state_frontdoor = (TextView) v.findViewById(R.id.fm_control_state_frontdoorcar_tb);
		state_doorlock = (TextView) v.findViewById(R.id.fm_control_state_doorcar_tb);
		state_enginner = (TextView) v.findViewById(R.id.fm_control_state_acc_tb);
		state_shefang = (TextView) v.findViewById(R.id.fm_control_state_shefang_tv);
		state_dingwei = (TextView) v.findViewById(R.id.fm_control_states_dingwei_tv);
		state_zhengdong = (TextView) v.findViewById(R.id.fm_control_state_zhengdong_tb);
		
		adderss = (MyTextView) v.findViewById(R.id.fm_control_states_location_tv);
		
		direct = (TextView) v.findViewById(R.id.fm_controls_direct);
		
		statelocation = (LinearLayout) v.findViewById(R.id.carstate_dyna_state_layout);
		
		// Starting texts shown until setValue fills real data.
		speed.setText("0公里/小时");
		lat.setText("北纬:0");
		lon.setText("东经:0");
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		View v =inflater.inflate(R.layout.carstate_dynamic, null); 
		initViews(v);  
		handler = new Handler();
		// socketListener is inherited from the base class; it is set here, so each newly created
		// view gets a listener bound to this fragment.
		socketListener = new CarStateDynamicSocketRead();
		setValueVisible(v);
		return v; 
	}
	
	/**
	 * Bits 31 down to 23 of the integer resource switch the nine state rows, in the order
	 * positioning, oil, power, brake, door lock, front door, central lock, armed, ACC; for example
	 * 0xFF800000 has all nine bits set and shows every row.
	 */
	private void setValueVisible(View v){
		int visible = getResources().getInteger(R.integer.car_state_visibile);
		log("visible" + visible);
		// Bit 31 is the sign bit, so masking with it gives a negative number; this row therefore
		// compares for equality instead of using the "> 0" test the other rows use.
		v.findViewById(R.id.fm_control_states_dingwei_tv_layout).
			setVisibility((Integer.MIN_VALUE & visible) == Integer.MIN_VALUE ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.fm_control_states_oil_tv_layout).
			setVisibility((0x1 << 30 & visible) >0 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.fm_control_states_ele_tv_layout).
			setVisibility((0x1 << 29 & visible) >0 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.fm_control_states_stopcar_tv_layout).
			setVisibility((0x1 << 28 & visible) >0 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.fm_control_states_doorcar_tv_layout).
			setVisibility((0x1 << 27 & visible) >0 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.fm_control_states_frontcar_tv_layout).
			setVisibility((0x1 << 26 & visible) >0 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.fm_control_states_zhengdong_tv_layout).
			setVisibility((0x1 << 25 & visible) >0 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.fm_control_states_shefang_tv_layout).
			setVisibility((0x1 << 24 & visible) >0 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.fm_control_states_acc_tv_layout).
			setVisibility((0x1 << 23 & visible) >0 ? View.VISIBLE : View.GONE);
		
	}
	
	@Override
	public void log(String str){
		LogToastUtils.log("FragmentCarStateDynamic", str);
	}
	
	private void printToast(String text){
		LogToastUtils.toast(getActivity(), text);
	}
	
	private void setState(int state){
		// Wraps the raw status int in the message state class so GPS data is decoded into flags
		// the same way as socket data.
		MessageBeanCarLocation.MessageBeanCarLocationState mbls = new MessageBeanCarLocation.MessageBeanCarLocationState(state);
		setState(mbls);
	}
	
	private void setState(MessageBeanCarLocation.MessageBeanCarLocationState mbls){
		state_doorlock.setText(mbls.isCar_door_lock() ? "加锁" : "解锁");
		state_dingwei.setText(mbls.isCar_dingwei() ? "定位" : "未定位");
		state_elec.setText(mbls.isCar_elec() ? "断开" : "正常");
		state_enginner.setText(mbls.isCar_acc() ? "开" : "关");
		state_frontdoor.setText(mbls.isCar_door_front() ? "开" : "关");
		state_oil.setText(mbls.isCar_oid() ? "断开" : "正常");
		state_shefang.setText(mbls.isCar_shefangstate() ? "设防" : "解防");
		state_shache.setText(mbls.isCar_shache() ? "刹车" : "未刹车");
		state_zhengdong.setText(mbls.isCar_zhongdongstate() ? "开" : "关");
	}
	
	/**
	 * Writes one text into all nine state views; setValue() uses it for the "--" placeholders.
	 */
	private void setState(String str){
		state_doorlock.setText(str);
		state_dingwei.setText(str);
		state_elec.setText(str);
		state_enginner.setText(str);
		state_frontdoor.setText(str);
		state_oil.setText(str);
		state_shefang.setText(str);
		state_shache.setText(str);
		state_zhengdong.setText(str);
	}
	
	private void setValue(){
		time.setText("--");
		lat.setText("--");
		lon.setText("--");
		speed.setText("--公里/小时");
		adderss.setText("--");
		direct.setText("--");
		setState("--");
	}

	private void setValue(GpsBean gpsBean){
		time.setText(gpsBean.getGpsTime());
		DecimalFormat df = NumberUtils.getLatLngFormat();
		lat.setText("北纬:" + df.format(gpsBean.getRDLat()));
		lon.setText("东经:" + df.format(gpsBean.getRDLon()));
		speed.setText(gpsBean.getSpeed() + "公里/小时");
		direct.setText(getStringDirect(gpsBean.getDirection()));
		// GeoCode receives the coordinate, this fragment's handler and the address view, and fills
		// in the address text itself.
		GeoCode.setTextViewAddress(gpsBean.getAmapLatLng(), handler, adderss);
		setState(gpsBean.getStatus());
	}
	
	private void setValue(MessageBeanCarLocation location){
		
		MessageBeanCarLocation.MessageBeanBaseLocation base = location.getBase();
		time.setText(base.getGpsTime());
		DecimalFormat df = NumberUtils.getLatLngFormat();
		lat.setText("北纬:" + df.format(base.getRDLat()));
		lon.setText("东经:" + df.format(base.getRDLon()));
		// The cast to int drops any fractional part of the speed before it is shown.
		speed.setText((int)base.getSpeed() + "公里/小时");
		direct.setText(getStringDirect(base.getDirect()));
		
		GeoCode.setTextViewAddress(AmapLatlngCompact.get(location), handler, adderss);
		setState(location.getMbcs());
		
		// The extended signal state, when present, overrides the brake text that setState wrote
		// just above, so this must stay after setState.
		if(location.getExtendedVehicleSignalState() != null){
			state_shache.setText(location.getExtendedVehicleSignalState().isShaChe() ? "刹车" : "未刹车");
		}
	}
	
	private void setValue(MessageBeanCarLocationCellTrack location) {
		MessageBeanCarLocationCellTrack.MessageBeanBaseLocation base = location.getBase();
		time.setText(base.getGpsTime());
		DecimalFormat df = NumberUtils.getLatLngFormat();
		lat.setText("北纬:" + df.format(base.getRDLat()));
		lon.setText("东经:" + df.format(base.getRDLon()));
		// Cell-track data carries no speed here, so a placeholder is shown.
		speed.setText("--公里/小时");
		direct.setText(getStringDirect(base.getDirect()));
		
		GeoCode.setTextViewAddress(AmapLatlngCompact.get(location), handler, adderss);
		setState(base.getState());
		// Overrides the brake text written by setState(int) just above; the order of these two
		// lines matters.
		state_shache.setText("--");
	}
	
	@Override
	public void onResume() {
		// Cleared before the base onResume runs, so the base class sees false.
		mResumeVisibeTrue = false;
		super.onResume();
	}
	
	@Override
	public void visilbeFalse() {
		super.visilbeFalse();
	}
	
	/**
	 * Turns a heading into a quadrant name plus the degrees into that quadrant. Example: 135 gives
	 * index 1 and remainder 45, so StringDirect[3] plus "45". An exact multiple of 90 such as 90
	 * gives StringDirect[2] with no number. Values above 360 are first reduced by 360, so 370
	 * becomes 10.
	 */
	private String getStringDirect(int direct){
		
		while(direct > 360){
			direct -= 360;
		}
		
		int index = direct / 90;
		int other = direct % 90;
		
		System.out.println(index + "   " + other);
		
		if(other == 0){
			return StringDirect[index * 2];
		}else{
			return StringDirect[index * 2 + 1] + other;
		}
		
	}
	
	@Override
	public void onSetUserCurrentIndex() {
		// Refreshes cb before the base handling runs, so the listener compares against the newly
		// selected car.
		cb = ((FHTApplication)getActivity().getApplication()).getUser_2().getCurrentCarBean();
		
		super.onSetUserCurrentIndex();
	}

	@Override
	public void visilbeTrue() {
		super.visilbeTrue();
		UserBean user = ((FHTApplication)getActivity().getApplication()).getUser_2();
		cb = user.getCurrentCarBean();
		// With no current car, the views keep whatever they showed before.
		if(cb == null){
			return;
		}
		// Show settings are loaded from SharedPreferences by terminal ID only once and cached on
		// the car bean; a save on the show-set page replaces that cache.
		if(null == cb.getCarStateShowSet()) cb.setCarSetateShowSet(SharedPreferenceUtils.carStateShowSet(getActivity(), cb.getTerminalIDStr()));
		//查询cb动态界面显示状态
		setShowControl(cb.getCarStateShowSet()[0]);
		
		// Precedence: the full location message wins over cell-track data, which wins over the GPS
		// bean.
		if(cb.getLocation() != null){
			setValue(cb.getLocation());
		}else if(cb.getLocationCellTrace() != null){
			setValue(cb.getLocationCellTrace());
		}else if(cb.getGpsBean() != null){
			setValue(cb.getGpsBean());
		}else{
			setValue();
		}
		
	}
	
	/**
	 * The indices follow FragmentCarStateShowset.tabsDyna: 1 time, 2 address, 3 speed, 4
	 * direction, 5 state block, 6 both latitude and longitude; index 0 is the section title and is
	 * not read. Each value view's parent must be a RelativeLayout for these casts to work.
	 */
	private void setShowControl(Boolean[] dyna){
		((RelativeLayout)time.getParent()).setVisibility(dyna[1] ? View.VISIBLE : View.GONE);
		((RelativeLayout)adderss.getParent()).setVisibility(dyna[2] ? View.VISIBLE : View.GONE);
		((RelativeLayout)speed.getParent()).setVisibility(dyna[3] ? View.VISIBLE : View.GONE);
		((RelativeLayout)direct.getParent()).setVisibility(dyna[4] ? View.VISIBLE : View.GONE);
		statelocation.setVisibility(dyna[5] ? View.VISIBLE : View.GONE);
		((RelativeLayout)lat.getParent()).setVisibility(dyna[6] ? View.VISIBLE : View.GONE);
		((RelativeLayout)lon.getParent()).setVisibility(dyna[6] ? View.VISIBLE : View.GONE);
	}
	
	class CarStateDynamicSocketRead extends SocketListenerAdapter{
		
		public CarStateDynamicSocketRead(){
			super();
			prior = 31;
		}
		
		@Override
		public boolean read(final MessageBean bean, String key) {
			log("read " + String.valueOf(bean.getClass()));
			
			// Only a message whose phone number matches the current car's terminal ID is stored on
			// that car and shown.
			if(bean instanceof MessageBeanCarLocation){
				final MessageBeanCarLocation location = (MessageBeanCarLocation)bean;
				
				// cb must already be set by visilbeTrue or onSetUserCurrentIndex before messages
				// arrive.
				if(!location.getPhonenum().equals(cb.getTerminalIDStr())){
					return false;
				}
				// The message is stored on the car first, so a later visilbeTrue shows it again
				// even if this page was hidden.
				cb.setLocation(location);
				
				// View updates are posted with runOnUiThread, and the final local lets the
				// Runnable capture the message.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setValue(location);
					}
				});
				
			}else if(bean instanceof MessageBeanCarLocationCellTrack){
				final MessageBeanCarLocationCellTrack location = (MessageBeanCarLocationCellTrack)bean;
				
				if(!location.getPhonenum().equals(cb.getTerminalIDStr())){
					return false;
				}
				cb.setLocationCellTrace(location);
				
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setValue(location);
					}
				});
				
			}
			
			// Every path returns false, including messages that were handled.
			return false;
		}
		
	}

}
