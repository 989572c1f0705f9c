/*
 * Plain data holder of three string fields, all null until assigned.
 */
package com.garvinix.fishertv.model;

public class ProgramsObj {

	public String name;
	public String broadcasttime;
	public String duration;
}
