package unnamed;

/**
 * Waits the ad's delay, then opens the ad link.
 */

final class ResultTask implements Runnable {
	
	private final AdScreen owner;
	private final AdData ad;
	
	ResultTask(AdScreen owner, AdData ad) {
		this.owner = owner;
		this.ad = ad;
	}

	public final void run() {
		AudioSettings.sleep(Integer.parseInt(ad.actionText));
		owner.openAdLink();
	}
}
