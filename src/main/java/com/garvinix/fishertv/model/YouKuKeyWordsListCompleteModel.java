/*
 * Plain holder of one YouKuKeyWordsCompleteModel array, null until assigned.
 */
package com.garvinix.fishertv.model;

public class YouKuKeyWordsListCompleteModel {
	public YouKuKeyWordsCompleteModel[] r;
}
