/*
 * Tests NoGhostBlockPlugin against a mocked player at (10.5, 64, -3.5). The player's world is a
 * lambda for World's one method and returns mock blocks that print as their coordinate lists, and
 * sendBlock is stubbed to collect those strings, so blocks are compared as text.
 */
package me.daltanix.plugin.noghostblock;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import java.util.*;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.junit.Test;

public class NoGhostBlockPluginTest {

	private final Player player = mock(Player.class);
	{
		when(player.getWorld()).thenReturn(loc -> block(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()));
		// Each call gets a new Location because Location.add changes it in place, so offsets would
		// otherwise pile up across calls.
		when(player.getLocation()).thenAnswer(i -> new Location(10.5, 64, -3.5));
	}

	private static Block block(int x, int y, int z) {
		Block bl = mock(Block.class);
		when(bl.toString()).thenReturn(List.of(x, y, z).toString());
		when(bl.getRelative(any())).thenAnswer(i -> {
			BlockFace face = i.getArgument(0);
			return block(x + face.getModX(), y, z + face.getModZ());
		});
		return bl;
	}

	@Test
	public void sendSurroundingsResendsThe45BlocksAroundThePlayer() {
		NoGhostBlockPlugin plugin = spy(new NoGhostBlockPlugin());
		Set<String> sent = new HashSet<>(), expected = new HashSet<>();
		// The real sendBlock builds a packet, which needs ProtocolLib's live server classes
		doAnswer(i -> sent.add(i.getArgument(1).toString())).when(plugin).sendBlock(eq(player), any());
		plugin.sendSurroundings(player);
		verify(plugin, times(45)).sendBlock(eq(player), any());
		// The player's block is (10, 64, -4); x and z span ±1 and y spans -1 to +3, giving 3×5×3 =
		// 45 blocks.
		for (int x = 9; x <= 11; x++)
			for (int y = 63; y <= 67; y++)
				for (int z = -5; z <= -3; z++)
					expected.add(List.of(x, y, z).toString());
		assertEquals(expected, sent);
	}

	@Test
	public void getRelativeBlOffsetsThePlayersPosition() {
		// 10.5+2 floors to 12, 64-3 gives 61, and -3.5+3 = -0.5 floors to -1.
		assertEquals("[12, 61, -1]", new NoGhostBlockPlugin().getRelativeBl(player, 2, -3, 3).toString());
	}
}
