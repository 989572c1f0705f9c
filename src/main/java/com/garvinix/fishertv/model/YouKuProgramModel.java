/*
 * Plain data holder for one show entry: text fields, counters, a float score and string arrays,
 * all public with no logic.
 */
package com.garvinix.fishertv.model;

public class YouKuProgramModel {
	public String area;
	public int completed;
	public String description;
	public int episode_count;
	public int episode_updated;
	public String[] episodes;
	public String[] hasvideotype;
	public String id;
	public String link;
	public String name;
	public String play_link;
	public String poster;
	public String published;
	public int paid;
	public float score;
	public String showcategory;
	public String[] streamtypes;
	public String thumbnail;
	public int view_count;
}
