/*
 * Keeps a ten-entry high-score table, sorted from best at index 0 downward, and stores it as one
 * record under the key HighScores. loadHighScores reads the record and falls back to an all-zero
 * table with "-" names when it cannot be read; setHighScore inserts a qualifying score and writes
 * the table back straight away.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HighScores {

	public static final int NUM_SCORES = 10;
	
	public static MenuScreen menuScreen;
	
	private int[] scores = new int[NUM_SCORES];
	private String[] names = new String[NUM_SCORES];
	
	/**
	 * Entries beyond the given arrays, or all entries when either array is null, become score 0
	 * and name "-".
	 */
	private HighScores(int[] s, String[] n) {
		for (int i = 0; i < NUM_SCORES; i++) {
			if (s == null || n == null || i >= s.length || i >= n.length) {
				scores[i] = 0;
				names[i] = "-";
			} else {
				scores[i] = s[i];
				names[i] = n[i];
			}
		}
	}
	
	/**
	 * The record is ten ints followed by ten names, each written as two-byte chars and ending in
	 * ';'; any exception while reading, such as from a short record, yields null.
	 */
	private static HighScores deserialize(byte[] data) {
		try {
			ByteArrayInputStream inputStreamer = new ByteArrayInputStream(data);
			DataInputStream inputStream = new DataInputStream(inputStreamer);
			
			int[] scores = new int[NUM_SCORES];
			String[] names = new String[NUM_SCORES];
			
			StringBuffer sb = new StringBuffer();
			
			char c;
			
			for (int i = 0; i < NUM_SCORES; i++)
				scores[i] = inputStream.readInt();
					
			for (int i = 0; i < NUM_SCORES; i++) {
				sb.delete(0, sb.length());
				
				while ((c = inputStream.readChar()) != ';')
					sb.append(c);
				
				names[i] = sb.toString();
				
				// Names longer than 10 characters are cut to 10 on load.
				if (names[i].length() > 10)
					names[i] = names[i].substring(0,10);
			}
			
			inputStream.close();
			inputStreamer.close();
			return new HighScores(scores, names);
		} catch (Exception e) {
			return null;
		}
	}
	
	private byte[] serialize() {
		try {
			ByteArrayOutputStream outputStreamer = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(outputStreamer);
			
			for (int i = 0; i < NUM_SCORES; i++)
				outputStream.writeInt(scores[i]);
			
			for (int i = 0; i < NUM_SCORES; i++)
				outputStream.writeChars(names[i] + ';');
			
			outputStream.close();
			byte[] data = outputStreamer.toByteArray();
			outputStreamer.close();
			return data;
		} catch (IOException ioe) {
			return null;
		}
	}
	
	public int getScore(int position) {
		if (position < 0 || position >= NUM_SCORES)
			return -1;
		
		return scores[position];
	}
	
	public String getName(int position) {
		if (position < 0 || position >= NUM_SCORES)
			return "";
		
		return names[position];
	}
	
	/**
	 * Strictly greater than the tenth score, so a tie with the last entry does not qualify.
	 */
	public boolean isHighScore(int score) {
		return score > scores[NUM_SCORES-1];
	}
	
	public boolean setHighScore(int score, String name) {
		int i;
		
		if (!isHighScore(score))
			return false;
			
		// Walks up from the bottom while the entry above is not higher: with scores 100 down to 10
		// in steps of 10, a 55 stops at index 5, and a 50 also lands at 5, above the existing 50.
		for (i = NUM_SCORES-1; i > 0 && scores[i-1] <= score; i--);
		
		// Shifts the lower entries down one place, which drops the old tenth entry.
		for (int j = NUM_SCORES-1; j > i; j--) {
			scores[j] = scores[j - 1];
			names[j] = names[j - 1];
		}
			
		scores[i] = score;
		// ';' ends a name in the record, so one typed in a name is kept as a space.
		names[i] = name.replace(';', ' ');
			
		saveHighScores(this);
		return true;
	}

	public static void resetHighScores() {
		SingleItemDB.delete("HighScores");
	}

	public static HighScores loadHighScores() {
		HighScores hs = deserialize(SingleItemDB.load("HighScores"));
		
		if (hs == null)
			hs = new HighScores(null, null);
		
		return hs;
	}

	public static boolean saveHighScores(HighScores hs) {
		byte[] data = hs.serialize();
		
		if (data == null)
			return false;
		
		return SingleItemDB.save("HighScores", data);
	}

}
