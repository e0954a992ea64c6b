/*
 * Shows a fixed list of server URLs from a string-array resource as a single-choice list and
 * preselects the index the caller passed in. Tapping a row updates urlIndex. The submit button,
 * the cancel button and the back key all end in backToStartPage, which puts urlIndex into a result
 * intent and finishes. After onCreate, only item clicks change urlIndex, so cancelling after a tap
 * still returns the tapped index.
 */
package cn.zendenor.car.components;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.UrlSetAdapter;
import cn.zendenor.car.components.base.ActivityBase;
import cn.zendenor.car.utils.android.LogToastUtils;

/**
 * URL设置
 */
public class ActivityUrlSetting extends ActivityBase
{
	/**
	 * 确定按钮
	 */
	Button button_url_submit;
	/**
	 * 取消按钮
	 */
	Button button_url_back;
	ListView lv;
	/**
	 * 当前select的URL的下标
	 */
	int urlIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urlset_activity);
		button_url_submit = (Button) findViewById(R.id.ly_urlset_submit_bt);
		button_url_back = (Button) findViewById(R.id.ly_urlset_back_bt);
		lv = (ListView) findViewById(R.id.ly_urlset_lv);
		Intent i = getIntent();
		if (i != null)
		{
			// A missing extra yields 0, so the first URL in service_list is checked by default.
			urlIndex = i.getIntExtra("urlIndex", 0);
		}
		String[] urls = getResources().getStringArray(R.array.service_list);
		UrlSetAdapter adapter = new UrlSetAdapter(this, urls);
		lv.setAdapter(adapter);
		lv.setSelector(R.drawable.url_set_lv_selector_bg);
		lv.setItemChecked(urlIndex, true);
		lv.setOnItemClickListener(new ListItemClick());
		lv.setOnTouchListener(new MyOnTouchListner());
		button_url_back.setOnClickListener(new ButtonClickListner());
		button_url_submit.setOnClickListener(new ButtonClickListner());
	}
	
	/**
	 * Returns true only for ACTION_MOVE, so dragging never scrolls the list. Down and up events
	 * return false and still reach the ListView, so taps still become item clicks.
	 */
	class MyOnTouchListner implements View.OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_MOVE:
				// 消费滑动事件，列表不滚动
				return true;

			default:
				break;
			}
			return false;
		}
	}
	
	/**
	 * ListView item点击事件处理
	 */
	class ListItemClick implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			printLog("ListItemClick---position--->" + position);
			// Checks the row explicitly so the highlight follows the tap, and stores the position
			// that the buttons and back key later return. For example, tapping the third row sets
			// urlIndex to 2.
			lv.setItemChecked(position, true);
			urlIndex = position;
		}
	}
	
	/**
	 * 按钮点击事件的处理类
	 */
	class ButtonClickListner implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			switch (id)
			{
			// Submit and cancel differ only in the toast; both hand back the same urlIndex.
			case R.id.ly_urlset_submit_bt:
				printLog("确定-->" + urlIndex);
				showtoast("修改成功");
				backToStartPage(urlIndex);
				break;
			case R.id.ly_urlset_back_bt:
				printLog("取消");
				backToStartPage(urlIndex);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{// 点击返回按钮，返回到初始的Activity中
			// The back key hands back urlIndex, as the cancel button does.
			backToStartPage(urlIndex);
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Description:返回到初次进入程序时的Activity中
	 * @param i
	 */
	private void backToStartPage(int i)
	{
		// This intent is only handed back through setResult and is not started here, so the
		// component class on it does not launch anything.
		Intent inte = new Intent(this, ActivityStartPage.class);
		inte.putExtra("httpLoad", false);
		inte.putExtra("urlIndex", i);
		inte.putExtra("clearLoadData", false);
		// The result must be set before finish() so the caller receives these extras.
		setResult(RESULT_OK, inte);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}
	
	private void printLog(String log){  LogToastUtils.log(this.getClass(), log);}
	public void showtoast(String msg){ LogToastUtils.toast(this, msg);}
}
