/*
 * Builds the game's start menu: a background, a heading, a player panel with the saved score, a
 * menu panel, and popups for settings, credits, sharing, rating, help, Google sign-in, connection
 * progress and errors. Button handlers check isActive and usually isNoDialogVisible, so one popup
 * at a time responds. Settings and credits open through nextDialog: the menu is hidden first and
 * its hidden callback shows the queued popup; closing that popup restores both panels. Google API
 * callbacks only set fields, and update applies them to the dialogs on the next active frame. show
 * runs sign-in once, refreshes the score, starts music and ads, and may open follow-up popups
 * after a game.
 */
package za.co.solrarix.galaxy.screens;

import com.solrarix.galago.screen.AbstractScreen;
import com.solrarix.galago.ui.Image;
import com.solrarix.galago.ui.listener.GoogleAPIErrorListener;
import com.solrarix.galago.ui.listener.TouchButtonAdapter;
import com.solrarix.galago.ui.panel.PopupDialog;
import com.jme3.input.KeyInput;
import com.jme3.input.controls.ActionListener;
import com.jme3.input.controls.KeyTrigger;

import za.co.solrarix.galaxy.MainApplication;
import za.co.solrarix.galaxy.ui.ConnectingDialog;
import za.co.solrarix.galaxy.ui.CreditsDialog;
import za.co.solrarix.galaxy.ui.ErrorDialog;
import za.co.solrarix.galaxy.ui.HelpDialog;
import za.co.solrarix.galaxy.ui.MenuDialog;
import za.co.solrarix.galaxy.ui.OnlinePlayerDialog;
import za.co.solrarix.galaxy.ui.PlayerDialog;
import za.co.solrarix.galaxy.ui.RateDialog;
import za.co.solrarix.galaxy.ui.SettingsDialog;
import za.co.solrarix.galaxy.ui.ShareDialog;
import za.co.solrarix.galaxy.ui.ShowListener;

/**
 * The game start screen.
 *
 */
