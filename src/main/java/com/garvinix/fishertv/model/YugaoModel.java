/*
 * Holds a time, a programme name and a JuQing string, all set by its only constructor.
 */
package com.garvinix.fishertv.model;

public class YugaoModel {
	public String time;
	public String programname;
	public String JuQing;
	
	public YugaoModel(String _time,String _programname,String _JuQing)
	{time=_time;programname=_programname;JuQing=_JuQing;}
}
