// Stand-in for Minecraft's ServerData: a server entry of the multiplayer list.
package net.minecraft.client.multiplayer;

public class ServerData {

    public String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}
