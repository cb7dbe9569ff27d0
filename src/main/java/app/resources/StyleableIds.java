/*
 * Holds a table of int constants and int arrays that is built once when the class initializes; the
 * class has no methods. The constants run from 0 up to 71 (idC7), and many share a value, so a
 * number read at run time does not show which constant supplied it. Every array lists its ids in
 * strictly ascending order, so no array repeats an id, though many arrays reuse the same ids. Each
 * constant has a literal initializer, so javac copies its value into every class that reads it,
 * and a changed value takes effect there only after those classes are recompiled.
 */
package app.resources;

/**
 * Styleable attribute indices and the attribute id arrays they index into.
 */
public final class StyleableIds {
    /**
     * Holds 3, the same value as idM, so the two are interchangeable wherever an int is expected;
     * only the name written at the reading site tells them apart.
     */
    public static final int idA = 3;

    /**
     * Equal to idA6. The 0-suffixed and 6-suffixed constants match letter for letter from idl (0)
     * through idW (37), and part only at idX, where idX0 is 39 and idX6 is 38.
     */
    public static final int idA0 = 15;

    /**
     * idA2 through idJ2 rise by one from 7 to 16; after them idK2 jumps to 19.
     */
    public static final int idA2 = 7;

    /**
     * Part of an unbroken run: idj4 through idK4 rise by one from 0 to 27, passing through idy4 =
     * 15, idz4 = 16 and this 17.
     */
    public static final int idA4 = 17;

    public static final int idA6 = 15;

    /**
     * Any array read at this position needs at least 70 elements; a shorter array, or an empty one
     * such as idsd, throws ArrayIndexOutOfBoundsException.
     */
    public static final int idA7 = 69;

    public static final int idB = 4;

    public static final int idB0 = 16;

    /**
     * idB1, idB3 and idB5 all hold 0, and idC1, idC3 and idC5 all hold 1, so the suffix alone does
     * not change the value.
     */
    public static final int idB1 = 0;

    public static final int idB2 = 8;

    public static final int idB3 = 0;

    public static final int idB4 = 18;

    public static final int idB5 = 0;

    public static final int idB6 = 16;

    /**
     * Sits between idA7 (69) and idC7 (71) at the top of the 7-suffixed run.
     */
    public static final int idB7 = 70;

    public static final int idC = 5;

    public static final int idC0 = 17;

    public static final int idC1 = 1;

    public static final int idC2 = 9;

    public static final int idC3 = 1;

    public static final int idC4 = 19;

    public static final int idC5 = 1;

    public static final int idC6 = 17;

    /**
     * The largest value in the class. An array must hold at least 72 elements for 71 to be a valid
     * position; idsk6 holds exactly 72, so 71 is its last valid position and 72 would already
     * throw.
     */
    public static final int idC7 = 71;

    public static final int idD = 6;

    public static final int idD0 = 18;

    public static final int idD2 = 10;

    public static final int idD4 = 20;

    /**
     * idB5 through idK5 rise by one from 0 to 9, and this 2 sits third in that run.
     */
    public static final int idD5 = 2;

    public static final int idD6 = 18;

    public static final int idE = 7;

    public static final int idE0 = 19;

    public static final int idE2 = 11;

    /**
     * idE3 and idF3 form a 0, 1 pair; idI3 to idK3 and idM3 to idO3 each restart at 0 and reach 2.
     */
    public static final int idE3 = 0;

    public static final int idE4 = 21;

    public static final int idE5 = 3;

    public static final int idE6 = 19;

    /**
     * idE7, idF7 and idG7 hold 0, 1 and 2, while the next 7-suffixed value above them is ida7 =
     * 41, so no 7-suffixed constant holds 3 through 40.
     */
    public static final int idE7 = 0;

    public static final int idF = 8;

    public static final int idF0 = 20;

    /**
     * Another 1-suffixed 0, like idB1, idK1, idc1, idg1 and idj1.
     */
    public static final int idF1 = 0;

    public static final int idF2 = 12;

    public static final int idF3 = 1;

    public static final int idF4 = 22;

    public static final int idF5 = 4;

    public static final int idF6 = 20;

    public static final int idF7 = 1;

    public static final int idG0 = 21;

    public static final int idG2 = 13;

    public static final int idG4 = 23;

    public static final int idG5 = 5;

    public static final int idG6 = 21;

    public static final int idG7 = 2;

    public static final int idH0 = 22;

    public static final int idH2 = 14;

    public static final int idH4 = 24;

    public static final int idH5 = 6;

    public static final int idH6 = 22;

    public static final int idI0 = 23;

    public static final int idI2 = 15;

    public static final int idI3 = 0;

    public static final int idI4 = 25;

    public static final int idI5 = 7;

    public static final int idI6 = 23;

    /**
     * idJ through idZ rise by one from 0 to 16, while idA through idF hold 3 to 8 and so repeat
     * the values of idM through idR.
     */
    public static final int idJ = 0;

    public static final int idJ0 = 24;

    public static final int idJ2 = 16;

    public static final int idJ3 = 1;

    public static final int idJ4 = 26;

    public static final int idJ5 = 8;

    public static final int idJ6 = 24;

    public static final int idK = 1;

    public static final int idK0 = 25;

    public static final int idK1 = 0;

    /**
     * idJ2 is 16 and this is 19; no 2-suffixed constant in the class holds 17 or 18.
     */
    public static final int idK2 = 19;

