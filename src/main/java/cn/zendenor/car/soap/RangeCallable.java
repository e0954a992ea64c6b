package cn.zendenor.car.soap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The mileage of one day, asked of the platform with getRangeDay, as a map from the day to it.
 */
public class RangeCallable implements Callable<Map<String, Integer>> {
	private Object imp_tId;
	private String serverHost;
	private String strDate;
	private String endDate;
	private String day;

	public RangeCallable(Object imp_tId, String serverHost, String strDate, String endDate, String day) {
		this.imp_tId = imp_tId;
		this.serverHost = serverHost;
		this.strDate = strDate;
		this.endDate = endDate;
		this.day = day;
	}

	@Override
	public Map<String, Integer> call() throws Exception {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put(day, WebServiceUtils.getInstance().getRangeDay(imp_tId, serverHost, strDate, endDate));
		return map;
	}
}
