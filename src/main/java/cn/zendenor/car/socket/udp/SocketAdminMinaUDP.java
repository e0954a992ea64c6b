/*
 * Keeps one shared UDP link built on the MINA datagram connector, plus a list of receivers that
 * hear about its traffic. getConnection reuses a session that is still connected; otherwise it
 * builds a new connector with a logging filter, 4 KB read buffers and a 10-second idle time, then
 * blocks until the connect attempt ends. write sends text as GBK bytes over that session. The
 * inner handler decodes each received or sent buffer as GBK and passes the text to every
 * registered receiver. It also passes exceptions on, and disposes the connector when the session
 * closes or an error is caught.
 */
package cn.zendenor.car.socket.udp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.DefaultDatagramSessionConfig;
import org.apache.mina.transport.socket.nio.NioDatagramConnector;

import cn.zendenor.car.socket.udp.DeviceUpdateSocket.UDPReceiver;

/**
 * UDP底层协议
 * 
 *
 */
public class SocketAdminMinaUDP {

	/**
	 * Created eagerly, and the constructor is private, so every caller shares this one session,
	 * connector and receiver list.
	 */
	private static SocketAdminMinaUDP self = new SocketAdminMinaUDP();

	public static SocketAdminMinaUDP getInstance() {

		return self;
	}

	/**
	 * Receivers get every decoded inbound message, every outbound buffer and every caught
	 * exception; addSocketListener skips a receiver that is already present.
	 */
	private List<UDPReceiver> Listeners = new ArrayList<DeviceUpdateSocket.UDPReceiver>();

	public void addSocketListener(UDPReceiver listener) {

		if (!Listeners.contains(listener)) {

			Listeners.add(listener);
		}
		printLog("AddSocketListenerSize:" + Listeners.size());
	}

	private ClientHandler clientHandler;

	private NioDatagramConnector conn;

	/**
	 * Once a connector has been disposed its session is no longer connected, so the next call
	 * falls into the else branch and builds a fresh connector. A failed attempt disposes that
	 * connector and throws a bare Exception.
	 */
	public IoSession getConnection(String host, int port) throws Exception {

		if (session != null && session.isConnected()) {
			printLog("session!=null");
		} else {

			conn = new NioDatagramConnector();
			// 2 * 60 * 1000 = 120000 ms, so a connect attempt can block the caller for up to two
			// minutes.
			conn.setConnectTimeoutMillis(2 * 60 * 1000);
			initFilter();

			DefaultDatagramSessionConfig config = (DefaultDatagramSessionConfig) conn
					.getSessionConfig();
			/** UDP PROTOCOL */
			config.setUseReadOperation(true);

			// 设置读取数据的缓冲区大小
			config.setMinReadBufferSize(1024 * 4);
			config.setReadBufferSize(1024 * 4);

			// 读写通道10秒内无操作进入空闲状态
			config.setIdleTime(IdleStatus.BOTH_IDLE, 10);

			// One handler instance is kept and reused by each new connector, because it reads the
			// shared conn and Listeners fields.
			if (clientHandler == null) {

				clientHandler = new ClientHandler();
			}

			conn.setHandler(clientHandler);

			ConnectFuture future = conn.connect(new InetSocketAddress(host,
					port));
			// Blocks until the connect attempt finishes or times out; the session is read only
			// after this.
			future.awaitUninterruptibly();

			if (future.isDone() && !future.isConnected()) {

				System.out.println("future.isDone()" + " future.isConnected()");

				conn.dispose();

				throw new Exception();
			}
			session = future.getSession();

		}
		return session;
	}

	public int getSessionCount() {

		if (conn != null) {

			return conn.getManagedSessionCount();
		}
		return 0;
	}

	private void initFilter() {

		conn.getFilterChain().addLast("logStart", new LoggingFilter());
	}

	/** session */
	private IoSession session;

	public boolean isConnect() {

		return session != null && session.isConnected();
	}

	private void printLog(String msg) {

		System.out.println("SocketAdminMinaUDP:" + msg);
	}

	/**
	 * Passing null removes every receiver instead of one.
	 */
	public void removeSocketListener(UDPReceiver listener) {
		if (listener == null) {

			Listeners.clear();

		} else {

			Listeners.remove(listener);
		}
		printLog("removeSocketListenerSize:" + Listeners.size());
	}

	public void stopSocket() throws IOException {

		if (session != null && session.isConnected()) {

			session.close(false);
		}
	}

	private SocketAdminMinaUDP() {
	}

	/**
	 * Returns false and sends nothing when there is no connected session; true only means the
	 * write was queued.
	 */
	public boolean write(String msg) throws UnsupportedEncodingException {
		if (session != null && session.isConnected()) {

			session.write(IoBuffer.wrap(msg.getBytes("GBK")));

			return true;
		}
		return false;
	}

	class ClientHandler extends IoHandlerAdapter {

		public ClientHandler() {
		}

		public void exceptionCaught(IoSession session, Throwable cause)
				throws Exception {
			printLog("exceptionCaught");
			conn.dispose();
			// Runs after the connector is disposed; each receiver gets the cause wrapped in a new
			// Exception.
			for (UDPReceiver listener : Listeners) {

				listener.exception(new Exception(cause));
			}
		}

		public void messageReceived(IoSession session, Object message)
				throws Exception {

			printLog("messageReceived:" + message.getClass().toString());
			IoBuffer ib = (IoBuffer) message;

			// Decodes from index 0 of the backing array up to the buffer's limit, so a 5-byte
			// datagram yields the text of those 5 bytes.
			String feedback = new String(ib.array(), 0, ib.limit(), "GBK");
			printLog(feedback);

			for (UDPReceiver listener : Listeners) {

				listener.read(feedback);

				printLog("ib:" + ib);
			}
		}

		public void messageSent(IoSession session, Object message)
				throws Exception {
			printLog("messageSent:" + message.getClass().toString());
			super.messageSent(session, message);

			if (message instanceof IoBuffer) {

				IoBuffer ib = (IoBuffer) message;
				// Same GBK decoding as for received data, so receivers see outgoing text in the
				// form they see incoming text.
				String req = new String(ib.array(), 0, ib.limit(), "GBK");

				for (UDPReceiver listener : Listeners) {

					listener.write(req);
				}

				printLog("ib:" + ib);
			}
		}

		public void sessionClosed(IoSession session) throws Exception {
			printLog("sessionClosed");
			// Disposing here makes isConnect false, so the next getConnection call reconnects from
			// scratch.
			conn.dispose();
		}

		public void sessionIdle(IoSession session, IdleStatus status)
				throws Exception {
			printLog("sessionIdle");

		}

		public void sessionOpened(IoSession session) throws Exception {
			super.sessionOpened(session);
			printLog("sessionOpened");
		}

	}

}
