/*
 * Keeps a small name-to-value map of strings, ints and longs in two parallel vectors and persists
 * it as a single record in a named record store, alongside static device and network helpers. The
 * named constructor loads the record at once; putInt and putLong change only memory, so save must
 * be called to persist them. The static helpers cover dialogs, alerts, opening URLs, form POSTs,
 * HTTP requests that follow redirects, image download, simple string hashing, version comparison,
 * randomness and vibration. They reach the running MIDlet through GameMIDlet.instance.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DebugLog;
import com.taltavik.platform.GameMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class AudioSettings
{
    private String recordName;
    /**
     * Parallel to values: the entry at index i of keys names the value at the same index, and put
     * keeps one entry per key.
     */
    private Vector keys;
    private Vector values;
    
    /**
     * Serialises every entry as key, type tag and value, then an "eof" marker, and writes the
     * bytes as the store's only record. Entries go out last-to-first, so a save and load round
     * trip reverses their order; lookups use indexOf, so this does not change results. IO and
     * store errors are swallowed, leaving the stored record as it was.
     */
    public final void save() {
        RecordStore store = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        bos = new ByteArrayOutputStream(2048);
        dos = new DataOutputStream(bos);
        byte[] data = null;
        try {
            for (int i = this.keys.size() - 1; i >= 0; --i) {
                final String key = this.keys.elementAt(i).toString();
                final Object value = this.values.elementAt(i);
                dos.writeUTF(key);
                if (value instanceof String) {
                    dos.writeUTF("string");
                    dos.writeUTF(value.toString());
                }
                else if (value instanceof Integer) {
                    dos.writeUTF("integer");
                    dos.writeInt(((Integer)value));
                }
                else if (value instanceof Long) {
                    dos.writeUTF("long");
                    dos.writeLong(((Long)value));
                }
            }
            dos.writeUTF("eof");
            store = RecordStore.openRecordStore(this.recordName, true);
            data = bos.toByteArray();
            // An empty store gets a new record; otherwise the first enumerated record is
            // overwritten, so the store keeps one record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            }
            else {
                final RecordEnumeration ben = store.enumerateRecords(null, null, false);
                store.setRecord(ben.nextRecordId(), data, 0, data.length);
                ben.destroy();
            }
        }
        catch (IOException e) {}
        catch (RecordStoreException ex) {}
        finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                }
                catch (RecordStoreException ex2) {}
            }
        }
    }
    
    public final void putInt(final String name, final int value) {
        this.put(name, new Integer(value));
    }
    
    public final void putLong(final String name, final long value) {
        this.put(name, new Long(value));
    }
    
    /**
     * Returns Integer.MIN_VALUE when the key is absent, so that value cannot be told apart from a
     * missing entry.
     */
    public final int getInt(final String name) {
        final Object value = this.get(name);
        if (value != null) {
            return ((Integer)value);
        }
        return Integer.MIN_VALUE;
    }
    
    /**
     * Long.MIN_VALUE marks a missing key here, as Integer.MIN_VALUE does in getInt.
     */
    public final long getLong(final String name) {
        final Object value = this.get(name);
        if (value != null) {
            return ((Long)value);
        }
        return Long.MIN_VALUE;
    }
    
    public final int size() {
        return this.keys.size();
    }
    
    /**
     * Rebuilds the vectors from the record written by save, reading key and type pairs until the
     * "eof" key. Nothing is read unless the store holds exactly one record; on an error, entries
     * read before it stay in memory.
     */
    private void load() {
        RecordStore store = null;
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        try {
            store = RecordStore.openRecordStore(this.recordName, true);
            if (store.getNumRecords() == 1) {
                final RecordEnumeration ben = store.enumerateRecords(null, null, false);
                final byte[] data = store.getRecord(ben.nextRecordId());
                ben.destroy();
                bis = new ByteArrayInputStream(data);
                dis = new DataInputStream(bis);
                String key;
                while (!(key = dis.readUTF()).equals("eof")) {
                    final String type = dis.readUTF();
                    if (type.equals("string")) {
                        this.keys.addElement(key);
                        this.values.addElement(dis.readUTF());
                    }
                    else if (type.equals("integer")) {
                        this.keys.addElement(key);
                        this.values.addElement(new Integer(dis.readInt()));
                    }
                    else {
                        if (!type.equals("long")) {
                            continue;
                        }
                        this.keys.addElement(key);
                        this.values.addElement(new Long(dis.readLong()));
                    }
                }
            }
        }
        catch (IOException e2) {}
        catch (RecordStoreException ex) {}
        finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                }
                catch (RecordStoreException ex2) {}
            }
        }
    }
    
    /**
     * Replaces the value in place when the key exists, so no duplicate key is ever added.
     */
    private void put(final String key, final Object value) {
        final int index = this.keys.indexOf(key);
        if (index != -1) {
            this.values.setElementAt(value, index);
        }
        else {
            this.keys.addElement(key);
            this.values.addElement(value);
        }
    }
    
    private Object get(final String key) {
        final int index = this.keys.indexOf(key);
        if (index != -1) {
            return this.values.elementAt(index);
        }
        return null;
    }
    
    public static boolean confirm(final String title, final String message) {
        return GameMIDlet.instance.showYesNoDialog(title, message);
    }
    
    /**
     * Under MIDP, a true result from platformRequest means the MIDlet must exit before the request
     * can be served, so the game exits; otherwise the canvas is told it is hidden while the
     * platform handles the URL. Errors are only logged.
     */
    public static void openUrl(final String url) {
        try {
            if (GameMIDlet.instance.platformRequest(url)) {
                GameMIDlet.instance.exit();
            }
            else {
                GameMIDlet.instance.gameCanvas.hideNotify();
            }
        }
        catch (Exception e) {
            DebugLog.log("error:PlatformService.openURL->" + e);
        }
    }
    
    /**
     * Shows a modal error alert that stays until its Close command is chosen; the MIDlet, as
     * command listener, handles that command.
     */
    public static void showError(final String message) {
        final Alert alert = new Alert("Error", message, null, AlertType.ERROR);
        final Command ok = new Command("Close", Command.OK, 1);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(ok);
        alert.setCommandListener(GameMIDlet.instance);
        GameMIDlet.instance.display.setCurrent(alert);
    }
    
    /**
     * Posts a form-encoded score and returns the response body, or null on any exception. Only the
     * name is URL-encoded, and an empty name is sent as "Player".
     */
    public static String postScore(final String url, final String mUUID, final String mFname, final String mScore) {
        String content = null;
        StringBuffer sb = null;
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            final String u = "CustomUA: device=" + AdData.urlEncode(System.getProperty("microedition.platform"));
            sb = new StringBuffer();
            hc = (HttpConnection)Connector.open(url);
            hc.setRequestMethod("POST");
            if (hc.getRequestProperty("User-Agent") == null) {
                hc.setRequestProperty("User-Agent", u);
            }
            hc.setRequestProperty("Accept_Language", "en-US");
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            out = hc.openOutputStream();
            String name = mFname;
            if (mFname.equals("")) {
                name = "Player";
            }
            final byte[] req = ("&UUID=" + mUUID + "&fname=" + AdData.urlEncode(name) + "&score=" + mScore).getBytes();
            out.write(req);
            int ch;
            // Each response byte becomes one char, so multi-byte characters are not decoded.
            for (in = hc.openDataInputStream(); (ch = in.read()) != -1; sb.append((char)ch)) {}
            content = new String(sb);
        }
        catch (Exception e) {
            DebugLog.log("error in conn:" + e);
        }
        finally {
            // The streams and connection may still be null if an earlier step failed; the empty
            // catch blocks absorb the resulting exceptions.
            try{in.close();}
            catch(Exception e){}
            try{out.close();}
            catch(Exception e){}
            try{hc.close();}
            catch(Exception e){}
        }
        return content;
    }
    
    public static void sleep(final int duration) {
        try {
            Thread.sleep(duration);
        }
        catch (Exception ex) {}
    }
    
    public static int randomBelow(final int maxValue) {
        return GameMIDlet.instance.random.nextInt(maxValue);
    }
    
    public static int randomInt() {
        return GameMIDlet.instance.random.nextInt();
    }
    
    /**
     * Appends three random numbers from 0 to 99 before hashing. For example, 7, 42 and 99 give the
     * nonce "74299", so the nonce is three to six digits long and the hash differs from call to
     * call.
     */
    public static String hashWithNonce(final String contents) {
        String nonce = "";
        for (int i = 0; i < 3; ++i) {
            nonce = nonce + randomBelow(100);
        }
        return hashString(contents + nonce);
    }
    
    /**
     * Starts at 17 and, for each character, multiplies by 31 and adds that one-character string's
     * hashCode, which is the character's code. For "ab": 17*31+97 = 624, then 624*31+98 = 19442.
     * Int arithmetic wraps on overflow, and a negative total is negated before being turned into
     * decimal text.
     */
    public static String hashString(final String contents) {
        int hash = 17;
        for (int i = 0; i < contents.length(); ++i) {
            final String ch = contents.substring(i, i + 1);
            hash = hash * 31 + ch.hashCode();
        }
        if (hash < 0) {
            hash = -hash;
        }
        return hash + "";
    }
    
    /**
     * Reads the "supports.mixing" system property; it counts as true only if it reads "true" after
     * trimming, in any letter case, and a missing property gives false.
     */
    public static boolean supportsMixing() {
        final String s = System.getProperty("supports.mixing");
        boolean mixing = false;
        if (s != null) {
            mixing = s.trim().toLowerCase().equals("true");
        }
        return mixing;
    }
    
    // The device can play sound: at least one player could be prefetched.
    public static boolean isEnabled() {
        return GameManager.soundsRemaining > 0;
    }

    // The update ad names the newest version in its title: true when that dotted version is above MIDlet-Version.
    public static boolean isUpdateRequired(final String title, final String text) {
        // Skips to the first digit, then takes the run of digits and dots. "Update 1.2.10 now"
        // yields "1.2.10".
        int start = 0;
        while (start < title.length() && !Character.isDigit(title.charAt(start))) {
            ++start;
        }
        int end = start;
        while (end < title.length() && (Character.isDigit(title.charAt(end)) || title.charAt(end) == '.')) {
            ++end;
        }
        final String newest = title.substring(start, end);
        final String current = GameMIDlet.instance.getAppProperty("MIDlet-Version");
        // Compares part by part, counting a missing part as 0. "1.2.10" against "1.2.9" returns
        // true at the third part (10 > 9), while "1.2" against "1.2.0" reaches the point where
        // both have no part and returns false.
        for (int k = 0; ; ++k) {
            final int a = versionPart(newest, k);
            final int b = versionPart(current, k);
            if (a < 0 && b < 0) {
                return false;
            }
            if (Math.max(a, 0) != Math.max(b, 0)) {
                return a > b;
            }
        }
    }

    // The k-th number of a dotted version, or -1 where it has none.
    private static int versionPart(final String version, int k) {
        // Each pass moves past the next dot. For "1.2.10" and k = 2, from becomes 2, then 4, and
        // the part is "10". A missing dot gives -1, and so does a trailing dot, as in "1." for k =
        // 1.
        int from = 0;
        while (k-- > 0) {
            from = version.indexOf('.', from) + 1;
            if (from == 0) {
                return -1;
            }
        }
        if (from >= version.length()) {
            return -1;
        }
        final int dot = version.indexOf('.', from);
        return Integer.parseInt(dot < 0 ? version.substring(from) : version.substring(from, dot));
    }

    /**
     * Any exception from the display's vibrate call is swallowed, so callers see no failure.
     */
    public static void vibrate(final int duration) {
        try {
            GameMIDlet.instance.display.vibrate(duration);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Sends a POST when a body is given and a GET otherwise, and returns the response as text, or
     * null on a redirect or any exception.
     */
    public static String httpRequest(final String server, final String post)
    {
    	DebugLog.log("post Parameters: "+post);
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		
		DebugLog.log("connection server String: "+server);
		
		try
		{
			StringBuffer sb = null;
			String content = null;
			String user_agent = userAgent();
			
			hc = (HttpConnection)Connector.open( server );
			if( post != null )
				hc.setRequestMethod(HttpConnection.POST);
			else
				hc.setRequestMethod(HttpConnection.GET);
			if( hc.getRequestProperty("User-Agent") == null )
				hc.setRequestProperty("User-Agent", user_agent);
			hc.setRequestProperty("Accept_Language", "en-US");
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			if( post != null )
			{
				out = hc.openOutputStream();
				byte data[] = post.getBytes();
				out.write(data);
			}
			int response_code = hc.getResponseCode();
			// On a redirect, the connection is closed first. A location naming a jpg, png or gif
			// goes to loadImage; any other location is requested again with the same body. Either
			// way, the redirect branch returns null unless the recursive request returns text.
			if( response_code == HttpConnection.HTTP_MOVED_TEMP || response_code == HttpConnection.HTTP_MOVED_PERM )
			{
				String url = hc.getHeaderField("Location");
				try{hc.close();}
				catch(Exception e){}

				if(url != null)
				{
					if(url.indexOf(".jpg") != -1 || url.indexOf(".png") != -1 || url.indexOf(".gif") != -1)
						loadImage(url);
					else
						return httpRequest(url, post);
				}
				return null;
			}
			sb = new StringBuffer();
			in = hc.openDataInputStream();
			int ch;
			while( ( ch = in.read() ) != -1 )
			{
				sb.append((char)ch);
			}
			DebugLog.log("Server response: "+sb);
			content = new String(sb);
			return content;
		}
		catch( Exception e )
		{
			DebugLog.log("error in conn:" + e);
			return null;
		}
		finally
		{
			try{in.close();}
			catch(Exception e){}
			try{out.close();}
			catch(Exception e){}
			try{hc.close();}
			catch(Exception e){}
		}
    }
    

	/**
	 * Downloads the bytes at the URL in 1024-byte chunks and decodes them with Image.createImage.
	 * It returns null on a redirect to a non-image location, a redirect with no location, or any
	 * failure. A redirect to an image location is followed recursively.
	 */
	public static Bitmap loadImage(String filename) {
	    HttpConnection c = null;
	    DataInputStream in = null;
	    DebugLog.log("connection server Bitmap: "+filename);
	    try {
	        int response_code;
	        if((response_code = (c=(HttpConnection)Connector.open(filename)).getResponseCode()) == HttpConnection.HTTP_MOVED_TEMP || response_code == HttpConnection.HTTP_MOVED_PERM)
	        {
	        	String url = c.getHeaderField("Location");
				try{c.close();}
				catch(Exception e){}
	        	if(url != null)
	        	{
	        		if(url.indexOf(".jpg") != -1 || url.indexOf(".png") != -1 || url.indexOf(".gif") != -1)
	        			return loadImage(url);
	        		else
	        			httpRequest(url, null);
	        	}
	        	return null;
	        }
	        in = new DataInputStream(c.openInputStream());
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        byte[] buf = new byte[1024];
	        int n;
	        while ((n = in.read(buf)) != -1) {
	            bos.write(buf, 0, n);
	        }
	        byte[] raw = bos.toByteArray();
	        return new Bitmap(Image.createImage(raw,0,raw.length));
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    } finally{
	    	try {
				if (c!=null)c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (in!=null)in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    return null;
	    }
    

    /**
     * Returns the user agent string to use when performing http connections.
     * @return "MIDletVersion (JavaME; Platform; Profile/Profile Configuration/Configuration)"
     */
    public static String userAgent() {
        // Any of these properties that is unset appears as "null" in the resulting string.
        final String appVersion = GameMIDlet.instance.getAppProperty("MIDlet-Version");
        final String profile = GameMIDlet.instance.getAppProperty("MicroEdition-Profile");
        final String config = GameMIDlet.instance.getAppProperty("MicroEdition-Configuration");
        final String platform = System.getProperty("microedition.platform");
        return appVersion + " (JavaME; " + platform + "; " + "Profile/" + profile + " Configuration/" + config + ")";
    }
    
    /**
     * Loading runs here, so the entries saved under recordName are available as soon as the object
     * exists.
     */
    public AudioSettings(final String recordName) {
        this.recordName = recordName;
        this.keys = new Vector(5);
        this.values = new Vector(5);
        this.load();
    }
    
    public AudioSettings() {
    }
}
