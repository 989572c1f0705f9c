/*
 * Pairs a source name with its url string, both null until set.
 */
package com.garvinix.fishertv.model;

public class TVSource {

	public String tvsource;
	
	public String url;
	
}
