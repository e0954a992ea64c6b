/*
 * Holds one socket connection's settings: whether it is a car or a user, host and port, terminal
 * ID, user ID and a GB flag, as a serializable value.
 */
package cn.zendenor.car.socket.fhtutil;

import java.io.Serializable;

/**
 * 连接对象
 * 
 */
public class ConnectBean implements Serializable {
	
	private static final long serialVersionUID = -7781483585233407650L;
	
	public Type userType;
	
	public int UserID;
	
	public String PHHost;
	
	public int PHPort;
	
	public String terminalID;
	
	public boolean isGb;
	
	public enum Type {
	
		CAR, USER
	}
	
	/**
	 * 构造函数
	 * 
	 * @param type
	 * @param isGB
	 * @param host
	 * @param port
	 * @param terminalID
	 * @param userId
	 */
	public ConnectBean(Type type, boolean isGB, String host, int port, String terminalID, int userId) {
		this.userType = type;
		this.UserID=userId;
		this.PHHost=host;
		this.PHPort=port;
		this.terminalID=terminalID;
		this.isGb=isGB;
	}

	@Override
	public String toString() {
		// Every value, numbers and booleans included, is written as a quoted string, and a null
		// host or terminal ID prints as null inside the quotes.
		return "{\"userType\":\""+userType+"\", \"UserID\":\""+UserID+"\", \"PHHost\":\""+PHHost+"\", "
				+ "\"PHPort\":\""+PHPort+"\", \"terminalID\":\""+terminalID+"\", \"isGb\":\""+isGb+"\"}";
	}
	
	
	
}
