package za.co.solrarix.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import za.co.solrarix.galaxy.game.Level;
import za.co.solrarix.galaxy.game.Player;
import za.co.solrarix.galaxy.screens.PlayScreen;

public class PlayScreenTest extends GameTest {

    @Test
    public void shootingKillsEnemies() throws Exception {
        final PlayScreen play = startMission();
        Level level = field(play, "level");
        List<?> enemies = field(level, "enemies");
        assertEquals(16, enemies.size());
        key(play, "KEY-SPACE", true);
        wait(6f);
        Player player = field(play, "player");
        assertTrue(player.getScore() > 0);
    }
}
