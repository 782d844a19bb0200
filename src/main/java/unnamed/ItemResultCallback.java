/*
 * Shared by every goods request, so the JSON's shape depends on the request.
 */
package unnamed;

/**
 * Receives the reply of a goods request (mallv4/gettag, getcate, getshop, getgoods, a search): the
 * result code (0 = success) and the reply JSON text.
 */
public interface ItemResultCallback {
	void onDataResult(int result, String json);
}
