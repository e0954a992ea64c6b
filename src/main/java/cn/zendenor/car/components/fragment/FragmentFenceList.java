/*
 * Lists the geofences of the user's current car and reports a tapped fence to the host activity.
 * Each onResume creates a fresh adapter and sends a fence query for the car's terminal ID, with
 * this fragment as the HttpListener; httpLoad then swaps in the returned list. addData and delData
 * edit the same list locally and redraw. FenceListAdapter reads entityList on every call, so it
 * always shows the current list object. The host activity must implement FenceListItemClick.
 */
package cn.zendenor.car.components.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.beanUtils.AMapDrawBeanUtils;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.http.Bean.HttpBeanFenceFind;
import cn.zendenor.car.http.HttpReqUtils;
import cn.zendenor.car.http.async.HttpAsync;
import cn.zendenor.car.http.async.HttpListener;
import cn.zendenor.car.map.bean.FenceBean;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 围栏列表
 */
public class FragmentFenceList extends Fragment implements HttpListener {
	private ListView lv;
	private FenceListAdapter adapter;
	/**
	 * Starts empty, so the list shows no rows until a response arrives.
	 */
	private List<HttpBeanFenceFind.ContentEntity> entityList = new ArrayList<HttpBeanFenceFind.ContentEntity>();

	@Override
	public void httpLoad(Object obj) {
		if (obj instanceof HttpBeanFenceFind) {
			HttpBeanFenceFind bf = (HttpBeanFenceFind) obj;
			log(bf.toString());
			// Result 0 with a non-empty content list replaces the whole list. An empty list keeps
			// the current rows and only shows a toast, and a non-zero result shows the server's
			// result string.
			if (bf.getResult() == 0) {
				if (bf.getContent().size() > 0) {
					// 如果无异常则系列显示已查询到的围栏
					entityList = (bf.getContent());
					adapter.notifyDataSetChanged();
				} else {
					// 无围栏时提示用户
					toast("无围栏数据");
				}
			} else {
				// 抛出错误结果 提示用户
				toast(bf.getResultStr());
			}
		}
	}

	private void toast(String str) {
		LogToastUtils.toast(getActivity(), str);
	}

	/**
	 * adapter is created in onResume, so this method and delData must only be called after the
	 * fragment has resumed.
	 */
	public void addData(HttpBeanFenceFind.ContentEntity entity) {
		entityList.add(entity);
		adapter.notifyDataSetChanged();
	}

	public void delData(long fid) {
		// Only the first entry with a matching circle ID is removed. The break ends the for-each
		// right after removal, avoiding the ConcurrentModificationException the next iteration
		// step could throw. With no match, the list is unchanged but still redrawn.
		for (HttpBeanFenceFind.ContentEntity entity : entityList) {
			if (entity.getCircleID() == fid) {
				entityList.remove(entity);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_fence_list, container, false);
		initView(root);
		return root;
	}

	private void initView(View root) {
		lv = (ListView) root.findViewById(R.id.fence_list_tv);
	}

	@Override
	public void onResume() {
		super.onResume();
		log("onResume");
		// A new adapter and a new fence request are made on every resume, so returning to the
		// screen requests the list again.
		adapter = new FenceListAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(adapter);

		FHTApplication fht = (FHTApplication) getActivity().getApplication();
		String terminalID = fht.getUser_2().getCurrentCarBean().getTerminalID();
		JSONObject jsonObject = HttpReqUtils.fenceFind(terminalID);
		new HttpAsync<HttpBeanFenceFind>(getActivity(), this).execute(jsonObject, HttpBeanFenceFind.class);
	}

	private void log(String str) {
		LogToastUtils.log(getClass(), str);
	}

	class FenceListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		@Override
		public int getCount() {
			return entityList.size();
		}

		@Override
		public HttpBeanFenceFind.ContentEntity getItem(int position) {
			return entityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		ViewHolder vh;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows inflate adapter_fence and store a ViewHolder as the tag; recycled rows
			// reuse that tag, so only the texts are rebound.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_fence, null);
				vh = new ViewHolder();
				vh.name = ((TextView) convertView.findViewById(R.id.adapter_fence_name_tv));
				vh.cid = ((TextView) convertView.findViewById(R.id.adapter_fence_cid_tv));
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.name.setText(getItem(position).getName());
			vh.cid.setText("日期:" + getItem(position).getCircleID());
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The host activity is cast to FenceListItemClick; a host that does not implement it
			// throws ClassCastException here.
			FenceListItemClick itemClick = (FenceListItemClick) getActivity();
			HttpBeanFenceFind.ContentEntity contentEntity = entityList.get(position);
			// The entity is converted with AMapDrawBeanUtils to a FenceBean, and its circle ID is
			// passed alongside so the host can refer back to the same entry.
			FenceBean fb = AMapDrawBeanUtils.getFenceBean(contentEntity);
			itemClick.onFenceItemClick(fb, contentEntity.getCircleID());
		}
	}

	class ViewHolder {
		public TextView name;
		public TextView cid;

	}

	public interface FenceListItemClick {
		/**
		 * 点击item时的动作
		 */
		void onFenceItemClick(FenceBean fb, long circleID);
	}
}
