// Stand-in for the OM SDK build com.iab.omid.library.voodooio (not served): the values used.
package com.iab.omid.library.voodooio.adsession.media;

/**
 * Only some of the SDK's values.
 */
public enum Position { STANDALONE }
