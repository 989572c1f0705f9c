/*
 * Plain holder of three string fields: id, link and name.
 */
package com.garvinix.fishertv.model;

public class YoukuUser {
	public String id;
	public String link;
	public String name;
}
