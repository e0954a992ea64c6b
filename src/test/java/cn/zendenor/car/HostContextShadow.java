package cn.zendenor.car;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Tells the Host of each service start and stop, which Robolectric's own record mixes with binds.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class HostContextShadow extends ShadowContextImpl {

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
