/*
 * Shared superclass of the tab fragments, adding nothing to SherlockFragment.
 */
package com.garvinix.fishertv.frag;

import com.actionbarsherlock.app.SherlockFragment;

public class BaseFrag extends SherlockFragment {
}
