import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads /lang.txt from the jar: UTF-8, one string a line, in the order of MenuScreen.str.
 */
public class LanguageLoader {

	public String[] ReadLangFile(int count) {
		try {
			InputStream in = getClass().getResourceAsStream("/lang.txt");
			if (in == null)
				return null;
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			Vector lines = new Vector();
			StringBuffer sb = new StringBuffer();
			int c = 0;
			while (lines.size() < count && (c = reader.read()) != -1) {
				if (c == '\n') {
					lines.addElement(sb.toString());
					sb.setLength(0);
				} else if (c != '\r') {
					sb.append((char) c);
				}
			}
			reader.close();
			// the last line may have no line end
			if (c == -1 && sb.length() > 0)
				lines.addElement(sb.toString());
			if (lines.size() < count)
				return null;
			String[] str = new String[count];
			lines.copyInto(str);
			return str;
		} catch (Exception e) {
			return null;
		}
	}
}
