/*
 * Builds a fence lookup entity from a FenceBean, copying name, area type and radius and scaling
 * its first point's coordinates by one million.
 */
package cn.zendenor.car.beanUtils;

import cn.zendenor.car.http.Bean.HttpBeanFenceFind;
import cn.zendenor.car.map.bean.FenceBean;

/**
 * 围栏bean工具类
 */
public class FenceBeanUtils  {

	public static HttpBeanFenceFind.ContentEntity getContentEntity(FenceBean fenceBean,long circleID) {
		HttpBeanFenceFind.ContentEntity entity = new HttpBeanFenceFind.ContentEntity();
		entity.setName(fenceBean.getName());
		entity.setAreaType(fenceBean.getAreaType());
		entity.setCircleID(circleID);
		entity.setRadius(fenceBean.getRadius());
		// The int cast truncates toward zero, so 31.2345678 becomes 31234567 and finer precision
		// is lost.
		entity.setLatitude((int) (fenceBean.getFirst().latitude *1000000));
		entity.setLongitude((int) (fenceBean.getFirst().longitude *1000000));
		return entity;
	}

}
