/*
 * Holds an integer total and a list of YouKuVideoModel entries.
 */
package com.garvinix.fishertv.model;

import java.util.List;

public class YouKuVideoListModel {
	public int total;

	public List<YouKuVideoModel> videos;
}
