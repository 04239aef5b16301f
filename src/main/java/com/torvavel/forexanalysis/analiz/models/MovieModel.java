package com.torvavel.forexanalysis.analiz.models;

/**
 * One analysis as the service sends it. Accessors use English names while the fields keep the
 * JSON keys, so getMovieid reads id, getMovie reads ad, getYear reads tarih, getTagline reads kisa
 * and getImage reads resim.
 */
public class MovieModel {

    /**
     * Field names must stay equal to the JSON keys. Gson matches them by name and leaves a field
     * null when its key is absent.
     */
    private String id;

    private String ad;

    private String kisa;

    private String resim;

    private String tarih;

    public String getMovieid() {
        return id;
    }

    public String getMovie() {
        return ad;
    }

    public String getYear() {
        return tarih;
    }

    public String getTagline() {
        return kisa;
    }

    public String getImage() {
        return resim;
    }
}
