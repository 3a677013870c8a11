/*
 * Builds one server-to-client block-change packet with ProtocolLib: the setters write the first
 * block-position and block-data fields of the single packet held here, and sendPacket hands that
 * packet to the protocol manager for one player.
 */
package me.daltanix.plugin.noghostblock.PacketWrapper;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.WrappedBlockData;

import org.bukkit.entity.Player;

// One outgoing block-change packet
public class WrapperPlayServerBlockChange {

	private final PacketContainer packet = new PacketContainer(PacketType.Play.Server.BLOCK_CHANGE);

	public void setLocation(BlockPosition value) {
		packet.getBlockPositionModifier().write(0, value);
	}

	public void setBlockData(WrappedBlockData value) {
		packet.getBlockData().write(0, value);
	}

	public void sendPacket(Player player) {
		ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
	}
}