    public static final int idK3 = 2;

    public static final int idK4 = 27;

    public static final int idK5 = 9;

    public static final int idK6 = 25;

    public static final int idL = 2;

    public static final int idL0 = 26;

    public static final int idL1 = 1;

    public static final int idL2 = 20;

    /**
     * idK4 is 27 and this is 30; no 4-suffixed constant holds 28 or 29, and idM4 to idP4 carry on
     * from 31 to 34.
     */
    public static final int idL4 = 30;

    public static final int idL6 = 26;

    public static final int idM = 3;

    public static final int idM0 = 27;

    public static final int idM1 = 2;

    public static final int idM2 = 21;

    public static final int idM3 = 0;

    public static final int idM4 = 31;

    public static final int idM6 = 27;

    public static final int idN = 4;

    public static final int idN0 = 28;

    public static final int idN3 = 1;

    public static final int idN4 = 32;

    public static final int idN6 = 28;

    public static final int idO = 5;

    public static final int idO0 = 29;

    /**
     * idO2 through idR2 rise from 0 to 3; a separate run restarts at idT2 = 1.
     */
    public static final int idO2 = 0;

    public static final int idO3 = 2;

    public static final int idO4 = 33;

    public static final int idO6 = 29;

    public static final int idP = 6;

    public static final int idP0 = 30;

    public static final int idP2 = 1;

    public static final int idP4 = 34;

    public static final int idP6 = 30;

    public static final int idQ = 7;

    public static final int idQ0 = 31;

    public static final int idQ2 = 2;

    public static final int idQ6 = 31;

    public static final int idR = 8;

    public static final int idR0 = 32;

    public static final int idR2 = 3;

    /**
     * idR3 through idV3 rise by one from 0 to 4.
     */
    public static final int idR3 = 0;

    public static final int idR6 = 32;

    public static final int idS = 9;

    public static final int idS0 = 33;

    public static final int idS3 = 1;

    public static final int idS6 = 33;

    public static final int idT = 10;

    public static final int idT0 = 34;

    public static final int idT2 = 1;

    public static final int idT3 = 2;

    public static final int idT6 = 34;

    public static final int idU = 11;

    public static final int idU0 = 35;

    public static final int idU2 = 2;

    public static final int idU3 = 3;

    public static final int idU6 = 35;

    public static final int idV = 12;

    public static final int idV0 = 36;

    public static final int idV2 = 3;

    public static final int idV3 = 4;

    /**
     * idV5 through idZ5 rise by one from 0 to 4, restarting at 0 even though idK5 has already
     * reached 9.
     */
    public static final int idV5 = 0;

    public static final int idV6 = 36;

    public static final int idW = 13;

    public static final int idW0 = 37;

    public static final int idW2 = 4;

    /**
     * Shares 0 with idj4, which opens the longer 4-suffixed run.
     */
    public static final int idW4 = 0;

    public static final int idW5 = 1;

    public static final int idW6 = 37;

    public static final int idX = 14;

    /**
     * idW0 is 37 and this is 39, so no 0-suffixed constant holds 38; from here idX0, idY0 and idZ0
     * are each one above their 6-suffixed partners.
     */
    public static final int idX0 = 39;

    /**
     * idW2 is 4 and this is 6, so the run from idT2 steps over 5 before continuing to idY2 = 7 and
     * idZ2 = 8.
     */
    public static final int idX2 = 6;

    public static final int idX5 = 2;

    public static final int idX6 = 38;

    public static final int idY = 15;

    public static final int idY0 = 40;

    public static final int idY2 = 7;

    public static final int idY5 = 3;

    public static final int idY6 = 39;

    public static final int idZ = 16;

    public static final int idZ0 = 41;

    public static final int idZ2 = 8;

    public static final int idZ5 = 4;

    public static final int idZ6 = 40;

    /**
     * ida0 through ide0 hold 17 to 21, the same values as idC0 through idG0.
     */
    public static final int ida0 = 17;

    /**
     * Holds 9, the same value as idl3 and idw3.
     */
    public static final int ida3 = 9;

    /**
     * ida6 through idf6 hold 5 to 10, the same values as idq6 through idv6.
     */
    public static final int ida6 = 5;

    public static final int ida7 = 41;

    public static final int idb0 = 18;

    /**
     * idb5, idd5 and idh5 all hold 0.
     */
    public static final int idb5 = 0;

    public static final int idb6 = 6;

    public static final int idb7 = 42;

    public static final int idc0 = 19;

    public static final int idc1 = 0;

    public static final int idc2 = 0;

    /**
     * idc3 through idl3 rise by one from 0 to 9.
     */
    public static final int idc3 = 0;

    public static final int idc6 = 7;

    public static final int idc7 = 43;

    public static final int idd0 = 20;

    public static final int idd1 = 1;

    public static final int idd2 = 1;

    public static final int idd3 = 1;

    public static final int idd5 = 0;

    public static final int idd6 = 8;

    public static final int idd7 = 44;

    public static final int ide0 = 21;

    public static final int ide1 = 2;

    public static final int ide3 = 2;

    public static final int ide6 = 9;

    public static final int ide7 = 45;

    /**
     * ide0 is 21 and this is 23, a step of two where the lowercase 0-suffixed values otherwise
     * rise by one.
     */
    public static final int idf0 = 23;

