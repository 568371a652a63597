/*
 * Lets the player choose a country after a game. A row of letters picks one of 26 groups of names,
 * and a vertical list shows the entries of that group. GameScreen paints the picker through
 * drawMenu and passes it keys through handleKey while its state is 10. Confirming stores the
 * chosen name in the midlet and asks GameScreen to show the score form.
 */
package game;

import javax.microedition.lcdui.Graphics;

import util.GameResources;

final class CountryPicker {
    /**
     * Index of the current group, from 0 to 25. Each value pairs letters[regionIndex] with
     * countries[regionIndex], so both arrays need the same 26 rows.
     */
    int regionIndex;
    /**
     * Entry within the current group. It is reset to 0 whenever the group changes, because the
     * groups have different lengths and an old index could run past a shorter row.
     */
    int countryIndex;
    String[][] countries;
    String[] letters;
    private final GameScreen owner;

    CountryPicker(final GameScreen owner) {
        this.owner = owner;
        this.regionIndex = 0;
        this.countryIndex = 0;
        this.letters = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
        // Every row ends with the same shared entry, so no group is empty and countryIndex 0 is
        // valid in every group.
        this.countries = new String[][]{{"ALJIR", "ARGENTINA", "ARMENIY", "AVSTRALIY", "AVSTRIY", "A3ERBAZDJAN", "DRUGOE"}, {"BAHRAIN", "BANGLADEW", "BELGIY", "BOLIVIY", "BOSNIY", "BOTSVANA", "BRA3ILIY", "BRUNEZ", "BOLGARIY", "DRUGOE"}, {"KAMBODJIY", "KANADA", "4ILI", "KITAZ", "KOLUMBIY", "MOLDOVA", "KUBA", "KIPR", "4EWPSKAY RESPUBLIKA", "DRUGOE"}, {"DAMASK", "DRUGOE"}, {"EKVADOR", "EGIPET", "ESTONIY", "EFIOPIY", "DRUGOE"}, {"FINLYNDIY", "FRANCIY", "DRUGOE"}, {"GERMANIY", "GANA", "GRECIY", "DRUGOE"}, {"GON KONG", "QGOSLAVIY", "DRUGOE"}, {"INDIY", "INDONE3IY", "IRAN", "IRLANDIY", "I3RAEL", "ITALIY", "DRUGOE"}, {"YMAZKA", "YPONIY", "IORDANIY", "DRUGOE"}, {"KA3AHSTAN", "KENIY", "KUVEZT", "DRUGOE"}, {"LATVIY", "LIVAN", "LIVIY", "IRAK", "DRUGOE"}, {"MEKKO", "MAKEDONIY", "MALAZ3IY", "MAURICA", "MEKSIKA", "MAROKKO", "DRUGOE"}, {"NAMIBIY", "NEPAL", "NEDERLANDX", "NOVAY 3ELANDIY", "NIGERIY", "NORVEGIY", "DRUGOE"}, {"OMAN", "DRUGOE"}, {"PAKISTAN", "PARAGVAZ", "PERU", "FILLIPINX", "POLWA", "PORTUGALIY", "DRUGOE"}, {"KVATOR", "DRUGOE"}, {"RIM", "ROSSIY", "DRUGOE"}, {"SAUDOVSKAY ARAVIY", "SERBIY", "SINGAPUR", "SLOVENIY", "SLOVAKIY", "QJNAY AFRIKA", "ISPANIY", "WRI LANKA", "WVECIY", "WVECARIY", "SIRIY", "DRUGOE"}, {"TAZVAN", "TAN3ANIY", "TAILAND", "TURCIY", "DRUGOE"}, {"UGANDA", "UKRAINA", "ARABSKIE EMIRATX", "ANGLIY", "AMERIKA", "URUGVAZ", "DRUGOE"}, {"VENESUELA", "VIETNAM", "DRUGOE"}, {"DRUGOE"}, {"DRUGOE"}, {"ZEMEN", "DRUGOE"}, {"3AMBIY", "3IMBABA", "DRUGOE"}};
    }

    final void drawMenu(final Graphics graphics) {
        WrappedText.drawText(graphics, "VYBERI STRANU", GameResources.screenWidth / 2, 65, this.owner.gameUtil.whiteImage);
        // Only 15 of the 26 letters fit on screen, spaced 10 pixels apart from x = 18.
        for (int i = 0; i < 15; ++i) {
            if (this.regionIndex < 15) {
                if (i == this.regionIndex) {
                    WrappedText.drawText(graphics, this.letters[i], 18 + i * 10, 75, this.owner.gameUtil.blackImage);
                } else {
                    WrappedText.drawText(graphics, this.letters[i], 18 + i * 10, 75, this.owner.gameUtil.whiteImage);
                }
            } else if (i == 14) {
                WrappedText.drawText(graphics, this.letters[i + (this.regionIndex - 14)], 18 + i * 10, 75, this.owner.gameUtil.blackImage);
            } else {
                WrappedText.drawText(graphics, this.letters[i + (this.regionIndex - 14)], 18 + i * 10, 75, this.owner.gameUtil.whiteImage);
            }
        }
        // Entries are stacked 10 pixels apart from y = 82, and the selected one is drawn in the
        // black font.
        for (int j = 0; j < this.countries[this.regionIndex].length; ++j) {
            if (j == this.countryIndex) {
                WrappedText.drawText(graphics, this.countries[this.regionIndex][j], GameResources.screenWidth / 2, 22 + j * 10 + 50 + 10, this.owner.gameUtil.blackImage);
            } else {
                WrappedText.drawText(graphics, this.countries[this.regionIndex][j], GameResources.screenWidth / 2, 22 + j * 10 + 50 + 10, this.owner.gameUtil.whiteImage);
            }
        }
    }

    final void handleKey(final int n) {
        if (n == this.owner.gameUtil.leftKey || n == this.owner.gameUtil.leftJoyKey) {
            // Left from the first group wraps to the last one (0 + 25 = 25). Right from 25 wraps
            // back to 0.
            this.regionIndex = ((this.regionIndex <= 0) ? (this.regionIndex + 25) : (this.regionIndex - 1));
            this.countryIndex = 0;
        } else if (n == this.owner.gameUtil.rightKey || n == this.owner.gameUtil.rightJoyKey) {
            this.regionIndex = ((this.regionIndex >= 25) ? 0 : (this.regionIndex + 1));
            this.countryIndex = 0;
        } else if (n == this.owner.gameUtil.upKey || n == this.owner.gameUtil.upJoyKey) {
            // Up from the first entry wraps to the last: with 7 entries, index 0 becomes 6. Down
            // from the last entry wraps to 0.
            this.countryIndex = ((this.countryIndex <= 0) ? (this.countryIndex + (this.countries[this.regionIndex].length - 1)) : (this.countryIndex - 1));
        } else if (n == this.owner.gameUtil.downKey || n == this.owner.gameUtil.downJoyKey) {
            this.countryIndex = ((this.countryIndex >= this.countries[this.regionIndex].length - 1) ? 0 : (this.countryIndex + 1));
        } else if (n == this.owner.gameUtil.fireKey || n == this.owner.gameUtil.fireJoyKey) {
            // GameScreen creates the score form before it enters state 10, so showScoreForm has a
            // form to display once the country is stored.
            this.owner.midlet.country = this.countries[this.regionIndex][this.countryIndex];
            this.owner.showScoreForm();
        }
    }
}
