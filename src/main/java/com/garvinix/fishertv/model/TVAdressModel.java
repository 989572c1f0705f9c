/*
 * One channel address, of which DOMPersonService fills only addressname and url.
 */
package com.garvinix.fishertv.model;

public class TVAdressModel {

	//播放地址名称
	public String addressname; 
	
	public String tv_name;
	
	public String tv_key;  

	
	public String url;
	
	public String icon;
}
