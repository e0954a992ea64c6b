/*
 * Stand-in for the vehicle platform's TCP and UDP side (see PlatformServer): it speaks for the
 * vehicles that the real platform commands.
 *
 * Frames: 7E | id u16 | attr u16 (0x2000 split, low 10 bits body length) | BCD6 phone | serial u16 |
 * [package u32: count << 16 | number, when split] | body | xor of all between the flags | 7E, with
 * 7E sent as 7D 02 and 7D as 7D 01. Every reply carries the car's TerminalID as its phone.
 *
 * Login 0x8FE2 (a car) or 0x8FE1 (a user, body its UserID) tells which cars the session follows;
 * their online cars send a 0x0200 location every PUSH_SECONDS. An offline car answers nothing the
 * platform would have to ask the vehicle for. Every frame received is kept (PlatformServer.commands).
 */
package standin.platform;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PlatformTcp {
	private static final int PUSH_SECONDS = 10;
	/** How long the terminal takes before it answers what needs the vehicle or the driver. */
	private static final int ANSWER_DELAY_MILLIS = 300;
	private static final int PACKAGE_BYTES = 256;
	private static final int LOCATION_BYTES = 28 + 16;
	private static final Charset GBK = Charset.forName("GBK");

	private final PlatformServer platform;
	private final ServerSocket server;
	private final DatagramSocket udp;
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
		Thread t = new Thread(runnable, "platform-timer");
		t.setDaemon(true);
		return t;
	});
	volatile int skipPackage;
	private int serialNo;
	private int multimediaId;

	/** One connection from the app, and the last photo it was sent. */
	private final class Session implements Runnable {
		final Socket socket;
		final OutputStream out;
		volatile int userId = -1;
		volatile String terminalId;
		volatile byte[][] photo;
		volatile String photoPhone;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		/** The cars this session logged in for: its user's cars, or else its car. */
		List<String> followed() {
			return userId >= 0 ? platform.userCars(userId) : Arrays.asList(terminalId);
		}

		synchronized void send(int id, String phone, byte[] body, int split) {
			try {
				out.write(frame(id, phone, body, split));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void sendLater(int id, String phone, byte[] body) {
			timer.schedule(() -> send(id, phone, body, 0), ANSWER_DELAY_MILLIS, TimeUnit.MILLISECONDS);
		}

		void close() {
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}

		@Override
		public void run() {
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			boolean inFrame = false;
			try {
				InputStream in = socket.getInputStream();
				int b;
				while ((b = in.read()) != -1) {
					if (b != 0x7E) {
						if (inFrame) {
							frame.write(b);
						}
					} else if (!inFrame || frame.size() == 0) {
						inFrame = true;
					} else {
						try {
							receive(this, unescape(frame.toByteArray()));
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						frame.reset();
						inFrame = false;
					}
				}
			} catch (IOException e) {
				// the app went away
			}
			close();
		}
	}

	PlatformTcp(PlatformServer platform) throws IOException {
		this.platform = platform;
		InetAddress local = InetAddress.getByName("127.0.0.1");
		server = new ServerSocket(0, 50, local);
		udp = new DatagramSocket(new InetSocketAddress(local, 0));
		daemon(this::accept, "platform-tcp");
		daemon(this::answerUdp, "platform-udp");
		timer.scheduleAtFixedRate(this::pushAll, PUSH_SECONDS, PUSH_SECONDS, TimeUnit.SECONDS);
	}

	private static void daemon(Runnable runnable, String name) {
		Thread t = new Thread(runnable, name);
		t.setDaemon(true);
		t.start();
	}

	int tcpPort() {
		return server.getLocalPort();
	}

	int udpPort() {
		return udp.getLocalPort();
	}

	/** Resets every connection, as a failed network does: the app reads a reset, not an end. */
	void dropConnections() {
		for (Session s : sessions) {
			try {
				s.socket.setSoLinger(true, 0);
			} catch (SocketException e) {
				// already closed
			}
			s.close();
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Session s = new Session(server.accept());
				sessions.add(s);
				daemon(s, "platform-session");
			} catch (IOException e) {
				// closed, or one failed connection
			}
		}
	}

	// ---------------------------------------------------------------- frames

	private synchronized int nextSerial() {
		return serialNo++ & 0xFFFF;
	}

	private byte[] frame(int id, String phone, byte[] body, int split) {
		ByteBuffer b = ByteBuffer.allocate(17 + body.length);
		b.putShort((short) id);
		b.putShort((short) ((split != 0 ? 0x2000 : 0) | body.length));
		b.put(bcd(phone));
		b.putShort((short) nextSerial());
		if (split != 0) {
			b.putInt(split);
		}
		b.put(body);
		b.put(check(b.array(), b.position()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x7E);
		for (int i = 0; i < b.position(); i++) {
			int v = b.get(i) & 0xFF;
			if (v == 0x7E || v == 0x7D) {
				out.write(0x7D);
				out.write(v == 0x7E ? 0x02 : 0x01);
			} else {
				out.write(v);
			}
		}
		out.write(0x7E);
		return out.toByteArray();
	}

	/** The check byte: the xor of the first length bytes. */
	private static byte check(byte[] bytes, int length) {
		byte xor = 0;
		for (int i = 0; i < length; i++) {
			xor ^= bytes[i];
		}
		return xor;
	}

	private static byte[] unescape(byte[] in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			if (in[i] == 0x7D && i + 1 < in.length) {
				out.write(in[++i] == 0x02 ? 0x7E : 0x7D);
			} else {
				out.write(in[i]);
			}
		}
		return out.toByteArray();
	}

	/** Digits packed two to a byte, left-padded with zeros to 12 digits. */
	private static byte[] bcd(String digits) {
		StringBuilder s = new StringBuilder(digits);
		while (s.length() < 12) {
			s.insert(0, '0');
		}
		byte[] b = new byte[6];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) ((s.charAt(2 * i) - '0') << 4 | (s.charAt(2 * i + 1) - '0'));
		}
		return b;
	}

	/** The time as BCD yyMMddHHmmss. */
	private static byte[] bcdTime(long time) {
		return bcd(new SimpleDateFormat("yyMMddHHmmss").format(new Date(time)));
	}

	private void receive(Session s, byte[] raw) {
		if (raw.length < 13) {
			return;
		}
		if (check(raw, raw.length - 1) != raw[raw.length - 1]) {
			System.err.println("platform stand-in: frame with a wrong check byte dropped");
			return;
		}
		ByteBuffer b = ByteBuffer.wrap(raw, 0, raw.length - 1);
		int id = b.getShort() & 0xFFFF;
		int attr = b.getShort() & 0xFFFF;
		StringBuilder phone = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			int v = b.get() & 0xFF;
			phone.append(v >> 4).append(v & 0x0F);
		}
		int serial = b.getShort() & 0xFFFF;
		if ((attr & 0x2000) != 0) {
			b.getInt();
		}
		byte[] body = new byte[Math.min(attr & 0x3FF, b.remaining())];
		b.get(body);
		String terminalId = phone.charAt(0) == '0' ? phone.substring(1) : phone.toString();
		platform.keep(new PlatformServer.Command(id, terminalId, body));
		answer(s, id, terminalId, serial, body);
	}

	private void answer(Session s, int id, String phone, int serial, byte[] body) {
		if (id == 0x8FE1) {
			s.userId = ByteBuffer.wrap(body).getInt();
			return;
		} else if (id == 0x8FE2) {
			s.terminalId = phone;
			return;
		}
		JSONObject car = platform.car(phone);
		if (car == null) {
			return;
		}
		boolean online = car.getBooleanValue("Online");
		synchronized (platform) {
			if (id == 0x8FE6) {
				s.send(0x8FE6, phone, new byte[] {(byte) (online ? 1 : 0)}, 0);
			} else if (id == 0x8FE5) {
				s.send(0x8FE5, phone, new byte[] {(byte) (body[1] == 0 ? 1 : 0)}, 0);
			} else if (!online) {
				return;
			} else if (id == 0x8201) {
				s.send(0x0201, phone, ByteBuffer.allocate(2 + LOCATION_BYTES).putShort((short) serial)
						.put(location(car, platform.live(phone), 0)).array(), 0);
			} else if (id == 0x8500) {
				car.put("DoorLocked", body[0] == 1);
				s.send(0x0500, phone, ByteBuffer.allocate(2 + 28).putShort((short) serial)
						.put(Arrays.copyOf(location(car, platform.live(phone), 0), 28)).array(), 0);
			} else if (id == 0x8104) {
				// The terminal lists the parameters it has: the upload interval (0x29), or none.
				boolean interval = car.containsKey("UploadInterval");
				ByteBuffer params = ByteBuffer.allocate(2 + 1 + (interval ? 9 : 0)).putShort((short) serial).put((byte) (interval ? 1 : 0));
				if (interval) {
					params.putInt(0x29).put((byte) 4).putInt(car.getIntValue("UploadInterval"));
				}
				s.send(0x0104, phone, params.array(), 0);
			} else if (id == 0x8103) {
				setParameters(car, ByteBuffer.wrap(body));
				s.send(0x0001, phone, reply(serial, id, 0), 0);
			} else if (id == 0x8F0E) {
				if ((body[0] & 0xFF) == 0x55) {
					car.put("CarType", ByteBuffer.wrap(body, 1, 2).getShort() & 0xFFFF);
				}
				s.send(0x0F0E, phone, ByteBuffer.allocate(7).put(reply(serial, id, 0), 0, 4)
						.putShort((short) car.getIntValue("CarType")).put((byte) 0).array(), 0);
			} else if (id == 0x8F0A) {
				s.send(0x0F0A, phone, car.getString("Version").getBytes(GBK), 0);
			} else if (id == 0x8302) {
				// The driver reads the question on the terminal before picking an answer.
				byte[] answer = ByteBuffer.allocate(3).putShort((short) serial).put(firstAnswer(body)).array();
				s.sendLater(0x0302, phone, answer);
			} else if (id == 0x8F01) {
				// The relay takes a moment to switch before the terminal answers.
				control(car, body[0] & 0xFF);
				s.sendLater(0x0F01, phone, reply(serial, id, 0));
			} else if (id == 0x8801) {
				photo(s, car, phone, serial, body[0]);
			} else if (id == 0x8FE7) {
				int number = ByteBuffer.wrap(body, 2, 2).getShort();
				byte[][] packages = s.photo;
				if (packages != null && phone.equals(s.photoPhone) && number >= 1 && number <= packages.length) {
					s.send(0x0801, phone, packages[number - 1], packages.length << 16 | number);
				}
			} else if (id == 0x8300 || id == 0x8202 || id == 0x8400 || id == 0x8105 || id == 0x8600 || id == 0x8602) {
				s.send(0x0001, phone, reply(serial, id, 0), 0);
			}
		}
	}

	/** The general reply body: the serial and id answered, then the result. */
	private static byte[] reply(int serial, int id, int result) {
		return ByteBuffer.allocate(5).putShort((short) serial).putShort((short) id).put((byte) result).array();
	}

	/** The driver picks the first answer offered: the question's flag, length and text, then items. */
	private static byte firstAnswer(byte[] body) {
		int at = 2 + (body[1] & 0xFF);
		return at < body.length ? body[at] : 0;
	}

	/** Items of id u32, length u8, value. Item 0x29 is the upload interval. */
	private static void setParameters(JSONObject car, ByteBuffer b) {
		int count = b.get() & 0xFF;
		for (int i = 0; i < count && b.remaining() >= 5; i++) {
			int item = b.getInt();
			byte[] value = new byte[b.get() & 0xFF];
			b.get(value);
			if (item == 0x29 && value.length == 4) {
				car.put("UploadInterval", ByteBuffer.wrap(value).getInt());
			}
		}
	}

	/** 1 cuts the oil, 2 restores it, 0x40 cuts the power, 0x80 restores it. */
	private static void control(JSONObject car, int command) {
		if (command == 1 || command == 2) {
			car.put("OilCut", command == 1);
		} else if (command == 0x40 || command == 0x80) {
			car.put("PowerCut", command == 0x40);
		}
	}

	/**
	 * The base block (alarm, state, lat, lon, height, speed in 1/10 km/h, direction, BCD time) and
	 * the items mileage 0x01 (1/10 km), fuel 0x02 and signal state 0x25.
	 */
	private static byte[] location(JSONObject car, PlatformServer.Fix f, int alarm) {
		int state = 0x02;
		state |= f.speed > 0 ? 0x01 : 0;
		state |= car.getBooleanValue("OilCut") ? 1 << 10 : 0;
		state |= car.getBooleanValue("PowerCut") ? 1 << 11 : 0;
		state |= car.getBooleanValue("DoorLocked") ? 1 << 12 : 0;
		return ByteBuffer.allocate(LOCATION_BYTES)
				.putInt(alarm)
				.putInt(state)
				.putInt((int) Math.round(f.lat * 1e6))
				.putInt((int) Math.round(f.lon * 1e6))
				.putShort((short) car.getIntValue("Elevation"))
				.putShort((short) (f.speed * 10))
				.putShort((short) f.direction)
				.put(bcdTime(f.time))
				.put((byte) 0x01).put((byte) 4).putInt((int) Math.round(f.mileage * 10))
				.put((byte) 0x02).put((byte) 2).putShort((short) (f.fuel * 10))
				.put((byte) 0x25).put((byte) 4).putInt(0)
				.array();
	}

	/**
	 * The general reply, then the camera's picture as split 0x0801 packages. The first package
	 * leads with the multimedia id, type, format, event, channel and the 28-byte location. The
	 * terminal takes the picture before it answers, and the packages follow the reply.
	 */
	private void photo(Session s, JSONObject car, String phone, int serial, byte channel) {
		byte[] image = platform.cameraImage(phone);
		byte[] answer = reply(serial, 0x8801, image == null ? 1 : 0);
		s.sendLater(0x0001, phone, answer);
		if (image == null) {
			return;
		}
		int count = (image.length + PACKAGE_BYTES - 1) / PACKAGE_BYTES;
		byte[][] packages = new byte[count][];
		for (int i = 0; i < count; i++) {
			byte[] chunk = Arrays.copyOfRange(image, i * PACKAGE_BYTES, Math.min(image.length, (i + 1) * PACKAGE_BYTES));
			if (i == 0) {
				chunk = ByteBuffer.allocate(36 + chunk.length).putInt(++multimediaId).put((byte) 0).put((byte) 0)
						.put((byte) 0).put(channel).put(location(car, platform.live(phone), 0), 0, 28).put(chunk).array();
			}
			packages[i] = chunk;
		}
		s.photo = packages;
		s.photoPhone = phone;
		int skip = skipPackage;
		skipPackage = 0;
		for (int i = 0; i < count; i++) {
			final int number = i + 1;
			if (number != skip) {
				timer.schedule(() -> s.send(0x0801, phone, packages[number - 1], count << 16 | number), 500 + 100 * i,
						TimeUnit.MILLISECONDS);
			}
		}
	}

	// ---------------------------------------------------------------- pushes

	private void pushAll() {
		for (Session s : sessions) {
			for (String id : s.followed()) {
				JSONObject car = id == null ? null : platform.car(id);
				if (car != null && car.getBooleanValue("Online")) {
					s.send(0x0200, id, location(car, platform.live(id), 0), 0);
				}
			}
		}
	}

	int pushLocation(String terminalId, int alarm) {
		JSONObject car = platform.car(terminalId);
		return car == null ? 0 : push(terminalId, 0x0200, location(car, platform.live(terminalId), alarm));
	}

	/** Body: area name GBK in 51 bytes, type, BCD time, lon, lat, speed. */
	int pushFenceAlarm(String terminalId, String areaName, int type) {
		PlatformServer.Fix f = platform.live(terminalId);
		if (f == null) {
			return 0;
		}
		byte[] name = Arrays.copyOf(areaName.getBytes(GBK), 51);
		byte[] body = ByteBuffer.allocate(68).put(name).put((byte) type)
				.put(bcdTime(f.time))
				.putInt((int) Math.round(f.lon * 1e6)).putInt((int) Math.round(f.lat * 1e6))
				.putShort((short) f.speed).array();
		return push(terminalId, 0x8FED, body);
	}

	private int push(String terminalId, int id, byte[] body) {
		int reached = 0;
		for (Session s : sessions) {
			if (s.followed().contains(terminalId)) {
				s.send(id, terminalId, body, 0);
				reached++;
			}
		}
		return reached;
	}

	// ---------------------------------------------------------------- UDP

	private void answerUdp() {
		Pattern query = Pattern.compile("\\*(\\d+),A#");
		byte[] buffer = new byte[1024];
		while (!udp.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				udp.receive(packet);
				Matcher m = query.matcher(new String(packet.getData(), 0, packet.getLength(), GBK));
				if (m.find()) {
					byte[] answer = updateStatus(m.group(1)).getBytes(GBK);
					udp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
				}
			} catch (IOException e) {
				// closed, or one bad packet
			}
		}
	}

	/** The state of the last upgrade order (0x8105 type 1) the app sent to the terminal. */
	private String updateStatus(String terminalId) {
		JSONObject car = platform.car(terminalId);
		if (car == null) {
			return terminalId + ":终端不存在";
		} else if (!car.getBooleanValue("Online")) {
			return terminalId + ":终端离线";
		}
		byte[] order = null;
		for (PlatformServer.Command c : platform.commands()) {
			if (c.id == 0x8105 && c.phone.equals(terminalId) && c.body.length > 1 && c.body[0] == 1) {
				order = c.body;
			}
		}
		if (order == null) {
			return terminalId + ":无升级任务,当前固件" + car.getString("Version");
		}
		// url;net name;net user;net password;host;tcp u16;udp u16;maker;firmware;hardware;limit
		String[] text = new String[9];
		int at = 1;
		for (int field = 0; field < 9 && at <= order.length; field++) {
			if (field == 5 || field == 6) {
				at += 3;
				continue;
			}
			int end = at;
			while (end < order.length && order[end] != ';') {
				end++;
			}
			text[field] = new String(order, at, end - at, GBK);
			at = end + 1;
		}
		return terminalId + ":已收到升级指令,目标固件" + text[8] + ",升级地址" + text[0];
	}
}
