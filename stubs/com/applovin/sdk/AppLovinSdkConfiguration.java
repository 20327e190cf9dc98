// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.sdk;

/**
 * Result of SDK initialisation; this stand-in has no settings to report.
 */
public class AppLovinSdkConfiguration {
}
