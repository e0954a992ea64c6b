/*
 * Turns the accumulated TCP bytes into message beans. Each call unescapes only the newly arrived
 * bytes, then walks frames that start with a 0x7E flag, reads each header and body, and writes a
 * bean for each frame that yields one. A frame whose id is outside TcpConstants.IDS is skipped up
 * to the next flag when one follows. When a frame is incomplete, the decoder rewinds to its start
 * flag and returns false, so the base class keeps the rest and calls again with more data; a
 * session attribute records how much of that rest is already unescaped. Multimedia packets are
 * collected into one shared bean across calls.
 */
package cn.zendenor.car.socket.tcp.protocol;

import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanAsk;
import cn.zendenor.car.socket.bean.MessageBeanCarControl;
import cn.zendenor.car.socket.bean.MessageBeanCarControlGB;
import cn.zendenor.car.socket.bean.MessageBeanCarIsBind;
import cn.zendenor.car.socket.bean.MessageBeanCarIsOnLine;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanCarLocationCellTrack;
import cn.zendenor.car.socket.bean.MessageBeanCarType;
import cn.zendenor.car.socket.bean.MessageBeanFenceAlarm;
import cn.zendenor.car.socket.bean.MessageBeanMultimediaCarmra;
import cn.zendenor.car.socket.bean.MessageBeanMultimediaCarmraFail;
import cn.zendenor.car.socket.bean.MessageBeanTerminalParamGB;
import cn.zendenor.car.socket.bean.MessageBeanTerminalVersion;
import cn.zendenor.car.socket.bean.MessageBeanUniversal;
import cn.zendenor.car.socket.bean.MessageBeanUtils;
import cn.zendenor.car.socket.bean.TcpConstants;
import cn.zendenor.car.socket.utils.BCD6;
import cn.zendenor.car.socket.utils.ByteUtils;
import cn.zendenor.car.socket.utils.ShortUtils;
import cn.zendenor.car.socket.utils.StringUtils;

