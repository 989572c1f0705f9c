/*
 * Channel record filled by DOMPersonService; name, tv_key and the address list start empty so
 * appends need no null check, while the other strings start null.
 */
package com.garvinix.fishertv.model;

import java.util.ArrayList;
import java.util.List;

public class TVModel {

	//电视名字
	public  String name = ""; 
	
	//电视key:对应xml里的chanelNum
	public  String tv_key =""; 

	//电视地址列表
	public List<TVAdressModel> addressList=new ArrayList<TVAdressModel>();
	
	public String pinyin;
	
	//电视的拼音首字母
	public String pinyinFirst;
	
	//省份
	public String Shengfen;
	//描述
	public String description;
	//图标
	public String icon;
	
}
