// Stand-in for the OM SDK build com.iab.omid.library.audiomob (not served): the values used.
package com.iab.omid.library.audiomob.adsession;

public enum FriendlyObstructionPurpose { CLOSE_AD, OTHER }
