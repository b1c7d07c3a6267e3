/*
 * Keeps scores in one RMS store. Record 1 holds the count, level and time block from
 * ScoreEntry.toBytes, and records 2 onward hold name-and-score entries, kept in descending order
 * by insertRecord. The constructor opens the store, seeds six records on first use, and parses all
 * records into records. saveRecord closes the store afterward, so later access needs open again.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * 数据存取RMS
 * 
 */
public final class RecordStoreManager {

	private RecordStore store;

	private String storeName;
	public Vector records;

	/**
	 * RMS record IDs start at 1, so ID 1 is parsed as the stats block and the rest as name
	 * entries. An empty store is seeded instead, and seeding calls back here.
	 */
	private void loadRecords() {
		records.removeAllElements();
		try {
			if (store.getNumRecords() == 0)
				seedRecords();
			else {
				for (int i = 1; i <= store.getNumRecords(); i++) {
					ScoreEntry entry = new ScoreEntry();
					if(i!=1)
						entry.readNameEntry(store.getRecord(i));
					else
						entry.fromBytes(store.getRecord(i));
					records.addElement(entry);
				}
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one stats block with count 1, then five "player" entries scored 0, and reloads the
	 * vector.
	 */
	private void seedRecords() {
		byte[] data = null;
		try {
			for (int i = 1; i < 7; i++) {
				if(i==1){
					ScoreEntry entry = new ScoreEntry();
					entry.count = 1;
					entry.level = 0;
					entry.time = 0;
					data = entry.toBytes();
				}
				else			
					data = ScoreEntry.encodeNameEntry(0, "player");
				store.addRecord(data, 0, data.length);
			}
			loadRecords();
		} catch (Exception e) {
			System.out.println("error in addData," + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Overwrites ID 1 when records exist; otherwise the added record becomes ID 1. The byte
	 * arguments widen into the int fields.
	 */
	public final void saveRecord(byte count, byte level, byte time) {
		try {
			ScoreEntry record = new ScoreEntry();
			record.count = count;
			record.level = level;
			record.time = time;
			byte[] data = record.toBytes();
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Takes the first ID from 2 whose score is strictly lower, writes the new entry there, and
	 * moves each displaced record one ID down. The last record's old content falls off, so the
	 * table never grows, and records is not refreshed. Example: with 50, 30, 10 in IDs 2-4 and a
	 * new 30, the new entry lands in ID 4 and 10 is dropped.
	 */
	public final void insertRecord(int score, String name) {
		int originalRecordID = 0;
		ScoreEntry entry = new ScoreEntry();
		byte[] data = null;
		byte[] tempOldData = null;
		try {
			for (int i = 2; i <= store.getNumRecords(); i++) {
				entry.readNameEntry(store.getRecord(i));
				if (entry.score < score) {
					originalRecordID = i;
					break;
				}
			}
			// 分数低于所有已有记录，不插入
			if (originalRecordID == 0) {
				return;
			}
			tempOldData = store.getRecord(originalRecordID);			
			data = ScoreEntry.encodeNameEntry(score, name);
			store.setRecord(originalRecordID, data, 0, data.length);
			data = tempOldData;
			for (int i = originalRecordID + 1; i <= store.getNumRecords(); i++) {
				tempOldData = store.getRecord(i);
				store.setRecord(i, data, 0, data.length);
				data = tempOldData;
			}
		} catch (Exception e) {
			System.out.println("error in addData," + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * A failed open leaves store null and records empty.
	 */
	public RecordStoreManager(String storeName) {
		this.storeName = storeName;
		records = new Vector();
		try {
			open();
		} catch (Exception e) {

		}
	}

	public final void open() throws Exception {
		try {
			store = RecordStore.openRecordStore(storeName, true);
			if (store.getNumRecords() > 0)
				loadRecords();
			else
				seedRecords();
		} catch (RecordStoreException e) {
			throw new Exception("error in open rms:" + storeName + " \n "
					+ e.getMessage());
		}
	}

	/**
	 * Errors are ignored and store keeps its reference, so open must run before more reads or
	 * writes.
	 */
	public final void close() throws Exception {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
			} catch (RecordStoreException e) {
			}
		}
	}

}
