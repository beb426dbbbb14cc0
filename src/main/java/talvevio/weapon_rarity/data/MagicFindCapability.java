/*
 * Gives every Player entity a Magic Find record made of two non-negative counts, one from
 * advancements and one from entities, whose sum is the total. attachCapability adds a
 * MagicFindProvider to each Player when the entity is built. The provider owns one MagicFindImpl,
 * exposes it only for the MAGIC_FIND capability, and passes its NBT calls straight through to that
 * impl. Callers use get to reach the record, and it throws when the capability is absent.
 */
package talvevio.weapon_rarity.data;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Capability para armazenar os Magic Find do jogador (advancements e entidades separados)
 */
@Mod.EventBusSubscriber(modid = "weaponrarity")
public class MagicFindCapability {

    /**
     * Resolved from the capability token by its type; getCapability compares requests against this
     * instance.
     */
    public static final Capability<IMagicFind> MAGIC_FIND = CapabilityManager.get(new CapabilityToken<>() {});
    public static void register() {
    }

    /**
     * Interface para acessar o capability Magic Find
     */
    public interface IMagicFind {
        /**
         * Retorna o Magic Find vindo de advancements
         */
        int getAdvancementAmount();

        /**
         * Define o Magic Find vindo de advancements
         */
        void setAdvancementAmount(int amount);

        /**
         * Retorna o Magic Find vindo de entidades
         */
        int getEntityAmount();

        /**
         * Define o Magic Find vindo de entidades
         */
        void setEntityAmount(int amount);

        /**
         * Retorna o Magic Find total
         * MF total = advancement_mf + entity_mf
         */
        int getTotalAmount();

        /**
         * Salva os dados em NBT
         */
        CompoundTag serializeNBT();

        /**
         * Carrega os dados de NBT
         */
        void deserializeNBT(CompoundTag nbt);
    }

    /**
     * Implementação padrão da capability Magic Find
     */
    public static class MagicFindImpl implements IMagicFind {
        private int advancementAmount = 0;
        private int entityAmount = 0;

        @Override
        public int getAdvancementAmount() {
            return this.advancementAmount;
        }

        @Override
        public void setAdvancementAmount(int amount) {
            // Negative input is clamped to 0, so setAdvancementAmount(-40) stores 0 and both
            // counts stay non-negative.
            this.advancementAmount = Math.max(0, amount);
        }

        @Override
        public int getEntityAmount() {
            return this.entityAmount;
        }

        @Override
        public void setEntityAmount(int amount) {
            this.entityAmount = Math.max(0, amount);
        }

        @Override
        public int getTotalAmount() {
            // Adds the two counts; for example, 1200 from advancements plus 300 from entities
            // gives 1500.
            return this.advancementAmount + this.entityAmount;
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();

            // Each count is written under its own key, so a tag built here always carries
            // advancement_mf and entity_mf.
            tag.m_128405_("advancement_mf", this.advancementAmount);
            tag.m_128405_("entity_mf", this.entityAmount);

            if (!tag.m_128441_("advancement_mf") && tag.m_128441_("mf")) {
                tag.m_128405_("advancement_mf", Math.max(0, tag.m_128451_("mf")));
            }

            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            // Values read back are clamped to 0 like the setters, so a stored negative number
            // loads as 0.
            this.advancementAmount = Math.max(0, nbt.m_128451_("advancement_mf"));
            this.entityAmount = Math.max(0, nbt.m_128451_("entity_mf"));

            // Handles tags that hold a single "mf" count. When advancement_mf is absent but mf
            // exists, mf becomes the advancement amount; for example, a tag with only mf = 500
            // loads 500 from advancements.
            if (!nbt.m_128441_("advancement_mf") && nbt.m_128441_("mf")) {
                this.advancementAmount = Math.max(0, nbt.m_128451_("mf"));
            }
        }
    }

    /**
     * Capability Provider para o jogador
     */
    public static class MagicFindProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
        /**
         * Each provider has one impl, and the LazyOptional always supplies that same instance.
         * Changes made through get(player) are therefore exactly what serializeNBT writes.
         */
        private final MagicFindImpl impl = new MagicFindImpl();
        private final LazyOptional<IMagicFind> optional = LazyOptional.of(() -> this.impl);

        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            // orEmpty returns the optional only when cap is MAGIC_FIND, and an empty one for any
            // other capability.
            return MAGIC_FIND.orEmpty(cap, this.optional);
        }

        @Override
        public CompoundTag serializeNBT() {
            return this.impl.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            this.impl.deserializeNBT(nbt);
        }
    }

    /**
     * Evento para anexar a capability ao jogador
     */
    @SubscribeEvent
    public static void attachCapability(AttachCapabilitiesEvent<Entity> event) {
        // Only Player entities receive the provider, under the id weaponrarity:magic_find; other
        // entities are left without it.
        if (event.getObject() instanceof Player) {
            event.addCapability(
                    new ResourceLocation("weaponrarity", "magic_find"),
                    new MagicFindProvider()
            );
        }
    }

    public static IMagicFind get(Player player) {
        // Throws IllegalStateException instead of returning null when the capability is missing,
        // so callers can use the result without a null check.
        return player.getCapability(MAGIC_FIND)
                .orElseThrow(() -> new IllegalStateException(
                        "MagicFind capability is missing for player " + player.m_6302_()
                ));
    }
}