    public static final int idf3 = 3;

    public static final int idf6 = 10;

    public static final int idf7 = 46;

    public static final int idg1 = 0;

    public static final int idg2 = 0;

    public static final int idg3 = 4;

    /**
     * From idf6 = 10 this lowercase 6-suffixed series steps by two, to 12 here and 14 at idh6.
     */
    public static final int idg6 = 12;

    public static final int idg7 = 47;

    public static final int idh1 = 1;

    public static final int idh2 = 1;

    public static final int idh3 = 5;

    public static final int idh5 = 0;

    public static final int idh6 = 14;

    public static final int idh7 = 48;

    public static final int idi2 = 2;

    public static final int idi3 = 6;

    /**
     * idh5 through idq5 rise by one from 0 to 9, so this 1 is second in that run.
     */
    public static final int idi5 = 1;

    public static final int idi7 = 49;

    public static final int idj1 = 0;

    public static final int idj2 = 3;

    public static final int idj3 = 7;

    public static final int idj4 = 0;

    public static final int idj5 = 2;

    public static final int idj6 = 0;

    public static final int idj7 = 50;

    public static final int idk1 = 1;

    public static final int idk3 = 8;

    public static final int idk4 = 1;

    public static final int idk5 = 3;

    public static final int idk7 = 51;

    /**
     * Starts the longest run in the class: idl0 through idz0 hold 0 to 14 and idA0 continues at
     * 15, with every value matched by the 6-suffixed constant of the same letter up to idW.
     */
    public static final int idl0 = 0;

    public static final int idl1 = 2;

    public static final int idl3 = 9;

    public static final int idl4 = 2;

    public static final int idl5 = 4;

    public static final int idl6 = 0;

    public static final int idl7 = 52;

    public static final int idm0 = 1;

    /**
     * idm2 through idr2 rise by one from 0 to 5.
     */
    public static final int idm2 = 0;

    public static final int idm4 = 3;

    public static final int idm5 = 5;

    public static final int idm6 = 1;

    public static final int idm7 = 53;

    /**
     * idn, ido and idp hold 0, 1 and 2, the same values as idJ, idK and idL.
     */
    public static final int idn = 0;

    public static final int idn0 = 2;

    public static final int idn2 = 1;

    public static final int idn4 = 4;

    public static final int idn5 = 6;

    public static final int idn6 = 2;

    public static final int idn7 = 54;

    public static final int ido = 1;

    public static final int ido0 = 3;

    public static final int ido2 = 2;

    /**
     * ido3 through ids3 rise from 0 to 4; idt3 then holds 6, so no constant in that run holds 5.
     */
    public static final int ido3 = 0;

    public static final int ido4 = 5;

    public static final int ido5 = 7;

    public static final int ido6 = 3;

    public static final int ido7 = 55;

    public static final int idp = 2;

    public static final int idp0 = 4;

    public static final int idp2 = 3;

    public static final int idp3 = 1;

    public static final int idp4 = 6;

    public static final int idp5 = 8;

    public static final int idp6 = 4;

    public static final int idp7 = 56;

    public static final int idq0 = 5;

    public static final int idq2 = 4;

    public static final int idq3 = 2;

    public static final int idq4 = 7;

    public static final int idq5 = 9;

    public static final int idq6 = 5;

    public static final int idq7 = 57;

    public static final int idr0 = 6;

    public static final int idr2 = 5;

    public static final int idr3 = 3;

    public static final int idr4 = 8;

    public static final int idr6 = 6;

    public static final int idr7 = 58;

    public static final int ids0 = 7;

    public static final int ids3 = 4;

    public static final int ids4 = 9;

    public static final int ids6 = 7;

    public static final int ids7 = 59;

    public static final int idt0 = 8;

    /**
     * idt2 through idz2 rise by one from 0 to 6.
     */
    public static final int idt2 = 0;

    public static final int idt3 = 6;

    public static final int idt4 = 10;

    /**
     * idt5 through idx5 rise by one from 2 to 6; no s-named 5-suffixed constant exists to hold a
     * lower value.
     */
    public static final int idt5 = 2;

    public static final int idt6 = 8;

    /**
     * ids7 is 59 and this is 62; no 7-suffixed constant holds 60 or 61.
     */
    public static final int idt7 = 62;

    public static final int idu0 = 9;

    public static final int idu2 = 1;

    public static final int idu3 = 7;

    public static final int idu4 = 11;

    public static final int idu5 = 3;

    public static final int idu6 = 9;

    public static final int idu7 = 63;

    public static final int idv0 = 10;

    public static final int idv2 = 2;

    public static final int idv3 = 8;

    public static final int idv4 = 12;

    public static final int idv5 = 4;

    public static final int idv6 = 10;

    public static final int idv7 = 64;

    public static final int idw0 = 11;

    public static final int idw2 = 3;

    public static final int idw3 = 9;

    public static final int idw4 = 13;

    public static final int idw5 = 5;

    public static final int idw6 = 11;

    public static final int idw7 = 65;

    public static final int idx0 = 12;

    public static final int idx2 = 4;

    public static final int idx3 = 10;

    public static final int idx4 = 14;

    public static final int idx5 = 6;

    public static final int idx6 = 12;

    public static final int idx7 = 66;

    /**
     * idy and idz hold 1 and 2, values also held by ido and idp and by idK and idL.
     */
    public static final int idy = 1;

