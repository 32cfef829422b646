package unnamed;

/**
 * Requests each beacon of an ad; image beacons are preloaded, the rest fetched.
 */

final class AssetPreloader implements Runnable {
	
	private final AdData ad;
	
	AssetPreloader(AdScreen owner, AdData ad) {
		this.ad = ad;
	}

	public final void run() {
		for (int i = 0; i < ad.beaconList.length; ++i) {
			try {
				if (ad.beaconList[i].indexOf(".jpg") != -1 || ad.beaconList[i].indexOf(".png") != -1 || ad.beaconList[i].indexOf(".gif") != -1) {
					AudioSettings.loadImage(ad.beaconList[i]);
				} else {
					AudioSettings.httpRequest(ad.beaconList[i], null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
