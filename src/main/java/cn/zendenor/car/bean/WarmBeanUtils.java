/*
 * Groups alarm records by type code, using one of two code tables chosen from the user's URL
 * index, and then measures the groups. getAlarmWSBeanMap builds the map, and the size and count
 * helpers take that map as their input.
 */
package cn.zendenor.car.bean;

import android.content.Context;

import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.utils.java.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WarmBeanUtils{

	/**
	 * 1500
	 */
	public static final int WARM_MAX = 1500;

	/**
	 * {0, 1, 2, 7, 8, 16, 17, 20, 21, 23, 26, 27, 28, 31, 33, 34};
	 */
	public static int[] WarmTypeIntGB = new int[] { 0, 1, 2, 7, 8, 16, 17, 20,21, 23, 26, 27, 28, 31, 33, 34 };

	/**
	 * Same length, 16 entries, as WarmTypeIntGB and WarmTypeStr; getWarmType picks this table when
	 * the user's URL index is not 0.
	 */
	public static int[] WarmTypeIntNGB = new int[] { 2, 1, -1, 4, 3, 23, 24,-4, -5, -6, 5, 21,  -8, 22, 33, 34 };

	public static String[] WarmTypeStr = { "紧急报警", "超速报警", "疲劳驾驶", "主机欠压",
			"主机断电", "震动报警", "刹车报警", "进出区域", "进出路线", "路线偏离", "防盗报警",
			"非法点火", "非法位移", "非法开门", "区域内报警", "区域外报警" };

	/**
	 * Returns null for null or empty input. Otherwise every code in the active table gets a list,
	 * left empty when no alarm matches, and alarms whose type is absent from the table are
	 * dropped.
	 */
	public static Map<Integer, ArrayList<WarmBean>> getAlarmWSBeanMap(ArrayList<WarmBean> warms,ActivityMain context) {

		Map<Integer, ArrayList<WarmBean>> result = null;
		
		if (warms == null||warms.size()==0) {
		} else {
			int[] AlarmWSType=getWarmType(context);
			
			result = new HashMap<Integer, ArrayList<WarmBean>>();

			for (int ct : AlarmWSType) {
				result.put(ct, new ArrayList<WarmBean>());
			}

			for (WarmBean w : warms) {
				int warmType = w.getWanType();
				// An index of -1 means the type is not in the table; passing this check also
				// guarantees result.get finds one of the lists seeded above.
				if (-1 != ArrayUtils.getIndexByArrayValue(AlarmWSType, warmType)) {
					result.get(warmType).add(w);
				}
			}

		}
		return result;
	}

	/**
	 * A null map gives null; a null list is counted as 0.
	 */
	public static Map<Integer, Integer> getAlarmWSBeanMapValueSize(Map<Integer, ArrayList<WarmBean>> map) {
		Map<Integer, Integer> result = null;
		if (map != null) {
			result = new HashMap<Integer, Integer>();

			Set<Map.Entry<Integer, ArrayList<WarmBean>>> sets = map.entrySet();

			for (Map.Entry<Integer, ArrayList<WarmBean>> entry : sets) {
				ArrayList<WarmBean> list = entry.getValue();
				int size = 0;
				if (list != null) {
					size = list.size();
				}
				result.put(entry.getKey(), size);
			}

		}
		return result;
	}

	/**
	 * Sums the sizes of all lists; a null map yields 0.
	 */
	public static int getWarmCount(Map<Integer, ArrayList<WarmBean>> map) {
		int count = 0;
		if (map != null) {
			Set<Map.Entry<Integer, ArrayList<WarmBean>>> sets = map.entrySet();

			for (Map.Entry<Integer, ArrayList<WarmBean>> entry : sets) {
				count += entry.getValue().size();
			}
		}
		return count;
	}
	/**
	 * URL index 0 selects the GB table and any other value the NGB table. The application context
	 * must be an FHTApplication, or the cast fails.
	 */
	public static int[] getWarmType(Context context) {
		return ((FHTApplication) context.getApplicationContext()).getUser_2().getUrlIndex() == 0 ? WarmTypeIntGB
				: WarmTypeIntNGB;
	}
}
