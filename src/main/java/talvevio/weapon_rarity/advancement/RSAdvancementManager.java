/*
 * Grants and queries the loot advancements that mark which rarity tiers a player has unlocked,
 * using index 0 for Common and 1 to 8 for Uncommon through Ascendant. Granting awards every
 * remaining criterion of an advancement, and each tier grant also grants the root and Common
 * entries. The magic-find check reads the player's magic find attribute and compares it with the
 * per-tier thresholds from RarityUnlockConfig. It then unlocks every tier up to the highest index
 * whose threshold is met. Lookup helpers map an index or a lowercase key to the advancement id,
 * its completion state or its display title.
 */
package talvevio.weapon_rarity.advancement;

import talvevio.weapon_rarity.config.RarityUnlockConfig;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class RSAdvancementManager {

    /**
     * Resolved through the attribute registry at call time, so when nothing is registered under
     * this id, magic find is treated as 0.
     */
    private static final ResourceLocation MAGIC_FIND_ATTR =
            new ResourceLocation("attributecore", "magic_find");

    // Advancements base
    private static final ResourceLocation ROOT_ADVANCEMENT =
            ResourceLocation.m_135820_("weaponrarity:loot/root");

    private static final ResourceLocation COMMON_ADVANCEMENT =
            ResourceLocation.m_135820_("weaponrarity:loot/common");

    // Rareza 0 Common usa COMMON_ADVANCEMENT; este array cubre 1 Uncommon … 8 Ascendant (posición = rareza - 1)
    private static final ResourceLocation[] LOOT_ADVANCEMENTS = {
        ResourceLocation.m_135820_("weaponrarity:loot/uncommon"),   // 0
        ResourceLocation.m_135820_("weaponrarity:loot/rare"),       // 1
        ResourceLocation.m_135820_("weaponrarity:loot/epic"),       // 2
        ResourceLocation.m_135820_("weaponrarity:loot/legendary"),  // 3
        ResourceLocation.m_135820_("weaponrarity:loot/mythic"),     // 4
        ResourceLocation.m_135820_("weaponrarity:loot/divine"),     // 5
        ResourceLocation.m_135820_("weaponrarity:loot/unique"),    // 6
        ResourceLocation.m_135820_("weaponrarity:loot/ascendant")   // 7
    };

    // -------------------------------------------------------------------------
    // Util
    // -------------------------------------------------------------------------

    private static void grantAdvancement(ServerPlayer player, ResourceLocation id) {

        // Null inputs return quietly, so callers can pass a player or id that may be absent.
        if (player == null || id == null) return;

        Advancement advancement =
                player.f_8924_
                        .m_129889_()
                        .m_136041_(id);

        // An id with no advancement loaded on the server is skipped rather than failing.
        if (advancement == null) return;

        AdvancementProgress progress =
                player.m_8960_().m_135996_(advancement);

        // Completed advancements are left untouched, so the repeated root and Common grants made
        // by the tier methods award nothing new.
        if (progress.m_8193_()) return;

        // Awarding each remaining criterion completes the advancement, whatever criteria its
        // definition declares.
        for (String criterion : progress.m_8219_()) {

            player.m_8960_().m_135988_(advancement, criterion);

        }

    }

    // -------------------------------------------------------------------------
    // Root
    // -------------------------------------------------------------------------

    public static void grantRootAdvancement(ServerPlayer player) {

        if (player == null) return;

        grantAdvancement(player, ROOT_ADVANCEMENT);

    }

    // -------------------------------------------------------------------------
    // Common
    // -------------------------------------------------------------------------

    public static void grantCommonAdvancement(ServerPlayer player) {

        if (player == null) return;

        // Root is granted together with Common, so this path never leaves a player holding Common
        // without root.
        grantAdvancement(player, ROOT_ADVANCEMENT);
        grantAdvancement(player, COMMON_ADVANCEMENT);

    }

    // -------------------------------------------------------------------------
    // Loot (1-based: 1 Uncommon, 2 Rare, … 8 Ascendant)
    // -------------------------------------------------------------------------

    public static void grantLootAdvancement(ServerPlayer player, int rarityIndex) {

        if (player == null) return;

        // Index 0 is Common and has its own method, so zero and negative indices grant nothing
        // here.
        if (rarityIndex <= 0) return;

        // Example: rarityIndex 3 gives arrayIndex 2, the epic entry; 9 or higher falls outside the
        // eight entries and the next check returns without granting.
        int arrayIndex = rarityIndex - 1;
        if (arrayIndex < 0 || arrayIndex >= LOOT_ADVANCEMENTS.length) return;

        // Root and Common are granted along with the tier, but intermediate tiers are not, so
        // granting Epic alone does not unlock Uncommon or Rare.
        grantAdvancement(player, ROOT_ADVANCEMENT);
        grantAdvancement(player, COMMON_ADVANCEMENT);
        grantAdvancement(player, LOOT_ADVANCEMENTS[arrayIndex]);

    }

    // -------------------------------------------------------------------------
    // Magic Find automático
    // -------------------------------------------------------------------------

    public static void checkAndGrantAdvancementsByMagicFind(ServerPlayer player) {

        if (player == null) return;

        // If the attribute is missing or the player has no instance of it, magicFind stays 0 and
        // only tiers whose threshold is 0 or below can unlock.
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(MAGIC_FIND_ATTR);

        double magicFind = 0;

        if (attr != null) {

            AttributeInstance inst = player.m_21051_(attr);

            if (inst != null) {

                magicFind = inst.m_22135_();

            }

        }

        // Root is granted even when no tier threshold is met.
        grantRootAdvancement(player);

        int maxIndex = -1; // 0=Common, 1..8=Uncommon..Ascendant; -1 = nada

        // The scan keeps the last index whose threshold is met, whatever the earlier ones are;
        // with thresholds 0, 10, 25, 50, 100 and so on, a magic find of 30 leaves maxIndex at 2.
        // The int threshold is widened to double for the comparison.
        for (int i = 0; i <= 8; i++) {

            int threshold =
                    RarityUnlockConfig.getMagicFindThresholdByIndex(i);

            if (magicFind >= threshold) {

                maxIndex = i;

            }

        }

        if (maxIndex < 0) return;

        // Every tier from Common up to maxIndex is granted, so reaching Rare also unlocks Common
        // and Uncommon; advancements that are already complete are skipped by grantAdvancement.
        for (int i = 0; i <= maxIndex; i++) {

            if (i == 0) {

                grantCommonAdvancement(player);

            } else {

                grantLootAdvancement(player, i);

            }

        }

    }

    // -------------------------------------------------------------------------
    // Consultas (0 Common, 1 Uncommon … 8 Ascendant)
    // -------------------------------------------------------------------------

    public static boolean hasLootAdvancement(ServerPlayer player, int rarityIndex) {

        if (player == null) return false;

        if (rarityIndex < 0) return false;

        // Unlike grantLootAdvancement, index 0 is accepted here and checks Common.
        if (rarityIndex == 0) {

            return hasAdvancement(player, COMMON_ADVANCEMENT);

        }

        int arrayIndex = rarityIndex - 1;
        // Indices above 8 report false rather than throwing.
        if (arrayIndex < 0 || arrayIndex >= LOOT_ADVANCEMENTS.length) return false;

        return hasAdvancement(player, LOOT_ADVANCEMENTS[arrayIndex]);

    }

    public static boolean hasLootAdvancementByKey(ServerPlayer player, String rarityKey) {

        // Keys are matched exactly, so a capitalised or padded key such as "Rare" or " rare" falls
        // to the default and returns false.
        if (player == null || rarityKey == null || rarityKey.isBlank()) return false;

        return switch (rarityKey) {

            case "common" -> hasAdvancement(player, COMMON_ADVANCEMENT);

            case "uncommon" -> hasLootAdvancement(player, 1);

            case "rare" -> hasLootAdvancement(player, 2);

            case "epic" -> hasLootAdvancement(player, 3);

            case "legendary" -> hasLootAdvancement(player, 4);

            case "mythic" -> hasLootAdvancement(player, 5);

            case "divine" -> hasLootAdvancement(player, 6);

            case "unique" -> hasLootAdvancement(player, 7);

            case "ascendant" -> hasLootAdvancement(player, 8);

            default -> false;

        };

    }

    public static ResourceLocation getLootAdvancementId(int rarityIndex) {

        // Anything outside 0 to 8 gives null; the title helpers turn that null into an empty
        // component.
        if (rarityIndex < 0) return null;

        if (rarityIndex == 0) return COMMON_ADVANCEMENT;

        int arrayIndex = rarityIndex - 1;
        if (arrayIndex < 0 || arrayIndex >= LOOT_ADVANCEMENTS.length) return null;

        return LOOT_ADVANCEMENTS[arrayIndex];

    }
    public static ResourceLocation getLootAdvancementIdByKey(String rarityKey) {

        if (rarityKey == null || rarityKey.isBlank()) {

            return null;
        }

        return switch (rarityKey) {

            case "common" -> COMMON_ADVANCEMENT;

            case "uncommon" -> getLootAdvancementId(1);

            case "rare" -> getLootAdvancementId(2);

            case "epic" -> getLootAdvancementId(3);

            case "legendary" -> getLootAdvancementId(4);

            case "mythic" -> getLootAdvancementId(5);

            case "divine" -> getLootAdvancementId(6);

            case "unique" -> getLootAdvancementId(7);

            case "ascendant" -> getLootAdvancementId(8);

            default -> null;

        };

    }
    /**
     * An index outside 0 to 8 yields a null id and so an empty title.
     */
    public static Component getLootAdvancementTitle(ServerPlayer player, int rarityIndex) {

        ResourceLocation id = getLootAdvancementId(rarityIndex);

        return getAdvancementTitle(player, id);

    }
    public static Component getLootAdvancementTitleByKey(ServerPlayer player, String rarityKey) {

        ResourceLocation id = getLootAdvancementIdByKey(rarityKey);

        return getAdvancementTitle(player, id);

    }
    /**
     * Requires a non-null player: it is read for the attribute before getAdvancementTitle's null
     * check runs.
     */
    public static Component getAdvancementTitleByMagicFind(ServerPlayer player) {

        Attribute attr =
                ForgeRegistries.ATTRIBUTES.getValue(MAGIC_FIND_ATTR);

        double magicFind = 0;

        if (attr != null) {

            AttributeInstance inst =
                    player.m_21051_(attr);

            if (inst != null) {

                magicFind = inst.m_22135_();

            }

        }
        // Same last-met-threshold scan as checkAndGrantAdvancementsByMagicFind; if no threshold is
        // met, the index stays -1, the id is null and the title comes back empty.
        int rarityIndex = -1;

        for (int i = 0; i <= 8; i++) {

            int threshold =
                    RarityUnlockConfig.getMagicFindThresholdByIndex(i);

            if (magicFind >= threshold) {

                rarityIndex = i;

            }

        }
        ResourceLocation id =
                getLootAdvancementId(rarityIndex);

        return getAdvancementTitle(player, id);

    }
    private static Component getAdvancementTitle(
            ServerPlayer player,
            ResourceLocation id
    ) {

        // Missing inputs give an empty component rather than null, so callers can use the result
        // directly.
        if (player == null || id == null) {

            return Component.m_237119_();

        }

        Advancement advancement =
                player.f_8924_
                        .m_129889_()
                        .m_136041_(id);

        // An unknown advancement, or one without display info, falls back to the raw id text, for
        // example weaponrarity:loot/rare.
        if (advancement == null) {

            return Component.m_237113_(id.toString());

        }

        if (advancement.m_138320_() == null) {

            return Component.m_237113_(id.toString());

        }

        // Otherwise the title comes from the advancement's display info.
        return advancement
                .m_138320_()
                .m_14977_();

    }
    /**
     * Only full completion counts: an advancement with some criteria awarded reports false, and so
     * does an unknown id.
     */
    private static boolean hasAdvancement(ServerPlayer player, ResourceLocation id) {

        if (player == null || id == null) return false;

        Advancement advancement =
                player.f_8924_
                        .m_129889_()
                        .m_136041_(id);

        if (advancement == null) return false;

        AdvancementProgress progress =
                player.m_8960_()
                        .m_135996_(advancement);

        return progress.m_8193_();

    }

}
