package za.co.solrarix.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrarix.galago.ui.panel.PopupDialog;

import org.junit.Test;

import za.co.solrarix.galaxy.screens.MenuScreen;

public class MenuScreenTest extends GameTest {

    @Test
    public void startsOnTheMenuWithPlayerAndMenuDialogs() throws Exception {
        MenuScreen menu = (MenuScreen) app.getScreenManager().getScreen("menu");
        assertTrue(menu.isActive());
        assertEquals(menu, app.getScreenManager().getActiveScreen());
        assertTrue(((PopupDialog) field(menu, "playerDialog")).isVisible());
        assertTrue(((PopupDialog) field(menu, "menuDialog")).isVisible());
    }
}
