/*
 * Holds an integer total and a list of YouKuProgramModel entries.
 */
package com.garvinix.fishertv.model;

import java.util.List;

public class YouKuProgramListModel {
	  public int total;

      public List<YouKuProgramModel> shows;

}
