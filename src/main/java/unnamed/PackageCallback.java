/*
 * Declares the single method through which a balance query reports back.
 */
package unnamed;

/**
 * Receives the balance and packages loaded by BalanceLoader. query is null unless result is 0.
 */
public interface PackageCallback {
	void onPackageResult(int result, PackageQuery query);
}
