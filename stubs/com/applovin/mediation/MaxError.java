// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation;

/**
 * Why a MAX load failed; the app does not look inside it.
 */
public interface MaxError {
}
