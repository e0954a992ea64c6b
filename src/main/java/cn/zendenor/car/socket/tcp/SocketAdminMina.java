/*
 * Keeps one TCP link to the server through a single connector and session, builds its filter chain
 * of logging, frame codec and heartbeat, and passes socket events on to registered listeners.
 * getConnection must run first: it blocks until connected and stores the ConnectBean that the
 * login frame and reconnects use. A received bean goes to the listeners in descending prior order
 * until one consumes it. Sent beans, idle events and most errors reach every listener. An error
 * close reconnects after 3 s; a plain close disposes the connector so the next getConnection
 * builds a new one.
 */
package cn.zendenor.car.socket.tcp;

import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.fhtutil.ConnectBean;
import cn.zendenor.car.socket.tcp.protocol.FhtTcpCumulativeProtocolDecoder;
import cn.zendenor.car.socket.tcp.protocol.FhtTcpProtocloEncoder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.BufferOverflowException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.DefaultSocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketAdminMina{
	
	/**
	 * Created eagerly; every caller shares this connector, session and listener list.
	 */
	private static SocketAdminMina instance = new SocketAdminMina();
	
	public static SocketAdminMina getInstance(){
		return instance;
	}
	
	private SocketAdminMina(){
		
	}
	
	/**
	 * Created by the first getConnection and kept after that, so its heartbeat bean stays the
	 * ConnectBean from that first call.
	 */
	private ClientHandler clientHandler;
	/**
	 * Null until getConnection builds it, and set back to null after a plain close or a failed
	 * connect so the next call rebuilds the filter chain.
	 */
	private NioSocketConnector conn;  
	private IoSession session;  
	
	/**
	 * Both are built once and reused whenever a connector is rebuilt, so heartbeats keep the first
	 * call's ConnectBean.
	 */
	private KeepAliveFilter heartFilter;
	private KeepAliveMessageFactoryImpl heartBeatFactory;

	/**
	 * Kept sorted by prior, highest first; every dispatch loop walks it in that order. Screens add
	 * and remove listeners on the main thread while the socket's thread walks the list.
	 */
	private List<SocketListenerAdapter> Listeners = new CopyOnWriteArrayList<SocketListenerAdapter>();	
	
	//增加Socket事件的监听类
	public void addSocketListener(SocketListenerAdapter listener){
		// contains goes by equals, so adding the same listener twice keeps one entry; re-sorting
		// on each add places the new listener by its prior.
		if (!Listeners.contains(listener)) {
			Listeners.add(listener);
			Collections.sort(Listeners, new SocketListenerComparator());
		}
		printLog("AddSocketListenerSize:"+Listeners.size());
	}
	
	//删除监听类，如果为参数为null，清空监听类集合
	public void removeSocketListener(SocketListenerAdapter listener){
		if (listener == null) {
			Listeners.clear();
		}else {
			Listeners.remove(listener);
		}
		printLog("removeSocketListenerSize:"+Listeners.size());
	}
	
	/**
	 * Latest ConnectBean given to getConnection; sessionOpened builds the login frame from it and
	 * the error reconnect reuses it.
	 */
	private ConnectBean ub;
	
	//判断是否已经建立连接
	public boolean isConn(){
		return session!=null&&session.isConnected();
	}
	
	public IoSession getSession(){
		return this.session;
	}
	
	//获取连接
	public IoSession getConnection(ConnectBean ub) throws Exception {
		printLog("getConnection ");
		// An open session is returned as it is, and the new ub is ignored.
		if (session!=null&&session.isConnected()) {
			printLog("session!=null");
			return session;
		}
		printLog("getConnection 1");
		this.ub=ub;
		// Sets a static flag on MessageBeanCarLocation before any data arrives, so it follows the
		// latest connect's isGb.
		MessageBeanCarLocation.isGB = ub.isGb;
		if (clientHandler==null) {
			clientHandler = new ClientHandler(ub);
		}
		// Filters and handler are attached only to a new connector; a connector that survives an
		// error close is reused with them.
		if (conn == null) {
			conn = new NioSocketConnector();
			initFilter(ub);
			conn.setHandler(clientHandler);
		}
		// 120000 ms gives a two-minute connect timeout; these settings are reapplied on every
		// call, whether the connector is new or reused.
		conn.setConnectTimeoutMillis(120000);
		
		DefaultSocketSessionConfig config =(DefaultSocketSessionConfig) conn.getSessionConfig();
		config.setKeepAlive(true);
		config.setOobInline(true);
		config.setTcpNoDelay(true);
		config.setUseReadOperation(true);
		config.setMinReadBufferSize(4096);
		config.setReadBufferSize(4096);
		config.setIdleTime(IdleStatus.BOTH_IDLE, 10);
		
		// Blocks the calling thread until the connect succeeds, fails or times out.
		ConnectFuture future = conn.connect(new InetSocketAddress(ub.PHHost,ub.PHPort));
		future.awaitUninterruptibly();
		if (future.isDone()) {
			// A failed connect disposes the connector and throws, so the next attempt starts from
			// a new connector.
			if (!future.isConnected()) {
				System.out.println("future.isDone() future.isConnected()");
				conn.dispose();
				conn = null;
				throw new Exception();
			}
		}
		session = future.getSession(); 
		return session;
	}
	
	public int getSessionCount(){
		return conn!=null?conn.getManagedSessionCount():0;
	}
	
	/**
	 * Incoming bytes pass log, code, heart, then the handler; outgoing beans go the other way.
	 * Logging therefore sees raw bytes, and the handler sees decoded beans.
	 */
	private void initFilter(ConnectBean ub) {
		conn.getFilterChain().addLast("logStart",new LoggingFilter());
		conn.getFilterChain().addLast("code", new ProtocolCodecFilter(
				new FhtTcpProtocloEncoder(), new FhtTcpCumulativeProtocolDecoder()));
		conn.getFilterChain().addLast("heart", initHeartFilter(ub));
	}

	/**
	 * Makes the keepalive filter send a heart frame built from the bean. isRequest and isResponse
	 * return false for every message, so no incoming message is treated as a ping or a reply.
	 */
	class KeepAliveMessageFactoryImpl implements  KeepAliveMessageFactory{
		
		ConnectBean bean;
		
		public KeepAliveMessageFactoryImpl(ConnectBean bean) {
			this.bean = bean;
		}
		
	    public boolean isRequest(IoSession session,Object message) {return false;  }  
	    public boolean isResponse(IoSession session, Object message) {  return false;  }  
	    public Object getRequest(IoSession session) {return MessageBeanFactory.getHeart(bean);}  
	    public Object getResponse(IoSession session, Object request) {
	    	return null; 
	    }  
	  } 
	
	private KeepAliveFilter initHeartFilter(ConnectBean bean) {
		if (heartBeatFactory == null) {
			heartBeatFactory = new KeepAliveMessageFactoryImpl(bean);
		}
		// Created once; later calls only reapply the settings below to the same filter.
		if (heartFilter == null) {
			heartFilter = new KeepAliveFilter(heartBeatFactory,  
	                IdleStatus.BOTH_IDLE,KeepAliveRequestTimeoutHandler.LOG); 
		}
		
        // Forwarding lets ClientHandler.sessionIdle still run after the filter has handled an idle
        // event.
        heartFilter.setForwardEvent(true);
        heartFilter.setRequestInterval(20);// 20秒发送一次心跳包  
        return heartFilter;
	}
	
	class ClientHandler extends IoHandlerAdapter {
		
		/**
		 * Time in ms of the last heart sent from messageReceived; because it starts at 0, the
		 * first received message always sends one.
		 */
		long receiverTimeStap=0;
		/**
		 * Set by exceptionCaught and read by sessionClosed to choose between reconnect and
		 * dispose; cleared when a new session opens.
		 */
		boolean hasException=false;
		private ConnectBean bean;
		
		public ClientHandler(ConnectBean heartBean) {
			bean = heartBean;
		}
		
		@Override
		public void exceptionCaught(IoSession session, Throwable cause)throws Exception {
			printLog("exceptionCaught:"+cause.getMessage());
			// BufferOverflowException is only logged. For any other error the flag is set before
			// stopSocket, so sessionClosed sees it and reconnects.
			if (!(cause instanceof BufferOverflowException)) {
				hasException=true;
				SocketAdminMina.this.stopSocket();
				for (SocketListenerAdapter item : Listeners) {
					if (item != null) {
						item.exception(new Exception(cause));
					}
				}
			}
		}

		@Override
		public void messageReceived(IoSession session, Object message)throws Exception {
			printLog("messageReceived:"+message.getClass().toString());
			if (message instanceof MessageBean) {
				MessageBean mb = (MessageBean)message;
				// Invalid beans reach no listener. Listeners are asked in prior order, and a true
				// return from read stops the walk, so lower-priority listeners never see that
				// bean.
				if (mb.isValid()) {
					String phoneNo = mb.getPhonenum();
					for (SocketListenerAdapter item : Listeners) {
						if (item != null) {
							boolean consume = item.read(mb,phoneNo);
							if (consume) {
								break;
							}
						}
					}
				}
			}
			 //距上次在此发送心跳包超过60秒时，再发送一次心跳包
			if (System.currentTimeMillis()-receiverTimeStap>60*1000) {
				receiverTimeStap=System.currentTimeMillis();
				SocketAdminMina.this.write(MessageBeanFactory.getHeart(bean));
			}
		}

		@Override
		public void messageSent(IoSession session, Object message)throws Exception {
			printLog("messageSent:"+message.getClass().toString());
			if (message instanceof MessageBean) {
				for (SocketListenerAdapter item : Listeners) {
					if (item != null) {
						item.write((MessageBean) message);
					}
				}
			}
			super.messageSent(session, message);
		}

		@Override
		public void sessionClosed(IoSession session) throws Exception {
			printLog("sessionClosed");
			if (hasException) {
				// Runs after an error close: it waits 3 s and reconnects with the last ub, on a thread
				// of its own, as the connect must not be awaited on the I/O thread that closes this
				// session. A plain close disposes the connector instead.
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(3000);
							printLog("sessionClosed getConnection" );
							// Uses the outer ub, the latest ConnectBean, rather than this
							// handler's bean.
							getConnection(ub);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}else{
				// Nulling conn makes the next getConnection build a new connector with a new
				// filter chain.
				conn.dispose();
				conn=null;
			}
		}

		@Override
		public void sessionIdle(IoSession session, IdleStatus status)throws Exception {
			printLog("sessionIdle");
			// Every listener is told first; only a both-idle event then sends a heart frame.
			for (SocketListenerAdapter item : Listeners) {
				if (item != null) {
					item.idle();
				}
			}
			if (status==IdleStatus.BOTH_IDLE) {
				SocketAdminMina.this.write(MessageBeanFactory.getHeart(bean));
			}
		}
		
		@Override
		public void sessionOpened(IoSession session) throws Exception {
			super.sessionOpened(session);
			printLog("sessionOpened");
			hasException=false;
			// Sends the login frame straight on the session argument, because write() checks the
			// session field, which getConnection assigns only after connect returns.
			session.write(MessageBeanFactory.getLoad(ub));
		}
	}
	
	private void printLog(String message){
		System.out.println(message);
	}
	
	public static class SocketListenerComparator implements Comparator<SocketListenerAdapter>{

		@Override
		public int compare(SocketListenerAdapter arg0, SocketListenerAdapter arg1) {
			// Descending order: priors 5 and 20 give compare = 20 - 5 = 15 > 0, so the prior-20
			// listener sorts first.
			return arg1.prior-arg0.prior;
		}
	}
	
	public void stopSocket() throws IOException{
		if (session!=null&&session.isConnected()) {
			// close(false) lets queued writes flush before closing; sessionClosed then chooses
			// between reconnect and dispose.
			session.close(false);
		}
	}
	
	/**
	 * True only means the bean was queued on a connected session; messageSent is what reports
	 * actual sends to listeners.
	 */
	public boolean write(MessageBean bean){
		boolean success=false;
		if (session!=null&&session.isConnected()) {
			session.write(bean);
			success=true;
		}
		return success;
	}
	
}
