/*
 * Operations are added in order, and flush sends all of them to the contacts authority in one
 * applyBatch.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.garveren.AppLogger;

import java.util.ArrayList;

/**
 * Collects contact provider operations and applies them in one batch. Back references in the
 * operations count from the start of the current batch.
 */
public class BatchWriter {
	private final ContentResolver resolver;
	private final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

	public BatchWriter(Context context, ContentResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * The value before an add is the index that later back references use for that operation.
	 * After a flush it starts again at 0.
	 */
	public int size() {
		return operations.size();
	}

	public void add(ContentProviderOperation operation) {
		operations.add(operation);
	}

	/**
	 * Applies the pending operations and empties the batch, also when applying fails.
	 */
	public void flush() {
		// Nothing to apply, so the provider is not called.
		if (operations.size() == 0)
			return;
		try {
			resolver.applyBatch(ContactsContract.AUTHORITY, operations);
		} catch (RemoteException e) {
			AppLogger.log("BatchWriter: " + e);
		} catch (OperationApplicationException e) {
			AppLogger.log("BatchWriter: " + e);
		}
		// Cleared even after an error, so a failed batch is dropped, not retried.
		operations.clear();
	}
}
