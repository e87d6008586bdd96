/*
 * Runs the plug-in end to end by typing console lines into a Server built fresh for each test in
 * its own temporary folder, then checks what was printed. Lines that start with a slash run a
 * command as the player Steve. Other lines run as the console or as the server's own commands,
 * such as give, hold, use, click and wait. Each type call clears the captured output first, so an
 * assertion sees only what its own lines printed.
 */
package pl.renridex.extrahit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Types console lines into the stand-in server. In the forge, raw slot 27 + n is the player's slot n.
 */
class ExtraHitTest {

    /**
     * JUnit makes a new folder for each test, so a config edited in one test never reaches
     * another.
     */
    @TempDir
    File folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(output, true), getClass().getClassLoader());
    }

    private String type(String... lines) {
        output.reset();
        for (String line : lines) {
            server.console(line);
        }
        return output.toString();
    }

    @Test
    void commandWorksForPlayersOnly() {
        // The buffer is read directly, because a type call would clear the message printed while
        // the plug-in was enabled in start.
        assertTrue(output.toString().contains("[ExtraHit] ExtraHit enabled!"));
        // Without the slash the console sends the command, and its reply goes through println, so
        // it has no [Steve] prefix and ends in one newline.
        assertEquals("This command only works in-game.\n", type("extrahit help"));
        assertTrue(type("/extrahit help").contains("[Steve] /extrahit <wooden|stone|iron|golden|diamond|netherite> [chance]"));
    }

    @Test
    void givesTaggedSwordWithClampedChance() {
        assertTrue(type("/extrahit diamond 50").contains("[Steve] You received a Diamond sword with a 50.0% chance"));
        // A chance of 150 is expected back as 100.0, and the second sword lands in slot 1 next to
        // the first.
        assertTrue(type("/extrahit netherite 150", "inv").contains(
                "0: 1 x DIAMOND_SWORD lore=[Extra hit chance: 50.0%] {extrahit:extra_hit_chance=50.0}\n"
                + "  1: 1 x NETHERITE_SWORD lore=[Extra hit chance: 100.0%] {extrahit:extra_hit_chance=100.0}\n"));
    }

    @Test
    void retagsHeldSwordAndRefusesBadInput() {
        type("/extrahit iron 10");
        // With only a number, the command retags the iron sword already held instead of giving a
        // new one.
        assertTrue(type("/extrahit 35", "inv").contains("0: 1 x IRON_SWORD lore=[Extra hit chance: 35.0%] {extrahit:extra_hit_chance=35.0}\n"));
        assertTrue(type("/extrahit many").contains("Please provide a number"));
        assertTrue(type("give paper", "hold 1", "/extrahit 35").contains("You must hold a sword"));
    }

    @Test
    void chanceDefaultsToDataFolderConfig() throws Exception {
        Path config = folder.toPath().resolve("plugins/ExtraHit/config.yml");
        // The config is edited after enabling, so this passes only if the default chance is read
        // when the command runs.
        Files.writeString(config, Files.readString(config).replace("20.0", "42.5"));
        assertTrue(type("/extrahit wooden").contains("with a 42.5% chance"));
    }

    @Test
    void extraHitLandsOnceFourteenTicksLater() {
        type("/extrahit diamond 100");
        // The zombie starts at 20. The hit leaves 15, and no second hit lands within 13 ticks. The
        // fourteenth tick brings it to 10, and 100 more ticks add nothing.
        assertEquals("Zombie health: 15.0", type("hit 5", "wait 13").strip());
        assertEquals("Zombie health: 10.0", type("wait 1", "wait 100").strip());
        type("/extrahit 0");
        // The zombie is at 10 and not dead, so it is reused: one hit of 5 leaves 5, and chance 0
        // adds no extra hit.
        assertEquals("Zombie health: 5.0", type("hit 5", "wait 100").strip());
    }

    @Test
    void scrollOpensForgeOnMainHandRightClickOnly() {
        type("give paper 3 extrahit:extra_hit_scroll", "use left");
        server.fire(new PlayerInteractEvent(server.player, Action.RIGHT_CLICK_AIR,
                server.player.getInventory().getItem(0), EquipmentSlot.OFF_HAND));
        // Neither the left click nor the off-hand right click may open the forge.
        assertNull(server.player.getOpenInventory());
        String shown = type("use", "inv");
        assertEquals(27, server.player.getOpenInventory().getSize());
        // Opening moves one of the three scrolls into forge slot 11 and leaves 2 in the player's
        // slot 0.
        assertTrue(shown.contains("0: 2 x PAPER {extrahit:extra_hit_scroll=1}\n"));
        assertTrue(shown.contains("11: 1 x PAPER \"Scroll of Extra Hit\" {extrahit:extra_hit_scroll=1}\n"));
        assertTrue(shown.contains("15: 1 x LIME_STAINED_GLASS_PANE \"Confirm\"\n"));
    }

    @Test
    void forgeRerollsOnlyTaggedSwords() {
        // Player slots are 0 the diamond sword at 50%, 1 an untagged iron sword, 2 plain paper and
        // 3 two scrolls.
        type("/extrahit diamond 50", "give iron_sword", "give paper", "give paper 2 extrahit:extra_hit_scroll", "hold 3", "use");
        assertTrue(type("click 15").contains("Place a sword that already has an Extra Hit chance first!"));
        String refused = type("click 29", "click 13", "click 11", "click 29");
        assertTrue(refused.contains("You can only place a sword here."));
        assertTrue(refused.contains("You can only place Scrolls of Extra Hit here."));
        assertTrue(type("click 28", "click 13", "click 28").contains("Only a sword that already has an Extra Hit chance"));
        Matcher rolled = Pattern.compile("now has a (\\d+)\\.0% chance").matcher(type("click 27", "click 13", "click 15"));
        assertTrue(rolled.find());
        int chance = Integer.parseInt(rolled.group(1));
        assertTrue(chance >= 1 && chance <= 100);
        String shown = type("inv");
        assertTrue(shown.contains("13: 1 x DIAMOND_SWORD lore=[Extra hit chance: " + chance + ".0%] {extrahit:extra_hit_chance=" + chance + ".0}\n"));
        // Confirming used up the scroll in slot 11, so the next confirm fails even though the
        // player still holds one.
        assertFalse(shown.contains(" 11: "));
        assertTrue(type("click 15").contains("You need a Scroll of Extra Hit for this!"));
    }

    @Test
    void scrollSlotMergesUpToStackLimitAndOtherMovesAreBlocked() {
        type("give paper 70 extrahit:extra_hit_scroll", "hold 1", "use");
        String shown = type("click 27", "click 11", "inv");
        // The picked-up stack merges into the scroll already in slot 11 up to 64, and the one left
        // over stays on the cursor.
        assertTrue(shown.contains("11: 64 x PAPER \"Scroll of Extra Hit\""));
        assertTrue(shown.contains("Cursor: 1 x PAPER {extrahit:extra_hit_scroll=1}"));
        assertTrue(type("click 28 shift_left").contains("Click cancelled"));
        assertTrue(type("drag 30").contains("Drag cancelled"));
    }

    @Test
    void closingGivesBackSwordAndScrollAndDropsWhatDoesNotFit() {
        type("give paper 2 extrahit:extra_hit_scroll", "/extrahit diamond 50", "use", "click 28", "click 13", "close");
        String shown = type("inv");
        assertTrue(shown.contains("1: 1 x DIAMOND_SWORD"));
        assertTrue(shown.contains("2: 1 x PAPER \"Scroll of Extra Hit\""));
        type("use", "click 28", "click 13", "give iron_sword 35");
        // With the player's slots taken by single iron swords, the diamond sword finds no room and
        // is dropped, while the scroll still joins the stack in slot 2.
        assertTrue(type("close").contains("Dropped 1 x DIAMOND_SWORD"));
        assertTrue(type("inv").contains("2: 2 x PAPER \"Scroll of Extra Hit\""));
    }
}