import java.util.ArrayList;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class FhtTcpCumulativeProtocolDecoder extends CumulativeProtocolDecoder{

	/**
	 * How many bytes at the head of the kept buffer an earlier call has unescaped already.
	 */
	private static final AttributeKey UNESCAPED = new AttributeKey(FhtTcpCumulativeProtocolDecoder.class, "unescaped");

	/**
	 * Replaces the buffer content in place with the unescaped bytes from position 0; the old mark
	 * and the bytes before position are gone. The first {@code unescaped} bytes after position were
	 * unescaped by an earlier call and are kept as they are.
	 */
	public static IoBuffer escapeReverse(IoBuffer ib, int unescaped){
		// Copies only the bytes from position to limit, so bytes before position are dropped;
		// clear also discards the mark.
		byte[] data = new byte[ib.remaining()];
		ib.get(data, 0, data.length);
		ib.clear();
		// The head goes back unchanged so those bytes are not unescaped a second time.
		ib.put(data, 0, unescaped);
		ArrayList<Byte> bytes = ByteUtils.getListByArray(ByteUtils.copyOfRange(data, unescaped, data.length));
		ArrayList<Byte>  msg = ByteUtils.escapeReverseList(bytes);
		byte[] mb = ByteUtils.getArrayByList(msg);
		ib.put(mb);
		ib.flip();
		return ib; 
	}

	/** 
     * 记录日志  
     * @param message :Object  
     */
	private static void printLog(Object message){
		System.out.println("Decoder-->"+message);
	}
	
	/**
	 * Maps a message id to its bean class; an id with no case gives null, and parseMessage then
	 * writes nothing.
	 */
	private MessageBean buildMessage(short messageId,String terminalPhoneNum,short messageBodyAttr,int packageItem,byte[] messageBody){
		MessageBean mb = null;
		printLog("buildMessage messageId:"+StringUtils.getHexString(ShortUtils.getByteByShort(messageId)));
		switch (messageId) {
			case TcpConstants.ID_CAR:
			case TcpConstants.ID_USER:
			case TcpConstants.ID_HEART:
				mb = new MessageBean(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			case TcpConstants.ID_CARISONLINE:
				mb = new MessageBeanCarIsOnLine(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			case TcpConstants.ID_ALARM_BIND_Response:
				mb = new MessageBeanCarIsBind(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			case TcpConstants.ID_LOCATION_REPORT:
			case TcpConstants.ID_LOCATION_FIND_ANSWER:
				mb = new MessageBeanCarLocation(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			case TcpConstants.ID_LOCATION_REPORT_CellTrack:
				mb = new MessageBeanCarLocationCellTrack(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			// Media packets feed the shared multimedia bean. Whenever that bean exists it is
			// returned, so each packet passes on the same bean, possibly only partly filled.
			case TcpConstants.ID_MEDIA_RECEIVER:{
				buildMulti(messageId, terminalPhoneNum, messageBodyAttr, packageItem, messageBody);
				printLog("multi:"+MessageBeanUtils.MultimediaUtils.multi);
				printLog("hashCode:"+this.hashCode());
				if(MessageBeanUtils.MultimediaUtils.multi!=null){
					mb = MessageBeanUtils.MultimediaUtils.multi;
				}
				break;
			}
			case TcpConstants.ID_UNIVERSAL:
				mb = new MessageBeanUniversal(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			case TcpConstants.ID_MEDIAFAIL:{
				mb = new MessageBeanMultimediaCarmraFail(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			}
			
			case TcpConstants.ID_Alarm_Fence:{
				mb = new MessageBeanFenceAlarm(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			}
				
			case TcpConstants.ID_ASK_RESPONSE:
				mb = new MessageBeanAsk(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			
			case TcpConstants.ID_ControlGB_Response:
				mb = new MessageBeanCarControlGB(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			case TcpConstants.ID_Find_Device_Param_Response:
				mb = new MessageBeanTerminalVersion(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			case TcpConstants.ID_Find_Device_Param_ResponseGB:
				printLog("ID_Find_Device_Param_ResponseGB");
				mb = new MessageBeanTerminalParamGB(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			case TcpConstants.ID_CarTypeResponse:
				printLog("ID_CarTypeResponse");
				mb = new MessageBeanCarType(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				break;
			case TcpConstants.ID_CONTROL_Response:
				int length = messageBody.length;
				System.out.println("obd carcontrol lenght:" + length);
				// The body length picks the variant: a 27-byte body gives MessageBeanCarControl,
				// while 28 bytes or more gives MessageBeanCarControlGB.
				if(length < 28){
					mb = new MessageBeanCarControl(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				}else{
					mb = new MessageBeanCarControlGB(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
				}
				break;
			default:
				break;
		}
		return mb;
	}
	
	/**
	 * Package 1 arriving in state CameraCouldReceive starts a new shared bean. A later packet
	 * counts only if the shared bean's phone number ends with this one, the package counts match,
	 * cameraISReceive holds and the id is within 1..count; packet 3 of 5 fills slot 2.
	 */
	private void buildMulti(short messageId, String terminalPhoneNum,short messageBodyAttr, int packageItem,byte[] messageBody) {
		MessageBean.MessagePackageItem item = new MessageBean.MessagePackageItem(packageItem);
		printLog("state:"+MessageBeanUtils.MultimediaUtils.getState());
		if(item.getPackageID()==1&&MessageBeanUtils.MultimediaUtils.getState()==MessageBeanUtils.MultimediaUtils.SocketMultimediaState.CameraCouldReceive){
			MessageBeanUtils.MultimediaUtils.multi = new MessageBeanMultimediaCarmra(messageId, terminalPhoneNum, messageBody, messageBodyAttr, packageItem);
		}else if(MessageBeanUtils.MultimediaUtils.multi!=null && MessageBeanUtils.MultimediaUtils.multi.getPhonenum().endsWith(terminalPhoneNum)){
			if(MessageBeanUtils.MultimediaUtils.multi.getMessagePackageItem().getPackgeCount()==item.getPackgeCount()){
				if (MessageBeanUtils.MultimediaUtils.cameraISReceive()
						&& item.getPackageID() >= 1 && item.getPackageID() <= item.getPackgeCount()) {
					printLog("item.getPackageID():"+item.getPackageID());
					MessageBeanUtils.MultimediaUtils.multi.addMultimediaContent(item.getPackageID()-1, IoBuffer.wrap(messageBody));
				}
			}
		}
	}

	@Override
	protected boolean doDecode(IoSession session, IoBuffer buffer, ProtocolDecoderOutput out)
			throws Exception {
		printLog("Decode:"+buffer.getHexDump());
		// Unescaping must come first so the body length in the attribute matches the bytes read.
		// Bytes kept from an earlier call are unescaped already, so only the new ones are; a last
		// 0x7d still waits for the byte after it.
		Integer kept = (Integer) session.removeAttribute(UNESCAPED);
		int unescaped = kept == null ? 0 : kept;
		// Only new bytes are checked: with 12 bytes kept and 12 remaining nothing is new, so a
		// trailing 0x7d there is already plain data.
		boolean escapeOpen = buffer.remaining() > unescaped && buffer.get(buffer.limit() - 1) == 0x7d;
		escapeReverse(buffer, unescaped);
		boolean back = parseIoBuffer(buffer, out);
		if (!back) {
			// Counts the bytes the base class will keep: 20 left with an open escape stores 19, so
			// the last 0x7d is unescaped next time together with the byte that follows it.
			session.setAttribute(UNESCAPED, Math.max(0, buffer.remaining() - (escapeOpen ? 1 : 0)));
		}
		return back;
	}

	/** 
     * 根据ID，判断分发到那个处理包方法  
     * @param buffer :IoBuffer
     * @param id : short  
     * @return int 1：已知ID；2：已找到下一个分界标记；3：未找到分界标记  
     */
	private int initID(IoBuffer buffer, short id){
		// TcpConstants.IDS lists the ids accepted after a start flag.
		for(int knownId:TcpConstants.IDS){
			if(id==knownId){
				return 1;
			}
		}
		// An unknown id means the flag did not start a frame; scanning on to the next 0x7E skips
		// the bytes in between.
		return initStart(buffer)?2:3;
	}

	/** 
     * 检测分界标记，“7E”  
     * @param buffer :IoBuffer
     * @return boolean 是否找到分界标记  
     */
	private boolean initStart(IoBuffer buffer){
		// Consumes bytes up to and including the flag and marks the position just after it, so
		// resetBuffer can return to the flag.
		boolean found = false;
		while(buffer.hasRemaining()){
			if(buffer.get()==0x7E){
				buffer.mark();
				found = true;
				break;
			}
		}
		return found;
	}

	/** 
     * 解析socket流  
     * @param buffer :IoBuffer
     * @param out : ProtocolDecoderOutput
     * @return boolean 处理成功与否标记  
     */
	private boolean parseIoBuffer(IoBuffer buffer,ProtocolDecoderOutput out){
		boolean back = false;
		printLog("转义:"+buffer.getHexDump());
		while(buffer.hasRemaining()){
			try{
				// 15 bytes is the smallest frame parseMessage reads (flag 1, id 2, attribute 2,
				// phone 6, serial 2, check 1, closing flag 1); with fewer it waits for more data.
				if(!(buffer.remaining()>=15)){
					return back;
				}

				boolean isStart = initStart(buffer);
				if(isStart){
					short messageId = buffer.getShort();
					// 1 parses the frame and loops on; 2 loops from the next flag, which initStart
					// has already found; 3 rewinds to the flag and returns false to wait.
					int idCheck = initID(buffer, messageId);
					switch (idCheck) {
						case 2:
							continue;
						case 3:
							resetBuffer(buffer);
							break;
						default:
							parseMessage(buffer, out, messageId);
							continue;
					}
				}else{
					// No flag remains: it rewinds to just before the last mark if a flag was seen
					// in this call, otherwise the scanned bytes stay consumed; either way the call
					// returns false.
					if(!(buffer.markValue() == -1)){
						resetBuffer(buffer);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				// A frame cut short ends in an underflow here; rewinding to its flag keeps the
				// whole frame for the next call. Without a mark the loop goes on.
				if(buffer.markValue() == -1){
					continue;
				}
				resetBuffer(buffer);
			}
			return back;
		} 
		// True only once every byte has been consumed, so nothing is kept for the next call.
		back=true;
		return back;
	}

	/** 
     * 获取数据包详细内容，并作出解析  
     * @param buffer :IoBuffer
     * @param out : ProtocolDecoderOutput 
     * @param messageId : short
     */
	private void parseMessage(IoBuffer buffer, ProtocolDecoderOutput out, short messageId){
		// After the id come the attribute, a 6-byte BCD phone number, the serial, and a 4-byte
		// package item for long messages only; the attribute also gives the body length.
		short messageAttr = buffer.getShort();
		MessageBean.MessageBodyAtt messageBodyAttr = new MessageBean.MessageBodyAtt(messageAttr);
		printLog("BodyAttr:"+messageBodyAttr.toString());
		byte[] dst = new byte[6];
		buffer.get(dst, 0, dst.length);
		String  terminalPhoneNum = BCD6.getStringByByte6(dst);
		short messageSerialId = buffer.getShort();
		int packageItem = 0;
		if (messageBodyAttr.isLongMessage()) {
			packageItem = buffer.getInt();
		}
		byte[] messageBody = new byte[0];
		int messageLentgh = messageBodyAttr.getMessageBodyLength();
		if(messageLentgh>0){
			messageBody = new byte[messageLentgh];
			buffer.get(messageBody, 0, messageBody.length);
		}
		// Reads past the check byte and the closing flag so the position lands at the next frame.
		byte CS = buffer.get();
		buffer.get();
		
		MessageBean mb = buildMessage(messageId,terminalPhoneNum,messageAttr,packageItem,messageBody);
		if(mb !=null){
			printLog(mb.toString());
			out.write(mb);
		}
	}

	/** 
     * 回到标记位置，再后退一个字节（即分界标记处）  
     * @param buffer :IoBuffer 
     */
	private void resetBuffer(IoBuffer buffer){
		// Goes back to the mark set just after the flag, then one byte further onto the flag
		// itself, so a retry rescans it.
		buffer.reset();
		buffer.position(buffer.position()-1);
	}
}
