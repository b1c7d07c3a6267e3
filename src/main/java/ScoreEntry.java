import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Records are stored as byte arrays. This class provides those byte arrays and
 * recreates its fields from a byte array read back from the record store.
 * 
 */
public final class ScoreEntry {
	// The score for this entry
	public int score;
	// The name for this entry
	public String name;
	// The following 3 fields are stored in the first record
	public int count;
	public int level;
	public int time;

	/**
	 * Record 1 layout is three big-endian 4-byte ints, 12 bytes. fromBytes must read them in this
	 * order.
	 */
	public final byte[] toBytes() {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutput = new DataOutputStream(outputStream);
		try {
			// Write data to be saved
			dataOutput.writeInt(count);
			dataOutput.writeInt(level);
			dataOutput.writeInt(time);

			dataOutput.flush();
			dataOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outputStream.toByteArray();
	}

	/**
	 * On a read error, the fields keep their previous values.
	 */
	public final void fromBytes(byte[] bytes) {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
		DataInputStream dataInput = new DataInputStream(inputStream);
		try {
			// Read data
			count = dataInput.readInt();
			level = dataInput.readInt();
			time = dataInput.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Name records hold a writeUTF string (2-byte length plus bytes), then an int, so "player"
	 * takes 12 bytes. This must match the order used by encodeNameEntry.
	 */
	public final void readNameEntry(byte[] bytes) {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
		DataInputStream dataInput = new DataInputStream(inputStream);
		try {
			name = dataInput.readUTF();
			score = dataInput.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static byte[] encodeNameEntry(int score, String name)
	{
	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    DataOutputStream dataOutput = new DataOutputStream(outputStream);
	    try {
	        dataOutput.writeUTF(name);
	        dataOutput.writeInt(score);

	        dataOutput.flush();
	        dataOutput.close();
	    } catch(IOException e) {
	        e.printStackTrace();
	    }
	    return outputStream.toByteArray();
	}

}
