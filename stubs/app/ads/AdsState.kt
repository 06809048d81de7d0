/*
 * Stand-in for the state type of the leftover interface app/ads/AdsOwner.kt (nothing implements it).
 */
package app.ads

class AdsState
