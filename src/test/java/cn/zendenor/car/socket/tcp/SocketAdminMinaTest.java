/*
 * Logs the car in through Host against the local platform server and checks the TCP client. The
 * client logs in with frame 0x8FE2 and then sends heartbeat frames 0x8FE3. The main header and the
 * map page show data from the connection. After the server drops the connection the client
 * reconnects, but after stopSocket it stays off. Frame counts come from the platform's record of
 * received commands, filtered by the car's phone number.
 */
package cn.zendenor.car.socket.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.apache.mina.core.session.IoSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.brarano.fht.R;
import cn.zendenor.car.Host;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.fm.FragmentMapsJianKong;
import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SocketAdminMinaTest {

	/** How many frames of this id car 13800000001 sent the platform, and the last one's index in its record. */
	private static int[] sent(int id) throws Exception {
		// last stays -1 when no frame matches, so an index comparison fails until the frame in
		// question has arrived.
		int count = 0, last = -1;
		List<PlatformServer.Command> commands = Host.platform().commands();
		for (int i = 0; i < commands.size(); i++) {
			if (commands.get(i).id == id && "13800000001".equals(commands.get(i).phone)) {
				count++;
				last = i;
			}
		}
		return new int[] {count, last};
	}

	@Test
	public void carLoginLogsInOverTcpAndKeepsHeartbeats() throws Exception {
		Host.login("13800000001", "123456", false);
		// This compares record indices, not counts, so it proves a heartbeat came after the login
		// rather than only before it.
		Host.waitFor("the TCP login and a heartbeat after it", () -> sent(0x8FE2)[0] > 0 && sent(0x8FE3)[1] > sent(0x8FE2)[1]);
		assertTrue(SocketAdminMina.getInstance().isConn());
	}

	@Test
	public void mainHeaderShowsOnlineStateAndCarTypeAndLocationReachesTheMap() throws Exception {
		Activity main = Host.login("13800000001", "123456", false);
		TextView header = main.findViewById(R.id.main_carno_tv);
		Host.waitFor("online state and car type", () -> header.getText().toString().equals("车牌号:粤B10001,丰田(在线)"));
		CarBean car = ((FHTApplication) main.getApplication()).getUser_2().getCurrentCarBean();
		Host.waitFor("the TCP location on the map page", () -> {
			View page = FragmentMapsJianKong.getInstance().getView();
			// The location's GPS time must equal the map page's date label, which shows that the
			// TCP location reached that page.
			return car.getLocation() != null && page != null && car.getLocation().getBase().getGpsTime()
					.equals(((TextView) page.findViewById(R.id.jiankong_date_tv)).getText().toString());
		});
	}

	@Test
	public void reconnectsAfterAFailedConnectionButNotAfterAPlainClose() throws Exception {
		Host.login("13800000001", "123456", false);
		SocketAdminMina socket = SocketAdminMina.getInstance();
		Host.waitFor("the first TCP login", () -> sent(0x8FE2)[0] > 0 && socket.isConn());
		// The first session is kept so the test can require that a reconnect opens a new IoSession
		// rather than reusing this one.
		IoSession first = socket.getSession();
		int logins = sent(0x8FE2)[0];
		Host.platform().dropConnections();
		Host.waitFor("a new session that logs in again",
				() -> sent(0x8FE2)[0] > logins && socket.isConn() && socket.getSession() != first);
		int again = sent(0x8FE2)[0];
		socket.stopSocket();
		// Lets time pass so that any reconnect still pending after stopSocket would show up as an
		// extra 0x8FE2 count.
		Host.pass(4000);
		assertEquals(again, sent(0x8FE2)[0]);
		assertTrue(!socket.isConn());
	}
}
