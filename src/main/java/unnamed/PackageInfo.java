/*
 * Holds one package as unchangeable values: the package-private constructor sets all five fields
 * once and only getters follow, so instances are built inside this package but can be read
 * anywhere. Start and validity times stay as the reply's strings, unparsed.
 */
package unnamed;

import java.io.Serializable;

/**
 * One package of the balance reply. Sent whole to PackageDetail_Activity, so Serializable.
 */
public class PackageInfo implements Serializable {
	private String currentPackageName;
	private String packageCode;
	private String startTime;
	private String validityDate;
	/** Minutes left in the package, -1 for unlimited. */
	private int remainingMinutes;

	/**
	 * Package-private, so only this package's parsing code creates instances.
	 */
	PackageInfo(String currentPackageName, String packageCode, String startTime, String validityDate,
			int remainingMinutes) {
		this.currentPackageName = currentPackageName;
		this.packageCode = packageCode;
		this.startTime = startTime;
		this.validityDate = validityDate;
		this.remainingMinutes = remainingMinutes;
	}

	public String getCurrentPackageName() {
		return currentPackageName;
	}

	public String getPackageCode() {
		return packageCode;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getValidityDate() {
		return validityDate;
	}

	/**
	 * Callers must treat -1 as unlimited rather than as a count of minutes.
	 */
	public int getRemainingMinutes() {
		return remainingMinutes;
	}
}
