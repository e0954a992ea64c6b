/*
 * Lists GPS track points as rows of time, speed and direction. The row at selectionPoint is drawn
 * in red and every other row in black, using colors resolved once in the constructor. setSelection
 * only stores the index and does not itself trigger a redraw.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.GpsBean;

import java.util.List;

public class GuijiPlayDataAdapter extends BaseAdapter {
	List<GpsBean> gpsBeans;
	Context context;
	/**
	 * Shared across getView calls; it holds only the holder of the row bound most recently.
	 */
	ViewS vs;
	int colorRed, colorBlack;
	/**
	 * Starts at 0, so the first row is red until setSelection is called.
	 */
	int selectionPoint = 0;// 选中的静止点

	public GuijiPlayDataAdapter(List<GpsBean> gpsBeans, Context context) {
		this.gpsBeans = gpsBeans;
		this.context = context;
		colorRed = context.getResources().getColor(R.color.red);
		colorBlack = context.getResources().getColor(R.color.black);
	}

	@Override
	public int getCount() {
		return gpsBeans.size();
	}

	@Override
	public GpsBean getItem(int position) {
		return gpsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GpsBean gpsBean;
		if (convertView == null) {
			vs = new ViewS();
			convertView = LayoutInflater.from(context).inflate(R.layout.guiji_playdata_adapter, null);
			vs.setTime((TextView) convertView.findViewById(R.id.guiji_playdata_time));
			vs.setSpeed((TextView) convertView.findViewById(R.id.guiji_playdata_speeed));
			vs.setDirect((TextView) convertView.findViewById(R.id.guiji_playdata_direct));
			convertView.setTag(vs);
		} else {
			vs = (ViewS) convertView.getTag();
		}
		gpsBean = getItem(position);
		vs.getSpeed().setText(gpsBean.getSpeed() + "");
		vs.getDirect().setText(gpsBean.getDirection() + "");
		vs.getTime().setText(gpsBean.getGpsHMSTime());
		// Both branches set all three colors, because a recycled row may still carry red from an
		// earlier position.
		if (selectionPoint == position) {
			vs.getSpeed().setTextColor(colorRed);
			vs.getDirect().setTextColor(colorRed);
			vs.getTime().setTextColor(colorRed);
		} else {
			vs.getSpeed().setTextColor(colorBlack);
			vs.getDirect().setTextColor(colorBlack);
			vs.getTime().setTextColor(colorBlack);
		}
		return convertView;
	}

	class ViewS {
		private TextView time, speed, direct;

		public TextView getDirect() {
			return direct;
		}

		public TextView getSpeed() {
			return speed;
		}

		public TextView getTime() {
			return time;
		}

		public void setDirect(TextView direct) {
			this.direct = direct;
		}

		public void setSpeed(TextView speed) {
			this.speed = speed;
		}

		public void setTime(TextView time) {
			this.time = time;
		}
	}

	/**
	 * 设置停留点
	 * 
	 * @param selectionPoint
	 *            选中的位置
	 */
	public void setSelection(int selectionPoint) {
		this.selectionPoint = selectionPoint;
	}
}
