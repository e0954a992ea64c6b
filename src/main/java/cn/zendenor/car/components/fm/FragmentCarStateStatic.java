/*
 * Shows a vehicle's static details and its terminal's details in one shared fragment instance.
 * onCreateView inflates the layout and binds the TextView fields, which visilbeTrue later fills
 * for the application's current car. visilbeTrue first shows or hides each row from the car's show
 * settings. It then either reuses static data already cached on the car or starts a background web
 * service fetch. The fetch stores its result on the car and posts setValue to the UI thread, so
 * later visits to the same car skip the network.
 */
package cn.zendenor.car.components.fm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarStaticBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.soap.WebServiceHttpUtils;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.net.SocketTimeoutException;

public class FragmentCarStateStatic extends FragmentBase 
{

	/**
	 * One instance is created when the class loads and getInstance always returns it, so the view
	 * fields belong to whichever layout this instance last inflated.
	 */
	static private FragmentCarStateStatic fragment = new FragmentCarStateStatic();
	public static FragmentCarStateStatic getInstance()
	{
		return fragment;	
	}
	
	/**
	 * Binds the fields that setValue and setShowControl write to, so it must run, through
	 * onCreateView, before either of them is called.
	 */
	private void initViews(View v)
	{
		carColor			= (TextView)v.findViewById(R.id.fm_carstate_static_car_vehiclecolorname);
		carType 			= (TextView)v.findViewById(R.id.fm_carstate_static_car_vehicletypename);
		carDepartment		= (TextView)v.findViewById(R.id.fm_carstate_static_car_departmentname);
		carTrans			= (TextView)v.findViewById(R.id.fm_carstate_static_car_transname);
		carRegeditDate		= (TextView)v.findViewById(R.id.fm_carstate_static_car_regeditdate);
		carEndTime			= (TextView)v.findViewById(R.id.fm_carstate_static_car_enddate);
		
		terminalIDPhone		= (TextView)v.findViewById(R.id.fm_carstate_static_terminal_phone);
		terminalSim			= (TextView)v.findViewById(R.id.fm_carstate_static_terminal_sim);
		terminalType 		= (TextView)v.findViewById(R.id.fm_carstate_static_terminal_type);
		terminalNo 			= (TextView)v.findViewById(R.id.fm_carstate_static_terminal_no);
		terminalDescript	= (TextView)v.findViewById(R.id.fm_carstate_static_terminal_descript);
	}

	TextView carColor;
	TextView carType;
	TextView carDepartment;
	TextView carTrans;
	TextView carRegeditDate;
	TextView carEndTime;
	
	TextView terminalIDPhone;
	TextView terminalSim;
	TextView terminalType;
	TextView terminalNo;
	TextView terminalDescript;
	
	TextView showDynamic;
	
