/*
 * Holds names only, with no fields or methods. The comments group the constants into choices for
 * the lead, for second seat and for third seat, plus one that marks play not picked by pattern.
 */
package com.qualanix.bridge;

/**
 * The play strategy a lead or follow pattern stands for (regexClass pattern tables, MatchPattern,
 * PlayChoice). A null type means no strategy has been chosen yet.
 */
public enum LeadType {
	// leads
	DUCK,
	PREP_FINESSE,
	INDIRECT_FINESSE,
	DIRECT_FINESSE,
	DOUBLE_FINESSE_INDIRECT,
	DOUBLE_FINESSE_DIRECT,
	LOW_TO_NEARTOP,
	MISSING_TOP_CANT_LEAD_LOW,
	PLAY_HIGH_FOR_DROP,
	PLAY_LOW_FOR_DROP,
	PLAY_TOUCHING_WINNERS,
	ALL_WINNERS,
	ONE_WINNER,
	OUTNUMBER_OPPO,
	TOUCHING,
	RUFF_TO_SINGLETON,
	RUFF_VOID,
	RUFF_LEAD_SINGLETON,
	LONG_SUIT,
	// second seat
	COVER,
	DONT_COVER_1,
	DONT_COVER_2,
	FINESSE_2ND,
	FINESSE_2ND_LEAVE_TO_PARTNER,
	// third seat
	FINESSE_MISSING_TOP_DIRECT,
	FINESSE_MISSING_TOP_INDIRECT,
	TOUCHING_WINNERS_LED_LOW,
	TOUCHING_WINNERS_LED_TOUCHING,
	// play chosen by the older, non-pattern logic
	OLD_STYLE
}
