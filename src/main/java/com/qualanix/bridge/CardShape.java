/*
 * Holds one suit's layout as a string of owner letters (M, P, O) with a parallel string of
 * denominations. Card counts and the expected number of rounds are worked out once, in the
 * constructor.
 */
package com.qualanix.bridge;

/**
 * Describes the layout of cards in a suit: which belong to me (M), partner (P) and the opponents (O),
 * together with their denominations.
 */
class CardShape
{
	String cardShape = "";
	String denoms = "";
	boolean lhoVoid = false;
	boolean rhoVoid = false;
	int oppoCardCount;
	int myCardCount;
	int ptnrCardCount;
	boolean oneOppoVoid;
	int expectedRounds;
	String testCase = "";
	
	CardShape( String pCardShape, String pDenoms, boolean LHO, boolean RHO, String pTestCase)
	{
		cardShape = pCardShape;
		lhoVoid = LHO;
		rhoVoid = RHO;
		denoms = pDenoms;
		testCase = pTestCase;
		myCardCount = MyCardCount();
		ptnrCardCount = PtnrCardCount();
		oppoCardCount = OppoCardCount();
		oneOppoVoid = lhoVoid || rhoVoid;
		// With one opponent void, each opponent card needs its own round. Otherwise it is half the
		// opponent count rounded up, e.g. 3 opponent cards gives (3+1)/2 = 2.
		expectedRounds = lhoVoid || rhoVoid ? oppoCardCount : ((oppoCardCount + 1)/2);
	}
	char GetDenom(int index)
	{
		if ( index < denoms.length() && index >= 0)
			return denoms.charAt( index);
		// Any index outside denoms gives 'X' instead of throwing.
		return 'X';
	}
	char GetMyTop()
	{
		int indexOf = cardShape.indexOf( 'M');
		// The denomination is read at the position of the first 'M' in cardShape, so denoms must
		// line up with cardShape character by character.
		if ( indexOf >= 0) return denoms.charAt( indexOf );
		return 'X';
	}
	
	int MyCardCount()
	{
		// Counts by removing every 'M' and measuring how much shorter the string gets, e.g. "MMPO"
		// gives 4 - 2 = 2.
		return cardShape.length() - cardShape.replace("M", "").length();
	}
	int PtnrCardCount()
	{
		return cardShape.length() - cardShape.replace("P", "").length();
	}
	int OppoCardCount()
	{
		return cardShape.length() - cardShape.replace("O", "").length();
	}
	String ToString(int round)
	{
		return "cardShape, round " + Integer.toString(round) + ": " + cardShape + " denoms:" + denoms + ":\n            " 
				+ testCase;
	}

}
