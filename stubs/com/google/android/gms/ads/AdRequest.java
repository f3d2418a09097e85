// Stand-in for the mobile ads SDK (com.google.android.gms.ads), which no registry here serves: not the real service.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
