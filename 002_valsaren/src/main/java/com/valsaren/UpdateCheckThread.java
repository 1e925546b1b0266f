package com.valsaren;

/**
 * Thread that checks for an updated version of the application.
 *
 */
final class UpdateCheckThread extends Thread {
    
    final Valsaren owner;

    UpdateCheckThread(Valsaren owner) { this.owner = owner; }

    /**
     *  Runs the update check.
     */
    public void run() {
        // Check for an updated version of this application
        owner.doVersionCheck();
    }
}
