/*
 * A Serializable adapter item that carries either member data or an advert. adapterModeType
 * selects which field a reader should use: itemMap for 0, the default, and flowAdvert for 1. The
 * setters do not check that the field matches the mode.
 */
package com.brividor.model.bean;

import java.io.Serializable;
import java.util.HashMap;

public class AdapterMemberBean implements Serializable {

	private static final long serialVersionUID = -7318142483947937226L;
	private int adapterModeType=0;//0为member，1为广告
	/**
	 * Keyed by String; the bean does not define or check the keys.
	 */
	private HashMap<String, YuanfenBean> itemMap;//member模式需要map
	private AdvertBean flowAdvert;//广告模式需要flowAdvert
	
	public int getAdapterModeType() {
		return adapterModeType;
	}
	public AdvertBean getFlowAdvert() {
		return flowAdvert;
	}
	public HashMap<String, YuanfenBean> getItemMap() {
		return itemMap;
	}
	public void setAdapterModeType(int adapterModeType) {
		this.adapterModeType = adapterModeType;
	}
	public void setFlowAdvert(AdvertBean flowAdvert) {
		this.flowAdvert = flowAdvert;
	}
	public void setItemMap(HashMap<String, YuanfenBean> itemMap) {
		this.itemMap = itemMap;
	}
	
	
}
