/*
 * Stores a regex, a lead type, a base priority and an explanation, all set by the constructor;
 * ToString(i) renders them on two lines, labelled with the index i, for listing.
 */
package com.qualanix.bridge;

public class MatchPattern {
    LeadType leadType ;
    String regexPattern = "" ;
    int basePriority;
    String explain = "" ; //explanation of why this strategy was chosen for this hand
    MatchPattern ( String sRegex, String sDescrip, LeadType pLeadType, int iLeadStrengthPercentBase) {
        leadType = pLeadType;
        regexPattern = sRegex;
        explain = sDescrip;
        basePriority = iLeadStrengthPercentBase ;
    }

    String ToString( int i ) {
        return " regex " + Integer.toString(i) + ": " + regexPattern +
                " \n     playType " + leadType.toString() +
                " P=" + Integer.toString(basePriority) + ", " + explain;
    }
}
