package unnamed;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.PersistentStorage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Native ad acquisition engine — platform-specific ad fetching with session tracking.
 */
public final class AdCanvas extends Canvas {

	private static AdCanvas instance;
	private static ObjectMap params;
	private static ObjectMap adParams;

	public AdCanvas() {
		instance = this;
		setFullScreenMode(true);
		this.initializeParams();
		params.put("lattitude", "");
		params.put("longitude", "");
		params.put("adLocation", "");
		params.put("version", "1");
		params.put("customUA", AudioSettings.userAgent() + "");
	}

	public static AdData loadStartAd() {
		params.put("adLocation", "start");
		return requestAd();
	}

	public static AdData loadEndAd() {
		params.put("adLocation", "end");
		return requestAd();
	}

	private static AdData requestAd() {
		String url = "http://www.admanager.example/adManager/adapi.php?gaID="
				+ params.get("gaID");
		String response = AudioSettings.httpRequest(url, buildQuery());
		// falls back to the alternate ad network when the primary server returns nothing
		return response != null ? new AdData(response,1) : requestAlternate();
	}

	private static AdData requestAlternate() {
		final String alternateUrl = "http://a.vserv.mobi/delivery/adapi.php?YOUR_ZONE_ID";
		
		if (adParams == null) {
			initializeAdParams();
		}
		
		String response = AudioSettings.httpRequest(alternateUrl, buildAdQuery());
		// responses shorter than 10 characters carry no ad
		return response != null ? (response.length() >= 10 ? new AdData(response,2) : null) : null;	
	}

	private static String buildQuery() {
		String result = "";
		Object[] keys = params.keys();

		for (int i = 0; i < keys.length; ++i) {
			String key = (String) keys[i];
			result = result + "&" + key + "=" + AdData.urlEncode((String) params.get(key));
		}

		return result;
	}
	
	private static String buildAdQuery() {
		String result = "";
		Object[] keys = adParams.keys();
		
		for (int i = 0; i < keys.length; ++i) {
			String k = (String)keys[i];
			result = result + "&" + k + "=" + AdData.urlEncode((String) adParams.get(k));
		}
		
		return result;
	}

	private static String getImei() {
		String imei = "";
		
		try {
			imei = System.getProperty("com.imei");
			if (imei == null || imei.equals("null") || imei.equals("")) {
				imei = System.getProperty("phone.imei");
			}
			if (imei == null || imei.equals("null") || imei.equals("")) {
				imei = System.getProperty("com.nokia.IMEI");
			}
			if (imei == null || imei.equals("null") || imei.equals("")) {
				imei = System.getProperty("com.nokia.mid.imei");
			}
			if (imei == null || imei.equals("null") || imei.equals("")) {
				imei = System.getProperty("com.sonyericsson.imei");
			}
			if (imei == null || imei.equals("null") || imei.equals("")) {
				imei = System.getProperty("IMEI");
			}
			if (imei == null || imei.equals("null") || imei.equals("")) {
				imei = System.getProperty("com.motorola.IMEI");
			}
			if (imei == null || imei.equals("null") || imei.equals("")) {
				imei = System.getProperty("com.samsung.imei");
			}
			if (imei == null || imei.equals("null") || imei.equals("")) {
				imei = System.getProperty("com.siemens.imei");
			}
			if (imei == null || imei.equals("null") || imei.equals("")) {
				imei = System.getProperty("com.lge.imei");
			}
			if (imei == null || imei.equals("null") || imei.equals("")) {
				imei = System.getProperty("imei");
			}
		} catch (Exception e) {
			// no imei
		}
		return imei == null ? "" : imei;
	}

	private static String getImsi() {

		String imsi = "";
		
		try {
			imsi = System.getProperty("IMSI");
			if (imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("phone.imsi");
			}
			if (imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("com.nokia.mid.mobinfo.IMSI");
			}

			if (imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("com.nokia.mid.imsi");
			}

			if (imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("IMSI");
			}

			if (imsi == null || imsi.equals("null") || imsi.equals("")) {
				imsi = System.getProperty("imsi");
			}
		} catch (Exception e) {
			// no imsi
		}
		
		return imsi == null ? "" : imsi;
	}

