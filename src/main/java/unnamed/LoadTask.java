/*
 * Loads an ad chosen by the owning screen's mode, stores it on that screen, and passes it to the
 * screen's action handler; a missing ad shows a network error, and any exception finishes the
 * screen instead.
 */
package unnamed;

final class LoadTask implements Runnable {
    private final AdScreen owner;

    LoadTask(AdScreen screen) {
        owner = screen;
    }

    public final void run() {
        try {
            if (owner.mode == 101) {
                AdScreen.setCurrentAd(owner, AdCanvas.loadStartAd());
            } else if (owner.mode == 102) {
                AdScreen.setCurrentAd(owner, AdCanvas.loadEndAd());
            }
            // With any mode other than 101 or 102, no load happens, so this checks whatever ad the
            // screen already held.
            if (AdScreen.getCurrentAd(owner) == null) {
                AdScreen.showNetworkError(owner);
                return;
            }
            AdScreen.handleAdAction(owner, AdScreen.getCurrentAd(owner));
            // Reached only after handleAdAction returns without throwing.
            owner.state = 2;
        } catch (Exception e) {
            e.printStackTrace();
            AdScreen.triggerFinish(owner);
        }
    }
}
