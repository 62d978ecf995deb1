/*
 * Callbacks from CountDownDialog: doCounterTick for each message shown, and doCountDownDone at the
 * end.
 */
package za.co.solrarix.galaxy.ui;

public interface CountDownListener {
    
    public void doCounterTick();
    
    public void doCountDownDone();
}
