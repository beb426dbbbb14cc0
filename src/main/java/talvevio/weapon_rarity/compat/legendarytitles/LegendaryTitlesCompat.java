/*
 * Copies a bundled weaponrarity.json into config/talvevio/legendarytitles, but only when the
 * legendarytitles mod is loaded and the file is not already there, so a copy a user has edited is
 * kept.
 */
package talvevio.weapon_rarity.compat.legendarytitles;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

public final class LegendaryTitlesCompat
{
    private static final String LEGENDARY_TITLES_MODID = "legendarytitles";
    private static final String TARGET_FILE_NAME = "weaponrarity.json";
    private static final String INTERNAL_RESOURCE = "/data/legendarytitles/weaponrarity.json";

    private LegendaryTitlesCompat()
    {
    }

    public static void ensureWeaponRarityFile()
    {
        if (!ModList.get().isLoaded(LEGENDARY_TITLES_MODID))
            return;

        Path targetDir = FMLPaths.CONFIGDIR.get()
                .resolve("talvevio")
                .resolve("legendarytitles");

        Path targetFile = targetDir.resolve(TARGET_FILE_NAME);

        try
        {
            // Directories are created before the existence check so the copy has a parent folder
            // to write into; a missing bundled resource or any IOException ends the method quietly
            // and reports nothing.
            Files.createDirectories(targetDir);

            if (Files.exists(targetFile))
                return;

            try (InputStream in = LegendaryTitlesCompat.class.getResourceAsStream(INTERNAL_RESOURCE))
            {
                if (in == null)
                    return;

                Files.copy(in, targetFile, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        catch (IOException ignored)
        {
        }
    }
}
