/*
 * Holds a fixed table of per-pointer touch records, each a position plus down and set flags, which
 * callers read and overwrite in place by pointer index.
 */
package com.melbelio.aqua;

import java.util.Vector;

/**
 * The last state of each touch pointer, by pointer index. The list is filled in advance with one
 * entry for each of the 32 pointers that a MotionEvent can carry, and nothing grows it.
 */
public class MultiTouch {

	public static class MultiTouchData {
		public float x = 0;
		public float y = 0;
		public boolean down = false;
		public boolean isSet = false;
	}

	public Vector<MultiTouchData> multiTouchDataList = new Vector<MultiTouchData>();

	public MultiTouch() {
		for (int i = 0; i < 32; i++) {
			multiTouchDataList.add(new MultiTouchData());
		}
	}
}
