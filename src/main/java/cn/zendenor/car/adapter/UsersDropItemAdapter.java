/*
 * Backs a drop-down list of saved user accounts shown under a text field, with a name button and a
 * delete image button on each row. SetView makes the drop button toggle the list's visibility
 * after a 100 ms delay, and makes any typing in the field hide an open list. Row clicks go to the
 * listener registered with setListItemClickListener, together with the row position. A delete also
 * removes the entry from the shared list and refreshes the rows, and an attempt to open an empty
 * list shows a toast instead.
 */
package cn.zendenor.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.util.List;

/**
 * 在startpagerActivity选择账号的adapter
 *
 *
 */
public class UsersDropItemAdapter extends BaseAdapter
{

	List<UserBean> names;
	Context context;
	ListItemButtonClickListener buttonClickListener;
	/**
	 * Built in the constructor on the current thread's Looper, so the adapter must be created on a
	 * thread that has one, normally the UI thread.
	 */
	Handler handler;
	/**
	 * Holds the holder of whichever row was bound most recently and is overwritten on every
	 * getView call.
	 */
	ViewS vs;

	public UsersDropItemAdapter(List<UserBean> names, Context context)
	{
		this.names = names;
		this.context = context;
		handler = new Handler();
	}

	public int getCount()
	{
		return names.size();
	}

	public Object getItem(int position)
	{
		return names.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View cv, ViewGroup parent)
	{
		if (cv == null)
		{
			vs = new ViewS();
			cv = LayoutInflater.from(context).inflate(
					R.layout.startpage_user_select_lv_adapterr, null);
			vs.setIb((ImageButton) cv
					.findViewById(R.id.userload_select_lv_adapter_ib));
			vs.setTv((Button) cv.findViewById(R.id.userload_select_lv_adapter_bt));
			cv.setTag(vs);
		}
		else
		{
			vs = (ViewS) cv.getTag();
		}
		// New listeners are attached on every bind because a recycled row may now show a different
		// position.
		vs.getIb().setOnClickListener(new IBDelClick(position));
		vs.getTv().setText(names.get(position).getUserName());
		vs.getTv().setOnClickListener(new ValueClickListener(position));
		return cv;
	}

	/**
	 * 在指定时间（100）之后才关闭图层
	 *
	 * @param lv
	 *            下拉列表
	 */
	private void hideDropList(final View lv)
	{
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				lv.setVisibility(View.GONE);
			}
		}, 100);
	}

	protected void printLog(String str)
	{
		LogToastUtils.log("UsersLoadAdapter", str);
	}

	private void printToast(String str)
	{
		LogToastUtils.toast(context, str);
	}

	public void setListItemClickListener(ListItemButtonClickListener listener)
	{
		this.buttonClickListener = listener;
	}

	/**
	 * 设置下拉框的操作显示方式操作
	 *
	 * @param et
	 *            控制下拉框的文本框
	 * @param dropButton
	 *            控制显示下拉框的button
	 * @param lv
	 *            下拉列表
	 * @param context
	 *            上下文
	 */
	public void SetView(EditText et, View dropButton, ListView lv,
			Activity context)
	{
		dropButton.setOnClickListener(new DropButtonClickListener(lv));
		et.addTextChangedListener(new EditTextWatcher(lv));
	}

	class EditTextWatcher implements TextWatcher
	{
		ListView lv;

		public EditTextWatcher(ListView lv)
		{
			this.lv = lv;
		}

		public void afterTextChanged(Editable s)
		{

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			// Any edit, including text set in code, hides an open list. isShown is false when an
			// ancestor is hidden, so nothing happens in that case.
			if (lv.isShown())
			{
				lv.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 控制显示下拉框的button的onclick事件 定义的方法控制lv的编辑状态
	 *
	 *
	 */
	class DropButtonClickListener implements OnClickListener
	{

		private View lv;

		public DropButtonClickListener(View lv)
		{
			this.lv = lv;
		}

		public void onClick(View v)
		{
			printLog("onclick");
			// isShown also checks ancestors, so a list inside a hidden parent counts as closed and
			// the click schedules a show.
			if (!lv.isShown())
			{
				showDropList(lv);
			}
			else
			{
				hideDropList(lv);
			}
		}

	}

	/**
	 * 在指定时间（100）之后才显示图层，没有历史记录时给出提示
	 *
	 * @param lv
	 *            下拉列表
	 */
	private void showDropList(final View lv)
	{

		// The size is checked at click time, so once the last entry is deleted the next click
		// shows the toast instead of opening the list.
		if (names.size() > 0)
		{
			// A new Handler is made here on the clicking thread, while hideDropList reuses the
			// field.
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					lv.setVisibility(View.VISIBLE);
				}
			}, 100);
		}
		else
		{
			printToast("没有登录历史记录");
		}
	}

	/**
	 * listitem的自定义显示包含imagebutton和button
	 *
	 *
	 */
	class ViewS
	{
		ImageButton delImageButton;

		Button nameButton;

		public ImageButton getIb()
		{
			return delImageButton;
		}

		public TextView getTv()
		{
			return nameButton;
		}

		public void setIb(ImageButton ib)
		{
			this.delImageButton = ib;
		}

		public void setTv(Button bt)
		{
			this.nameButton = bt;
		}
	}

	/**
	 * Both callbacks receive the clicked view and the adapter position of its row.
	 */
	public interface ListItemButtonClickListener
	{
		/**
		 * 删除时的回调事件
		 *
		 * @param v
		 *            当前click的view
		 * @param position
		 *            当前click的view的position
		 */
		void onDel(View v, int position);

		void onNameClick(View v, int position);
	}

	/**
	 * imagebutton控制的属事件的监听事件 通过回调接口的onDel事件实现
	 *
	 *
	 */
	class IBDelClick implements OnClickListener
	{
		int position;

		public IBDelClick(int position)
		{
			this.position = position;
		}

		public void onClick(View v)
		{
			// The listener runs before the removal, so it can still read names.get(position).
			if (buttonClickListener != null)
			{
				buttonClickListener.onDel(v, position);
			}
			// 删除数据并重新刷新
			names.remove(position);
			// Rebinding gives every row new listeners with its new position; without it, rows
			// below the removed one would report positions that are one too high.
			UsersDropItemAdapter.this.notifyDataSetChanged();
		}
	}

	/**
	 * textview控制的姓名条目被点击后的事件监听 通过回调接口的onNameClick实现
	 *
	 *
	 */
	class ValueClickListener implements OnClickListener
	{

		private int position;
		UserBean user;

		public ValueClickListener(int position)
		{
			this.position = position;
		}

		/**
		 * With this constructor position stays 0, so onNameClick reports row 0.
		 */
		public ValueClickListener(UserBean user)
		{
			this.user = user;
		}

		public void onClick(View v)
		{
			if (buttonClickListener != null)
			{
				buttonClickListener.onNameClick(v, position);
			}
		}
	}

}
