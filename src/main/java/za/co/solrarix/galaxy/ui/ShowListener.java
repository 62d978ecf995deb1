package za.co.solrarix.galaxy.ui;

/**
 * For getting info on the dialog showing.
 * 
 * 
 */
public interface ShowListener {
    
    /**
     * Called once the show animation has finished.
     */
    public void shown();
    
    /**
     * Called after the dialog has actually been hidden.
     */
    public void hidden();

}
