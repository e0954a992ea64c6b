/*
 * Base listener whose methods do nothing; read returning false passes each bean on, and prior
 * defaults to 10.
 */
package cn.zendenor.car.socket.tcp;

import cn.zendenor.car.socket.bean.MessageBean;

public class SocketListenerAdapter {
	//规定处理顺序，由大到小
	public int prior=10;
	
	public boolean read(MessageBean bean,String phoneNum){
		return false;
	}
	
	public void write(MessageBean bean){
	}
	
	public void exception(Exception e){
	}

	public void idle(){
	}
	
	
}
