// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation;

/**
 * Why a MAX load failed.
 */
public interface MaxError {
    int getCode();
}
