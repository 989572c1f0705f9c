/*
 * Holds one tab's label text. TabViews shows getTabName and passes this object back to the
 * listener on selection.
 */
package com.garvinix.fishertv.view;

public class TabInfo {
	private String tabName;
	/**
	 * Left null by the constructor; only setTabName2 assigns it.
	 */
	private String tabName2;
	public TabInfo(String tabName) {
		super();
		this.tabName = tabName;
	}
	@Override
	public String toString() {
		return "TabInfo [tabName=" + tabName + ", tabName2=" + tabName2 + "]";
	}
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public String getTabName2() {
		return tabName2;
	}
	public void setTabName2(String tabName2) {
		this.tabName2 = tabName2;
	}
	

}
