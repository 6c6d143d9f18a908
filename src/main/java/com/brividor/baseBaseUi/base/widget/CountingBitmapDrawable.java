/*
 * Counts how many displays are using the bitmap and recycles it once nothing displays or caches
 * it. Each setInUse call adjusts the display count and then checks whether recycling is due.
 */
package com.brividor.baseBaseUi.base.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.brividor.baseBaseUi.base.util.AppLogger;

public class CountingBitmapDrawable extends BitmapDrawable {
	private int cacheCount;
	private int displayCount;
	private boolean wasDisplayed;

	private synchronized boolean isBitmapAlive() {
		boolean alive = false;
		synchronized (this) {
			Bitmap b = getBitmap();
			if (!(b == null || b.isRecycled())) {
				alive = true;
			}
		}
		return alive;
	}

	/**
	 * True increments the display count and marks the drawable as having been shown. False
	 * decrements the count. Either way, the recycle check runs afterwards.
	 */
	public void setInUse(boolean inUse) {
		synchronized (this) {
			if (inUse) {
				this.displayCount++;
				this.wasDisplayed = true;
			} else {
				this.displayCount--;
			}
		}
		recycleIfUnused();
	}

	/**
	 * Recycles only when both counts are at or below zero, the drawable has been displayed at
	 * least once, and the bitmap is present and not yet recycled. A drawable that was never shown
	 * is therefore never recycled here.
	 */
	private synchronized void recycleIfUnused() {
		synchronized (this) {
			if (this.cacheCount <= 0 && this.displayCount <= 0 && this.wasDisplayed && isBitmapAlive()) {
				if (AppLogger.debugEnabled) {
					AppLogger.debug("CountingBitmapDrawable", "No longer being used or cached so recycling. " + toString());
				}
				try {
					getBitmap().recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
