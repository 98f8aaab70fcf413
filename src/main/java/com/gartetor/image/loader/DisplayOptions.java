/*
 * Immutable options built with the nested Builder; memory caching stays on unless
 * cacheInMemory(false) is called, and SSImageLoader reads the package-private flag directly.
 */
package com.gartetor.image.loader;

/**
 * How a loaded image is kept.
 */
public class DisplayOptions {

	final boolean cacheInMemory;

	private DisplayOptions(Builder builder) {
		cacheInMemory = builder.cacheInMemory;
	}

	public static class Builder {

		private boolean cacheInMemory = true;

		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		/**
		 * This loader keeps no files; the option is taken and has no effect.
		 */
		public Builder cacheOnDisk(boolean cacheOnDisk) {
			return this;
		}

		public DisplayOptions build() {
			return new DisplayOptions(this);
		}
	}
}
