/*
 * Plain holder with one public string field, null until assigned.
 */
package com.garvinix.fishertv.model;

public class YouKuKeyWordsCompleteModel {
	public String c;
}