    public static final int idy0 = 13;

    public static final int idy2 = 5;

    public static final int idy4 = 15;

    public static final int idy6 = 13;

    public static final int idy7 = 67;

    public static final int idz = 2;

    public static final int idz0 = 14;

    public static final int idz2 = 6;

    public static final int idz4 = 16;

    public static final int idz6 = 14;

    /**
     * ida7 through ids7 rise from 41 to 59, and idt7 through idC7 from 62 to 71.
     */
    public static final int idz7 = 68;

    /**
     * Holds 29 ids, so positions 0 to 28 are valid. It contains every id of idse except
     * 2130903277.
     */
    public static final int[] idsa = new int[]{2130903115, 2130903122, 2130903123, 2130903362, 2130903363, 2130903364, 2130903365, 2130903366, 2130903367, 2130903406, 2130903433, 2130903434, 2130903467, 2130903592, 2130903600, 2130903606, 2130903607, 2130903611, 2130903631, 2130903656, 2130903780, 2130903911, 2130903965, 2130903984, 2130903985, 2130904117, 2130904121, 2130904260, 2130904274};

    /**
     * A single element, so only position 0 is valid; the same id opens idsv1, idsa2 and idsi4.
     */
    public static final int[] idsb = new int[]{16842931};

    /**
     * A single element whose id is also the first element of idsi0.
     */
    public static final int[] idsc = new int[]{16843071};

    /**
     * Length 0: every index, 0 included, throws ArrayIndexOutOfBoundsException, and a loop over it
     * runs zero times.
     */
    public static final int[] idsd = new int[]{};

    /**
     * Six ids; five of them, all but 2130903277, also appear in idsa in the same relative order.
     */
    public static final int[] idse = new int[]{2130903115, 2130903122, 2130903277, 2130903592, 2130904121, 2130904274};

    public static final int[] idsf = new int[]{2130903498, 2130903637};

    public static final int[] idsg = new int[]{16842994, 2130903188, 2130903191, 2130903769, 2130903770, 2130903907, 2130904055, 2130904063};

    /**
     * Holds the same six ids in the same order as idsN5, but the two are separate arrays created
     * by separate expressions, so a write into one leaves the other unchanged.
     */
    public static final int[] idsh = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * Its second id, 16842960 excluded, is 16843161, which is also the first element of idsj and
     * the only element of idsO5.
     */
    public static final int[] idsi = new int[]{16842960, 16843161};

    public static final int[] idsj = new int[]{16843161, 16843849, 16843850, 16843851};

    public static final int[] idsk = new int[]{16842964, 16843919, 16844096, 2130903467, 2130903499, 2130903758, 2130903759, 2130903760, 2130904107};

    public static final int[] idsl = new int[]{2130904098, 2130904099, 2130904103, 2130904104};

    public static final int[] idsm = new int[]{2130903754, 2130903755, 2130903756};

    /**
     * A second empty array; it is a different object from idsd, so comparing the two references
     * with == gives false though both hold nothing.
     */
    public static final int[] idsq = new int[]{};

    public static final int[] idsr = new int[]{16843033, 2130904087, 2130904257, 2130904258};

    public static final int[] idss = new int[]{16843074, 2130904251, 2130904252, 2130904253};

    /**
     * Seven ids. Its first, 16842804, also opens idsu, idsk0, idsL3, idse5, idsf5, idsD7 and
     * idsI7.
     */
    public static final int[] idst = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * Holds 22 ids and contains all four of idsU5's larger ids: 2130903569, 2130903578, 2130904170
     * and 2130904225.
     */
    public static final int[] idsu = new int[]{16842804, 2130903109, 2130903110, 2130903111, 2130903112, 2130903113, 2130903446, 2130903447, 2130903448, 2130903449, 2130903451, 2130903452, 2130903453, 2130903454, 2130903471, 2130903533, 2130903569, 2130903578, 2130903683, 2130903762, 2130904170, 2130904225};

    /**
     * Holds 127 ids, so valid positions run from 0 to 126. Because the ids are kept in ascending
     * order, inserting one shifts every later element up by one, and any index chosen for a later
     * element would then reach a different id.
     */
    public static final int[] idsv = new int[]{16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903079, 2130903083, 2130903084, 2130903085, 2130903086, 2130903107, 2130903161, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903193, 2130903194, 2130903223, 2130903234, 2130903290, 2130903291, 2130903292, 2130903294, 2130903295, 2130903296, 2130903297, 2130903322, 2130903324, 2130903346, 2130903377, 2130903424, 2130903429, 2130903430, 2130903436, 2130903441, 2130903458, 2130903459, 2130903463, 2130903464, 2130903466, 2130903606, 2130903625, 2130903765, 2130903766, 2130903767, 2130903768, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903940, 2130903941, 2130903942, 2130903964, 2130903966, 2130903992, 2130903994, 2130903995, 2130903996, 2130904021, 2130904026, 2130904028, 2130904029, 2130904075, 2130904076, 2130904133, 2130904193, 2130904195, 2130904196, 2130904197, 2130904199, 2130904200, 2130904201, 2130904202, 2130904213, 2130904214, 2130904277, 2130904278, 2130904280, 2130904281, 2130904319, 2130904334, 2130904335, 2130904336, 2130904337, 2130904338, 2130904339, 2130904340, 2130904341, 2130904342, 2130904343};

