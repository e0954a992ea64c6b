/*
 * Keeps a socket service running and bound while an activity built on this class is in front. On
 * resume the activity listens for connectivity changes. When the network is up and a user is
 * logged in, it starts the service with that user's connection parameters and binds to it a second
 * later; if the service is already started, it binds at once. When the binder hands back a socket
 * admin, the subclass listener is attached and serviceConnectedSuccess runs; with no admin yet,
 * the activity unbinds and retries. onStop unregisters receivers, cancels a pending bind and
 * unbinds, and it stops the service when the app leaves the foreground.
 */
package cn.zendenor.car.components.base;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;

import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.ServiceSocket;
import cn.zendenor.car.socket.ConnectBeanCompact;
import cn.zendenor.car.socket.fhtutil.ConnectBean;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListenerAdapter;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityBaseSocket extends ActivityBase {
	/**
	 * Set from the service binder in onServiceConnected and left null until a bind returns an
	 * admin.
	 */
	protected SocketAdminMina socketAdmin = null;

	/**
	 * Per-instance guard so bindService and unbindService run once per pair; unbindService on a
	 * connection that is not bound throws IllegalArgumentException.
	 */
	boolean hasBindService = false;
	/**
	 * Static, so it is shared by every activity of this class: once one activity starts the
	 * service, the others only bind. stopSocketService and onStop clear it.
	 */
	static boolean hasConnectionSocket = false;

	protected SocketListenerAdapter socketListener = null;

	/**
	 * The same connection object must be passed to both bindService and unbindService for them to
	 * refer to one binding.
	 */
	private ServiceConnection connection = new MyServiceConnection();
	/**
	 * The timer of a bind still waiting to run. onStop cancels it; the connectivity broadcast
	 * that onResume registers for binds again.
	 */
	private Timer bindTimer;
	private MainBroadCastReceiver mainBroadCastReceiverNetSuccess;
	private MainBroadCastReceiver mainBroadCastReceiverScreenOff;

	/**
	 * While a start is recorded, this does nothing until the flag is cleared.
	 */
	private void startSocketService(Context context, ConnectBean cb) {
		if (!hasConnectionSocket) {
			LogToastUtils.log(ActivityBaseSocket.class, "startSocketService");
			Intent intent = new Intent(context, ServiceSocket.class);
			intent.putExtra("cb", cb);
			context.startService(intent);
			hasConnectionSocket = true;
		}
	}

	void bindSocketService() {
		log("bindSocketService:hasBindService" + hasBindService);
		if (!hasBindService) {
			Intent intent = new Intent(this, ServiceSocket.class);

			UserBean me = ((FHTApplication) getApplication()).getUser_2();
			ConnectBean cb = ConnectBeanCompact.getConnectBean(me);
			intent.putExtra("cb", cb);
			// BIND_AUTO_CREATE creates the service if it is not running, so binding alone can
			// bring it up; the binder arrives later in onServiceConnected.
			bindService(intent, connection, Service.BIND_AUTO_CREATE);

			hasBindService = true;
		}
	}

	/** Binds a second later on bindTimer's thread, which ends once it has run. */
	private void bindSocketServiceLater() {
		// Each call makes a new Timer, and bindTimer holds the most recent one for onStop to
		// cancel.
		final Timer timer = bindTimer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Cancelling inside run ends the timer's thread after this single task.
				timer.cancel();
				bindSocketService();
			}
		}, 1000);
	}

	private void initOnResumeBroadCast() {
		log("initOnResumeBroadCast mainBroadCastReceiverNetSuccess");
		// A new receiver is made on each resume, matching the one onPause unregisters.
		mainBroadCastReceiverNetSuccess = new MainBroadCastReceiver();
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mainBroadCastReceiverNetSuccess, filter);
	}

	/**
	 * Tracks the screen-off receiver so it is unregistered once, even when onStop runs both from
	 * the screen-off broadcast and from the system.
	 */
	private boolean hasRegeditScreenBoradCast = false;

	private void initOnstartBroadCast() {
		mainBroadCastReceiverScreenOff = new MainBroadCastReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mainBroadCastReceiverScreenOff, filter);

		hasRegeditScreenBoradCast = true;
	}

	@Override
	protected void onPause() {
		log("unregisterReceiver mainBroadCastReceiverNetSuccess");
		unregisterReceiver(mainBroadCastReceiverNetSuccess);
		super.onPause();
	}

	@Override
	protected void onResume() {
		initOnResumeBroadCast();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initOnstartBroadCast();
	}

	@Override
	protected void onStop() {
		if (hasRegeditScreenBoradCast) {
			unregisterReceiver(mainBroadCastReceiverScreenOff);
			hasRegeditScreenBoradCast = false;
		}
		if (bindTimer != null) {
			bindTimer.cancel();
		}
		unBindScoketService();
		// When this check fails, the service keeps running, and the next activity only binds
		// because hasConnectionSocket stays true.
		if (isApplicationBroughtToBackgroundByTask()) {
			Intent intent = new Intent(ActivityBaseSocket.this,
					ServiceSocket.class);
			stopService(intent);
			hasConnectionSocket = false;
		}
		super.onStop();
	}

	class MyServiceConnection implements ServiceConnection {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds only for a binder returned by ServiceSocket in this process.
			ServiceSocket.ScocketIBinder myBinder = (ServiceSocket.ScocketIBinder) service;
			socketAdmin = myBinder.getSocketAdmin();
			// The retry repeats every second until the service reports an admin.
			if (socketAdmin == null) {// 没有创建连接，此处创建连接
				unBindScoketService();
				bindSocketServiceLater();
			} else {
				log("onServiceConnected socketAdmin:" + socketAdmin.hashCode());
				// The listener is attached only if a subclass assigned socketListener before the
				// connection arrived, and before serviceConnectedSuccess sends the requests whose
				// answers it reads.
				if (socketListener != null) {
					socketAdmin.addSocketListener(socketListener);
					log("addSocketListener");
				}
				serviceConnectedSuccess(socketAdmin);
			}
		}
	}

	/**
	 * Hook for subclasses, run on the main thread after the listener has been attached.
	 */
	protected void serviceConnectedSuccess(SocketAdminMina socketAdmin) {
		log("serviceConnectedSuccess");
	}

	protected void stopSocketService() {
		log("stopSocketService");
		Intent intent = new Intent(ActivityBaseSocket.this, ServiceSocket.class);
		stopService(intent);
		hasConnectionSocket = false;
	}

	/**
	 * Removes the listener before unbinding so the admin stops calling into this activity;
	 * socketAdmin itself stays set.
	 */
	protected void unBindScoketService() {
		if (hasBindService) {
			if (socketAdmin != null && socketListener != null) {
				socketAdmin.removeSocketListener(socketListener);
			}
			unbindService(connection);
			hasBindService = false;
		}
	}

	/**
	 * One class serves both the connectivity and screen-off registrations, and onReceive branches
	 * on the action.
	 */
	class MainBroadCastReceiver extends BroadcastReceiver {

		private void NetConnectSuccess() {
			log("NetConnectSuccess");
			checkToScoketConnect();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络状态发生变化
				receiverNet(context);
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				screnOff();
			}

		}

		/**
		 * Losing the network stops the service and clears hasConnectionSocket, so the next connect
		 * event starts it afresh.
		 */
		private void receiverNet(Context context) {
			if (NetUtils.isConnected(context)) {
				NetConnectSuccess();
			} else {
				toast("无网络连接");
				stopSocketService();
			}
		}

		private void screnOff() {
			log("screnOff");
			// Screen-off runs the same teardown as a stop: unregister, cancel the pending bind,
			// unbind, and maybe stop the service.
			onStop();
		}

	}

	/**
	 * For example, if no start is recorded and a user is logged in, the service starts and a bind
	 * follows a second later. If a start is recorded, it binds now, which does nothing if already
	 * bound. With no user, nothing happens.
	 */
	private void checkToScoketConnect() {
		if (!hasConnectionSocket) {
			UserBean user = ((FHTApplication) getApplication()).getUser_2();
			if (user != null) {// 用户已登入
				if (!hasConnectionSocket) {
					log("checkToScoketConnect:startSocketService");
					ConnectBean cb = ConnectBeanCompact.getConnectBean(user);
					startSocketService(this, cb);

					bindSocketServiceLater();
				}
			}
		} else {
			bindSocketService();
		}
	}

}
