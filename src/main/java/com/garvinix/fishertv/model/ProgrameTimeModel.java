/*
 * Mutable holder for one programme time slot, with every field defaulting to zero, empty or the
 * time of construction.
 */
package com.garvinix.fishertv.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProgrameTimeModel {
	public int hour=0;
	public int minute=0;
	public Date playDate=new Date();
	public String program="";
	public String time="";
	public List<String>juqinList=new ArrayList<String>();
	
}