public class MenuScreen extends AbstractScreen implements ActionListener,
        GoogleAPIErrorListener {

    /**
     * Input mapping name for the Enter key; initInput adds it only if missing, so showing the
     * screen again does not register the listener twice.
     */
    private static final String KEYBOARD_ENTER = "KEY-ENTER-MENU";
    private HelpDialog helpDialog;
    private OnlinePlayerDialog onlinePlayerDialog;
    private CreditsDialog creditsDialog;
    private SettingsDialog settingsDialog;
    private ErrorDialog errorDialog;
    private ConnectingDialog connectingDialog;
    private RateDialog rateDialog;
    private MainApplication mainApplication;
    private MenuDialog menuDialog;
    private PlayerDialog playerDialog;
    private ShareDialog shareDialog;
    /**
     * Set after the first doGoogleSignIn in show, so later visits to the menu do not sign in
     * again.
     */
    protected boolean startupSignin = false;
    /**
     * Set from outside through setFromGameScreen, then read and cleared by showOtherDialogs on the
     * next show.
     */
    protected boolean fromGameScreen = false;
    /**
     * Raised with errorString by onGoogleAPIError; update shows the error and clears the flag, so
     * each error is shown once.
     */
    protected volatile boolean showGoogleError = false;
    /**
     * Raised by onGoogleAPIConnected; update hides the connecting and error dialogs and clears it.
     */
    protected boolean hideGoogleDialogs = false;
    protected volatile String errorString = "";
    private Image heading;
    /**
     * Popup to open once menuDialog finishes hiding; null means nothing is queued.
     */
    private PopupDialog nextDialog;

    @Override
    protected void init() {

        // The cast requires the running application to be a MainApplication; this reference is
        // used for the leaderboard, interstitial ads, music and the play screen.
        this.mainApplication = (MainApplication) baseApplication;


        Image background = new Image(hudPanel, "Textures/sky/sky1.png");
        background.center();

        heading = new Image(hudPanel, "Interface/heading.png", 424, 168);
        heading.centerTop(0, 0);

        playerDialog = new PlayerDialog(window);
        playerDialog.addPlayerButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                // This button only records an analytics event.
                if (isActive()) {
                    baseApplication.doAnalyticsAction("MenuScreen", "player_button_action", "Player button clicked.");
                }
            }
        });

        playerDialog.addLeaderBoardButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {

                // The connecting dialog is shown before the leaderboard request and stays up until
                // update reacts to a connected or error callback, which also blocks other buttons
                // through isNoDialogVisible.
                if (isActive() && isNoDialogVisible()) {
                    connectingDialog.show();
                    baseApplication.getSoundManager().playSound("button");
                    baseApplication.doAnalyticsAction("MenuScreen", "leaderboard_action", "Leaderboard button clicked.");
                    mainApplication.showLeaderBoard();

                    // Saves only when the online flag actually changes from false to true, so
                    // repeat clicks do not write the save again.
                    if (!baseApplication.getGameSaves().getGameData().isOnlinePlayer()) {
                        baseApplication.getGameSaves().getGameData().setOnlinePlayer(true);
                        baseApplication.getGameSaves().save();
                    }
                }
            }
        });

        menuDialog = new MenuDialog(window);
        menuDialog.addShowListener(new ShowListener() {

            public void shown() {
            }

            // Shows the queued popup and clears it, so a later hide with nothing queued, such as
            // doOutEffect before play, opens nothing.
            public void hidden() {
                if (nextDialog != null) {
                    nextDialog.show();
                    nextDialog = null;
                }
            }
        });
        menuDialog.addPlayButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                // Analytics is logged before any check; doPlayGameAction applies the active and
                // no-popup guards itself.
                baseApplication.doAnalyticsAction("MenuScreen", "play_action", "Play button clicked.");
                doPlayGameAction();
            }
        });
        menuDialog.addSettingsButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                // The click is counted even when the guard below ignores it.
                baseApplication.doAnalyticsAction("MenuScreen", "settings_action", "Settings button clicked.");
                if (isActive() && isNoDialogVisible()) {
                    baseApplication.getSoundManager().playSound("button");
                    // nextDialog must be set before menuDialog.hide(), because the hidden callback
                    // reads it to open settings.
                    nextDialog = settingsDialog;
                    playerDialog.hide();
                    menuDialog.hide();
                }
            }
        });
        menuDialog.addAboutButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "about_action", "About button clicked.");
                if (isActive() && isNoDialogVisible()) {
                    baseApplication.getSoundManager().playSound("button");
                    nextDialog = creditsDialog;
                    playerDialog.hide();
                    menuDialog.hide();
                }
            }
        });
        menuDialog.addShareButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "share_action", "Share button clicked.");
                if (isActive() && isNoDialogVisible()) {
                    baseApplication.getSoundManager().playSound("button");
                    baseApplication.doShareApplication();
                }
            }
        });

        creditsDialog = new CreditsDialog(window);
        creditsDialog.addShowListener(new ShowListener() {

            public void shown() {
            }

            // Closing credits by any route brings both base panels back.
            public void hidden() {
                playerDialog.show();
                menuDialog.show();
            }
        });

        creditsDialog.addMenuButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "close_credits_action", "Close credits button clicked.");
                baseApplication.getSoundManager().playSound("button");
                // This close has no isActive check, unlike most handlers here.
                creditsDialog.hide();
            }
        });

        creditsDialog.addMoreButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                if (isActive()) {
                    baseApplication.doAnalyticsAction("MenuScreen", "more_action", "More games button clicked.");
                    baseApplication.getSoundManager().playSound("button");
                    creditsDialog.hide();
                    // Hiding credits first lets its hidden callback restore the menu panels before
                    // the other games are requested.
                    baseApplication.doMoreApplications();
                }
            }
        });

        settingsDialog = new SettingsDialog(window);
        settingsDialog.addShowListener(new ShowListener() {

            public void shown() {
            }

            public void hidden() {
                playerDialog.show();
                menuDialog.show();
            }
        });

        settingsDialog.addMenuButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "settings_close_action", "Close settings button clicked.");
                // Close is ignored unless settings is showing and help is not.
                if (isActive() && settingsDialog.isVisible() && !helpDialog.isVisible()) {
                    baseApplication.getSoundManager().playSound("button");
                    settingsDialog.hide();
                }
            }
        });

        shareDialog = new ShareDialog(window);
        shareDialog.addShareButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "share_action", "Share button clicked.");
                // The share popup's buttons check only the connecting dialog, since
                // isNoDialogVisible would always fail while the share popup itself is visible.
                if (isActive() && !connectingDialog.isVisible()) {
                    baseApplication.getSoundManager().playSound("button");
                    baseApplication.doShareApplication();
                    shareDialog.hide();
                }
            }
        });
        shareDialog.addCloseButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "share_close_action", "Share close button clicked.");
                if (isActive() && !connectingDialog.isVisible()) {
                    baseApplication.getSoundManager().playSound("button");
                    shareDialog.hide();
                }
            }
        });

        onlinePlayerDialog = new OnlinePlayerDialog(window);
        onlinePlayerDialog.addConnectButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "connect_google_action", "Connect google button clicked.");
                if (isActive()) {
                    connectingDialog.show();
                    baseApplication.getSoundManager().playSound("button");
                    // Same leaderboard and online-flag sequence as the leaderboard button, then
                    // this prompt closes while the connecting dialog stays up.
                    mainApplication.showLeaderBoard();

                    if (!baseApplication.getGameSaves().getGameData().isOnlinePlayer()) {
                        baseApplication.getGameSaves().getGameData().setOnlinePlayer(true);
                        baseApplication.getGameSaves().save();
                    }

                    onlinePlayerDialog.hide();
                }
            }
        });

        onlinePlayerDialog.addExitButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "connect_close_action", "Connect google close button clicked.");
                if (isActive()) {
                    // Declining the Google prompt shows an interstitial ad before the prompt
                    // closes.
                    mainApplication.showAds("ADMOB_INTER", true);
                    baseApplication.getSoundManager().playSound("button");
                    onlinePlayerDialog.hide();
                }
            }
        });

        rateDialog = new RateDialog(window);
        rateDialog.addLaterButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "rate_later_action", "Rate later button clicked.");
                if (isActive()) {
                    baseApplication.getSoundManager().playSound("button");
                    // Later leaves the screen without setting the rated flag.
                    exitScreen();
                }
            }
        });
        rateDialog.addNeverButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "rate_never_action", "Rate never button clicked.");
                if (isActive()) {
                    baseApplication.getSoundManager().playSound("button");
                    // Never records the rated flag and saves it before leaving the screen.
                    baseApplication.getGameSaves().getGameData().setRated(true);
                    baseApplication.getGameSaves().save();
                    exitScreen();
                }
            }
        });
        rateDialog.addYesButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "rate_yes_action", "Rate yes button clicked.");

                if (isActive()) {
                    baseApplication.getSoundManager().playSound("button");
                    // Yes opens the rating request, then records and saves the same rated flag as
                    // Never before hiding and exiting.
                    baseApplication.doRateApplication();

                    baseApplication.getGameSaves().getGameData().setRated(true);
                    baseApplication.getGameSaves().save();
                    rateDialog.hide();
                    exitScreen();
                }
            }
        });

        helpDialog = new HelpDialog(window);
        helpDialog.addPlayButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("MenuScreen", "help_action", "Help button clicked.");
                // Hides help only if it is showing; no sound is played here.
                if (isActive() && helpDialog.isVisible()) {
                    helpDialog.hide();
                }
            }
        });

        // No buttons are wired to these two dialogs here; update shows and hides them in response
        // to the Google callbacks.
        connectingDialog = new ConnectingDialog(window, "Connecting to google...");
        errorDialog = new ErrorDialog(window, "Connection failure!");

        // Registered last, after every dialog update touches has been created.
        baseApplication.setGoogleAPIErrorListener(this);

    }

    /**
     * True only when none of the eight popups is visible; the player and menu panels are left out
     * because they form the base menu.
     */
    protected boolean isNoDialogVisible() {

        return !settingsDialog.isVisible()
                && !creditsDialog.isVisible()
                && !errorDialog.isVisible()
                && !connectingDialog.isVisible()
                && !shareDialog.isVisible()
                && !rateDialog.isVisible()
                && !onlinePlayerDialog.isVisible()
                && !helpDialog.isVisible();
    }

    protected void showDialog(PopupDialog dialog) {
    }

    /**
     * Start effect on start screen.
     */
    protected void doInEffect() {

        // The panels are repositioned every time the screen is shown, not only at init.
        playerDialog.centerAt(0, 20);
        playerDialog.show();

        menuDialog.centerBottom(0, 60);
        menuDialog.show();

    }

    protected void showOtherDialogs() {
        // Both prompts need a return from a game and can appear together: an offline player coming
        // back with getGamesPlayed() at 4 (at least 3) gets the sign-in prompt and the share
        // prompt.
        if (fromGameScreen && !baseApplication.getGameSaves().getGameData().isOnlinePlayer()) {
            onlinePlayerDialog.show();
        }

        if (fromGameScreen && mainApplication.getGamesPlayed() >= 3) {
            shareDialog.show();
        }

        // Cleared so a later return to the menu from anywhere else shows neither prompt.
        fromGameScreen = false;
    }

    protected void doOutEffect() {
        playerDialog.hide();
        menuDialog.hide();

    }

    /**
     * Reached from the play button and the Enter key; hides the panels and tells the play screen
     * to reset before switching to "play".
     */
    protected void doPlayGameAction() {
        if (isActive() && isNoDialogVisible()) {
            baseApplication.getSoundManager().playSound("button");
            doOutEffect();
            mainApplication.getPlayScreen().setResetGame(true);
            showScreen("play");
        }
    }

    protected void initInput() {
        if (!inputManager.hasMapping(KEYBOARD_ENTER)) {
            inputManager.addMapping(KEYBOARD_ENTER, new KeyTrigger(KeyInput.KEY_RETURN));
            inputManager.addListener(this, KEYBOARD_ENTER);
        }
    }

    @Override
    protected void load() {
        setWaitExit(80);
    }

    protected int getTotalScore() {
        return mainApplication.getGameSaves().getGameData().getScore();
    }

    @Override
    protected void show() {

        setPreviousScreen(null);

        if (!startupSignin) {
            baseApplication.doGoogleSignIn();
            startupSignin = true;
        }

        // The score is read again from the saved game data on each show, so it reflects the last
        // game.
        playerDialog.setScore(getTotalScore());

        baseApplication.showAds("ADMOB", true);
        // The menu plays the level track at 0.3; exit drops it to 0.15.
        mainApplication.getSoundManager().setMusicVolume("level", 0.3f);
        mainApplication.getSoundManager().playMusic("level");
        // The Enter mapping is added only outside a mobile app.
        if (!baseApplication.isMobileApp()) {
            initInput();
        }
        // Follow-up prompts are opened after the base panels are placed and shown.
        doInEffect();
        showOtherDialogs();
    }

    @Override
    protected void exit() {
        baseApplication.showAds("ADMOB", false);
        mainApplication.getSoundManager().setMusicVolume("level", 0.15f);
    }

    @Override
    protected void pause() {
    }

    /**
     * isPressed is not checked, so both press and release of Enter reach doPlayGameAction, which
     * relies on its own guards.
     */
    public void onAction(String name, boolean isPressed, float tpf) {
        if (isActive()) {

            if (name != null) {

                if (KEYBOARD_ENTER.equals(name)) {
                    doPlayGameAction();
                }

            }

        }
    }

    /**
     * The message is stored before the flag is raised, so when update sees the flag it reads this
     * message.
     */
    public void onGoogleAPIError(String errorMessage) {
        this.errorString = errorMessage;
        showGoogleError = true;
    }

    public void setFromGameScreen(boolean fromGameScreen) {
        this.fromGameScreen = fromGameScreen;
    }

    /**
     * Escape closes credits first, then the rate popup; with neither showing, it leaves the
     * screen.
     */
    public void doEscape(boolean touchEvent) {
        if (isEnabled() && isInitialized() && isActive()) {

            if (creditsDialog.isVisible()) {
                creditsDialog.hide();
            } else if (rateDialog.isVisible()) {
                rateDialog.hide();
            } else {
                exitScreen();
            }

        }
    }

    /**
     * Only raises a flag; update hides the dialogs on the next active frame.
     */
    public void onGoogleAPIConnected(String message) {
        hideGoogleDialogs = true;
    }

    @Override
    public void update(float tpf) {
        if (isActive()) {

            // If an error and a connection arrive in the same frame, this branch shows the error,
            // then the next branch hides it again, so the connected state wins.
            if (showGoogleError) {
                errorDialog.setErrorMessage(errorString);
                errorDialog.show();
                connectingDialog.hide();
                showGoogleError = false;
            }

            if (hideGoogleDialogs) {
                connectingDialog.hide();
                errorDialog.hide();
                hideGoogleDialogs = false;
            }

        }
    }
}
