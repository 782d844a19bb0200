/*
 * Holds a single static raw list that every caller shares; setPackages is package-private, so only
 * this package replaces it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages of the last balance reply, parsed or taken from the cache.
 */
public class PackageCache {
	/**
	 * Null until setPackages is first called.
	 */
	private static ArrayList packages;

	public static List getPackages() {
		return packages;
	}

	static void setPackages(ArrayList list) {
		packages = list;
	}
}
