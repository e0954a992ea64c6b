package cn.zendenor.car.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of the server list in ActivityUrlSetting; each row shows the list's checked state.
 */
public class UrlSetAdapter extends ArrayAdapter<String>
{

	public UrlSetAdapter(Context context, String[] urls)
	{
		super(context, android.R.layout.simple_list_item_single_choice, urls);
	}
}