	private static String getCellId() {
		
		String cellId = "";
		
		try {
				
				cellId = System.getProperty("phone.cid");
				
				if (cellId == null || cellId.equals("null") || cellId.equals("")) { cellId = System.getProperty("CellID"); }
				
				if (cellId == null || cellId.equals("null") ||
						cellId.equals("")) { cellId = System.getProperty("Cell-ID");
								}
				
				if (cellId == null || cellId.equals("null") ||
						cellId.equals("")) { cellId = System.getProperty("com.nokia.mid.cellid");
								}
				
				if (cellId == null || cellId.equals("null") ||
						cellId.equals("")) { cellId = System.getProperty("com.sonyericsson.net.cellid");
								}
				
				if (cellId == null || cellId.equals("null") ||
						cellId.equals("")) { cellId = System.getProperty("com.samsung.cellid");
								}
			
				if (cellId == null || cellId.equals("null") ||
						cellId.equals("")) { cellId = System.getProperty("com.siemens.cellid");
								}
			
		} catch (Exception e) {
			// no cellId
		}
		
		return cellId == null ? "" : cellId;
	}

	private static String getLac() {
		
		String lac = "";
		
		try {
				lac = System.getProperty("phone.lac");
				
				if (lac == null || lac.equals("null") || lac.equals("")) {
						lac = System.getProperty("com.nokia.mid.lac"); }
				
				if (lac == null || lac.equals("null") || lac.equals("")) {
						lac = System.getProperty("com.sonyericsson.net.lac");
					}
				
		} catch (Exception e) {
			// no lac
		}
		
		return lac == null ? "" : lac;
	}

	private static boolean isVideo3gpSupported() {
		if (System.getProperty("video.encodings") != null) {
			if (System.getProperty("video.encodings").indexOf("video/3gpp") != -1) {
				return true;
			} else
				return false;
		}
		return false;
	}

	protected final void paint(Graphics g) {

	}

	private void initializeParams() {
		params = new ObjectMap();
		
		params.put("platform", "J2me");
		params.put("appName", GameMIDlet.instance.getAppProperty("MIDlet-Name") + ""); 
		params.put("appVersion", GameMIDlet.instance.getAppProperty("MIDlet-Version") + ""); 
		params.put("screenWidth", this.getWidth() + "");
		params.put("screenHeight", this.getHeight() + "");
		params.put("sessionID", Math.abs(AudioSettings.randomInt()) + "");
		params.put("scoreUUID", PersistentStorage.getValue("UUID") + "");
		params.put("iap_uid", PersistentStorage.getValue("iap_uid") + "");
		params.put("isTouch", GameMIDlet.instance.isTouchSupported() + "");
		params.put("uuid", "NULL");
		params.put("imei", getImei() + "");
		params.put("imsi", getImsi() + "");
		params.put("cellId", getCellId());
		params.put("mcc", System.getProperty("com.nokia.mid.mcc") + "");
		params.put("mnc", System.getProperty("com.nokia.mid.mnc") + "");

		params.put("smsc",
				System.getProperty("wireless.messaging.sms.smsc") + "");
		params.put("locale", System.getProperty("microedition.locale") + "");
		params.put("lac", getLac() + "");
		params.put("pimSupport",
				(System.getProperty("microedition.pim.version") != null) + "");
		params.put("isSigned",
				(GameMIDlet.instance.getAppProperty("MIDlet-Certificate-1-1") != null) + "");
		params.put("support3gp", isVideo3gpSupported() + "");
	}

	private static void initializeAdParams() {
		
		adParams = new ObjectMap();
		adParams.put("zoneid", "YOUR_ZONE_ID");
		adParams.put("ua", AudioSettings.userAgent() + "");
		adParams.put("app", "1");
		adParams.put("im", getImei() + "");
		adParams.put("sw", instance.getWidth() + "");
		adParams.put("sh", instance.getHeight() + "");
		adParams.put("mcc", System.getProperty("com.nokia.mid.mcc") + "");
		adParams.put("mnc", System.getProperty("com.nokia.mid.mnc") + "");
		adParams.put("ce", params.get("cellId"));
		adParams.put("smsc", System.getProperty("wireless.messaging.sms.smsc") + "");
		adParams.put("mn", GameMIDlet.instance.getAppProperty("MIDlet-Name") + "");
		adParams.put("zc", "18");
		adParams.put("vs3", isVideo3gpSupported() ? "1" : "0");
		adParams.put("lc", System.getProperty("microedition.locale") + "");
		adParams.put("lac", params.get("lac"));
		adParams.put("pim", (System.getProperty("microedition.pim.version") != null) ? "1" : "0");
		adParams.put("sg", (GameMIDlet.instance.getAppProperty("MIDlet-Certificate-1-1") != null) ? "1" : "0");
		adParams.put("ts", GameMIDlet.instance.isTouchSupported() ? "1" : "0");
		adParams.put("si", Math.abs(AudioSettings.randomInt()) + "");
	}}
