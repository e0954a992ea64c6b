package cn.zendenor.car;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Tells the Host of each service start and stop, which Robolectric's own record mixes with binds,
 * and refuses binds from the screens of an earlier run, whose process is gone but whose retry
 * timers still fire.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class HostContextShadow extends ShadowContextImpl {

	@RealObject
	private Context context;

	@Implementation
	@Override
	protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
		if (context.getApplicationContext() != RuntimeEnvironment.getApplication()) {
			return false;
		}
		return super.bindService(service, connection, flags);
	}

	@Implementation
	@Override
	protected ComponentName startService(Intent service) {
		Host.started(service);
		return super.startService(service);
	}

	@Implementation
	@Override
	protected boolean stopService(Intent name) {
		Host.stopped(name);
		return super.stopService(name);
	}
}
