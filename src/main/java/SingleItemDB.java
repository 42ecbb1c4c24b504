/*
 * Stores one byte array per name in the MIDP record store. save creates the store when needed and
 * writes or overwrites record 1, and load reads record 1 back. Any failure comes back as null or
 * false instead of an exception.
 */
import javax.microedition.rms.RecordStore;

/**
 * Keeps one record under each name, in a record store of that name, as record 1.
 */
public class SingleItemDB {

	public static byte[] load(String name) {
		RecordStore rs = null;
		try {
			// Passing false means a store that was never saved is not created, so the exception
			// path returns null.
			rs = RecordStore.openRecordStore(name, false);
			return rs.getRecord(1);
		} catch (Exception e) {
			return null;
		} finally {
			close(rs);
		}
	}

	public static boolean save(String name, byte[] data) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			// An empty store gets its first record added; otherwise record 1 is overwritten, so
			// the store keeps one item.
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close(rs);
		}
	}

	public static void delete(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
		}
	}

	private static void close(RecordStore rs) {
		try {
			if (rs != null)
				rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