    /**
     * Holds 22 ids.
     */
    public static final int[] idsw = new int[]{2130903116, 2130903126, 2130903127, 2130903128, 2130903129, 2130903130, 2130903132, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903608, 2130903609, 2130903836, 2130903918, 2130903920, 2130904317, 2130904318};

    public static final int[] idsx = new int[]{16843065, 2130903597, 2130903632, 2130903851, 2130904047, 2130904049, 2130904289, 2130904292, 2130904297};

    /**
     * Holds 17 ids.
     */
    public static final int[] idsG = new int[]{2130903081, 2130903124, 2130903467, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903601, 2130903844, 2130903910, 2130903933, 2130903935, 2130903936, 2130904006};

    public static final int[] idsH = new int[]{16843072, 2130903352, 2130903650};

    /**
     * Holds 24 ids; the seven ids of idsS1 appear here together, in the same order, just before
     * 2130904033.
     */
    public static final int[] idsI = new int[]{16843039, 16843040, 16843840, 2130903124, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903153, 2130903154, 2130903155, 2130903156, 2130903586, 2130903785, 2130903786, 2130903787, 2130903933, 2130903935, 2130903936, 2130903939, 2130904033, 2130904041, 2130904046};

    public static final int[] idsg0 = new int[]{2130903090};

    public static final int[] idsh0 = new int[]{2130903991, 2130904044};

    /**
     * Holds 13 ids and shares five of its ids from 2130903368 to 2130903374 with idsr5, which
     * lists all seven ids in that range while this array leaves out 2130903370 and 2130903373.
     */
    public static final int[] idsi0 = new int[]{16843071, 16843072, 2130903197, 2130903198, 2130903199, 2130903201, 2130903202, 2130903203, 2130903368, 2130903369, 2130903371, 2130903372, 2130903374};

    public static final int[] idsj0 = new int[]{16843016, 2130903220, 2130903221, 2130903222};

