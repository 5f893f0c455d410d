// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (Google Mobile Ads): the AdMob
// adapter, named by an ad request to carry its network extras.
package com.google.ads.mediation.admob

class AdMobAdapter
