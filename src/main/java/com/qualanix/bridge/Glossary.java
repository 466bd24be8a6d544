/*
 * Keeps a fixed table of bridge terms, each paired with the text that explains it, and two lookups
 * over that table. The table and the lookups sit in the nested GlossEntry class. GetKeywordList
 * hands the keywords out in table order for linking, and FindGlossaryEntry later maps a touched
 * word back to its explanation by comparing both sides upper-cased. The table is filled once, when
 * the class is initialized, and the shown code never alters it, so the keyword list and the lookup
 * always see the same entries. The outer Glossary class has no members of its own.
 */
package com.qualanix.bridge;

/**
 * Bridge words that HintView.ExplainJargon links in the hint text, each with a short explanation
 * that the tip shows when the word is touched.
 */
public class Glossary
{
	/**
	 * This is a static nested class, so the table and both lookups belong to no Glossary instance.
	 * The entries array is built once, when GlossEntry is first used, and every caller shares it.
	 */
	static class GlossEntry
	{
		/**
		 * The text searched for in the hint. It is written in the case the table shows but matched
		 * without regard to case, and it may hold spaces or punctuation, as in "2/1", "hi-lo" or
		 * "new minor forcing".
		 */
		final String keyword;
		/**
		 * The whole text the tip shows. It begins by restating the term, often with its long form,
		 * as in "HCP (high card points): ...".
		 */
		final String explanation;

		/**
		 * Takes both strings as given and keeps the keyword's case, since matching upper-cases it
		 * on every comparison.
		 */
		GlossEntry(String keyword, String explanation)
		{
			// Both fields are final, so an entry never changes after the table is built.
			this.keyword = keyword;
			this.explanation = explanation;
		}