	@Override
	public void log(String str) {
		LogToastUtils.log("FragmentCarStateStatic",str);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// No parent is passed, so layout parameters on the layout's root element are not resolved
		// against the container.
		View v = inflater.inflate(R.layout.carstate_static_car, null);
		initViews(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void printToast(String str)
	{
		LogToastUtils.toast(getActivity(), str);
	}
	
	private CarBean cb;
	private static final String finding = "静态数据查询中";
	private static final String finderr = "获静态信息失败";
	/**
	 * A null bean blanks every field except the terminal ID, which comes from the separate
	 * argument, so a car with no static data still shows its ID.
	 */
	private void setValue(CarStaticBean bean , String terminalID)
	{
		log("setValue CarStaticBean");
		if(bean!=null)
		{
			carColor.setText(bean.getVehicleColorName());
			carType.setText(bean.getVehicleTypeName());
			carDepartment.setText(bean.getDepartmentName());
			carTrans.setText(bean.getTransTypeName());
			carRegeditDate.setText(bean.getRegisterDate());
			carEndTime.setText(bean.getEndServerDate());
			terminalIDPhone.setText(terminalID);
			terminalSim.setText(bean.getSimNo());
			terminalType.setText(bean.getTerminalTypeName());
			terminalNo.setText(bean.getProductId());
			terminalDescript.setText(bean.getDescription());
		}else
		{
			carColor.setText("");
			carType.setText("");
			carDepartment.setText("");
			carTrans.setText("");
			carRegeditDate.setText("");
			carEndTime.setText("");
			terminalIDPhone.setText(terminalID);
			terminalSim.setText("");
			terminalType.setText("");
			terminalNo.setText("");
			terminalDescript.setText("");
		}
	}
	
	/**
	 * Index 0 of stat is never read and indexes 1 to 11 map to rows, so the array needs at least
	 * 12 entries. Index 9 drives the terminal number row and 10 the terminal type row, which is
	 * not the order the fields are declared in. Each TextView's parent must be a RelativeLayout or
	 * the cast throws. Hidden rows use GONE, so they take no space.
	 */
	private void setShowControl(Boolean[] stat)
	{
		((RelativeLayout)carColor.getParent()).setVisibility(stat[1]?View.VISIBLE:View.GONE);
		((RelativeLayout)carType.getParent()).setVisibility(stat[2]?View.VISIBLE:View.GONE);
		((RelativeLayout)carDepartment.getParent()).setVisibility(stat[3]?View.VISIBLE:View.GONE);
		((RelativeLayout)carTrans.getParent()).setVisibility(stat[4]?View.VISIBLE:View.GONE);
		((RelativeLayout)carRegeditDate.getParent()).setVisibility(stat[5]?View.VISIBLE:View.GONE);
		((RelativeLayout)carEndTime.getParent()).setVisibility(stat[6]?View.VISIBLE:View.GONE);
		((RelativeLayout)terminalIDPhone.getParent()).setVisibility(stat[7]?View.VISIBLE:View.GONE);
		((RelativeLayout)terminalSim.getParent()).setVisibility(stat[8]?View.VISIBLE:View.GONE);
		((RelativeLayout)terminalNo.getParent()).setVisibility(stat[9]?View.VISIBLE:View.GONE);
		((RelativeLayout)terminalType.getParent()).setVisibility(stat[10]?View.VISIBLE:View.GONE);
		((RelativeLayout)terminalDescript.getParent()).setVisibility(stat[11]?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Uses entry 1 of the car's show settings for this screen. Cached static data is shown at
	 * once. Otherwise a fetch starts only when the user's URL index is below the length of
	 * URL_LOAD; when it is not, the fields keep whatever they last showed.
	 */
	@Override
	public void visilbeTrue() {
		UserBean user = ((FHTApplication)getActivity().getApplication()).getUser_2();
		cb = user.getCurrentCarBean();
		setShowControl(cb.getCarStateShowSet()[1]);
		int urlIndex = user.getUrlIndex();
		if(cb.getStaticBean() == null)
		{
			if(urlIndex<WebServiceHttpUtils.URL_LOAD.length)
				getCarStateBean();
		}
		else
		{
			setValue(cb.getStaticBean(),cb.getTerminalID());
		}
	}
	
	

	
	private void getCarStateBean ()
	{
		// The web service call runs off the UI thread, and view updates are posted back with
		// runOnUiThread. The thread keeps the car it was started for, even if visilbeTrue picks
		// another one meanwhile.
		final CarBean cb = this.cb;
		new Thread()
		{
			public void run() 
			{
				try 
				{
					// A non-null result is cached on the car, together with its vehicle
					// permission, before the UI update, so a later visilbeTrue finds it through
					// getStaticBean. A null result changes nothing.
					final CarStaticBean bean = WebServiceUtils.getInstance().getVehicleInfo(cb.getTerminalIDStr());
					if(bean!=null)
					{
						log("staticbean:"+bean.toString());					
						cb.setStaticBean(bean);
						cb.setVehiclePermission(bean.getVehiclePermission());
						getActivity().runOnUiThread(new Runnable(){public void run() {setValue(bean,cb.getTerminalID());}});
					}
				}
				catch(SocketTimeoutException e)
				{
					// retry once after a timeout
					try
					{
						// The single retry repeats the same steps. Any failure here, including a
						// second timeout, ends in the finderr toast.
						final CarStaticBean bean = WebServiceUtils.getInstance().getVehicleInfo(cb.getTerminalIDStr());
						if(bean!=null)
						{
							log("staticbean:"+bean.toString());					
							cb.setStaticBean(bean);
							cb.setVehiclePermission(bean.getVehiclePermission());
							getActivity().runOnUiThread(new Runnable(){public void run() {setValue(bean,cb.getTerminalID());}});
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						printToast(finderr);
					} 
				}
				catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}.start();
		
		
	}

}
