/*
 * Base fragment that logs each lifecycle step and keeps the subclass's socket listener on the
 * socket admin only while the fragment is resumed and visible. Visibility comes from three places:
 * onResume, onHiddenChanged for show and hide, and setUserVisibleHint for pager pages.
 * checkVisible turns the last two into visilbeTrue or visilbeFalse calls only once the view exists
 * and the fragment is resumed. The admin comes from serviceConnectedSuccess or, if still null when
 * the fragment turns visible, from a hosting ActivityMain.
 */
package cn.zendenor.car.components.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import cn.zendenor.car.utils.android.LogToastUtils;

public class FragmentBase extends Fragment {
	/**
	 * Set in onResume and cleared in onStop; while it is false, checkVisible ignores hint and
	 * hidden changes, and onResume handles them instead.
	 */
	private boolean mHasResume = false;
	/**
	 * A subclass can set this false so onResume alone never makes it visible; hint and hidden
	 * changes still can.
	 */
	protected boolean mResumeVisibeTrue=true;
	
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		log("onAttach Context");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		log("onViewCreated:" + savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		log("onCreateView");

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		log("onActivityCreated:" + savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		log("onSaveInstanceState:" + outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("onCreate:" + savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log("onDestroy");
	}

	@Override
	public void onDestroyView() {
		log("onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		log("onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		log("onResume");
		mHasResume = true;
		// Example: a current pager page that resumes with its hint true and not hidden turns
		// visible here, while an off-screen page with hint false waits for
		// setUserVisibleHint(true).
		if (!visibleTrue && isVisible() && getUserVisibleHint()&&mResumeVisibeTrue) {
			visilbeTrue();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
		log("onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		log("onStop");
		mHasResume = false;
		// Runs on every stop, even if already invisible, so the listener is always removed.
		visilbeFalse();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		log("onHiddenChanged:" + hidden + "," + visibleTrue);
		checkVisible(!hidden);
	}

	/**
	 * visibleTrue keeps visible and invisible calls alternating; a repeated state is ignored,
	 * unless the page is shown while it still has no socket to join its listener to.
	 */
	private void checkVisible(boolean visible) {
		if (getView() != null && mHasResume) {// view已经创建
			if (visible) {
				if (!visibleTrue || socketAdmin == null) {
					visilbeTrue();
				}
			} else {
				if (visibleTrue) {
					visilbeFalse();
				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		log("setUserVisibleHint:" + isVisibleToUser);
		checkVisible(isVisibleToUser);
	}

	public void onSetUserCurrentIndex() {
	}

	/**
	 * True from visilbeTrue until the next visilbeFalse.
	 */
	boolean visibleTrue = false;

	public void visilbeTrue() {
		log("visilbeTrue");
		log(" socketAdmin:" + (socketAdmin == null));
		log(" socketAdmin:" + (socketListener == null));
		// Covers a fragment that did not receive serviceConnectedSuccess; with any host other than
		// ActivityMain, the admin stays null and no listener is added.
		if (socketAdmin == null) {
			FragmentActivity activity = getActivity();
			if (activity instanceof ActivityMain) {
				ActivityMain parent = (ActivityMain) activity;
				socketAdmin = parent.getSocketAdmin();
				log(" socketAdmin:" + (socketAdmin == null));
			}
		}

		if (socketAdmin != null && socketListener != null) {
			socketAdmin.addSocketListener(socketListener);
		}

		visibleTrue = true;
	}

	public void visilbeFalse() {
		log("visilbeFalse");
		visibleTrue = false;
		if (socketAdmin != null && socketListener != null) {
			socketAdmin.removeSocketListener(socketListener);
		}
	}

	/**
	 * Stores the admin and adds the listener whether or not the fragment is visible at that
	 * moment.
	 */
	public void serviceConnectedSuccess(SocketAdminMina socketAdmin) {
		log("serviceConnectedSuccess");

		this.socketAdmin = socketAdmin;
		if (socketListener != null) {
			log("addSocketListener");
			this.socketAdmin.addSocketListener(socketListener);
		}
	}

	protected SocketAdminMina socketAdmin;
	protected SocketListenerAdapter socketListener;

	protected void log(String message) {
		// Tags each message with the runtime subclass.
		LogToastUtils.log(getClass(), message);
	}
}