		/**
		 * ExplainJargon looks for each keyword anywhere in the hint, ignoring case, and links only
		 * its first occurrence. So no keyword here is part of another keyword, and words that
		 * commonly sit inside other words ("void" in "avoid", "count" in "account") are left out.
		 */
		static final GlossEntry[] entries = {
			new GlossEntry("HCP", "HCP (high card points): count 4 for each ace, 3 for each king, 2 for each queen and 1 for each jack. The pack holds 40, so 10 is an average hand and an opening hand usually has 12."),
			new GlossEntry("LTC", "LTC (losing trick count): in each suit count the losers among the top three cards, e.g. Ax = 1, Kxx = 2, AKQ = 0, a singleton = 1 (unless the ace), a void = 0. A suit opener usually has 7 losers; with a fit, a combined count below 15 suggests game."),
			new GlossEntry("Stayman", "Stayman: after partner's 1NT, a 2\u2663 bid asks opener for a 4-card major (3\u2663 after 2NT). Opener bids 2\u2665 or 2\u2660 to show one, or 2\u2666 to deny."),
			new GlossEntry("Puppet", "Puppet Stayman: after partner's 2NT, 3\u2663 asks for a 4 or 5-card major. 3\u2666 shows at least one 4-card major, 3\u2665 or 3\u2660 a 5-card major and 3NT denies a major."),
			new GlossEntry("Baron", "Baron 3\u2663: after partner's 2NT, 3\u2663 asks for any 4-card suit, shown upwards; 3NT denies one apart from clubs."),
			new GlossEntry("transfer", "Transfer: a bid in the suit below the one you hold, asking partner to bid your suit, so the stronger hand becomes declarer. After 1NT, 2\u2666 asks for 2\u2665 and 2\u2665 asks for 2\u2660."),
			new GlossEntry("Benji", "Benji (Benjamin) twos: 2\u2663 shows a strong hand (8 playing tricks or 21-22 balanced) and 2\u2666 a very strong one; partner replies with a relay bid. 2\u2665 and 2\u2660 are weak openers."),
			new GlossEntry("Blackwood", "Blackwood: once a fit is found and slam is possible, 4NT asks partner how many aces they hold: 5\u2663 = 0 or 4, 5\u2666 = 1, 5\u2665 = 2, 5\u2660 = 3."),
			new GlossEntry("RKCB", "RKCB (Roman Key Card Blackwood): 4NT asks for the five key cards, the four aces and the king of trumps: 5\u2663 = 1 or 4, 5\u2666 = 0 or 3, 5\u2665 = 2 without and 5\u2660 = 2 with the queen of trumps."),
			new GlossEntry("Gerber", "Gerber: after partner's NT bid, 4\u2663 asks for aces: 4\u2666 = 0 or 4, 4\u2665 = 1, 4\u2660 = 2, 4NT = 3."),
			new GlossEntry("quantitative", "Quantitative 4NT: raising partner's NT bid to 4NT invites slam. Partner bids 6NT with a maximum and passes with a minimum."),
			new GlossEntry("ELH", "ELH (a form of Ghestem): over a 1-suit opener, a two-suited overcall with two 5-card suits. A bid of the opener's suit shows the highest and lowest other suits (Extreme), 2NT the two lowest (Lowest) and 3\u2663 the two highest (Highest)."),
			new GlossEntry("ASPTRO", "ASPTRO: a two-suited overcall of the opponents' 1NT. 2\u2663 shows hearts and another suit, 2\u2666 spades and another suit, 2NT both minors."),
			new GlossEntry("Landy", "Landy: an overcall of 2\u2663 over the opponents' 1NT shows both majors, at least 4 cards in each."),
			new GlossEntry("Jacoby", "Jacoby 2NT: after partner opens one of a major, 2NT shows at least 4-card support and enough points for game."),
			new GlossEntry("Truscott", "Truscott 2NT: after partner's 1-suit opener is doubled, 2NT shows good support for partner's suit to the 3 level."),
			new GlossEntry("Ogust", "Ogust: after partner's weak 2 opener, 2NT asks about strength and suit quality: 3\u2663 weak hand poor suit, 3\u2666 weak hand good suit, 3\u2665 good hand poor suit, 3\u2660 good hand good suit."),
			new GlossEntry("splinter", "Splinter: a double jump in a new suit after partner's opener, showing support for partner's suit, game values and a singleton or void in the suit bid."),
			new GlossEntry("inverted minor", "Inverted minors: after partner opens a minor, raising to 2 shows 10+ points, while the jump to 3 is weak and pre-emptive."),
			new GlossEntry("Crowhurst", "Crowhurst: after opener rebids 1NT (12-16), responder's 2\u2663 asks opener for strength and support for responder's suit."),
			new GlossEntry("new minor forcing", "New minor forcing (NMF): after opener rebids 1NT, responder bids the unbid minor to ask for 3-card support or the other major, showing game interest."),
			new GlossEntry("4th suit forcing", "Fourth suit forcing: after three suits have been bid, bidding the fourth asks partner to describe the hand further, e.g. bid NT with a stop in that suit."),
			new GlossEntry("fourth suit forcing", "Fourth suit forcing: after three suits have been bid, bidding the fourth asks partner to describe the hand further, e.g. bid NT with a stop in that suit."),
			new GlossEntry("2/1", "Two over one (2/1): a new suit at the 2 level in response to a 1-suit opener shows 13+ points and forces to game."),
			new GlossEntry("unassuming cue", "Unassuming cue bid: bidding the opponents' suit to show strong support for partner's overcall."),
			new GlossEntry("reverse", "Reverse: opener's second suit bid above the level of a simple return to the first suit. It shows extra strength, about 16+ points."),
			new GlossEntry("jump shift", "Jump shift: a jump bid in a new suit. It shows a strong hand and is forcing."),
			new GlossEntry("overcall", "Overcall: a bid made after an opponent has opened the bidding. A suit overcall usually shows a good 5-card suit and 8-15 points."),
			new GlossEntry("takeout", "Takeout double: a double of an opening bid that asks partner to bid one of the other suits. It shows opening points and shortage in the opponents' suit."),
			new GlossEntry("negative double", "Negative double: after partner opens and the next player overcalls, a double shows points and the unbid suit(s), usually a major."),
			new GlossEntry("responsive double", "Responsive double: after partner's takeout double and a raise by the opponents, a double shows points and no clear suit to bid."),
			new GlossEntry("penalty double", "Penalty double: a double made to punish the opponents' contract, expecting it to fail."),
			new GlossEntry("redouble", "Redouble: after the opponents double, shows strength or that the contract will make; the scores are doubled again."),
			new GlossEntry("pre-empt", "Pre-empt: a high opening bid with a long suit and few points, made to use up the opponents' bidding space."),
			new GlossEntry("weak 2", "Weak 2: an opening bid of 2 in a suit showing a 6-card suit and about 6-10 points."),
			new GlossEntry("strong 2", "Strong 2: an opening bid of 2 in a suit showing a very strong hand with a long suit, forcing partner to reply."),
			new GlossEntry("bucket", "Bucket 1NT: a 1NT response made when no other bid fits; it shows a weak hand rather than a balanced one."),
			new GlossEntry("finesse", "Finesse: trying to win a trick with a card that is not the highest, hoping the higher card is held by the opponent who plays before it, e.g. leading towards AQ hoping the king is on the left."),
			new GlossEntry("ruff", "Ruff: playing a trump on a trick when you cannot follow suit."),
			new GlossEntry("discard", "Discard: playing a card of another suit (not a trump) when you cannot follow suit."),
			new GlossEntry("singleton", "Singleton: a suit in which a hand holds just one card."),
			new GlossEntry("doubleton", "Doubleton: a suit in which a hand holds just two cards."),
			new GlossEntry("tenace", "Tenace: two cards of a suit with a gap between them, such as AQ or KJ. It wins most when the missing card is led up to it."),
			new GlossEntry("touching honours", "Touching honours: two or more honours in sequence, such as KQ or QJ10. Lead the top one."),
			new GlossEntry("4th down", "4th down: leading the fourth highest card of a long suit headed by an honour."),
			new GlossEntry("rule of 11", "Rule of 11: when partner leads a 4th highest card, take its rank from 11 to find how many higher cards the other three hands hold."),
			new GlossEntry("rule of 7", "Rule of 7: in NT, take the number of cards you and dummy hold in the opponents' suit from 7 to find how many rounds to hold up your ace."),
			new GlossEntry("hold up", "Hold up: declining to win a trick with a winner straight away, to cut the link between the opponents' hands."),
			new GlossEntry("duck", "Duck: playing a low card and letting the opponents win a trick you could lose anyway, to keep control or an entry."),
			new GlossEntry("hi-lo", "Hi-lo: playing a high card and then a lower one in a suit, signalling an even number of cards (low then high shows an odd number)."),
			new GlossEntry("drop", "Playing for the drop: playing the top cards hoping the missing honour falls under them, instead of taking a finesse."),
			new GlossEntry("dummy", "Dummy: declarer's partner, whose hand is laid face up on the table after the opening lead and is played by declarer."),
			new GlossEntry("declarer", "Declarer: the player who first bid the suit (or NT) of the final contract and plays both their own hand and dummy."),
			new GlossEntry("LHO", "LHO: left-hand opponent, the opponent who plays after you."),
			new GlossEntry("RHO", "RHO: right-hand opponent, the opponent who plays before you."),
			new GlossEntry("alert", "Alert: a warning to the opponents that partner's bid has a special (conventional) meaning, not the natural one."),
			new GlossEntry("slam", "Slam: a contract to make 12 tricks (small slam, bid at the 6 level) or all 13 (grand slam, the 7 level)."),
			new GlossEntry("vulnerable", "Vulnerable: a side that is vulnerable scores more for making a game or slam but loses more when it goes down."),
			new GlossEntry("Acol", "Acol: the bidding system most used in Britain: 4-card majors, a weak 1NT (12-14) and, in its basic form, strong twos."),
			new GlossEntry("SAYC", "SAYC (Standard American Yellow Card): a bidding system with 5-card majors, a strong 1NT (15-17) and weak twos."),
		};

