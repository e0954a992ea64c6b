/*
 * Shows a grid of tool shortcuts and launches the matching app when one is tapped. Each onResume
 * makes a new ToolAdapter for the current activity and reattaches ToolItemClick, whose switch maps
 * grid position 0 to the map app and positions 1 to 3 to apps started by package name.
 */
package cn.zendenor.car.components.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.ToolAdapter;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.utils.android.ActivityUtils;

public class FragementTool extends FragmentBase{
	private static FragementTool fragment=new FragementTool();
	
	public static FragmentBase getInstance(){
		return fragment;
	}
	private ActivityMain activity;
	GridView gv;
	/**
	 * Package names handed to ActivityUtils.startApp by the item-click switch.
	 */
	private final String weixin="com.tencent.mm";
	private final String qq="com.tencent.mobileqq";
	private final String alipay="com.eg.android.AlipayGphone";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root=inflater.inflate(R.layout.tool_fm,null);
		initView(root);
		return root;
	}
	
	private void initResumeListener(){
		gv.setOnItemClickListener(new ToolItemClick());
	}
	
	private void initResumeValue(){
		ToolAdapter ta=new ToolAdapter(activity);
		gv.setAdapter(ta);
	}
	
	private void initView(View root) {
		gv=(GridView)root.findViewById(R.id.tool_gv);
	}
	
	@Override
	public void onResume() {
		activity = (ActivityMain) getActivity();
		// The adapter and listener are rebuilt on every resume, after activity is refreshed,
		// because ToolAdapter is built from that activity.
		initResumeValue();
		initResumeListener();
		super.onResume();
	}

	@Override
	public void visilbeTrue() {
		super.visilbeTrue();
	}
	public class ToolItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The position alone selects the action, so this order has to match the adapter's item
			// order; positions past 3 do nothing.
			switch (position) {
			case 0:
				ActivityUtils.startMapApp(activity);
				break;
			case 1:
				ActivityUtils.startApp(activity, qq);
				break;
			case 2:
				ActivityUtils.startApp(activity, weixin);
				break;
			case 3:
				ActivityUtils.startApp(activity, alipay);
				break;
			
			default:
				break;
			}
		}
		
	}
	
}
