/*
 * Builds a fixed array of Weapon definitions once, at construction. Each entry gets a localized
 * name, range, power rate, an after-move flag, rapid-fire count and animation assets. Callers then
 * fetch weapons by array position through getWeapon.
 */
package com.zenvarix.tankwars;

public class WeaponCatalog {
    Weapon[] weapons;
    TankWarsGame game;

    public WeaponCatalog(TankWarsGame game) {
        this.game = game;
        initWeapons();
    }

    private void initWeapons() {
        LocalizedStrings strings = new LocalizedStrings(game);

        weapons = new Weapon[14];

        weapons[0] = new Weapon();
        weapons[0].setName(strings.weaponName00);
        weapons[0].setRange(1);
        weapons[0].setPowerRate(0.8);
        weapons[0].setMove(true);
        weapons[0].setBulletRapid(3);
        // setAnime takes an animation type constant and a sound file; the image comes separately
        // from setAnimeBmp.
        weapons[0].setAnime(Weapon.ANIME_BULLET, "gun15.wav");
        weapons[0].setAnimeBmp("weapon_bullet6.png");

        weapons[1] = new Weapon();
        weapons[1].setName(strings.weaponName01);
        weapons[1].setRange(3);
        weapons[1].setMove(false);
        weapons[1].setBulletRapid(3);
        weapons[1].setAnime(Weapon.ANIME_BULLET, "bullet1.wav");
        weapons[1].setAnimeBmp("weapon_bullet4.png");

        weapons[2] = new Weapon();
        weapons[2].setName(strings.weaponName02);
        weapons[2].setRange(5, 2);
        weapons[2].setMove(false);
        weapons[2].setBulletRapid(3);
        weapons[2].setAnime(Weapon.ANIME_BULLET, "bullet1.wav");
        weapons[2].setAnimeBmp("weapon_bullet4.png");

        weapons[3] = new Weapon();
        weapons[3].setName(strings.weaponName03);
        weapons[3].setRange(1);
        weapons[3].setPowerRate(0.4);
        weapons[3].setMove(true);
        weapons[3].setBulletRapid(3);
        // The repair animation is given a null sound file and no setAnimeBmp image.
        weapons[3].setAnime(Weapon.ANIME_REPAIR, null);

        weapons[4] = new Weapon();
        weapons[4].setName(strings.weaponName04);
        weapons[4].setRange(5, 3);
        weapons[4].setPowerRate(1.0);
        weapons[4].setMove(false);
        weapons[4].setAnime(Weapon.ANIME_BULLET, "bullet1.wav");
        // This is the only entry here with setMap, setMapAnime, setMapPowerRate and setMapCost
        // calls.
        weapons[4].setMap(Weapon.MAP_BOM, 3, 3, new AtkRange(5, 3), true);
        weapons[4].setMapAnime("baku2.png", true, "bom.wav", "baku2.png", true, "bom.wav");
        weapons[4].setMapPowerRate(1.2);
        weapons[4].setMapCost(6);
    }

    public Weapon getWeapon(int index) {
        // There is no bounds check, so an index outside 0 to 13 throws
        // ArrayIndexOutOfBoundsException.
        return weapons[index];
    }

    /**
     * Returns the backing array itself, so changes to its slots change the catalog.
     */
    public Weapon[] getWeapons() {
        return weapons;
    }
}