		/**
		 * Returns the keywords in table order, one per entry, for the code that scans the hint.
		 * Element i of the result is entries[i].keyword, so the two arrays line up by index.
		 */
		static String[] GetKeywordList()
		{
			// A fresh array is made on each call, so a caller that sorts or edits the result
			// leaves the table untouched. Its length always equals entries.length.
			String[] keyWords = new String[entries.length];
			for (int i = 0; i < entries.length; i++)
				keyWords[i] = entries[i].keyword;
			return keyWords;
		}

		/**
		 * The word comes from the linked span, so it is a keyword in the case the hint used; it is
		 * compared upper-cased, as ExplainJargon matches it. Returns null for a word not held.
		 */
		static String FindGlossaryEntry(String word)
		{
			// The word is upper-cased once, outside the loop, while each keyword is upper-cased
			// per comparison. For example, a touched "stayman" becomes "STAYMAN", which equals
			// "Stayman" upper-cased, so the Stayman text is returned. A null word throws
			// NullPointerException here.
			String upper = word.toUpperCase();
			// A linear scan in table order that returns the first match. "4th suit forcing" and
			// "fourth suit forcing" are separate keywords holding identical text, so either
			// spelling in a hint finds the same explanation.
			for (GlossEntry entry : entries)
				if (entry.keyword.toUpperCase().equals(upper))
					return entry.explanation;
			// Reached for any word that matches no keyword, so callers must handle null.
			return null;
		}
	}
}
