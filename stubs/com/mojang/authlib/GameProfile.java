// Host stand-in (not Minecraft/Forge code): a player's account identity (uuid and name).
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID getId, String getName) {}
