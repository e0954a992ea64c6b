/*
 * Supplies a grid with four fixed tool tiles, each a text view with its icon drawn above the
 * label. The item count comes from the label array, and each tile's icon is looked up by the same
 * position in a parallel array of drawable ids.
 */
package cn.zendenor.car.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.LogToastUtils;

/**
 * 工具adapter
 * 
 * 
 */
public class ToolAdapter extends BaseAdapter
{

	private Context context;
	private String[] values = { "地图", "QQ", "微信", "支付宝" };
	/**
	 * getView indexes this by the same position as values, so it must hold at least as many
	 * entries as values.
	 */
	private int[] drawIds = { R.drawable.icon_map, R.drawable.icon_qq,
			R.drawable.icon_weixin, R.drawable.icon_alipay,
			R.drawable.icon_alipay };

	public ToolAdapter(Context c)
	{
		this.context = c;
	}

	@Override
	public int getCount()
	{
		return values.length;
	}

	@Override
	public Object getItem(int position)
	{
		return values[position];
	}

	@Override
	public long getItemId(int position)
	{
		// Every item reports id 0, so ids cannot tell the tiles apart.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent)
	{
		Views views = null;
		if (v == null)
		{
			v = LayoutInflater.from(context).inflate(R.layout.tool_gv_adapter,
					null);
			TextView tv = (TextView) v.findViewById(R.id.tool_adapter_tv);
			views = new Views();
			views.tv = tv;
			v.setTag(views);
		}
		else
		{
			views = (Views) v.getTag();
		}
		Drawable d = null;
		d = getTextDrawTop(position, d);
		// setCompoundDrawables draws a drawable using the bounds it already has, so they are set
		// to its minimum size first.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		TextView tv = views.tv;
		tv.setCompoundDrawables(null, d, null, null);
		tv.setText(values[position]);
		return v;
	}

	private void printLog(String str)
	{
		LogToastUtils.log("ToolAdapter", str);
	}

	/**
	 * 得到该textview的top的drawble对象
	 * 
	 * @param position
	 *            条目位置
	 * @param d
	 * @return 对应位置的图标
	 */
	private Drawable getTextDrawTop(int position, Drawable d)
	{
		// The drawable passed in is overwritten, so the result depends only on position.
		d = context.getResources().getDrawable(drawIds[position]);
		return d;
	}

	class Views
	{
		public TextView tv;
	}

}
