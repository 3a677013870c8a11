/*
 * Keeps client block views in line with the server around a player whose position the server sets.
 * A ProtocolLib listener catches each outgoing player-position packet and calls sendSurroundings.
 * That method sends one block-change packet per nearby block, built from the block's current
 * material and data byte, so the client redraws what the server actually holds.
 */
package me.daltanix.plugin.noghostblock;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.WrappedBlockData;

import me.daltanix.plugin.noghostblock.PacketWrapper.WrapperPlayServerBlockChange;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class NoGhostBlockPlugin extends JavaPlugin implements Listener {
	
	private ProtocolManager pManager;
	private static final boolean ENABLE_TEST = false;

	@Override
	public void onEnable() {
		// The listener below is registered only on enable, so nothing is resent before then.
		pManager = ProtocolLibrary.getProtocolManager();

		// Whenever the server sets the player's position, resend the real blocks around them
		pManager.addPacketListener(
				new PacketAdapter(this, ListenerPriority.NORMAL,
						PacketType.Play.Server.POSITION) {
					
					public void onPacketSending(PacketEvent event) {
						if (event.getPacketType() == PacketType.Play.Server.POSITION) {
							// Runs once for each position packet sent, so every teleport or
							// correction costs 45 block-change packets.
							sendSurroundings(event.getPlayer());
						}
					}
		});
	}
	
	public WrappedBlockData wrapBlock(Block bl) {
		// Pairs the material with the block's legacy data byte, the same pairing sendBlock builds
		// inline.
		return WrappedBlockData.createData(bl.getType(), bl.getData());
	}
	
	public void sendBlock(Player player, Block bl) {
		WrapperPlayServerBlockChange bChange = new WrapperPlayServerBlockChange();
		// Block coordinates are integers, so the packet targets the exact block cell.
		bChange.setLocation(new BlockPosition(bl.getX(), bl.getY(), bl.getZ()));
		bChange.setBlockData(WrappedBlockData.createData(bl.getType(), bl.getData()));
		bChange.sendPacket(player);
	}
	
	// Resends a 3x3 column of blocks from one below the player up to three above
	public void sendSurroundings(Player player) {
		// Offsets -1 to 3 give five layers of nine blocks each, 45 in all.
		for (int y = -1; y <= 3; y++) {
			Block center = player.getWorld().getBlockAt(player.getLocation().add(0, y, 0));
			Block west = center.getRelative(BlockFace.WEST);
			Block east = center.getRelative(BlockFace.EAST);
			
			sendBlock(player, center);
			sendBlock(player, west);
			sendBlock(player, east);
			
			sendBlock(player, center.getRelative(BlockFace.NORTH));
			sendBlock(player, west.getRelative(BlockFace.NORTH));
			sendBlock(player, east.getRelative(BlockFace.NORTH));
			
			sendBlock(player, center.getRelative(BlockFace.SOUTH));
			sendBlock(player, west.getRelative(BlockFace.SOUTH));
			sendBlock(player, east.getRelative(BlockFace.SOUTH));
		}
	}
	
	public Block getRelativeBl(Player player, int x, int y, int z) {
		// The offsets are added to the player's fractional location, so the result is the block
		// containing that shifted point.
		return player.getWorld().getBlockAt(player.getLocation().add(x, y, z));
	}

}
