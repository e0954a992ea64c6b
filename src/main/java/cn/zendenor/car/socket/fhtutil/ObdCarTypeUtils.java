/*
 * Maps short car-type IDs to names, built lazily on the first lookup from two parallel arrays and
 * kept in a static field.
 */
package cn.zendenor.car.socket.fhtutil;

import java.util.HashMap;

/**
 * 车型与ID对应 Map
 * 
 */
public class ObdCarTypeUtils 
{	
	private static HashMap<Short,String> map = null;
	
	public static HashMap<Short,String> getCarTypeMap()
	{
		if(map==null)
		{
			
			map = new HashMap<Short, String>();
			
			int count = getCarTypeId().length;
			
			for(int i=0;i<count;i++)
			{
				// Pairs by index, so both 19-entry arrays must keep the same length and order.
				map.put(getCarTypeId()[i], getCarType()[i]);
				
			}
		
		}
		
		// Callers get the shared map itself, so any change they make affects later lookups.
		return map;
		
	}
	
	
	/**
	 * 根据ID返回车型
	 * 
	 * @param id
	 * @return
	 */
	public static String getCarTypeString(short id)
	{
		
		String name = getCarTypeMap().get(id); 
	
		// An ID absent from the table, such as 0x102, yields an empty string instead of null.
		if(name==null)
		{
			name = "";
		}
		
		return name;
		
	}
	
	
	
	/**
	 * 车型
	 * 
	 * @return
	 */
	public static String [] getCarType()
	{
		//车型
		return new String[]{"大众","奥迪","通用","福特","丰田","本田","本田(飞度,锋范,思域)","日产",
				"起亚","现代","宝马","奔驰","斯巴鲁","三菱","雷诺","标志","路虎","沃尔沃",
				"双龙"};
	}
	
	/**
	 * 车型ID
	 * 
	 * @return
	 */
	public static short [] getCarTypeId()
	{
		//车型ID
		return new short[]{0x100,0x101,0x200,0x300,0x400,
				0x500,0x501,0x600,0x700,0x800,
				0x900,0xA00,0xB00,0xC00,0xD00,
				0xE00,0xF00,0x1000,
				0x1100};
	}
}