    /**
     * Holds 42 ids.
     */
    public static final int[] idsk0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903226, 2130903227, 2130903231, 2130903232, 2130903235, 2130903236, 2130903237, 2130903239, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903245, 2130903250, 2130903251, 2130903252, 2130903254, 2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903276, 2130903485, 2130903598, 2130903612, 2130903617, 2130904008, 2130904033, 2130904041, 2130904051, 2130904215, 2130904230};

    public static final int[] idsa1 = new int[]{2130903225, 2130903246, 2130903247, 2130903248, 2130904030, 2130904064, 2130904066};

    public static final int[] idsb1 = new int[]{2130903633, 2130903635, 2130903636};

    public static final int[] idsf1 = new int[]{2130903266, 2130903269};

    public static final int[] idsi1 = new int[]{2130903267, 2130903816, 2130904031};

    /**
     * Holds 24 ids.
     */
    public static final int[] idsm1 = new int[]{2130903281, 2130903282, 2130903283, 2130903375, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903516, 2130903580, 2130903839, 2130904015, 2130904017, 2130904108, 2130904260, 2130904262, 2130904263, 2130904270, 2130904273, 2130904276};

    public static final int[] idsn1 = new int[]{2130903692, 2130903693};

    public static final int[] idso1 = new int[]{16843173, 16843551, 16844359, 2130903091, 2130903679};

    public static final int[] idsp1 = new int[]{16843015, 2130903185, 2130903195, 2130903196};

    /**
     * Holds 124 ids and lists every id from 2130903694 to 2130903739 without a gap, then resumes
     * at 2130903741.
     */
    public static final int[] idsq1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903095, 2130903098, 2130903142, 2130903143, 2130903144, 2130903218, 2130903357, 2130903358, 2130903445, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903588, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903752, 2130903757, 2130903901, 2130903902, 2130903948, 2130903956, 2130903962, 2130903986, 2130903987, 2130903988, 2130904300, 2130904302, 2130904304, 2130904324};

    /**
     * Holds 115 ids and shares the long run from 2130903694 to 2130903739 with idsq1, but its
     * earlier elements differ, so the same id sits at different positions in the two arrays.
     */
    public static final int[] idsr1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903142, 2130903143, 2130903144, 2130903218, 2130903258, 2130903259, 2130903260, 2130903261, 2130903262, 2130903354, 2130903357, 2130903358, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903588, 2130903686, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903752, 2130903753, 2130903757};

    public static final int[] idss1 = new int[]{2130903360, 2130903961};

    /**
     * Holds 122 ids. Within the run that idsq1 lists unbroken, this array leaves out 2130903712
     * and 2130903735, so an index worked out for idsq1 cannot be reused here.
     */
    public static final int[] idst1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903095, 2130903098, 2130903142, 2130903143, 2130903144, 2130903218, 2130903353, 2130903357, 2130903358, 2130903423, 2130903445, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903588, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903736, 2130903737, 2130903738, 2130903739, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903752, 2130903757, 2130903901, 2130903902, 2130903948, 2130903956, 2130903962, 2130903988, 2130904302, 2130904304};

    public static final int[] idsu1 = new int[]{2130903678, 2130904106};

    /**
     * Includes 2130903740, which idsq1, idsr1, idst1 and idsY1 all leave out of their otherwise
     * shared run.
     */
    public static final int[] idsv1 = new int[]{16842931, 2130903689, 2130903690, 2130903691, 2130903740, 2130903750, 2130903751};

    public static final int[] idsw1 = new int[]{2130903105, 2130903400, 2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903407, 2130903408, 2130903409, 2130903848};

    public static final int[] idsx1 = new int[]{2130903103, 2130903104, 2130903141, 2130903289, 2130903450, 2130903585, 2130904074, 2130904236};

    public static final int[] idsy1 = new int[]{2130903467};

    public static final int[] idsz1 = new int[]{2130903280, 2130903467, 2130903509, 2130903510, 2130903598, 2130904051, 2130904056};

    public static final int[] idsA1 = new int[]{2130903145, 2130903146};

    public static final int[] idsD1 = new int[]{16842766, 2130903124, 2130903125, 2130903160, 2130903467, 2130903485, 2130903524, 2130903525, 2130903598, 2130903610, 2130903838, 2130903982, 2130904008, 2130904033, 2130904041, 2130904051, 2130904312};

    /**
     * Its one id is also the first element of idsA1.
     */
    public static final int[] idsE1 = new int[]{2130903145};

    public static final int[] idsG1 = new int[]{2130903667, 2130903763};

    public static final int[] idsH1 = new int[]{2130903570, 2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576};

    /**
     * Holds ten ids; 2130903578 also appears in idsu and idsU5.
     */
    public static final int[] idsI1 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903568, 2130903577, 2130903578, 2130903579, 2130904309};

    public static final int[] idsJ1 = new int[]{16843017, 16843264, 2130903582};

    public static final int[] idsN1 = new int[]{16842755, 16842960, 16842961};

    /**
     * Equals idsN1 without 16842960, so position 1 holds 16842961 here but 16842960 in idsN1.
     */
    public static final int[] idsO1 = new int[]{16842755, 16842961};

    /**
     * Holds twelve ids.
     */
    public static final int[] idsP1 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] idsQ1 = new int[]{16843173, 16844052};

    public static final int[] idsR1 = new int[]{2130903093, 2130903157, 2130903179, 2130903376, 2130903397, 2130903626, 2130903627, 2130903628, 2130903629, 2130903931, 2130904010, 2130904011, 2130904012, 2130904326};

    public static final int[] idsS1 = new int[]{2130903785, 2130903786, 2130903787, 2130903933, 2130903935, 2130903936, 2130903939};

    /**
     * Holds 19 ids.
     */
    public static final int[] idsT1 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903399, 2130903584, 2130903901, 2130903903, 2130904300, 2130904302, 2130904304};

    /**
     * Holds 21 ids, the same first 16 as idsW1; they differ from position 16 on, where this array
     * holds 2130904328 and idsW1 holds 2130904327.
     */
    public static final int[] idsU1 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903399, 2130903584, 2130903901, 2130903903, 2130904302, 2130904304, 2130904328, 2130904329, 2130904330, 2130904331, 2130904332};

    public static final int[] idsV1 = new int[]{2130903399, 2130903445, 2130903584, 2130903676, 2130903903, 2130903948, 2130903950, 2130903951, 2130903952, 2130903953, 2130904067, 2130904302};

    public static final int[] idsW1 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903399, 2130903584, 2130903901, 2130903903, 2130904302, 2130904304, 2130904327, 2130904328, 2130904329, 2130904330, 2130904331};

    public static final int[] idsX1 = new int[]{2130903584, 2130903903, 2130903904, 2130903905, 2130903921, 2130903923, 2130903924, 2130904306, 2130904307, 2130904308, 2130904321, 2130904322, 2130904323};

    /**
     * Holds 76 ids; inside the shared run it leaves out 2130903728, unlike idsq1 and idsr1.
     */
    public static final int[] idsY1 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903142, 2130903143, 2130903144, 2130903218, 2130903357, 2130903358, 2130903588, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903752, 2130903757, 2130903837, 2130903841, 2130903850, 2130903854};

    public static final int[] idsZ1 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903434, 2130903439, 2130903842, 2130904050};

    public static final int[] idsa2 = new int[]{16842931, 16842996, 16842997, 16843137};

    public static final int[] idsb2 = new int[]{2130903630, 2130903634};

    public static final int[] idse2 = new int[]{16843436, 16843437};

    public static final int[] idsf2 = new int[]{2130903117, 2130903118, 2130903119, 2130903120};

    public static final int[] idsk2 = new int[]{2130903788, 2130903789, 2130903790, 2130903791, 2130903792, 2130903793};

    public static final int[] idsl2 = new int[]{16843296, 16843916, 2130904059, 2130904060, 2130904061, 2130904062};

    /**
     * Holds 22 ids.
     */
    public static final int[] idss2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903124, 2130903125, 2130903385, 2130903467, 2130903611, 2130903613, 2130903614, 2130903615, 2130903618, 2130903619, 2130904008, 2130904033, 2130904041, 2130904109, 2130904110, 2130904275};

    public static final int[] idsN2 = new int[]{16842766, 2130903224, 2130904030, 2130904066};

    public static final int[] idsS2 = new int[]{16843277, 2130903410, 2130903411, 2130903412, 2130903413, 2130903917, 2130903993, 2130904344, 2130904345, 2130904346};

    public static final int[] idsb3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903648, 2130903660, 2130903661, 2130903668, 2130903669, 2130903673};

    public static final int[] idsm3 = new int[]{16843237, 2130903200, 2130903226, 2130903228, 2130903229, 2130903230, 2130903231, 2130904008, 2130904033, 2130904041, 2130904100, 2130904109, 2130904110};

    /**
     * Holds eleven ids and ends with 2130904314, which is also the last element of idsA3 and the
     * only element of idsR5.
     */
    public static final int[] idsn3 = new int[]{16843015, 2130903185, 2130903187, 2130903189, 2130903190, 2130903195, 2130903217, 2130903233, 2130903488, 2130903495, 2130904314};

    public static final int[] idsy3 = new int[]{2130904101, 2130904102};

    public static final int[] idsz3 = new int[]{2130903435, 2130903437, 2130903438, 2130903440, 2130903684};

    public static final int[] idsA3 = new int[]{2130903195, 2130904314};

    /**
     * Both ids of this pair appear together in idsI, idsk0, idsD1, idss2, idsm3, idsi4, idsr5,
     * idss5, idsA5 and idsk6; idsf4 holds only the first of them.
     */
    public static final int[] idsD3 = new int[]{2130904033, 2130904041};

    public static final int[] idsG3 = new int[]{2130904239, 2130904240, 2130904241, 2130904293, 2130904294, 2130904295};

    public static final int[] idsH3 = new int[]{16843958, 16844159, 2130903762};

    /**
     * Differs from idsH3 only at position 0, 16842804 here against 16843958 there; positions 1 and
     * 2 match.
     */
    public static final int[] idsL3 = new int[]{16842804, 16844159, 2130903762};

    public static final int[] idsP3 = new int[]{2130903268, 2130903677};

    public static final int[] idsQ3 = new int[]{2130903781, 2130903783, 2130903910, 2130904118, 2130904261};

    public static final int[] idsW3 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    /**
     * Holds 23 ids.
     */
    public static final int[] idsX3 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903092, 2130903361, 2130903618, 2130903619, 2130903919, 2130904048, 2130904283};

    public static final int[] idsY3 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903981, 2130904111};

    public static final int[] idsZ3 = new int[]{2130903855, 2130903856, 2130903857, 2130903858, 2130903859, 2130903860};

    public static final int[] idsa4 = new int[]{2130903095, 2130903098, 2130903445, 2130903900, 2130903902, 2130903948, 2130903986, 2130903987, 2130903988, 2130904302};

    public static final int[] idsb4 = new int[]{2130903922, 2130903925};

    public static final int[] idsc4 = new int[]{2130903101, 2130903398, 2130903686, 2130903861, 2130903901, 2130904052};

    public static final int[] idsd4 = new int[]{2130903414, 2130903687};

    public static final int[] idse4 = new int[]{2130904167, 2130904168, 2130904169};

    public static final int[] idsf4 = new int[]{16843093, 16843097, 16843173, 2130903784, 2130904033};

    public static final int[] idsg4 = new int[]{2130903124, 2130903467, 2130903646, 2130903647, 2130903652, 2130903653, 2130903657, 2130903658, 2130903659, 2130903671, 2130903672, 2130903673, 2130903682, 2130903843};

    public static final int[] idsh4 = new int[]{2130903591, 2130903655, 2130903845, 2130903933, 2130903939};

    /**
     * Holds 35 ids.
     */
    public static final int[] idsi4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903163, 2130903437, 2130903438, 2130903456, 2130903467, 2130903591, 2130903647, 2130903649, 2130903651, 2130903652, 2130903653, 2130903654, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903664, 2130903665, 2130903666, 2130903670, 2130903673, 2130903674, 2130903843, 2130904033, 2130904041, 2130904112, 2130904113, 2130904114, 2130904115, 2130904284};

    public static final int[] idsQ4 = new int[]{2130903265, 2130904166};

    public static final int[] idsR4 = new int[]{2130903106, 2130903442, 2130903443, 2130903444, 2130903761, 2130903833, 2130903840, 2130903906, 2130903915, 2130903927, 2130904009, 2130904082, 2130904083, 2130904084, 2130904085, 2130904086, 2130904285, 2130904286, 2130904287};

    public static final int[] idsS4 = new int[]{16843126, 16843465, 2130903930};

    public static final int[] idsT4 = new int[]{2130904097};

    public static final int[] idsU4 = new int[]{16842972, 16843551, 2130903728, 2130903901, 2130904324};

    public static final int[] idsV4 = new int[]{2130903816};

    public static final int[] idsX4 = new int[]{2130903852, 2130904316};

    public static final int[] idsY4 = new int[]{2130903932, 2130903938};

    /**
     * Holds twelve ids.
     */
    public static final int[] idsZ4 = new int[]{16842948, 16842987, 16842993, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903688, 2130904007, 2130904073, 2130904088};

    public static final int[] idsa5 = new int[]{2130903639};

    public static final int[] idsc5 = new int[]{2130903152};

    public static final int[] idse5 = new int[]{16842804, 16843087, 16843088, 2130903415, 2130903417, 2130903467, 2130903581, 2130903599, 2130903910, 2130904109, 2130904110, 2130904259};

    /**
     * Holds 27 ids.
     */
    public static final int[] idsf5 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903096, 2130903097, 2130903108, 2130903270, 2130903351, 2130903416, 2130903587, 2130903591, 2130903599, 2130903620, 2130903685, 2130903989, 2130903990, 2130904018, 2130904019, 2130904020, 2130904116, 2130904125, 2130904313, 2130904325};

    public static final int[] idsg5 = new int[]{2130903380, 2130903381, 2130903382, 2130903383, 2130903384, 2130903386, 2130903387, 2130903388, 2130903389, 2130903390};

    public static final int[] idsr5 = new int[]{2130903368, 2130903369, 2130903370, 2130903371, 2130903372, 2130903373, 2130903374, 2130904033, 2130904041, 2130904109, 2130904110};

    public static final int[] idss5 = new int[]{16843039, 16843040, 16843840, 2130903124, 2130903147, 2130903379, 2130904033, 2130904041};

    /**
     * Holds 25 ids.
     */
    public static final int[] idsy5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903589, 2130903590, 2130903680, 2130903681, 2130903853, 2130904237, 2130904238, 2130904242, 2130904243, 2130904244, 2130904248, 2130904249, 2130904250, 2130904254, 2130904255, 2130904256, 2130904289, 2130904290, 2130904291, 2130904296};

    public static final int[] idsz5 = new int[]{2130904069, 2130904070, 2130904071};

    public static final int[] idsA5 = new int[]{16843039, 2130903076, 2130903099, 2130903121, 2130903124, 2130903125, 2130903467, 2130903834, 2130904033, 2130904041};

    public static final int[] idsL5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903965};

    public static final int[] idsM5 = new int[]{16842960, 2130903359};

    /**
     * Element for element the same as idsh, yet a separate array object.
     */
    public static final int[] idsN5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] idsO5 = new int[]{16843161};

    public static final int[] idsP5 = new int[]{2130903418};

    public static final int[] idsQ5 = new int[]{16843044, 16843045, 16843074, 2130904054, 2130904081, 2130904129, 2130904130, 2130904134, 2130904245, 2130904246, 2130904247, 2130904288, 2130904298, 2130904299};

    public static final int[] idsR5 = new int[]{2130904314};

    /**
     * Three ids; its first, 16842754, also opens idsX3.
     */
    public static final int[] idsS5 = new int[]{16842754, 16842994, 16843087};

    /**
     * Holds 27 ids covering 2130904137 to 2130904165 except 2130904159 and 2130904162.
     */
    public static final int[] idsT5 = new int[]{2130904137, 2130904138, 2130904139, 2130904140, 2130904141, 2130904142, 2130904143, 2130904144, 2130904145, 2130904146, 2130904147, 2130904148, 2130904149, 2130904150, 2130904151, 2130904152, 2130904153, 2130904154, 2130904155, 2130904156, 2130904157, 2130904158, 2130904160, 2130904161, 2130904163, 2130904164, 2130904165};

    /**
     * Holds 16 ids.
     */
    public static final int[] idsU5 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903569, 2130903578, 2130904170, 2130904225};

    public static final int[] idsi6 = new int[]{2130904220};

    /**
     * Holds 72 ids, so valid positions run from 0 to 71.
     */
    public static final int[] idsk6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903168, 2130903169, 2130903170, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903391, 2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903475, 2130903476, 2130903477, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903496, 2130903497, 2130903500, 2130903593, 2130903594, 2130903595, 2130903596, 2130903602, 2130903603, 2130903604, 2130903605, 2130903943, 2130903944, 2130903945, 2130903946, 2130903947, 2130903958, 2130903959, 2130903960, 2130903978, 2130903979, 2130903980, 2130904033, 2130904041, 2130904090, 2130904091, 2130904092, 2130904093, 2130904094, 2130904095, 2130904096, 2130904122, 2130904123, 2130904124};

    public static final int[] idsD7 = new int[]{16842804, 2130903483, 2130903484};

    public static final int[] idsH7 = new int[]{16842927, 16843072, 2130903186, 2130903278, 2130903279, 2130903362, 2130903363, 2130903364, 2130903365, 2130903366, 2130903367, 2130903780, 2130903782, 2130903835, 2130903843, 2130903908, 2130903909, 2130903965, 2130904117, 2130904119, 2130904120, 2130904260, 2130904264, 2130904265, 2130904266, 2130904267, 2130904268, 2130904269, 2130904271, 2130904272};

    public static final int[] idsI7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903124};

    /**
     * Holds twelve ids: idsT1's ids from 16843552 through 16843840, without 16843551, followed by
     * 2130904300 alone.
     */
    public static final int[] idsJ7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904300};

    /**
     * Holds eleven ids; its first, 16842960, also opens idsM5 and idsP7.
     */
    public static final int[] idsK7 = new int[]{16842960, 2130903114, 2130903355, 2130903356, 2130903461, 2130903687, 2130903898, 2130903948, 2130904089, 2130904301, 2130904303};

    public static final int[] idsL7 = new int[]{2130903359, 2130904002, 2130904003, 2130904004, 2130904005};

    public static final int[] idsM7 = new int[]{16842752, 16842970, 2130903934, 2130903937, 2130904235};

    public static final int[] idsN7 = new int[]{16842964, 2130903124, 2130903125};

    /**
     * Its one id, 16842948, also opens idsq1, idsr1, idst1, idsY1 and idsZ4.
     */
    public static final int[] idsO7 = new int[]{16842948};

    /**
     * Three ids, so valid positions are 0, 1 and 2.
     */
    public static final int[] idsP7 = new int[]{16842960, 16842994, 16842995};
}
