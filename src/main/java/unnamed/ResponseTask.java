package unnamed;

/**
 * Waits the current ad's click delay, then finishes the ad screen.
 */

final class ResponseTask implements Runnable {
	

	private final AdScreen owner;
	
	ResponseTask(AdScreen owner) { this.owner = owner; }

	public final void run() {
		try {
			AudioSettings.sleep(Integer.parseInt(AdScreen.getCurrentAd(owner).clickWait));
			AdScreen.triggerFinish(owner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
