/*
 * Holds fixed tables of integer ids, each array paired with int constants that give positions
 * inside it. An array and its constants share a name prefix, and each constant's value equals its
 * numeric suffix, so styleable3_11 is 11 and selects styleable3[11]. Nothing here computes
 * anything or changes state; the class only publishes values. Some positions have no constant, and
 * the same id can sit in several arrays at different positions, so an index means something only
 * with the array whose prefix it carries.
 */
package app.resources;

/**
 * Attribute id arrays, each followed by the indices of its entries.
 */
public final class ResourceIds {

	/**
	 * Eight entries, so valid positions run 0 to 7, and styleable1_0 through styleable1_7 name
	 * every one of them. The first id, 16842964, also opens styleable18 and sits at position 1 of
	 * styleable30, so one value is reached through different indices depending on the table.
	 */
	public static final int[] styleable1 = new int[]{16842964, 16843919, 16844096, 2130969002, 2130969032, 2130969296, 2130969297, 2130969636};
	/**
	 * These index constants are compile-time constants, so Java copies their values into any class
	 * that reads them. A change here reaches those classes only after they are recompiled. Worked
	 * case: styleable1_7 is 7 and selects 2130969636, the last entry.
	 */
	public static final int styleable1_0 = 0;
	public static final int styleable1_1 = 1;
	public static final int styleable1_2 = 2;
	public static final int styleable1_3 = 3;
	public static final int styleable1_4 = 4;
	public static final int styleable1_5 = 5;
	public static final int styleable1_6 = 6;
	public static final int styleable1_7 = 7;

	/**
	 * Three consecutive ids. Because position equals suffix, styleable2_2 selects 2130969293.
	 */
	public static final int[] styleable2 = new int[]{2130969291, 2130969292, 2130969293};
	public static final int styleable2_0 = 0;
	public static final int styleable2_1 = 1;
	public static final int styleable2_2 = 2;

	/**
	 * Twelve entries across two source lines. The line break is only layout, so 2130969378 is
	 * position 8 and the constants run 0 to 11 with no gaps.
	 */
	public static final int[] styleable3 = new int[]{2130968655, 2130968665, 2130968666, 2130968668, 2130968669, 2130968670, 2130969135, 2130969136,
			2130969378, 2130969444, 2130969837, 2130969838};
	public static final int styleable3_0 = 0;
	public static final int styleable3_1 = 1;
	public static final int styleable3_2 = 2;
	public static final int styleable3_3 = 3;
	public static final int styleable3_4 = 4;
	public static final int styleable3_5 = 5;
	public static final int styleable3_6 = 6;
	public static final int styleable3_7 = 7;
	public static final int styleable3_8 = 8;
	public static final int styleable3_9 = 9;
	public static final int styleable3_10 = 10;
	public static final int styleable3_11 = 11;

	/**
	 * Two entries: styleable4_0 selects 16843072 and styleable4_1 selects 2130969176.
	 */
	public static final int[] styleable4 = new int[]{16843072, 2130969176};
	public static final int styleable4_0 = 0;
	public static final int styleable4_1 = 1;

	/**
	 * Twenty-two entries, positions 0 to 21, but the constants stop at styleable5_20. Position 21,
	 * holding 2130969577, has no named index, so code that needs it must use 21 directly or gain a
	 * new constant. Position 20 holds 2130969574.
	 */
	public static final int[] styleable5 = new int[]{16843039, 16843040, 16843840, 2130968663, 2130968688, 2130968689, 2130968690, 2130968691,
			2130968692, 2130968694, 2130968695, 2130968696, 2130969113, 2130969324, 2130969325, 2130969326,
			2130969458, 2130969460, 2130969461, 2130969464, 2130969574, 2130969577};
	/**
	 * Worked case: styleable5_0 selects 16843039 and styleable5_12 selects 2130969113.
	 */
	public static final int styleable5_0 = 0;
	public static final int styleable5_1 = 1;
	public static final int styleable5_2 = 2;
	public static final int styleable5_3 = 3;
	public static final int styleable5_4 = 4;
	public static final int styleable5_5 = 5;
	public static final int styleable5_6 = 6;
	public static final int styleable5_7 = 7;
	public static final int styleable5_8 = 8;
	public static final int styleable5_9 = 9;
	public static final int styleable5_10 = 10;
	public static final int styleable5_11 = 11;
	public static final int styleable5_12 = 12;
	public static final int styleable5_13 = 13;
	public static final int styleable5_14 = 14;
	public static final int styleable5_15 = 15;
	public static final int styleable5_16 = 16;
	public static final int styleable5_17 = 17;
	public static final int styleable5_18 = 18;
	public static final int styleable5_19 = 19;
	public static final int styleable5_20 = 20;

