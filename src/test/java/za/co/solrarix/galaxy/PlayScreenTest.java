package za.co.solrarix.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.panel.PopupDialog;

import java.util.List;

import org.junit.Test;

import za.co.solrarix.galaxy.game.Level;
import za.co.solrarix.galaxy.game.Player;
import za.co.solrarix.galaxy.screens.MenuScreen;
import za.co.solrarix.galaxy.screens.PlayScreen;

public class PlayScreenTest extends GameTest {

    @Test
    public void shootingKillsEnemies() throws Exception {
        MenuScreen menu = (MenuScreen) app.getScreenManager().getScreen("menu");
        wait(1f);
        click((TouchButton) field(field(menu, "menuDialog"), "playButton"));
        wait(1.2f);
        final PlayScreen play = app.getPlayScreen();
        assertTrue(play.isActive());
        PopupDialog help = field(play, "helpDialog");
        assertTrue(help.isVisible());
        wait(1f);
        click((TouchButton) field(help, "playButton"));
        wait(4f);
        Level level = field(play, "level");
        assertTrue(level.isStarted());
        List<?> enemies = field(level, "enemies");
        assertEquals(16, enemies.size());
        run(new Runnable() {
            public void run() {
                play.onAction("KEY-SPACE", true, 0.016f);
            }
        });
        wait(6f);
        Player player = field(play, "player");
        System.out.println("SCORE " + player.getScore() + " enemies " + enemies.size() + " lives " + player.getLives());
        assertTrue(player.getScore() > 0);
    }
}
