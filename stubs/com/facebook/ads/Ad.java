// Stand-in for Facebook Audience Network 4.x Ad (the served 5.x lacks members the code calls).
package com.facebook.ads;

public interface Ad {

    void loadAd();
}
