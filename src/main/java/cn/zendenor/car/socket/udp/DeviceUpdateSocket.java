package cn.zendenor.car.socket.udp;

/**
 * The device-update query over UDP. SocketAdminMinaUDP does the sending and receiving and hands
 * each text on to its UDPReceiver listeners.
 */
public class DeviceUpdateSocket {

	public interface UDPReceiver {
		/**
		 * A GBK text received from the server.
		 */
		void read(String message);

		/**
		 * A GBK text that was sent.
		 */
		void write(String message);

		void exception(Exception exception);
	}
}
