/*
 * Lets the user choose which dynamic and static fields are shown for the current car. One list
 * holds both groups: 7 dynamic rows then 12 static rows, 19 in all, with positions 0 and 7 as
 * section titles. The two stored flag arrays are merged into one Boolean array indexed by list
 * position, and that array is the only selection state. Save splits it back at the dynamic length,
 * stores it per terminal ID and caches the result on the car bean. FragmentCarStateDynamic reads
 * that cache.
 */
package cn.zendenor.car.components.fm;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.base.FragmentBase;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.java.ArrayUtils;
import cn.zendenor.car.utils.java.ToString;

import java.util.Arrays;

public class FragmentCarStateShowset extends FragmentBase {
	
	/**
	 * Order matters: FragmentCarStateDynamic.setShowControl reads the dynamic flags by these
	 * positions, and index 0 is the section header.
	 */
	public static final String[] tabsDyna = {"动态信息", "卫星时间", "车辆位置", "行驶速度", "行驶方向", "车辆状态", "经纬度"}; 
	/**
	 * In the combined list, this header lands at position tabsDyna.length, that is 7.
	 */
	public static final String[] tabsStat = {"静态信息","车辆颜色","车牌类型","所属车队","运输行业","注册日期",
											"到期日期","终端手机","SIM卡号", "产品编号", "终端类型", "终端描述"};
	
	static  FragmentCarStateShowset fragment = new FragmentCarStateShowset();
	ListView lv;
	Button save;
	Button all;
	Button none;
	
	private CarStateShowSetAdapter adapter;
	
	private CarBean cb;
	
	/**
	 * Codes passed to CarStateShowSetClick to pick a button's action.
	 */
	public class Const{
		public static final int SAVE = 0;
		public static final int NONE = 1;
		public static final int ALL = 2;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.carstate_showset, null);
		lv = (ListView) v.findViewById(R.id.carstate_lv_showset);
		save = (Button) v.findViewById(R.id.carsetate_save_showset);
		all = (Button) v.findViewById(R.id.carsetate_all_showset);
		none = (Button) v.findViewById(R.id.carsetate_none_showset);
		