	/**
	 * Forty-two entries across six source lines, positions 0 to 41. Position 37 holds 2130969574
	 * and position 38 holds 2130969577. Inserting or removing an id anywhere before them shifts
	 * every later position, and each constant after that point would need the same shift.
	 */
	public static final int[] styleable6 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968760, 2130968761,
			2130968765, 2130968766, 2130968768, 2130968769, 2130968770, 2130968772, 2130968773, 2130968774,
			2130968775, 2130968776, 2130968777, 2130968778, 2130968783, 2130968784, 2130968785, 2130968787,
			2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130969019,
			2130969126, 2130969139, 2130969144, 2130969549, 2130969574, 2130969577, 2130969588, 2130969744,
			2130969759};
	/**
	 * styleable6_0 selects 16842804, the same id that opens styleable26 and styleable39.
	 */
	public static final int styleable6_0 = 0;
	public static final int styleable6_1 = 1;
	public static final int styleable6_2 = 2;
	public static final int styleable6_3 = 3;
	public static final int styleable6_4 = 4;
	public static final int styleable6_5 = 5;
	public static final int styleable6_6 = 6;
	public static final int styleable6_7 = 7;
	public static final int styleable6_8 = 8;
	public static final int styleable6_9 = 9;
	public static final int styleable6_10 = 10;
	public static final int styleable6_11 = 11;
	public static final int styleable6_12 = 12;
	public static final int styleable6_13 = 13;
	public static final int styleable6_14 = 14;
	public static final int styleable6_15 = 15;
	public static final int styleable6_16 = 16;
	public static final int styleable6_17 = 17;
	public static final int styleable6_18 = 18;
	public static final int styleable6_19 = 19;
	public static final int styleable6_20 = 20;
	public static final int styleable6_21 = 21;
	public static final int styleable6_22 = 22;
	public static final int styleable6_23 = 23;
	public static final int styleable6_24 = 24;
	public static final int styleable6_25 = 25;
	public static final int styleable6_26 = 26;
	public static final int styleable6_27 = 27;
	public static final int styleable6_28 = 28;
	public static final int styleable6_29 = 29;
	public static final int styleable6_30 = 30;
	public static final int styleable6_31 = 31;
	public static final int styleable6_32 = 32;
	public static final int styleable6_33 = 33;
	public static final int styleable6_34 = 34;
	public static final int styleable6_35 = 35;
	public static final int styleable6_36 = 36;
	public static final int styleable6_37 = 37;
	/**
	 * The sequence jumps from 37 to 39, so position 38 (2130969577) has no named index.
	 * styleable6_39 still selects 2130969588 because the array keeps its full length.
	 */
	public static final int styleable6_39 = 39;
	public static final int styleable6_40 = 40;
	/**
	 * styleable6_41 is the last valid index and selects 2130969759. A value of 42 would fall
	 * outside the array.
	 */
	public static final int styleable6_41 = 41;

	/**
	 * Seven entries with constants 0 to 6 and no gaps. Ids 2130969571 and 2130969599 also appear
	 * in styleable19, at positions 1 and 2 there instead of 4 and 6 here.
	 */
	public static final int[] styleable7 = new int[]{2130968759, 2130968779, 2130968780, 2130968781, 2130969571, 2130969597, 2130969599};
	public static final int styleable7_0 = 0;
	public static final int styleable7_1 = 1;
	public static final int styleable7_2 = 2;
	public static final int styleable7_3 = 3;
	public static final int styleable7_4 = 4;
	public static final int styleable7_5 = 5;
	public static final int styleable7_6 = 6;

	/**
	 * Two entries: styleable8_1 selects 2130968808.
	 */
	public static final int[] styleable8 = new int[]{2130968805, 2130968808};
	public static final int styleable8_0 = 0;
	public static final int styleable8_1 = 1;

	/**
	 * Position 1 holds 2130969365, which is also the only entry of styleable31. There its index is
	 * 0, not 1.
	 */
	public static final int[] styleable9 = new int[]{2130968806, 2130969365, 2130969572};
	public static final int styleable9_0 = 0;
	public static final int styleable9_1 = 1;
	public static final int styleable9_2 = 2;

	/**
	 * Twenty-three entries across three source lines, with constants 0 to 22 and no gaps.
	 * styleable10_22 selects the last id, 2130969798, and styleable10_13 selects 2130969108.
	 */
	public static final int[] styleable10 = new int[]{2130968820, 2130968821, 2130968822, 2130968906, 2130969034, 2130969035, 2130969036, 2130969037,
			2130969038, 2130969039, 2130969040, 2130969041, 2130969048, 2130969108, 2130969381, 2130969557,
			2130969559, 2130969637, 2130969784, 2130969786, 2130969787, 2130969794, 2130969798};
	public static final int styleable10_0 = 0;
	public static final int styleable10_1 = 1;
	public static final int styleable10_2 = 2;
	public static final int styleable10_3 = 3;
	public static final int styleable10_4 = 4;
	public static final int styleable10_5 = 5;
	public static final int styleable10_6 = 6;
	public static final int styleable10_7 = 7;
	public static final int styleable10_8 = 8;
	public static final int styleable10_9 = 9;
	public static final int styleable10_10 = 10;
	public static final int styleable10_11 = 11;
	public static final int styleable10_12 = 12;
	public static final int styleable10_13 = 13;
	public static final int styleable10_14 = 14;
	public static final int styleable10_15 = 15;
	public static final int styleable10_16 = 16;
	public static final int styleable10_17 = 17;
	public static final int styleable10_18 = 18;
	public static final int styleable10_19 = 19;
	public static final int styleable10_20 = 20;
	public static final int styleable10_21 = 21;
	public static final int styleable10_22 = 22;

	/**
	 * Two entries with consecutive ids. styleable11_1 selects 2130969222.
	 */
	public static final int[] styleable11 = new int[]{2130969221, 2130969222};
	public static final int styleable11_0 = 0;
	public static final int styleable11_1 = 1;

	/**
	 * Position 0, 2130968686, is also the only entry of styleable14. So styleable12_0 and
	 * styleable14_0 both equal 0 and yield the same id, even though they index different arrays.
	 */
	public static final int[] styleable12 = new int[]{2130968686, 2130968687};
	public static final int styleable12_0 = 0;
	public static final int styleable12_1 = 1;

	/**
	 * Seventeen entries, positions 0 to 16. Ids 2130969574 and 2130969577 sit at positions 13 and
	 * 14.
	 */
	public static final int[] styleable13 = new int[]{16842766, 2130968663, 2130968664, 2130968700, 2130969002, 2130969019, 2130969054, 2130969055,
			2130969126, 2130969137, 2130969380, 2130969521, 2130969549, 2130969574, 2130969577, 2130969588,
			2130969832};
	public static final int styleable13_0 = 0;
	public static final int styleable13_1 = 1;
	public static final int styleable13_2 = 2;
	public static final int styleable13_3 = 3;
	public static final int styleable13_4 = 4;
	public static final int styleable13_5 = 5;
	public static final int styleable13_6 = 6;
	public static final int styleable13_7 = 7;
	public static final int styleable13_8 = 8;
	public static final int styleable13_9 = 9;
	public static final int styleable13_10 = 10;
	public static final int styleable13_11 = 11;
	public static final int styleable13_12 = 12;
	/**
	 * The constants skip from 12 to 15, leaving positions 13 and 14 unnamed. styleable13_15 still
	 * selects 2130969588, and styleable13_16 selects 2130969832.
	 */
	public static final int styleable13_15 = 15;
	public static final int styleable13_16 = 16;

	/**
	 * A one-entry array whose only valid index is 0.
	 */
	public static final int[] styleable14 = new int[]{2130968686};
	public static final int styleable14_0 = 0;

	public static final int[] styleable15 = new int[]{2130969193, 2130969300};
	public static final int styleable15_0 = 0;
	public static final int styleable15_1 = 1;

	/**
	 * Three entries: styleable16_2 selects 2130969109.
	 */
	public static final int[] styleable16 = new int[]{16843017, 16843264, 2130969109};
	public static final int styleable16_0 = 0;
	public static final int styleable16_1 = 1;
	public static final int styleable16_2 = 2;

	/**
	 * Three entries: styleable17_0 selects 16843296.
	 */
	public static final int[] styleable17 = new int[]{16843296, 2130969594, 2130969595};
	public static final int styleable17_0 = 0;
	public static final int styleable17_1 = 1;
	public static final int styleable17_2 = 2;

	/**
	 * Twenty-one entries, positions 0 to 20. Positions 17 and 18 hold 2130969574 and 2130969577,
	 * and position 8 holds 2130968915.
	 */
	public static final int[] styleable18 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968663, 2130968664, 2130968915,
			2130969002, 2130969138, 2130969140, 2130969141, 2130969142, 2130969145, 2130969146, 2130969549,
			2130969574, 2130969577, 2130969638, 2130969639};
	public static final int styleable18_0 = 0;
	public static final int styleable18_1 = 1;
	public static final int styleable18_2 = 2;
	public static final int styleable18_3 = 3;
	public static final int styleable18_4 = 4;
	public static final int styleable18_5 = 5;
	public static final int styleable18_6 = 6;
	public static final int styleable18_7 = 7;
	public static final int styleable18_8 = 8;
	public static final int styleable18_9 = 9;
	public static final int styleable18_10 = 10;
	public static final int styleable18_11 = 11;
	public static final int styleable18_12 = 12;
	public static final int styleable18_13 = 13;
	public static final int styleable18_14 = 14;
	public static final int styleable18_15 = 15;
	public static final int styleable18_16 = 16;
	/**
	 * The constants jump from 16 to 19, so positions 17 and 18 have no named index. styleable18_19
	 * selects 2130969638 and styleable18_20 selects 2130969639.
	 */
	public static final int styleable18_19 = 19;
	public static final int styleable18_20 = 20;

	/**
	 * Three entries. Positions 1 and 2 repeat two ids from styleable7, where they sit at 4 and 6.
	 */
	public static final int[] styleable19 = new int[]{2130968758, 2130969571, 2130969599};
	public static final int styleable19_0 = 0;
	public static final int styleable19_1 = 1;
	public static final int styleable19_2 = 2;

	/**
	 * Ten entries, positions 0 to 9.
	 */
	public static final int[] styleable20 = new int[]{16843277, 2130968942, 2130968943, 2130968944, 2130968945, 2130969442, 2130969534, 2130969864,
			2130969865, 2130969866};
	/**
	 * The constants begin at 1, so position 0 (16843277) has no named index. styleable20_1 selects
	 * 2130968942.
	 */
	public static final int styleable20_1 = 1;
	public static final int styleable20_2 = 2;
	public static final int styleable20_3 = 3;
	public static final int styleable20_4 = 4;
	/**
	 * The constants skip 5, leaving 2130969442 unnamed. styleable20_6 selects 2130969534 and
	 * styleable20_9 selects 2130969866.
	 */
	public static final int styleable20_6 = 6;
	public static final int styleable20_7 = 7;
	public static final int styleable20_8 = 8;
	public static final int styleable20_9 = 9;

	/**
	 * Ten entries. The first four ids are positions 1 to 4 of styleable18, so each sits one
	 * position lower here: styleable21_0 and styleable18_1 both yield 16843191.
	 */
	public static final int[] styleable21 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969174, 2130969186, 2130969187, 2130969194,
			2130969195, 2130969199};
	public static final int styleable21_0 = 0;
	public static final int styleable21_1 = 1;
	public static final int styleable21_2 = 2;
	public static final int styleable21_3 = 3;
	public static final int styleable21_4 = 4;
	public static final int styleable21_5 = 5;
	public static final int styleable21_6 = 6;
	public static final int styleable21_7 = 7;
	public static final int styleable21_8 = 8;
	public static final int styleable21_9 = 9;

	/**
	 * Three entries: styleable22_1 selects 2130968751.
	 */
	public static final int[] styleable22 = new int[]{2130968731, 2130968751, 2130969833};
	public static final int styleable22_0 = 0;
	public static final int styleable22_1 = 1;
	public static final int styleable22_2 = 2;

	/**
	 * This array shares 2130968731 with styleable22 at position 0. However, 2130969833 is at
	 * position 2 in styleable22 and at position 1 here, so the two arrays' indices cannot be
	 * swapped.
	 */
	public static final int[] styleable23 = new int[]{2130968731, 2130969833};
	public static final int styleable23_0 = 0;
	public static final int styleable23_1 = 1;

	/**
	 * Both ids sit at positions 0 and 1 here. In styleable28, 2130969574 is at position 4, and in
	 * styleable30 the pair sits at 28 and 29.
	 */
	public static final int[] styleable24 = new int[]{2130969574, 2130969577};
	public static final int styleable24_0 = 0;
	public static final int styleable24_1 = 1;

	public static final int[] styleable25 = new int[]{16843958, 16844159, 2130969299};
	public static final int styleable25_0 = 0;
	public static final int styleable25_1 = 1;
	public static final int styleable25_2 = 2;

	/**
	 * This array differs from styleable25 only at position 0. Positions 1 and 2 hold the same ids
	 * in both arrays, so index 2 yields 2130969299 in either.
	 */
	public static final int[] styleable26 = new int[]{16842804, 16844159, 2130969299};
	public static final int styleable26_0 = 0;
	public static final int styleable26_1 = 1;
	public static final int styleable26_2 = 2;

	/**
	 * Five entries with constants 0 to 4: styleable27_3 selects 2130969647.
	 */
	public static final int[] styleable27 = new int[]{2130969319, 2130969321, 2130969435, 2130969647, 2130969785};
	public static final int styleable27_0 = 0;
	public static final int styleable27_1 = 1;
	public static final int styleable27_2 = 2;
	public static final int styleable27_3 = 3;
	public static final int styleable27_4 = 4;

	/**
	 * Five entries: styleable28_4 selects 2130969574.
	 */
	public static final int[] styleable28 = new int[]{16843093, 16843097, 16843173, 2130969323, 2130969574};
	public static final int styleable28_0 = 0;
	public static final int styleable28_1 = 1;
	public static final int styleable28_2 = 2;
	public static final int styleable28_3 = 3;
	public static final int styleable28_4 = 4;

	/**
	 * Fourteen entries across two source lines, with constants 0 to 13 and no gaps. styleable29_13
	 * selects 2130969385.
	 */
	public static final int[] styleable29 = new int[]{2130968663, 2130969002, 2130969172, 2130969173, 2130969178, 2130969179, 2130969183, 2130969184,
			2130969185, 2130969197, 2130969198, 2130969199, 2130969209, 2130969385};
	public static final int styleable29_0 = 0;
	public static final int styleable29_1 = 1;
	public static final int styleable29_2 = 2;
	public static final int styleable29_3 = 3;
	public static final int styleable29_4 = 4;
	public static final int styleable29_5 = 5;
	public static final int styleable29_6 = 6;
	public static final int styleable29_7 = 7;
	public static final int styleable29_8 = 8;
	public static final int styleable29_9 = 9;
	public static final int styleable29_10 = 10;
	public static final int styleable29_11 = 11;
	public static final int styleable29_12 = 12;
	public static final int styleable29_13 = 13;

	/**
	 * Thirty-five entries across five source lines, positions 0 to 34. Ids 2130969574 and
	 * 2130969577 sit at positions 28 and 29.
	 */
	public static final int[] styleable30 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968703, 2130968972, 2130968973, 2130968991,
			2130969002, 2130969119, 2130969173, 2130969175, 2130969177, 2130969178, 2130969179, 2130969180,
			2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192,
			2130969196, 2130969199, 2130969200, 2130969385, 2130969574, 2130969577, 2130969641, 2130969642,
			2130969643, 2130969644, 2130969806};
	public static final int styleable30_0 = 0;
	public static final int styleable30_1 = 1;
	public static final int styleable30_2 = 2;
	public static final int styleable30_3 = 3;
	public static final int styleable30_4 = 4;
	public static final int styleable30_5 = 5;
	public static final int styleable30_6 = 6;
	public static final int styleable30_7 = 7;
	public static final int styleable30_8 = 8;
	public static final int styleable30_9 = 9;
	public static final int styleable30_10 = 10;
	public static final int styleable30_11 = 11;
	public static final int styleable30_12 = 12;
	public static final int styleable30_13 = 13;
	public static final int styleable30_14 = 14;
	public static final int styleable30_15 = 15;
	public static final int styleable30_16 = 16;
	public static final int styleable30_17 = 17;
	public static final int styleable30_18 = 18;
	public static final int styleable30_19 = 19;
	public static final int styleable30_20 = 20;
	public static final int styleable30_21 = 21;
	public static final int styleable30_22 = 22;
	public static final int styleable30_23 = 23;
	public static final int styleable30_24 = 24;
	public static final int styleable30_25 = 25;
	public static final int styleable30_26 = 26;
	public static final int styleable30_27 = 27;
	/**
	 * The constants jump from 27 to 30, so positions 28 and 29 have no named index. styleable30_27
	 * selects 2130969385 and styleable30_30 selects 2130969641.
	 */
	public static final int styleable30_30 = 30;
	public static final int styleable30_31 = 31;
	public static final int styleable30_32 = 32;
	public static final int styleable30_33 = 33;
	public static final int styleable30_34 = 34;

	/**
	 * This and the next two arrays hold one entry each, so index 0 is their only valid position.
	 * Each of them has a constant for it.
	 */
	public static final int[] styleable31 = new int[]{2130969365};
	public static final int styleable31_0 = 0;

	public static final int[] styleable32 = new int[]{2130969167};
	public static final int styleable32_0 = 0;

	public static final int[] styleable33 = new int[]{2130968693};
	public static final int styleable33_0 = 0;

	/**
	 * Ten entries, positions 0 to 9. The run skips 2130968915, which is styleable18[8], so
	 * position 5 here holds 2130968916 and styleable34_9 selects 2130968920.
	 */
	public static final int[] styleable34 = new int[]{2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968916, 2130968917, 2130968918,
			2130968919, 2130968920};
	public static final int styleable34_0 = 0;
	public static final int styleable34_1 = 1;
	public static final int styleable34_2 = 2;
	public static final int styleable34_3 = 3;
	public static final int styleable34_4 = 4;
	public static final int styleable34_5 = 5;
	public static final int styleable34_6 = 6;
	public static final int styleable34_7 = 7;
	public static final int styleable34_8 = 8;
	public static final int styleable34_9 = 9;

	/**
	 * Eight entries with constants 0 to 7 and no gaps. styleable35_7 selects 2130969376.
	 */
	public static final int[] styleable35 = new int[]{16843039, 2130968613, 2130968638, 2130968660, 2130968663, 2130968664, 2130969002, 2130969376};
	public static final int styleable35_0 = 0;
	public static final int styleable35_1 = 1;
	public static final int styleable35_2 = 2;
	public static final int styleable35_3 = 3;
	public static final int styleable35_4 = 4;
	public static final int styleable35_5 = 5;
	public static final int styleable35_6 = 6;
	public static final int styleable35_7 = 7;

	/**
	 * Sixteen entries across two source lines, positions 0 to 15.
	 */
	public static final int[] styleable36 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
			16843108, 16843692, 16844165, 2130969097, 2130969106, 2130969699, 2130969754};
	public static final int styleable36_0 = 0;
	public static final int styleable36_1 = 1;
	public static final int styleable36_2 = 2;
	public static final int styleable36_3 = 3;
	public static final int styleable36_4 = 4;
	public static final int styleable36_5 = 5;
	public static final int styleable36_6 = 6;
	public static final int styleable36_7 = 7;
	public static final int styleable36_8 = 8;
	public static final int styleable36_9 = 9;
	public static final int styleable36_10 = 10;
	/**
	 * After styleable36_10 the constants name only 12 and 14. That leaves 11 (16844165), 13
	 * (2130969106) and 15 (2130969754) unnamed. styleable36_12 selects 2130969097 and
	 * styleable36_14 selects 2130969699.
	 */
	public static final int styleable36_12 = 12;
	public static final int styleable36_14 = 14;

	/**
	 * A single entry: styleable37_0 selects 2130969749.
	 */
	public static final int[] styleable37 = new int[]{2130969749};
	public static final int styleable37_0 = 0;

	/**
	 * Sixty-seven entries across nine source lines, positions 0 to 66. Positions 57 and 58 hold
	 * 2130969574 and 2130969577.
	 */
	public static final int[] styleable38 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968707, 2130968708,
			2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
			2130968717, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130969010,
			2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969023, 2130969024, 2130969025,
			2130969026, 2130969027, 2130969028, 2130969029, 2130969033, 2130969121, 2130969122, 2130969123,
			2130969124, 2130969129, 2130969130, 2130969131, 2130969132, 2130969468, 2130969469, 2130969470,
			2130969471, 2130969472, 2130969484, 2130969485, 2130969486, 2130969517, 2130969518, 2130969519,
			2130969574, 2130969577, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969651,
			2130969652, 2130969653};
	/**
	 * Worked case: styleable38_7 selects 2130968707, the first entry after the seven leading
	 * smaller ids.
	 */
	public static final int styleable38_0 = 0;
	public static final int styleable38_1 = 1;
	public static final int styleable38_2 = 2;
	public static final int styleable38_3 = 3;
	public static final int styleable38_4 = 4;
	public static final int styleable38_5 = 5;
	public static final int styleable38_6 = 6;
	public static final int styleable38_7 = 7;
	public static final int styleable38_8 = 8;
	public static final int styleable38_9 = 9;
	public static final int styleable38_10 = 10;
	public static final int styleable38_11 = 11;
	public static final int styleable38_12 = 12;
	public static final int styleable38_13 = 13;
	public static final int styleable38_14 = 14;
	public static final int styleable38_15 = 15;
	public static final int styleable38_16 = 16;
	public static final int styleable38_17 = 17;
	public static final int styleable38_18 = 18;
	public static final int styleable38_19 = 19;
	public static final int styleable38_20 = 20;
	public static final int styleable38_21 = 21;
	public static final int styleable38_22 = 22;
	public static final int styleable38_23 = 23;
	public static final int styleable38_24 = 24;
	public static final int styleable38_25 = 25;
	public static final int styleable38_26 = 26;
	public static final int styleable38_27 = 27;
	public static final int styleable38_28 = 28;
	public static final int styleable38_29 = 29;
	public static final int styleable38_30 = 30;
	public static final int styleable38_31 = 31;
	public static final int styleable38_32 = 32;
	public static final int styleable38_33 = 33;
	public static final int styleable38_34 = 34;
	public static final int styleable38_35 = 35;
	public static final int styleable38_36 = 36;
	public static final int styleable38_37 = 37;
	public static final int styleable38_38 = 38;
	public static final int styleable38_39 = 39;
	public static final int styleable38_40 = 40;
	public static final int styleable38_41 = 41;
	public static final int styleable38_42 = 42;
	public static final int styleable38_43 = 43;
	public static final int styleable38_44 = 44;
	public static final int styleable38_45 = 45;
	public static final int styleable38_46 = 46;
	public static final int styleable38_47 = 47;
	public static final int styleable38_48 = 48;
	public static final int styleable38_49 = 49;
	public static final int styleable38_50 = 50;
	public static final int styleable38_51 = 51;
	public static final int styleable38_52 = 52;
	public static final int styleable38_53 = 53;
	public static final int styleable38_54 = 54;
	public static final int styleable38_55 = 55;
	public static final int styleable38_56 = 56;
	/**
	 * The constants jump from 56 to 59, so positions 57 and 58 have no named index. styleable38_56
	 * selects 2130969519 and styleable38_59 selects 2130969623.
	 */
	public static final int styleable38_59 = 59;
	public static final int styleable38_60 = 60;
	public static final int styleable38_61 = 61;
	public static final int styleable38_62 = 62;
	public static final int styleable38_63 = 63;
	public static final int styleable38_64 = 64;
	public static final int styleable38_65 = 65;
	/**
	 * styleable38_66 is the last valid index and selects 2130969653. A value of 67 would fall
	 * outside the array.
	 */
	public static final int styleable38_66 = 66;

	/**
	 * Three entries. Position 0, 16842804, also opens styleable6 and styleable26, and
	 * styleable39_2 selects 2130969018.
	 */
	public static final int[] styleable39 = new int[]{16842804, 2130969017, 2130969018};
	public static final int styleable39_0 = 0;
	public static final int styleable39_1 = 1;
	public static final int styleable39_2 = 2;
}
