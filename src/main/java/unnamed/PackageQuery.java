/*
 * Pairs a balance with its validity date. loadPackages reads PackageCache's list rather than
 * anything stored here, so it returns null until that cache has been set.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Balance and its validity date from balance/query. Its packages are kept in PackageCache.
 */
public class PackageQuery {
	private Double balance;
	private String validityDate;

	PackageQuery(Double balance, String validityDate) {
		this.balance = balance;
		this.validityDate = validityDate;
	}

	public Double getBalance() {
		return balance;
	}

	public String getValidityDate() {
		return validityDate;
	}

	public static ArrayList loadPackages() {
		// The cast holds because PackageCache only stores an ArrayList.
		return (ArrayList) PackageCache.getPackages();
	}
}