		UserBean user = ((FHTApplication)getActivity().getApplication()).getUser_2();
		cb = user.getCurrentCarBean();
		// A current car is required here, since its terminal ID is read at once.
		Boolean[][] state = SharedPreferenceUtils.carStateShowSet(getActivity(), cb.getTerminalIDStr());
		log(Arrays.toString(state));
		// The merged array must line up with adapter positions 0 to 18, because getView indexes it
		// directly by position, title rows included.
		Boolean[] b = ArrayUtils.mergeBoolen(state[0], tabsDyna.length, state[1]);
		adapter = new CarStateShowSetAdapter(getActivity(), tabsDyna, tabsStat, b);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new ListViewItemClick());
		// The checked state actually used is held in the adapter's array; the ListView's own
		// checked positions are only logged on save.
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		save.setOnClickListener(new CarStateShowSetClick(Const.SAVE));
		all.setOnClickListener(new CarStateShowSetClick(Const.ALL));
		none.setOnClickListener(new CarStateShowSetClick(Const.NONE));
		return v;
	}
	
	private void printToast(String text){
		LogToastUtils.toast(getActivity(), text);
	}
	
	public static FragmentCarStateShowset getInstance(){
		return fragment;
	}
	
	@Override
	public void visilbeTrue() {
		// Reloads the stored flags each time the page is shown, so toggles that were not saved are
		// dropped and the adapter gets a new array.
		UserBean user = ((FHTApplication)getActivity().getApplication()).getUser_2();
		cb = user.getCurrentCarBean();
		Boolean[][] state = SharedPreferenceUtils.carStateShowSet(getActivity(), cb.getTerminalIDStr());
		log(Arrays.toString(state));
		Boolean[] b = ArrayUtils.mergeBoolen(state[0], tabsDyna.length, state[1]);
		log(Arrays.toString(b));
		adapter.setIsSelected(b);
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Serves the dynamic rows first and then the static rows, with two row layouts: title and
	 * checkbox content.
	 */
	class CarStateShowSetAdapter extends BaseAdapter implements ListAdapter{
		
		String[] tabsDyna;
		String[] tabsStat;
		
		LayoutInflater inflater;
		Boolean[] isSelected;
		
		final int tabTypeTitle = 0;
		final int tabTypeContent = 1;
		
		public CarStateShowSetAdapter(Context context, String[] tabsDyna, String[] tabsStat, Boolean[] isSelected){
			this.tabsDyna = tabsDyna;
			this.tabsStat = tabsStat;
			inflater = LayoutInflater.from(context);
			this.isSelected = isSelected;
		}


		@Override
		public int getCount() {
			return tabsDyna.length + tabsStat.length;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the dynamic block map into tabsStat; for example position 8 gives
			// tabsStat[1], "车辆颜色".
			if(position >= tabsDyna.length){
				return tabsStat[position - tabsDyna.length];
			}else{
				return tabsDyna[position];
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Only the first row of each group is a title: positions 0 and 7.
			if(position == 0 || position == tabsDyna.length){
				return tabTypeTitle;
			}else{
				return tabTypeContent;
			}
		}

		/**
		 * Two view types make the ListView recycle title and content rows separately, so a
		 * recycled convertView's tag always matches the row's type.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		@SuppressWarnings("unused")
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			
			CarsetShowViewHolderTitle title = null;
			CarsetShowViewHolderContent content = null;
			
			if(convertView == null){
				switch (type){
				
				case tabTypeTitle:
					convertView = inflater.inflate(R.layout.carstate_showset_title, null);
					title = new CarsetShowViewHolderTitle();
					
					title.textView = (TextView) convertView.findViewById(R.id.carstate_showset_title);
					
					convertView.setTag(title);
					break;
				case tabTypeContent:
					convertView = inflater.inflate(R.layout.carstate_showset_content, null);
					content = new CarsetShowViewHolderContent();
					
					content.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
					content.textView = (TextView) convertView.findViewById(R.id.item_tv);
					
					convertView.setTag(content);
					break;
				}
			}else{
				switch (type){
				case tabTypeTitle:
					title = (CarsetShowViewHolderTitle) convertView.getTag();
					break;
				case tabTypeContent:
					content = (CarsetShowViewHolderContent) convertView.getTag();
					break;
				}
			}
			
			
			switch (type){
			case tabTypeTitle:
				log("title:"+(title == null));
				log("textView:" + (title.textView == null));
				title.textView.setText((String)getItem(position));
				break;
			case tabTypeContent:
				content.textView.setText((String)getItem(position));
				// Entries must be non-null, because setChecked unboxes the Boolean.
				Boolean isC = isSelected[position];
				content.cb.setChecked(isC);
				break;
			}
			return convertView;
		}

		public void setItemClick(int index, boolean isC) {
			isSelected[index] = isC;
		}
		/**
		 * Returns the array itself, so the ALL and NONE buttons change the adapter's state in
		 * place.
		 */
		public Boolean[] getIsSelected(){
			return isSelected;
		}

		public void setIsSelected(Boolean[] isSelected) {
			this.isSelected = isSelected;
		}
	}
	
	public class CarsetShowViewHolderTitle {
		TextView textView;
	}
	
	public class CarsetShowViewHolderContent{
		CheckBox cb;
		TextView textView;
    }
	
	/**
	 * Clicks on title rows are ignored; a content row flips its checkbox and records the new value
	 * at the same position.
	 */
	public class ListViewItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {  
			log("FragmentCarStateShowset:" + position);
			int type = adapter.getItemViewType(position);
			if(type == adapter.tabTypeContent){
				CarsetShowViewHolderContent holder = (CarsetShowViewHolderContent) convertView.getTag();
				CheckBox cb = holder.cb;
				cb.toggle();
				adapter.setItemClick(position, cb.isChecked());
			}
			
		}  

	}
	
	public class CarStateShowSetClick implements View.OnClickListener{

		int type;
		
		public CarStateShowSetClick(int clickType){
			type = clickType;
		}
		
		@Override
		public void onClick(View v) {
			switch (type) {
			case Const.SAVE:
				// Only logged; what gets saved comes from the adapter array.
				SparseBooleanArray positions = lv.getCheckedItemPositions();
				log(ToString.toString(positions));
				log(adapter.getIsSelected().toString());
				// The storage call splits the flags at tabsDyna.length and returns the two arrays.
				// Caching them on the car lets the dynamic page use them without reloading from
				// preferences.
				Boolean[][] b = SharedPreferenceUtils.carStateShowSet(getActivity(), cb.getTerminalIDStr(), adapter.getIsSelected(), tabsDyna.length);
				cb.setCarSetateShowSet(b);
				printToast("显示定制保存成功");
				break;
			case Const.NONE:
				// Loops over every position, titles included, then redraws; nothing is stored
				// until Save.
				for(int i=0,j=adapter.getCount(); i<j; i++){
					adapter.getIsSelected()[i] = false;
				}
				adapter.notifyDataSetChanged();
				break;
			case Const.ALL:
				for(int i=0,j=adapter.getCount(); i<j; i++){
					adapter.getIsSelected()[i] = true;
				}
				log(adapter.getIsSelected().toString());
				adapter.notifyDataSetChanged();
				break;
			}
			
		}
		
	}

	/**
	 * Tags log lines with this class name.
	 */
	@Override
	protected void log(String str) {
		LogToastUtils.log("FragmentCarStateShowset", str);
	}
	

}
