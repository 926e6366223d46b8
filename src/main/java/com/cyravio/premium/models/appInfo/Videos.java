/*
 * Holds three video references as strings, mapped by Gson from the keys advertisement,
 * advertisement 2 and intro, each null when its key is absent.
 */
package com.cyravio.premium.models.appInfo;

import com.google.gson.annotations.SerializedName;

public class Videos {
    @SerializedName("advertisement")
    private String advertisement;
    /**
     * The JSON key has a space before the 2, so it must be spelled exactly so for Gson to fill
     * this field.
     */
    @SerializedName("advertisement 2")
    private String advertisement2;
    @SerializedName("intro")
    private String intro;

    public String getAdvertisement() {
        return advertisement;
    }

    public String getAdvertisement2() {
        return advertisement2;
    }

    public String getIntro() {
        return intro;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public void setAdvertisement2(String advertisement2) {
        this.advertisement2 = advertisement2;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
