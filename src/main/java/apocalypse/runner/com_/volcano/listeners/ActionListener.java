/*
 * Holds one shared DisplayImageOptions constant for Universal Image Loader display calls.
 */
package apocalypse.runner.com_.volcano.listeners;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image options every screen and adapter shows remote images with: cached in memory and on
 * disk.
 */
public interface ActionListener {
	/**
	 * Interface fields are implicitly public static final, so this one instance is built once when
	 * the interface is initialised and every user shares it.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
}
