/*
 * Resolves a point to an address off the calling thread and shows it in a TextView. Each helper
 * starts a new Thread that calls getAddress, which delegates to TencentGeocoding. When a bean is
 * given, the result is also stored in it. If getAddress throws, the fixed text "转换异常" is used
 * instead. The TextView is then updated through handler.post, so the view is only touched on the
 * Handler's thread. The append variants add a line to the existing text, and the set variants
 * replace it.
 */
package cn.zendenor.car.map.geocode;

import android.os.Handler;
import android.widget.TextView;

import cn.zendenor.car.map.bean.AMapSimpleDrawBean;
import cn.zendenor.car.map.bean.AMapTraceDrawBean;

import com.amap.api.maps.model.LatLng;

public class GeoCode {

	/**
	 * The new line is added only if the view's text does not already contain "地址", so a second
	 * call does not add a second address line.
	 */
	public static void appendTextViewAddress(final AMapSimpleDrawBean bean, final Handler handler, final TextView tv) {
		new Thread() {
			String address;
			public void run() {
				try {
					address = getAddress(bean.getAMapLatLng());
					// The bean is updated on the worker thread and only when the lookup succeeds;
					// on an exception its address is left unchanged.
					bean.setAddress(address);
				} catch (Exception e) {
					address = "转换异常";
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						
						if (!tv.getText().toString().contains("地址")) {
							tv.append("\n地址:" + address);
						}
					}
				});
			};
		}.start();
	}

	/**
	 * Unlike the other append variants, this one has no "地址" check, so each call adds another
	 * address line.
	 */
	public static void appendTextViewAddress(final AMapTraceDrawBean bean, final Handler handler, final TextView mapInfoWindowTv) {
		new Thread(){
			String address;
			public void run() {
				try {
					address = getAddress(bean.getLatLngAMap());
					bean.setAddress(address);
				} catch (Exception e) {
					address = "转换异常";
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						mapInfoWindowTv.append("\n地址:" + address);
					}
				});
			};
		}.start();
	}

    public static void appendTextViewAddress(final LatLng latlng, final Handler handler,final TextView tv) {
        new Thread(){
            String address;
            public void run() {
                try {
                    address = getAddress(latlng.latitude,latlng.longitude);
                } catch (Exception e) {
                    address = "转换异常";
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!tv.getText().toString().contains("地址")) {
                            tv.append("\n地址:" + address);
                        }
                    }
                });
            };
        }.start();
    }

	public static String getAddress(double lat, double lng) throws Exception {
		// TencentGeocoding.getAddress catches its own exceptions and returns text. The empty check
		// fires only when province, city and the recommended address are all empty strings.
		String address = TencentGeocoding.getAddress(lat, lng);

		if (address.length() <= 0) {
			address = "经纬度转换异常";
		}
		return address;
	}

	public static String getAddress(LatLng latlng) throws Exception {
		return getAddress(latlng.latitude, latlng.longitude);
	}

	/**
	 * Either view may be null and is then skipped. tvSet gets the bare address; tvAppend gets the
	 * address added straight after its current text, with no newline or label.
	 */
	public static void setAndAppendTextViewAddress(final LatLng latlng, final Handler handler, final TextView tvSet, final TextView tvAppend) {
	    new Thread() {
            String address;
            public void run() {
                try {
                    address = getAddress(latlng.latitude, latlng.longitude);
                } catch (Exception e) {
                    address = "转换异常";
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvSet != null){
                            tvSet.setText(address);
                        }
                        if (tvAppend!=null){
                            tvAppend.setText(tvAppend.getText() + address);
                        }
                    }
                });
            };
        }.start();
    }

	/**
	 * Replaces the whole text with "地址:" plus the address, so repeated calls never stack lines.
	 */
	public static void setTextViewAddress(final AMapSimpleDrawBean bean, final Handler handler, final TextView tv) {
		new Thread() {
			String address;
			public void run() {
				try {
					address = getAddress(bean.getAMapLatLng());
					bean.setAddress(address);
				} catch (Exception e) {
					address = "转换异常";
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						tv.setText("地址:" + address);
					}
				});
			};
		}.start();
	}

    public static void setTextViewAddress(final AMapTraceDrawBean bean, final Handler handler, final TextView tv) {
        new Thread() {
            String address;
            public void run() {
                try {
                    address = getAddress(bean.getLatLngAMap());
                    bean.setAddress(address);
                } catch (Exception e) {
                    address = "转换异常";
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv.setText("地址:" + address);
                    }
                });
            };
        }.start();
    }

	/**
	 * Unlike the bean variants, this one writes the bare address with no "地址:" label and stores it
	 * nowhere.
	 */
	public static void setTextViewAddress(final LatLng latlng, final Handler handler,final TextView tv) {
		new Thread(){
			String address;
			public void run() {
				try {
					address = getAddress(latlng.latitude,latlng.longitude);
				} catch (Exception e) {
					address = "转换异常";
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						tv.setText(address);
					}
				});
			};
		}.start();
	}


}
