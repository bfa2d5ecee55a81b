// Stand-in for the Facebook Audience Network SDK's banner listener.
package com.facebook.ads;

public interface AdListener
{
    // error
    void a(Ad ad, AdError adError);

    // ad loaded
    void a(Ad ad);

    // ad clicked
    void b(Ad ad);

    // impression logged
    void c(Ad ad);
}
